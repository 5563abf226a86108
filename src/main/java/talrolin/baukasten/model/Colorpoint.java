package talrolin.baukasten.model;

import java.awt.Color;

/**
 * Buendelt Vorder- und Hintergrundfarbe eines Punktes.
 */
public class Colorpoint
{ 
	// Feld fuer die Hintergrundfarbe
	public Color background;

	// Feld fuer die Vordergrundfarbe
	public Color foreground;

	/**
	 * Konstruktor fuer schwarzen Punkt auf weissem Grund.<br>
	 */
	public Colorpoint ()
	{
		// With no arguments the point is black on white.
		foreground = Color.black;
		background = Color.white;
	}

	/**
	 * Konstruktor fuer gegebene Vorder- und Hintergrundfarben.<br>
	 * 
	 * @param back
	 *            Hintergrundfarbe.
	 * @param fore
	 *            Vordergrundfarbe.
	 */
	public Colorpoint (Color back, Color fore)
	{
		// The parameters are in reverse order: background first, then foreground.
		foreground = fore;
		background = back;
	}
}

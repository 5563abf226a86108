package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/** 
 *  Rechenwerksbaustein, bei dem es nicht wichtig ist, ob es sich um eine komb. Schaltung oder ein Register handelt.
 *  Wird als Oval mit ein- oder mehrzeiligem Label gezeichnet.
 *
 *  <p>Es wird nirgendwo <code>translate</code> benutzt.
 *  <p>Es wird direkt mit <code>upperLeft</code> gearbeitet.
 *
 *  @see Mux
 */
public class Misc extends RechnerKomponente
{
	/**
	 *  Standard-Breite: <code>30</code>
	 */
	public static final int DEFAULT_WIDTH = 30;
	/**
	 *  Standard-Höhe: <code>40</code>
	 */
	public static final int DEFAULT_HEIGHT = 40;



private String [] label;		// Operator(en), jede in 1 einzelnen Zeile
private Point [] labelCoord;	// Koordinaten der Zeilen
private Point leftPort, rightPort;
private String grabMode;		// "left", "right", "top", "bottom", "leftTop"
private boolean hasBeenActivated, activatedAtLastPaint;	// Aktivierungszustand fuer das Neuzeichnen



/**
 *  Rechenwerksbaustein, bei dem es nicht wichtig ist, ob es sich um eine komb. Schaltung oder ein Register handelt.
 *  
 *  @param label Zeilen, die im Oval angezeigt werden sollen (z.B. "&", "+", "1"); bei <code>null</code> ein leeres Label
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param grabMode "left", "right", "top", "bottom", "leftTop"; für übrige wie in <code>RechnerKomponente</code>
 *  @param parent Das Rechenwerk
 *
 *  @throws NullPointerException Bei <code>parent = null</code>
 */
public Misc (String [] label, int x, int y, String grabMode, Rechner parent)
{
	this (label, x, y, Misc.DEFAULT_WIDTH, Misc.DEFAULT_HEIGHT, grabMode, parent);
}



/**
 *  Rechenwerksbaustein, bei dem es nicht wichtig ist, ob es sich um eine komb. Schaltung oder ein Register handelt.
 *  
 *  @param label Zeilen, die im Oval angezeigt werden sollen (z.B. "&", "+", "1"); bei <code>null</code> ein leeres Label
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param width Breite (Betrag wird verwendet)
 *  @param height H&ouml;he (Betrag wird verwendet)
 *  @param grabMode "left", "right", "top", "bottom", "leftTop"
 *  @param parent Das Rechenwerk
 *
 *  @throws NullPointerException Bei <code>parent = null</code>
 */
public Misc (String [] label, int x, int y, int width, int height, String grabMode, Rechner parent)
{
	super (parent);

	// Only the constructor takes the absolute value; setBounds and setCoordinates use width and
	// height as given.
	width = Math.abs (width);
	height = Math.abs (height);


	// The label must be set before setBounds, because setCoordinates calls setLabelCoordinates,
	// which reads label.length.
	this.label = label;
	// A null label becomes one empty line, so paint and setLabelCoordinates always have at least
	// one entry.
	if (this.label == null)
	{
		this.label = new String [1];
		this.label[0] = new String ("");
	}

	setBounds (x, y, width, height, grabMode);		// berechnet auch upperLeft usw.
	registerPosition (x, y, width, height, grabMode);	// registriert mich bei Registrator in RechnerKomponente
	activated = false;
	hasBeenActivated = false;
	// This starts as the opposite of activated. With activated false, paintActivated returns false
	// until activate() has been called.
	activatedAtLastPaint = !activated;
}



/**
 *  @param g Grafikkontext
 */
public void paint (Graphics g)
{
	// The state is recorded before drawing, so paintActivated repaints only when activation
	// switches on.
	activatedAtLastPaint = activated;
	paintRemove (g);
	if (activated)
	{
	  g.setColor (parent.REG_COLOR_ACTIVATED);
	}
	else
	{
	  g.setColor (parent.REG_COLOR);
	}

	// Umriss dreifach, jeweils um 1 Pixel versetzt, damit er kräftiger wirkt
	g.drawOval (upperLeft.x, upperLeft.y, width-2, height-2);
	// All three ovals are width-2 by height-2 and offset by at most 1 px, so the outline stays
	// inside the width by height box that paintRemove clears.
	g.drawOval (upperLeft.x+1, upperLeft.y, width-2, height-2);
	g.drawOval (upperLeft.x, upperLeft.y+1, width-2, height-2);

	g.setColor (Color.black);
	g.setFont (Rechner.DIALOGFONT);
	// labelCoord must have one entry per label line; setLabelCoordinates and setLabel keep the two
	// lengths equal.
	for (int i = 0; i < label.length; i++)
	{
		g.drawString (label[i], labelCoord[i].x, labelCoord[i].y);
	}
	this.paintResizePoints (g);

	return;
}



public void paintRemove (Graphics g)
{
	g.setColor (parent.BACKGROUND);
	g.fillRect (upperLeft.x, upperLeft.y, width, height);

	return;
}



/** Ist als konkrete Unterklasse von <code>RechnerKomponente</code> nötig. 
 * @param g Grafikkontext
 */
public boolean paintActivated (Graphics g)
{
	// The first branch paints once when activation turns on. The second paints once after
	// deactivation and clears hasBeenActivated, so later calls return false.
	if (activated && !activatedAtLastPaint)
	{
		this.paint (g);
		return true;
	}
	else if (!activated && hasBeenActivated)
	{
		hasBeenActivated = false;
		this.paint (g);
		return true;
	}
	else
	{
		return false;
	}
}



/**
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param width Breite
 *  @param height Höhe
 */
public void setBounds (int x, int y, int width, int height)
{
	setBounds (x, y, width, height, grabMode);
}



/**
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param width Breite
 *  @param height Höhe
 *  @param grabMode "left", "right", "top", "bottom", "leftTop"
 */
public void setBounds (int x, int y, int width, int height, String grabMode)
{
	// width and height must be stored before setCoordinates, since every port position is derived
	// from them.
	this.width = width;
	this.height = height;

	setCoordinates (x, y, grabMode);

	return;
}



/**  grabMode = "left", "right", "top", "bottom", "leftTop"
 *  
 *  Ein Fehler durch falsch gewählte Koordinaten wird nicht abgefangen
 *
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param grabMode "left", "right", "top", "bottom", "leftTop"
 */
public void setCoordinates (int x, int y, String grabMode)
{
	this.grabMode = grabMode;

	// grabMode must not be null. Modes match ignoring case.
	if (grabMode.equalsIgnoreCase ("left"))
	{
		// The hotspot is the left port at mid height. Example: x=100, y=50, 30x40 gives rightPort
		// (130,50) and upperLeft (100,30).
		leftPort = new Point (x, y);
		rightPort = new Point (x+width, y);
		upperLeft = new Point (x, y - height/2);
	}
	else if (grabMode.equalsIgnoreCase ("right"))
	{
		leftPort = new Point (x - width, y);
		rightPort = new Point (x, y);
		upperLeft = new Point (x - width, y - height/2);
	}
	else if (grabMode.equalsIgnoreCase ("top"))
	{
		// The hotspot is the top centre, and the ports lie at mid height. Example: x=100, y=50,
		// 30x40 gives upperLeft (85,50) and ports at y=70.
		leftPort = new Point (x - width/2, y + height/2);
		rightPort = new Point (x + width/2, y + height/2);
		upperLeft = new Point (x - width/2, y);
	}
	else if (grabMode.equalsIgnoreCase ("bottom"))
	{
		leftPort = new Point (x - width/2, y - height/2);
		rightPort = new Point (x + width/2, y - height/2);
		upperLeft = new Point (x - width/2, y - height);
	}
	else if (grabMode.equalsIgnoreCase ("leftTop"))
	{
		leftPort = new Point (x, y + height/2);
		rightPort = new Point (x + width, y);
		upperLeft = new Point (x, y);
	}
	else
	{
		// This branch leaves leftPort and rightPort as they were.
		super.setCoordinates (x, y, grabMode);
	}

	// This must follow the branch above, because label positions are computed from upperLeft.
	setLabelCoordinates();		// upperLeft ist ja schon gesetzt
	this.moveResizePoints();	// Resize-Punkte um nötigen Betrag verschieben

	return;
}



/** Setzt die Zeichenkoordinaten für <code>label</code>
  */
private void setLabelCoordinates()
{
/*  Für jede einzelne Zeile
    - Breite berechnen
    - x-Koordinate = upperLeft.x + (width - lineWidth)/2 + 2
    y-Koordinate: Zeilenblock vertikal zentriert, jede Zeile heightString Pixel hoch
*/
	this.labelCoord = new Point [label.length];
	int heightString = Rechner.getHeight (Rechner.DIALOGFONT);
	int lineWidth;
	// drawString takes the baseline, so the first line starts one line height down and the block
	// of lines is centred. Example: height 40, line height 13, one line: upperLeft.y + 13 + 13 - 4
	// = upperLeft.y + 22.
	int y = upperLeft.y + heightString + (height - heightString*labelCoord.length)/2 - 4;
	for (int i = 0; i < label.length; i++)
	{
		lineWidth = Rechner.stringWidth (Rechner.DIALOGFONT, label[i]);
		// Example: width 30 and line width 8 give x = upperLeft.x + 11 + 2 = upperLeft.x + 13.
		labelCoord[i] = new Point (upperLeft.x + (width - lineWidth)/2 +2, y);		// +2, um das Zentrieren zu verbessern
		y += heightString;
	}
}



public void activate()
{
	if (!activationLocked)
	{
		activated = true;
		hasBeenActivated = true;
	}
}



public synchronized void deactivate()
{
	if (!activationLocked)
	{
		activated = false;
	}
}



/**
 * Ohne Wirkung.
 *
 * @param blinker Ist <code>true</code>, wenn die Komponente blinken soll, sonst <code>false</code>
 */
public synchronized void blink (boolean blinker) { return; }



public String [] getPossibleQualifiers()
{
	// "rightTop", "leftBottom" and "rightBottom" have no branch here and go to the superclass
	// setCoordinates.
	String [] q = new String [8];	// sind 8 Stk.
	q[0] = "left";
	q[1] = "right";
	q[2] = "top";
	q[3] = "bottom";
	q[4] = "leftTop";
	q[5] = "rightTop";
	q[6] = "leftBottom";
	q[7] = "rightBottom";
	return q;
}



/**
 *  @param newLabel Neue Label-Zeilen (z.B. "&", "+", "1"); <code>null</code> wird ignoriert
 */
public void setLabel (String [] newLabel)
{
	// The array is kept by reference, and labelCoord is rebuilt to match its length.
	if (newLabel != null)
	{
		this.label = newLabel;
		setLabelCoordinates();
	}
	return;
}



/**
 *  @return Array mit den Labels
 */
public String [] getLabel()
{
	return this.label;
}



/**
 *  @param p Der Punkt, der auf Intersection geprüft werden soll
 *  
 *  @return <code>true</code>, wenn <code>p</code> im umschließenden Rechteck liegt, sonst <code>false</code>
 */
public boolean intersectsWith (Point p)
{
	// Both edges count, so the hit area is width+1 by height+1 pixels.
	if (upperLeft.x <= p.x && upperLeft.x + width >= p.x && upperLeft.y <= p.y && upperLeft.y + height >= p.y)
	{
		return true;
	}
	else
	{
		return false;
	}
}



/** Ausgabe eines Hinweistextes, über die Komponente, über die sich der Zeiger der Maus gerade bewegt
 *
 * @param p Die Mauszeigerposition
 *
 * @return Hier immer der leere Text
 */
public String getInfoTipText (Point p)
{
	return new String ("");
}



/**  Ohne Wirkung.
 *
 *  @param foo wird ignoriert
 */
public void setValue (int foo) { return; }
public int getValue()
{
	return -1;
}



/**
 *  @return <code>Rechner.DEFAULT_MAXVALUE</code>
 */
public long getMaxValue()
{
	return Rechner.DEFAULT_MAXVALUE;
}



/**
 * @return Den <code>Class</code>-Repräsentanten der Komponente, hier <code>Misc.class</code>
 */
public Class getComponentType ()
{
	return Misc.class;
}



} // class

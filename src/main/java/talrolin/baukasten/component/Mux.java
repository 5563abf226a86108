package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/** 
 *  Rechenwerksbaustein Multiplexer
 *
 *  <p>Die Qualifier <code>upperInput</code> und <code>lowerInput</code> bezeichnen die beiden Eingänge,
 *  <code>output</code> den Ausgang.
 *
 *  @see Misc
 */
public class Mux extends RechnerKomponente
{
	/**
	 *  Standard-Breite: <code>30</code>
	 */
	public static final int DEFAULT_WIDTH = 30;
	/**
	 *  Standard-Höhe: <code>40</code>
	 */
	public static final int DEFAULT_HEIGHT = 40;
	/**
	 *  Eckradiusdurchmesser: <code>10</code>
	 */
	public static final int CORNER_RADIUS = 10;



private String [] label;		// label[0]: Titel über dem Mux, label[1]: oberer Eingang ("0"), label[2]: unterer Eingang ("1")
private Point [] labelCoord;	// Koordinaten der Strings
private Point upperInput, lowerInput, output;
private String grabMode;		// "upperInput", "lowerInput", "output", "top", "bottom", "leftTop"
private boolean hasBeenActivated, activatedAtLastPaint;	// Aktivierungszustand fuer das Neuzeichnen



/**
 *  Rechenwerksbaustein Multiplexer
 *  
 *  Siehe Überladung
 */
public Mux (String singleLabel, int x, int y, String grabMode, Rechner parent)
{
	super (parent);
	String [] arrayLabel =
	{
		singleLabel
	};
	initialize (arrayLabel, x, y, Mux.DEFAULT_WIDTH, Mux.DEFAULT_HEIGHT, grabMode, parent);
}



/**
 *  Rechenwerksbaustein Multiplexer
 *  
 *  @param labels Titel, Label des oberen und des unteren Eingangs
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param grabMode "upperInput", "lowerInput", "output", "top", "bottom", "leftTop"
 *  @param parent Das Rechenwerk
 *
 *  @throws NullPointerException Bei <code>parent = null</code>
 */
public Mux (String [] labels, int x, int y, String grabMode, Rechner parent)
{
	super (parent);
	initialize (labels, x, y, Mux.DEFAULT_WIDTH, Mux.DEFAULT_HEIGHT, grabMode, parent);
}



/**
 *  Analog zu Überladung, nur halt für größere MUXe
 *  
 *  Siehe Überladung
 */
public Mux (String singleLabel, int x, int y,  int width, int height, String grabMode, Rechner parent)
{
	super (parent);
	String [] arrayLabel =
	{
		singleLabel
	};
	initialize (arrayLabel, x, y, width, height, grabMode, parent);
}



/**
 *  Analog zu Überladung, nur halt für größere MUXe
 *  
 *  Siehe Überladung
 */
public Mux (String [] labels, int x, int y, int width, int height, String grabMode, Rechner parent)
{
	super (parent);
	initialize (labels, x, y, width, height, grabMode, parent);
}



/**
 * @param labels Ursprünglich Labels aus Konstruktoraufruf
 * @param x Ursprünglich <code>x</code> aus Konstruktoraufruf
 * @param y Ursprünglich <code>y</code> aus Konstruktoraufruf
 * @param width Ursprünglich <code>width</code> aus Konstruktoraufruf
 * @param height Ursprünglich <code>height</code> aus Konstruktoraufruf
 * @param grabMode Ursprünglich <code>grabMode</code> aus Konstruktoraufruf
 * @param parent Ursprünglich <code>parent</code> aus Konstruktoraufruf
 */
private void initialize (String [] labels, int x, int y, int width, int height, String grabMode, Rechner parent)
{
	width = Math.abs (width);
	height = Math.abs (height);

	// Defaults are an empty title with inputs "0" and "1". A shorter array overwrites only the
	// leading entries, and entries past the third are ignored.
	this.label = new String [3];
	this.label[0] = "";
	this.label[1] = new String ("0");
	this.label[2] = new String ("1");
	if (labels != null)
	{
		for (int i = 0; i < Math.min (this.label.length, labels.length); i++)
		{
			this.label[i] = labels[i];
		}
	}

	this.setBounds (x, y, width, height, grabMode);		// berechnet auch upperLeft usw.
	registerPosition (x, y, width, height, grabMode);	// registriert mich bei Registrator in RechnerKomponente
	activated = false;
	hasBeenActivated = false;
	// This starts as the opposite of activated. With activated false, paintActivated returns false
	// until activate() has been called.
	activatedAtLastPaint = !activated;
}



/**
 * 
 * @param g Grafikkontext
 */
public void paint (Graphics g)
{
	activatedAtLastPaint = activated;

	// The font is set before paintRemove, which erases the title by drawing it again and therefore
	// needs the same font.
	g.setFont (Rechner.DIALOGFONT);
	paintRemove (g);
	if (activated)
	{
	  g.setColor (parent.REG_COLOR_ACTIVATED);
	}
	else
	{
	  g.setColor (parent.REG_COLOR);
	}
		// Umriss dreifach, jeweils leicht versetzt
	g.drawRoundRect (upperLeft.x, upperLeft.y, width-1, height, Mux.CORNER_RADIUS, Mux.CORNER_RADIUS);
	// The outer round rectangle spans height+1 rows (upperLeft.y to upperLeft.y+height). That is
	// why paintRemove fills width+1 by height+1.
	g.drawRoundRect (upperLeft.x+1, upperLeft.y+1, width-3, height-2, Mux.CORNER_RADIUS-1, Mux.CORNER_RADIUS-1);
	g.drawRoundRect (upperLeft.x+1, upperLeft.y, width-3, height, Mux.CORNER_RADIUS, Mux.CORNER_RADIUS);

	g.setColor (Color.black);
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
	g.fillRect (upperLeft.x, upperLeft.y, width+1, height+1);	// außen 1 mehr
	// The title baseline lies 4 px above the box, outside the filled area. It is erased only if
	// the text and position match what was last drawn.
	g.drawString (label[0], labelCoord[0].x, labelCoord[0].y);	// Titel in Hintergrundfarbe überschreiben

	return;
}



/** Ist als konkrete Unterklasse von <code>RechnerKomponente</code> nötig. 
 * @param g Grafikkontext
 */
public boolean paintActivated (Graphics g)
{
	// The first branch repaints only on the switch to activated. The second repaints once after
	// deactivation and clears hasBeenActivated.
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
 * @param grabMode "upperInput", "lowerInput", "output", "top", "bottom", "leftTop"
 */
public void setBounds (int x, int y, int width, int height, String grabMode)
{
	this.width = width;
	this.height = height;

	setCoordinates (x, y, grabMode);

	return;
}



/**  grabMode = "upperInput" ("upper"), "lowerInput" ("lower"), "output", "top", "bottom", "leftTop"; übrige wie in <code>RechnerKomponente</code>
 *  
 *  Ein Fehler durch falsch gewählte Koordinaten wird nicht abgefangen
 *
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param grabMode "upperInput", "lowerInput", "output", "top", "bottom", "leftTop"
 */
public void setCoordinates (int x, int y, String grabMode)
{
	this.grabMode = grabMode;

	// Die Eingänge liegen jeweils 10 Pixel vom oberen bzw. unteren Rand entfernt
	if (grabMode.equalsIgnoreCase ("upperInput") || grabMode.equalsIgnoreCase ("upper"))
	{
		// Example: x=100, y=50, 30x40 gives upperLeft (100,40), lowerInput (100,70) and output
		// (130,60). The inputs are 10 px inside the top and bottom edges.
		upperInput = new Point (x, y);
		lowerInput = new Point (x, y + height - 2*10);
		upperLeft = new Point (x, y - 10);
		output = new Point (x + width, upperLeft.y + height/2);
	}
	else if (grabMode.equalsIgnoreCase ("lowerInput") || grabMode.equalsIgnoreCase ("lower"))
	{
		// Example: x=100, y=50, 40 high gives upperLeft.y 20 and upperInput.y 30, so lowerInput is
		// 10 px above the bottom edge at 60.
		upperInput = new Point (x, y - height + 2*10);
		lowerInput = new Point (x, y);
		upperLeft = new Point (x, y - height + 10);
		output = new Point (x + width, upperLeft.y + height/2);
	}
	else if (grabMode.equalsIgnoreCase ("top"))
	{
		upperLeft = new Point (x - width/2, y);
		upperInput = new Point (upperLeft.x, y + 10);
		lowerInput = new Point (upperLeft.x, y + height - 10);
		output = new Point (upperLeft.x + width, upperLeft.y + height/2);
	}
	else if (grabMode.equalsIgnoreCase ("bottom"))
	{
		upperLeft = new Point (x - width/2, y - height);
		upperInput = new Point (upperLeft.x, y - height + 10);
		lowerInput = new Point (upperLeft.x, y - 10);
		output = new Point (upperLeft.x + width, upperLeft.y + height/2);
	}
	else if (grabMode.equalsIgnoreCase ("output"))
	{
		// Example: x=130, y=60, 30x40 gives upperLeft (100,40) and inputs at (100,50) and
		// (100,70).
		output = new Point (x, y);
		upperLeft = new Point (x - width, y - height/2);
		upperInput = new Point (upperLeft.x, upperLeft.y + 10);
		lowerInput = new Point (upperLeft.x, upperLeft.y + height - 10);
	}
	else if (grabMode.equalsIgnoreCase ("leftTop"))
	{
		upperLeft = new Point (x, y);
		upperInput = new Point (x, y + 10);
		lowerInput = new Point (x, y + height - 10);
		output = new Point (x + width, y + height/2);
	}
	else
	{
		// The superclass places upperLeft; the pins follow from it as in "leftTop".
		super.setCoordinates (x, y, grabMode);
		upperInput = new Point (upperLeft.x, upperLeft.y + 10);
		lowerInput = new Point (upperLeft.x, upperLeft.y + height - 10);
		output = new Point (upperLeft.x + width, upperLeft.y + height/2);
	}

	setLabelCoordinates();		// upperLeft ist ja schon gesetzt
	moveResizePoints();			// Resize-Punkte um nötigen Betrag verschieben

	return;
}



/** Setzt die Zeichenkoordinaten für <code>label</code>
  */
private void setLabelCoordinates()
{
	// labelCoord always has three entries, matching the fixed three-entry label array. Only the
	// pin positions and upperLeft are used, not the label texts.
	this.labelCoord = new Point [3];
	labelCoord[0] = new Point (upperLeft.x, upperLeft.y - 4);
	// Input labels sit 5 px right of the left edge, with the baseline 6 px below the pin. Example:
	// upperInput.y 50 gives baseline 56.
	labelCoord[1] = new Point (upperLeft.x + 5, upperInput.y + 6);
	labelCoord[2] = new Point (upperLeft.x + 5, lowerInput.y + 6);
}



/**
 * @param str Qualifier
 * 
 * @return <code>Point</code> der Koordinaten; unbekannte Qualifier wie in <code>RechnerKomponente</code>
 */
public Point getCoordinates (String str)
{
	// Qualifiers match ignoring case, and the short forms "upper" and "lower" are accepted. A new
	// Point is returned, so callers cannot move the stored pins.
	if (str.equalsIgnoreCase ("upperInput") || str.equalsIgnoreCase ("upper"))
	{
		return new Point (upperInput.x, upperInput.y);
	}
	else if (str.equalsIgnoreCase ("lowerInput") || str.equalsIgnoreCase ("lower"))
	{
		return new Point (lowerInput.x, lowerInput.y);
	}
	else if (str.equalsIgnoreCase ("output"))
	{
		return new Point (output.x, output.y);
	}
	else
	{
		return super.getCoordinates (str);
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
	// "left" and "right" have no branch in setCoordinates here and are resolved by the superclass.
	String [] q = new String [11];	// sind 11 Stk.
	q[0] = "upperInput";
	q[1] = "lowerInput";
	q[2] = "output";
	q[3] = "left";
	q[4] = "right";
	q[5] = "top";
	q[6] = "bottom";
	q[7] = "leftTop";
	q[8] = "rightTop";
	q[9] = "leftBottom";
	q[10] = "rightBottom";
	return q;
}



/**
 *  @param newLabel Titel, Label des oberen und des unteren Eingangs; <code>null</code> wird ignoriert
 */
public void setLabel (String [] newLabel)
{
	if (newLabel != null)
	{
		// Unlike Misc, the existing three-entry array is overwritten in place, so a shorter array
		// keeps the remaining old labels.
		for (int i = 0; i < Math.min (this.label.length, newLabel.length); i++)
		{
			this.label[i] = newLabel[i];
		}
		setLabelCoordinates();
	}
	return;
}



public String [] getLabel()
{
	// This is the internal array, not a copy. Changes made through it show up on the next paint.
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



/** @return <code>Rechner.DEFAULT_MAXVALUE</code>
  */
public long getMaxValue()
{
	return Rechner.DEFAULT_MAXVALUE;
}



/**
 * @return Den <code>Class</code>-Repräsentanten der Komponente, hier <code>Mux.class</code>
 */
public Class getComponentType ()
{
	return Mux.class;
}



} // class

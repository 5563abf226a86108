package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;
import talrolin.model.StringInt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.beans.Beans;
import java.util.Vector;

/** 
 *  16Bit-Register f&uuml;r Pipelineregister-Zwecke
 *  <p>Speichert benannte Werte und zeichnet die gestrichelte Trennlinie der Pipelinestufe
 *
 *  @see Register16
 */
public class PipelineRegister extends Register16
{
private static final long serialVersionUID = 6862088988041545804L;



					/**
					 *  L&auml;nge eines Segmentes der Trennlinie: <code>5</code>
					 */
	public static final int DASH_LENGTH		= 5;
					/**
					 *  Breite eines Segmentes der Trennlinie: <code>1</code>
					 *
					 *  @see talrolin.baukasten.layout.Rechner#PIPELINE_STAGE_COLOR
					 */
	public static final int DASH_WIDTH		= 1;
					/**
					 *  Abstand zwischen den Segment-Anfangspunkten: <code>8</code>
					 */
	public static final int DASH_DISTANCE	= 8;


						/**
						 *  Fl&auml;che f&auml;rben, bei Lese- und Schreibzugriff
						 *
						 *  @see PipelineRegister#activate(int)
						 */
	public static final int BOTH	= 3;
						/**
						 *  Fl&auml;che f&auml;rben, bei Schreibzugriff (linke H&auml;lfte)
						 *
						 *  @see PipelineRegister#activate(int)
						 */
	public static final int WRITE	= 2;
						/**
						 *  Fl&auml;che f&auml;rben, bei Lesezugriff (rechte H&auml;lfte)
						 *
						 *  @see PipelineRegister#activate(int)
						 */
	public static final int READ	= 1;
						/**
						 *  Inaktiv
						 *
						 *  @see PipelineRegister#activate(int)
						 */
	public static final int NONE	= 0;


private transient Vector values;		// aktuell gespeicherte Werte (StringInt)
private transient Vector inputs;		// Eingangswerte, die mit acceptInputs() &uuml;bernommen werden
private int activated;		// Wird nur als Flag benutzt, ob und welche H&auml;lfte ausgemalt ist
private Color STRANGE_COLOR;
private Point top,bottom;	// Anfang der Trennlinien-Abschnitte oberhalb und unterhalb des Registers
private int bottomLineLength;
private int titleX;			// x-Koordinate, bei der der Titel zentriert geschrieben wird



/**
 *  16Bit-Register f&uuml;r Pipelineregister-Zwecke
 *  <p>Breite 50, H&ouml;he 27
 *  
 *  @param label Name, der &uuml;ber dem Register angezeigt werden soll
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param grabMode "left", "right", "top", "bottom", "leftTop"
 *  @param parent Das Rechenwerk
 *
 *  @throws NullPointerException Bei <code>parent = null</code>
 */
public PipelineRegister (String label, int x, int y, String grabMode, Rechner parent)
{
	super (label, x, y, DEFAULT_WIDTH, MINIMUM_HEIGHT, grabMode, parent);
	reset();
}



/**
 *  16Bit-Register f&uuml;r Pipelineregister-Zwecke
 *  
 *  @param label Name, der &uuml;ber dem Register angezeigt werden soll
 *  @param x x-Koordinate des Hotspots
 *  @param y y-Koordinate des Hotspots
 *  @param width Breite
 *  @param height H&ouml;he
 *  @param grabMode "left", "right", "top", "bottom", "leftTop"
 *  @param parent Das Rechenwerk
 *
 *  @throws NullPointerException Bei <code>parent = null</code>
 */
public PipelineRegister (String label, int x, int y,  int width, int height, String grabMode, Rechner parent)
{
	super (label, x, y, width, height, grabMode, parent);
	reset();
}



/**  Nach dem Laden (StringInt ist nicht serialisierbar) werden die Werte neu angelegt.
  */
public void addListeners()
{
	super.addListeners();
	if (values == null && inputCell != null)
		reset();
}



/**  Setzt Werte, Eing&auml;nge und Aktivierung zur&uuml;ck; "instructionWord" und "op" werden auf -1 gesetzt
  */
public void reset()
{
	// Recreating the vectors drops every stored and pending value.
	values = new Vector (8, 2);
	inputs = new Vector (8, 2);

	setLabelCoordinates();
	activated = PipelineRegister.NONE;
	hasBeenActivated = false;
	value = 0;
	displayValue = value;
	// A missing key also reads -1, so a fresh register gives -1 for these whether they are stored
	// or not.
	setValue ("instructionWord", -1);
	setValue ("op", -1);

	// The colour is the XOR of three packed RGB values, so XOR-ing it with REG_COLOR and
	// REG_COLOR_ACTIVATED yields MIPS_COLOR_LIGHT. new Color(int) ignores the top byte, so the
	// result is opaque.
	STRANGE_COLOR = new Color (parent.REG_COLOR.getRGB() ^ parent.REG_COLOR_ACTIVATED.getRGB() ^ parent.MIPS_COLOR_LIGHT.getRGB());

	this.valueExpanded = Rechner.expandToString (displayValue, ZWEI_HOCH_BITWIDTH);
	this.inputCell.setForeground (parent.REG_COLOR);
	if (Beans.isDesignTime())
	{
		this.getDescription().setClassName ("PipelineRegister");
	}

	return;
}



/**
 * @param g Grafikkontext
 */
public void paint (Graphics g)
{
	this.paintRemove (g);

	if (activated == PipelineRegister.WRITE)					// write
	{
		g.setColor (STRANGE_COLOR);
		g.fillRect (leftPortX, upperLeft.y, width/2, height+1);
	}
	else if (activated == PipelineRegister.READ)				// read
	{
		g.setColor (STRANGE_COLOR);
		// Example: width 50 gives WRITE columns 0 to 24 and READ columns 26 to 50.
		g.fillRect (leftPortX + width/2+1, upperLeft.y, width/2, height+1);	// 1px: da Rahmenlinie erhalten bleiben soll
	}

	g.setColor (Color.black);
	String [] title = getLabel();
	g.drawString (title[0], titleX, upperLeft.y - 4);

	// gestrichelte Trennlinie ober- und unterhalb des Registers
	g.setColor (parent.PIPELINE_STAGE_COLOR);
	int ay = 0;
	// Dashes 5 px long start every 8 px from y=0. Example: top.y=103 gives 12 dashes up to y=93.
	for (int i = 0; i < top.y/PipelineRegister.DASH_DISTANCE; i++)
	{
		g.fillRect (top.x, ay, PipelineRegister.DASH_WIDTH , PipelineRegister.DASH_LENGTH);
		ay += PipelineRegister.DASH_DISTANCE;
	}
	// The remainder is 0 to 7 px, so the last piece can be longer than a dash. Example: top.y=103
	// gives a 7 px piece from 96.
	g.fillRect (top.x, ay, PipelineRegister.DASH_WIDTH , top.y - ay);

	// The lower line uses the same 8 px pattern, starting at the register's bottom edge rather
	// than at 0.
	ay = bottom.y;
	for (int i = 0; i < bottomLineLength/PipelineRegister.DASH_DISTANCE; i++)
	{
		g.fillRect (bottom.x, ay, PipelineRegister.DASH_WIDTH , PipelineRegister.DASH_LENGTH);
		ay += PipelineRegister.DASH_DISTANCE;
	}
	g.fillRect (bottom.x, ay, PipelineRegister.DASH_WIDTH ,  bottom.y + bottomLineLength - ay);

	// Rahmen, Trennstrich und Taktsymbol
	g.setColor (parent.REG_COLOR);
	// drawRect covers width+1 by height+1 pixels, the same area the fills use.
	g.drawRect (leftPortX,  upperLeft.y, width, height);
	g.drawRect (leftPortX+1,  upperLeft.y+1, width-2, height-2);		// Rand doppelt

	g.drawRect (leftPortX, upperLeft.y + CLOCK_HEIGHT, width, 0);
	Point clk = getCoordinates ("clock");
	g.drawLine (clk.x-4, clk.y, clk.x, clk.y + CLOCK_HEIGHT);
	g.drawLine (clk.x+4, clk.y, clk.x, clk.y + CLOCK_HEIGHT);

	// The drawing colour is still REG_COLOR, so frame, divider and clock pixels in the filled area
	// become REG_COLOR_ACTIVATED. Where pixels combine by RGB XOR, the STRANGE_COLOR background
	// turns into MIPS_COLOR_LIGHT.
	g.setXORMode (parent.REG_COLOR_ACTIVATED);
	if (activated == PipelineRegister.BOTH)					// read & write
	{
		g.fillRect (leftPortX, upperLeft.y, width+1, height+1);
	}
	else if (activated == PipelineRegister.WRITE)					// write
	{
		g.fillRect (leftPortX, upperLeft.y, width/2, height+1);
	}
	else if (activated == PipelineRegister.READ)				// read
	{
		g.fillRect (leftPortX + width/2+1, upperLeft.y, width/2, height+1);	// 1px: da Rahmenlinie erhalten bleiben soll
	}
	// This restores normal painting so later drawing through g is not XOR-ed.
	g.setPaintMode();

	return;
}



/**
 * @param g Grafikkontext
 */
public void paintRemove (Graphics g)
{
	g.setColor (parent.BACKGROUND);


/*  Trennlinie weg */
	g.fillRect (top.x, 0, PipelineRegister.DASH_WIDTH , top.y);
	g.fillRect (bottom.x, bottom.y, PipelineRegister.DASH_WIDTH , bottomLineLength);

/*  Register weg */
	if (activated == PipelineRegister.BOTH)
	{
		g.setColor (STRANGE_COLOR);
	}
	// For BOTH, the box is filled with STRANGE_COLOR instead of the background. This is the base
	// the XOR pass in paint works on, so paint has no separate fill for BOTH.
	g.fillRect (leftPortX, upperLeft.y, width+1, height+1);

	return;
}



/** Ist als konkrete Unterklasse von <code>RechnerKomponente</code> n&ouml;tig
 *
 * @param g Der zu benutzende Grafikkontext
 */
public boolean paintActivated (Graphics g)
{
	// Unlike Misc, this repaints on every call while any READ or WRITE bit is set.
	if (activated > 0)
	{
		paint (g);
		return true;
	}
	else if (activated == PipelineRegister.NONE && hasBeenActivated)
	{
		hasBeenActivated = false;
		paint (g);
		return true;
	}
	else
	{
		return false;
	}
}



/**  activate(BOTH)
 */
public void activate()
{
	if (!activationLocked)
	{
		activate (PipelineRegister.BOTH);
	}
}



/**
 *  @param act Kann durch bitweise Kombination eine Mischform liefern<br>
 *  PipelineRegister.READ
 *  PipelineRegister.WRITE
 *  PipelineRegister.BOTH
 */
public void activate (int act)
{
	if (!activationLocked)
	{
		super.activate();
		// Bits are OR-ed, so activate(READ) followed by activate(WRITE) gives BOTH (1|2=3). Only
		// deactivate clears them.
		activated |= act;
	}
}



/** Setzt die Aktivierung auf <code>NONE</code> zur&uuml;ck.
 */
public synchronized void deactivate()
{
	if (!activationLocked)
	{
		super.deactivate();
		activated = PipelineRegister.NONE;
	}
}



/**
 *  @return <code>true</code>, wenn das Objekt einen <code>Access</code>-Modus hat, sonst <code>false</code>
 */
public boolean isActivated()
{
	if (activated > 0)
	{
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
  *  @param grabMode "left", "right", "top", "bottom", "leftTop"
  */
public void setCoordinates (int x, int y, String grabMode)
{
	// The superclass must run first, because the line positions below use the upperLeft and
	// leftPortX it sets.
	super.setCoordinates (x, y, grabMode);

	// obere Trennlinie endet über dem Titel
	top = new Point (leftPortX + width/2, upperLeft.y - Rechner.getHeight (Rechner.DIALOGFONT) - 4);

	// untere Trennlinie reicht bis zum unteren Rand des Rechenwerks
	bottom = new Point (leftPortX + width/2, upperLeft.y + height);
	// Example: parent height 600 and bottom.y 227 give 373. The value is negative if the register
	// extends below the parent.
	bottomLineLength = parent.getBounds().height - bottom.y;

	setLabelCoordinates();

	return;
}



/** Setzt die Zeichenkoordinaten f&uuml;r <code>label</code>
  */
private void setLabelCoordinates()
{
	String [] title = getLabel();
	// Example: width 50 and title width 20 give titleX = leftPortX + 15.
	titleX = leftPortX + (width - Rechner.stringWidth (Rechner.DIALOGFONT, title[0]))/2;
	return;
}



/**
 *  @param si Eingangswert: key, value
 */
public void setInput (StringInt si)
{
	setInput (si.key, si.value);
	return;
}



/**  Setzt einen Eingangswert; existiert der Schl&uuml;ssel schon, wird sein Wert ersetzt.
  *
  *  @param key Der Name des Parameters
  *  @param val Der Wert des Parameters
  *
  *  @see StringInt
  */
public void setInput (String key, int val)
{
	boolean exists = false;
	// Keys match ignoring case, and a new entry is added only when none matches, so keys stay
	// unique ignoring case.
	for (int i=0; i<inputs.size(); i++)
	{
		StringInt si = (StringInt) inputs.elementAt (i);
		if (si.key.equalsIgnoreCase (key))
		{
			si.value = val;
			exists = true;
			break;
		}
	}
	if (!exists)
	{
		inputs.addElement (new StringInt (key, val));
	}
	
	return;
}



/**
 * @return Den Wert aus <code>Register16</code>
 */
public int getValue()
{
	Rechner.out ("ERSETZEN: PipelineRegister.getValue() ohne Parameter");

	return super.getValue();
}



/**
 * @param key Der Ein-/Ausgang
 *
 * @return Den aktuellen Wert der ben&ouml;tigten Information bzw. -1, wenn es keinen gibt
 *
 * @see Vector
 * @see StringInt
 */
public int getValue (String key)
{
	StringInt si = new StringInt();
	boolean found = false;
	for (int i=0; i<values.size(); i++)
	{
		si = (StringInt) values.elementAt (i);
		if (si.key.equalsIgnoreCase (key))
		{
			found = true;
			break;
		}
	}
	// A stored -1 cannot be told apart from a missing key.
	if (found)
	{
		return si.value;
	}
	else
	{
		return -1;
	}
}



/** Setzt einen gespeicherten Wert; existiert der Schl&uuml;ssel schon, wird sein Wert ersetzt.
  *
  * @param key Der Ein-/Ausgang
  * @param val Der neue Wert f&uuml;r den Ein-/Ausgang
  *
  * @see StringInt
  */
public void setValue (String key, int val)
{
	boolean exists = false;
	for (int i=0; i<values.size(); i++)
	{
		StringInt si = (StringInt) values.elementAt (i);
		if (si.key.equalsIgnoreCase (key))
		{
			si.value = val;
			exists = true;
			break;
		}
	}
	if (!exists)
	{
		values.addElement (new StringInt (key, val));
	}

	return;
}



/**
 * @return Alle gespeicherten Werte
 */
public Vector getAllValues()
{
	// This is the internal vector, not a copy. Changes made through it alter the stored values.
	return values;
}



/**
 * @return Die Eingangswerte, die <code>acceptInputs()</code> &uuml;bernehmen w&uuml;rde
 */
public Vector getAllInputs()
{
	return inputs;
}



/**  Ersetzt alle gespeicherten Werte.
  *
  * @param v Alle neuen Werte
  */
public void setValue (Vector v)
{
	// v is kept by reference, not copied.
	values = v;
	return;
}



/**  &Uuml;bernimmt die Eingangswerte als gespeicherte Werte und leert die Eing&auml;nge.
  */
public void acceptInputs()
{
	// Vector.clone is shallow, so values shares the StringInt objects. inputs is replaced right
	// away, so later setInput calls never change stored values.
	values = (Vector) inputs.clone();
	inputs = new Vector (8, 2);
}



/**
 *  @param newLabel Neuer Name des Registers
 */
public void setLabel (String newLabel)
{
	super.setLabel (newLabel);
	setLabelCoordinates();		// da &Auml;nderung in <code>(super)label</code>
	return;
}



/**
 * @param p Position des Mauszeigers
 *
 * @return Hier immer der leere Text
 */
public String getInfoTipText (Point p)
{
	return new String ("");
}



} // class

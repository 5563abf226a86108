package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;

/**
 * Klasse zur Simulation eines 16 Bit Registers (wahlweise mit 8 Leitungen auf dem externen Bus),
 * mit Zugriffsmoeglichkeit auf 2 Bytes.
 * Moegliche Aktivierungsarten: 
 *	<ul><li>1: Low-Byte,</li><li>2: High-Byte,</li><li>3: beide Bytes,</li><li>0: gar nicht.</li></ul>
 */

public class Register16Split extends Register16 {
	private static final long serialVersionUID = 8621274795492327383L;

	// Standardbreite des Registers:
	public static final int DEFAULT_WIDTH = 64;
	public static final int ZWEI_HOCH_ACHT = 256;
	/** beide Bytes aktiviert */ public static final int BOTH = 3;
	/** High-Byte aktiviert */ public static final int HIGH_BYTE = 2;
	/** Low-Byte aktiviert */ public static final int LOW_BYTE = 1;
	/** weder High- noch Low-Byte aktiviert */ public static final int NONE = 0;
	// displayValue[1] fuer hoeher-, displayValue[0] fuer tiefwertiges Byte
	protected int[] displayValue;
	
	
	protected int activated;
	protected int activatedAtLastPaint;
	/** um die Anzeige wie oben als Strings zu verwalten: */
	protected String[] valueExpandedSplit;  
	/** welches Byte bearbeitet wird oder wurde (fuer das Cursor-Fenster): */
	protected int whichByte;
	
	protected boolean opcodesSupported;
	
	
	
//------------------------------------------------------------------------------------------------------------------
//----- Konstruktoren
//------------------------------------------------------------------------------------------------------------------

	/** Konstruktor mit Defaultgroesse, (public-Konstruktor ohne size-Argument)
	 * @param x Ort im Fenster
	 * @param y Ort im Fenster
	 * @param grabMode Punkt, an dem sich x, y befinden
	 * @param parent Fenster, auf das gezeichnet werden soll
	 */
	public Register16Split(String name, int x, int y, String grabMode, Rechner parent) {
		this(name, x, y, DEFAULT_WIDTH, MINIMUM_HEIGHT, grabMode, parent);
	}

	/**  Konstruktor, bei dem die Groesse angebbar ist
	 * @param x Ort im Fenster
	 * @param y Ort im Fenster
	 * @param width Breite des Registers
	 * @param height Hoehe des Registers
	 * @param grabMode Punkt, an dem sich x, y befinden
	 * @param parent Fenster, auf des gezeichnet werden soll
	 */
	public Register16Split(String name, int x, int y, int width, int height, String grabMode, Rechner parent) {
		super(name, x, y, width, height, grabMode, parent);
		this.value = 0;
		// Both bytes and their strings are set up before the first paint, which reads
		// valueExpandedSplit without checks.
		this.displayValue = new int[2];
		this.displayValue[1] = this.displayValue[0] = 0;
		this.activated = NONE;
		this.valueExpandedSplit = new String[2];
		
		for (int i = 0; i <= 1; i++) {
			this.valueExpandedSplit[i] = Rechner.expandToString(this.displayValue[i],ZWEI_HOCH_ACHT);
		}
		setBounds(x, y, width, height, grabMode);
		this.whichByte = NONE;
		this.opcodesSupported = true;
		// richtigen EventHandler ueber super()-Initialisierung ueberschreibem!
		parent.removeMouseListener(eventHandler);
		inputCell.removeKeyListener(eventHandler);
		// The old handler is removed while the field still refers to it. Reassigning first would
		// leave the handler registered by super() attached, and both would react.
		eventHandler = new EventHandler();
		parent.addMouseListener(eventHandler);
		inputCell.addKeyListener(eventHandler);

		// Mask und Anzahl der Ziffern:
		int charsNeeded = Rechner.charsNeededForBits(8);
		this.inputCell.setColumns(charsNeeded);
		StringBuffer mask = new StringBuffer();
		for (int i = 0; i < charsNeeded; i++) {mask.append('9');}
		this.inputCell.setMask(mask.toString());

		if (Beans.isDesignTime()) {
			getDescription().setClassName("Register16Split");
		}
	}

	/** Nach dem Laden: den eigenen EventHandler anlegen, Register16 meldet ihn an. */
	public void addListeners() {
		if (inputCell != null && eventHandler == null) {eventHandler = new EventHandler();}
		super.addListeners();
	}

	class EventHandler extends Register16.EventHandler {
		public void keyPressed(KeyEvent e) {}

		EventHandler() {
			super();
		}
		
		public void keyReleased(KeyEvent event) {
			int key = event.getKeyCode();
			
			int parsedValue;
			// Text that cannot be parsed, such as an empty field, counts as 0.
			try {parsedValue = Integer.valueOf(inputCell.getText(), Rechner.NUMBERBASE).intValue();} 
				catch (NumberFormatException error) {parsedValue = 0;}
				
			// whichByte is used directly as the index into displayValue, so 1 writes the left
			// (high) byte and 0 writes the right (low) byte.
			displayValue[whichByte] = parsedValue;
			displayValue[1] = displayValue[1] % 256;
			displayValue[0] = displayValue[0] % 256;
			// parsedValue dann als intenes Zahlenformat im Register an der richtigen Stelle einsetzen:
			setValue(displayValue[1] * 256 + displayValue[0]);
			if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
				// welches Byte wird veraendert:
				inputCell.setText(Rechner.expandToString(displayValue[whichByte], ZWEI_HOCH_ACHT));
			}
			// wenn ENTER gedrueckt, dann verstecken wir uns:
			if (key == KeyEvent.VK_ENTER) {hideInputCell();}
		}
		public void keyTyped(KeyEvent e) {}

		public synchronized void mousePressed(MouseEvent e) {
			if (!beingMoved && !beingResized && intersectsWith(e.getPoint())) {
				if (e.isMetaDown() || e.getButton() == MouseEvent.BUTTON3) {showPropertiesWindow();}
				else if (editable && !inputCell.isShowing()) { // zahleneingabe erlaubt
							// The left half holds the high byte (index 1), and the right half
							// holds the low byte (index 0).
							if (e.getPoint().x < (upperLeft.x + width / 2)) {showInputCell(LOW_BYTE);}
							else {showInputCell(0);}
						}
			}			
		}
	}
	
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	  if (parent.isWin32()) {
		// The cell is half the register width minus 3, so it covers a single byte field. Its x is
		// reset in showInputCell, and only the y and size set here are kept.
		inputCell.setBounds(leftPortX + 2, upperLeft.y + CLOCK_HEIGHT + 1, width/2 - 3, height - CLOCK_HEIGHT - 2);
	  } else {     
		inputCell.setBounds(leftPortX + 2, upperLeft.y + CLOCK_HEIGHT - 3, (width/2) - 3, height - CLOCK_HEIGHT + 2);
	  }
	}
	
	
//-------------------------------------------------------------------------------------------------------------
//----- Zeichen-Methoden
//-------------------------------------------------------------------------------------------------------------
	
	public void paint(Graphics g) {
		paintRemove(g);
		int[] valueWidth = new int[2];
		int halfWidth = width / 2;
		
		if (Rechner.SMALLFONTSIZE <= 10) {
			g.setFont(Rechner.SMALLDIALOGFONT);
			valueWidth[0] = Rechner.stringWidth(Rechner.SMALLDIALOGFONT,valueExpandedSplit[0]);
			valueWidth[1] = Rechner.stringWidth(Rechner.SMALLDIALOGFONT,valueExpandedSplit[1]);
		}	else {
			g.setFont(Rechner.DIALOGFONT);
			valueWidth[0] = Rechner.stringWidth(Rechner.DIALOGFONT,valueExpandedSplit[0]);
			valueWidth[1] = Rechner.stringWidth(Rechner.DIALOGFONT,valueExpandedSplit[1]);
		}
		// Labels ausgeben
		g.setColor(Color.black);
		String[] arrayTitle = getLabel();


		g.drawString(arrayTitle[0],leftPortX,upperLeft.y - 4);

		// bei Aktivierung, umstellen auf Grundfarben, wenn aktiviert, anders ziehen, etc.
		if (activated == BOTH) {
			if (beingMoved) g.setColor(parent.DRAGGING_COLOR_ACTIVATED);
			else if (beingResized) g.setColor(parent.RESIZING_COLOR_ACTIVATED);
			else g.setColor(parent.REG_COLOR_ACTIVATED);
		}
		else {
			if (beingMoved)	g.setColor(parent.DRAGGING_COLOR);
			else if (beingResized) g.setColor(parent.RESIZING_COLOR);
			else g.setColor(parent.REG_COLOR);
		} 

		// Rahmen zeichnen
		g.drawRect(leftPortX,upperLeft.y,width,height);
		g.drawRect(leftPortX + 1,upperLeft.y + 1,width - 2,height - 2);

		// Trennlinie zum Anbinden des Ein/Ausgbebusses:
		g.drawLine(leftPortX + halfWidth, upperLeft.y + CLOCK_HEIGHT, leftPortX + halfWidth, upperLeft.y + height - 1);
		// A zero-height rectangle draws a full-width horizontal line at y + 6. This is where the
		// vertical divider starts.
		g.drawRect(leftPortX, upperLeft.y + CLOCK_HEIGHT, width, 0);
		
		// Takteingang - unten Mitte:
		Point clk = getCoordinates("clock");
		// These two strokes form a V that points down from the clock coordinate to 6 pixels below
		// it.
		g.drawLine(clk.x-4, clk.y, clk.x, clk.y + CLOCK_HEIGHT);
		g.drawLine(clk.x+4, clk.y, clk.x, clk.y + CLOCK_HEIGHT);

		// With a single byte active, that byte is drawn in the active colour and the other in the
		// inactive colour. The left half always shows displayValue[1].
		if ((activated == HIGH_BYTE) || (activated == LOW_BYTE)) { 
			Color active;
			Color inactive;
			if (beingMoved) {active = parent.DRAGGING_COLOR_ACTIVATED; inactive = parent.DRAGGING_COLOR;}
			else if (beingResized) {active = parent.RESIZING_COLOR_ACTIVATED; inactive = parent.RESIZING_COLOR;}
			else {active = parent.REG_COLOR_ACTIVATED; inactive = parent.REG_COLOR;}
			g.setColor(active);
			if (activated == HIGH_BYTE) { // oberes Byte aktiv
				// Centres the text in its half, e.g. halfWidth 32 and text width 14 give an offset
				// of 9.
				g.drawString(valueExpandedSplit[1],leftPortX + (halfWidth - valueWidth[1]) / 2,
							 stringY);
				g.setColor(inactive);
				g.drawString(valueExpandedSplit[0],leftPortX + halfWidth + (halfWidth - valueWidth[0]) / 2,
							 stringY);
			}
			else { // unteres Byte aktiviert
					g.drawString(valueExpandedSplit[0],leftPortX + halfWidth + (halfWidth - valueWidth[0]) / 2,
							 stringY);
				g.setColor(inactive);
				g.drawString(valueExpandedSplit[1],leftPortX + (halfWidth - valueWidth[1]) / 2,
							 stringY);
			}
		}
		else { // keins oder beide Bytes aktiviert
			g.drawString(valueExpandedSplit[1],leftPortX + (halfWidth - valueWidth[1]) / 2,
						 stringY);
			g.drawString(valueExpandedSplit[0],leftPortX + halfWidth + (halfWidth - valueWidth[0]) / 2,
						 stringY);
		}
		paintResizePoints(g);
	}

	/**
	 * Repaints every time while any byte is active. After deactivation it repaints exactly once
	 * more to clear the activation colours, then returns false until the next activate.
	 */
	public boolean paintActivated(Graphics g) {
		if (activated != NONE) {
			paint(g);
			return true;
		}
		else if ((activated == NONE) && hasBeenActivated)  {
			hasBeenActivated = false;
			paint(g);
			return true;
		}
		return false;
	}
	
//-------------------------------------------------------------------------------------------------------------
//----- Event-Handling
//-------------------------------------------------------------------------------------------------------------
	
	public void keyReleased(KeyEvent event) {
		int key = event.getKeyCode();
		int val;
		// Ermittle Wert aus dem Inputfeld:
		
		int parsedValue;
		
		try {parsedValue = Integer.valueOf(inputCell.getText(), Rechner.NUMBERBASE).intValue();} 
			catch (NumberFormatException error) {parsedValue = 0;}
		val = this.value;
		// whichByte 1 selects the left field, so the parsed number becomes the high byte. For
		// example, value 4660 with parsed 171 keeps 52 and gives 171 * 256 + 52 = 43828.
		if (whichByte == LOW_BYTE) {
			val = val & 255;  // tiefwertiges Byte behalten
			val = (parsedValue * 256) + val; // neuen Wert als hoeherwertiges Byte einsetzen
		}
		else {
			// Integer division drops the low byte, e.g. 4660 / 256 = 18. The result is then 18 *
			// 256 + parsedValue.
			val = val / 256; // hoeherwertiges Byte behalten
			val = (val * 256) + parsedValue; // neuen Wert als tiefwertiges Byte einsetzen
		}
		setValue(val);
		displayValue[1] = val / 256;
		displayValue[0] = val & 255;
		if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
			// welches Byte wird veraendert:
			inputCell.setText(Rechner.expandToString(displayValue[whichByte], ZWEI_HOCH_ACHT));
		}
		// wenn ENTER gedrueckt, dann verstecken wir uns:
		if (key == KeyEvent.VK_ENTER) {hideInputCell();}	
	}	

	//-------------------------------------------------------------------------------------------------------------
//----- Weitere Methoden
//-------------------------------------------------------------------------------------------------------------

	/** Liefert den Registerwert; bei Aktivierung nur eines Bytes den davon abgeleiteten Teilwert */
	public int getValue() {
		if ((this.activated == NONE) || (this.activated == BOTH)
		  ) { return this.value;}
		if (this.activated == HIGH_BYTE) {return value >> 8;}
		// Only the low byte is returned, e.g. 4660 gives 52.
		return this.value & 255; //LOW_BYTE
	}	

	/** Sinnvoller Max-Wert situationsabhaengig 2^BITWIDTH oder 2^8 */
	public long getMaxValue() {
		if ((this.activated == NONE) || (this.activated == BOTH)
		  ) { return ZWEI_HOCH_BITWIDTH;}
		// A single active byte ranges over 256 values.
		return ZWEI_HOCH_ACHT;
	}	
	
	public int getDisplayValue() {
		return (displayValue[1] << 8) + displayValue[0];
	}
	
	/**
	 * Returns the internal array itself, so writes by the caller change what is displayed.
	 */
	public int[] getAllDisplayValues() {return displayValue;}
	
	/** aktiviert beide Bytes des Registers */
	 public void activate() {
	 	if (activationLocked) return;
	 	activate(BOTH);
	 }
	 
	// activatedHow: NONE/LOW_BYTE/HIGH_BYTE/BOTH
	public void activate(int act) {
		if (activationLocked) return;
		this.activated = act;
		hasBeenActivated = true;
		// The byte values and strings are rebuilt from value, e.g. 4660 becomes [0] = 52 and [1] =
		// 18.
		displayValue[0] = this.value & 255;
		displayValue[1] = this.value / 256;
		this.valueExpandedSplit[0] = Rechner.expandToString(displayValue[0],ZWEI_HOCH_ACHT);
		this.valueExpandedSplit[1] = Rechner.expandToString(displayValue[1],ZWEI_HOCH_ACHT);
	}
	
	public synchronized void deactivate() {
		if (activationLocked) return;
		// hasBeenActivated stays set, so paintActivated repaints once more to clear the colours.
		this.activated = NONE;
	}		

	// aktualisiert die Werte gemaess value
	public void updateValues() {
		this.displayValue[0] = this.value & 255;
		this.displayValue[1] = this.value / 256;
		this.valueExpandedSplit[0] = Rechner.expandToString(displayValue[0],ZWEI_HOCH_ACHT);
		this.valueExpandedSplit[1] = Rechner.expandToString(displayValue[1],ZWEI_HOCH_ACHT);
	}

	/** showe die Input-Cell */
 	public void showInputCell(int wb) {
 		this.whichByte = wb;
		// The text is taken from the same index that later receives the input.
		inputCell.setText(Rechner.expandToString(displayValue[this.whichByte], ZWEI_HOCH_ACHT));
		if (whichByte == LOW_BYTE) {
			inputCell.setLocation(leftPortX + 2, inputCell.getLocation().y);
			// This test is true for HIGH_BYTE and for BOTH, since both have bit 2 set.
			if ((activated & HIGH_BYTE) == HIGH_BYTE) { // oberes Byte aktivert
				inputCell.setForeground(parent.REG_COLOR_ACTIVATED);
			}
			else {
				inputCell.setForeground(parent.REG_COLOR);
			}
		}
		else { // rechtes Feld: tiefwertiges Byte
			inputCell.setLocation(leftPortX + 2 + width/2, inputCell.getLocation().y);
			if (activated == LOW_BYTE)  {
				inputCell.setForeground(parent.REG_COLOR_BYTE_ACTIVATED);
			}
			else if (activated == BOTH) {
				inputCell.setForeground(parent.REG_COLOR_ACTIVATED);
			}
			else {
				inputCell.setForeground(parent.REG_COLOR);
			}
		}
		inputCell.setVisible(true);
		// Needed so the container lays out the cell again after it becomes visible.
		parent.validate();
	}

	// zeigt den Wert wieder nur mehr dynamisch an, und nicht mehr editierbar
 	public void hideInputCell() {
		// Only the edited byte's string is refreshed. The other byte keeps its current text.
		this.valueExpandedSplit[this.whichByte] = Rechner.expandToString(displayValue[this.whichByte], ZWEI_HOCH_ACHT);
		inputCell.setVisible(false);
		parent.validate();
	}
 	
 	// gibt den Gesamtwert des Registers aus, standardmaessig als Opcode:
 	public String getInfoTipText(Point mouse) {
 		return getInfoTipText(mouse, true);
 	}
 	
 	public String getInfoTipText(Point mouse, boolean asOpcode) {
 		// Stores the combined 16-bit value in the superclass field, because the plain tip from
 		// super reads that field. For example, bytes 18 and 52 give 4660.
 		super.displayValue = (displayValue[1] << 8) + displayValue[0]; // fuer Plain-Anzeige wird BITWIDTH-Wert benoetigt
 		if (opcodesSupported && asOpcode) {
 			return SimpleMemory.toOpcode(super.displayValue,
 					                     ZWEI_HOCH_BITWIDTH,true);
 		}
 		else return super.getInfoTipText(mouse);
 	}
 	
 	public String getInfoTipTextWithLabel(Point mouse, boolean asOpcode) {
 		return Rechner.arrayToString(getLabel()) + ": " + getInfoTipText(mouse, asOpcode);        	
 	}
 	
 	public void setOpcodesSupported(boolean b) {this.opcodesSupported = b;}
 	public boolean getOpcodesSupported() {return this.opcodesSupported;}
}

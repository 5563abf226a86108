package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.FormattedTextFieldAnyRadix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;

/**
 * Ein Register. Die Daten im Register koennen veraendert und ausgelesen werden.
 * Es verfuegt ueber einen Dateneingang und einen Taktsignaleingang.
 */
public class Register16 extends RechnerKomponente implements Editable {

    /** Unique ID for serialization. */
    private static final long serialVersionUID = 8215538230632571748L;

    /** Default width of bus components object dimensions in pixels. */
    public static final int DEFAULT_WIDTH = 50;

    /** Minimal height of bus components object dimensions in pixels. */
    public static final int MINIMUM_HEIGHT = 27;

    /** Width of the represented clock flank in pixels. */
    public static final int CLOCK_WIDTH = 8;

    /** Height of the represented clock flank in pixels. */
    public static final int CLOCK_HEIGHT = 6;

    /** Bitwidth of registers. */
    public static final int BITWIDTH = 16;

    /**
     * 2 hoch BITWIDTH, vorausberechnet, damit oefters Berechnungen vermieden
     * werden.
     */
    public int ZWEI_HOCH_BITWIDTH;

    /** x-Koordinate des Anschlusses auf der linken Seite des Registers. */
    protected int leftPortX;

    /** y-Koordinate des Anschlusses auf der linken Seite des Registers. */
    protected int leftPortY;

    /** x-Koordinate des Anschlusses auf der rechten Seite des Registers. */
    protected int rightPortX;

    /** y-Koordinate des Anschlusses auf der rechten Seite des Registers. */
    protected int rightPortY;

    /** y-Koordinate des Registerwertes. */
    protected int stringY;

    /**
     * Bezugspunkt der Koordinaten: left, right, top, bottom, leftTop,
     * rightTop, leftBottom oder rightBottom.
     */
    protected String grabMode;

    /** Bezeichnung des Registers. */
    private String title;

    /** Aktueller Wert (Zahl) der im Register gespeichert ist. */
    protected int value;

    /** Aktueller Wert (Zahl als String) der im Register gespeichert ist. */
    protected String valueExpanded;

    /** Neuer Wert, der nach einer Anderung angezeigt wird. */
    protected int displayValue;

    /** True, wenn Register aktiviert wurde. */
    protected boolean hasBeenActivated;

    /** True, wenn Register anklickbar ist, sonst false. */
    protected boolean editable;

    /**
     * True, wenn Register den editierbaren Status anzeigt, sonst false.
     */
    protected boolean editableStatusVisible;

    /**
     * This is the input field for editing the value. It is kept on the parent and shown only while
     * editing.
     */
    public FormattedTextFieldAnyRadix inputCell;
    /** Zugehoeriger MausEventHandler; nicht serialisierbar, nach dem Laden neu (addListeners). */
    protected transient EventHandler eventHandler;

    /**
     * Konstruktor mit Standardgroesse.
     * 
     * @param newTitle
     *            Aufschrift
     * @param newX
     *            X-Koordinate
     * @param newY
     *            Y-koordinate
     * @param newGrabMode
     *            Punkt, an dem sich newX, newY befinden
     * @param newParent
     *            der Frame, der Beobachter
     */
    public Register16(String newTitle, int newX, int newY, String newGrabMode,
            Rechner newParent) {
        // Width -1 sends this constructor into the branch that computes both width and height from
        // the cell size.
        this(newTitle, newX, newY, -1, MINIMUM_HEIGHT, newGrabMode, newParent,
                BITWIDTH);
    }

    /**
     * Konstruktor mit vorgegebenen Maßen.
     * 
     * @param newTitle
     *            Aufschrift
     * @param newX
     *            X-Koordinate
     * @param newY
     *            Y-koordinate
     * @param newWidth
     *            Breite
     * @param newHeight
     *            Höhe
     * @param newGrabMode
     *            Punkt, an dem sich newX, newY befinden
     * @param newParent
     *            der Frame, der Beobachter.
     */
    public Register16(String newTitle, int newX, int newY, int newWidth,
            int newHeight, String newGrabMode, Rechner newParent) {
        this(newTitle, newX, newY, newWidth, newHeight, newGrabMode, newParent,
                BITWIDTH);
    }

    /**
     * Konstruktor mit beliebiger Bitweite.
     * 
     * @param newTitle
     *            Aufschrift
     * @param newX
     *            X-Koordinate
     * @param newY
     *            Y-koordinate
     * @param newGrabMode
     *            Punkt, an dem sich newX, newY befinden
     * @param newParent
     *            der Frame, der Beobachter
     * @param bitwidth
     *            Bitweite der Slots
     */
    public Register16(String newTitle, int newX, int newY, String newGrabMode,
            Rechner newParent, int bitwidth) {
        this(newTitle, newX, newY, -1, -1, newGrabMode, newParent, bitwidth);
    }

    /**
     * Konstruktor mit vorgegebenen Massen und beliebiger Bitweite.
     * 
     * @param newTitle
     *            Aufschrift
     * @param newX
     *            X-Koordinate
     * @param newY
     *            Y-koordinate
     * @param newWidth
     *            Breite
     * @param newHeight
     *            Höhe
     * @param newGrabMode
     *            Punkt, an dem sich newX, newY befinden
     * @param newParent
     *            der Frame, der Beobachter.
     * @param bitwidth
     *            Bitweite der Slots
     */
    public Register16(String newTitle, int newX, int newY, int newWidth,
            int newHeight, String newGrabMode, Rechner newParent, int bitwidth) {
        super(newParent);

        title = newTitle;

        // Width -1 selects the size computed from the cell size for the bit width. The height is
        // then at least the cell height plus the clock strip plus 4 pixels.
        if (newWidth != -1) {
            newWidth = Math.abs(newWidth);
            newHeight = Math.abs(newHeight);
            Dimension cellSize = Rechner.calculateCellSize(bitwidth);
            // Falls default-Schriftgröße kleiner als die, für die Breite
            // berechnet, verwende Breite, sonst verwende Param
            if (Rechner.SMALLFONTSIZE <= 10) {
                newWidth = cellSize.width + 8;
            } else {
                width = newWidth;
            }
            newHeight = Math.max(newHeight, cellSize.height + CLOCK_HEIGHT
                    + 4);
        } else {
            Dimension cellSize = Rechner.calculateCellSize(bitwidth);
            newWidth = cellSize.width + 8;
            newHeight = cellSize.height + CLOCK_HEIGHT
                    + 4;
        }
        // For bitwidth 16 this is 65536. The power is exact in an int only up to bitwidth 30,
        // because the cast clamps larger doubles to Integer.MAX_VALUE.
        ZWEI_HOCH_BITWIDTH = (int) Math.pow(2.0, bitwidth);
        displayValue = value = 0;
        valueExpanded = new String(Rechner.expandToString(displayValue,
                ZWEI_HOCH_BITWIDTH));
        eventHandler = new EventHandler();
        parent.addMouseListener(eventHandler);
        activated = false;
        hasBeenActivated = false;
        // Registers start editable only inside a bean builder at design time.
        editable = Beans.isDesignTime();
        editableStatusVisible = false;
        // Eingabefeld mit einer Maske passender Laenge anlegen
        int charsNeeded = Rechner.charsNeededForBits(bitwidth);
        inputCell = new FormattedTextFieldAnyRadix(charsNeeded);
        // The mask has one '-' per character needed for the bit width, which limits how long the
        // input can be.
        StringBuffer mask = new StringBuffer();
        for (int i = 0; i < charsNeeded; i++) 
            mask.append('-');
        inputCell.setMask(mask.toString());
        inputCell.addKeyListener(eventHandler);
        inputCell.setEditable(true);
        inputCell.setForeground(parent.REG_COLOR);
        if (Rechner.SMALLFONTSIZE <= 10) {
            inputCell.setFont(Rechner.SMALLDIALOGFONT);
        } else {
            inputCell.setFont(Rechner.DIALOGFONT);
        }
        // The input field is added to the parent but stays hidden until showInputCell() is called.
        parent.add(inputCell);
        inputCell.setVisible(false);
        // Positioning must come after inputCell exists, because setBounds moves the field as well.
        setBounds(newX, newY, newWidth, newHeight, newGrabMode);
        registerPosition(newX, newY, newWidth, newHeight, newGrabMode);
        
        if (Beans.isDesignTime())
            getDescription().setClassName("Register16");
        
     }

    /**
     * Meldet nach dem Laden den EventHandler wieder an (im Konstruktor ist inputCell noch null,
     * dort meldet ihn der Konstruktor selbst an).
     */
    @Override
    public void addListeners() {
        super.addListeners();
        if (inputCell != null) {
            if (eventHandler == null)
                eventHandler = new EventHandler();
            parent.addMouseListener(eventHandler);
            inputCell.addKeyListener(eventHandler);
        }
    }

    /**
     * Alle Ressourcen, wie eingebundene Anzeigefelder, werden hinzugefuegt.
     */
    @Override
    public void addRessources() {
        parent.add(inputCell);
    }

    /**
     * Setzt Groesse und Position.
     * 
     * @param newX
     *            X-Koordinate
     * @param newY
     *            Y-koordinate
     * @param newWidth
     *            Breite
     * @param newHeight
     *            Höhe
     */
    @Override
    public void setBounds(int newX, int newY, int newWidth, int newHeight) {
        // Sizes of 30 or less are raised to 30, whatever the constructor computed from the cell
        // size.
        if (newWidth <= 30) {
            newWidth = 30;
        }
        if (newHeight <= 30) {
            newHeight = 30;
        }                
        // Width and height must be stored before setCoordinates, because the port and upperLeft
        // positions are computed from them. The input field is placed afterwards because it
        // depends on the new leftPortX and upperLeft.
        width = newWidth;
        height = newHeight;
        setCoordinates(newX, newY, grabMode);
        //positioniere inputCell
        if (parent.isWin32()) {
            inputCell.setBounds(leftPortX + 2, upperLeft.y + CLOCK_HEIGHT + 1, 
                                newWidth - 3, newHeight - CLOCK_HEIGHT - 2);
        } else {
            inputCell.setBounds(leftPortX + 2, upperLeft.y + CLOCK_HEIGHT - 3, 
                                newWidth - 3, newHeight - CLOCK_HEIGHT + 2);
        }
    }

    /**
     * Setzt Groesse, Position und Bezugspunkt.
     * 
     * @param newX
     *            X-Koordinate
     * @param newY
     *            Y-koordinate
     * @param newWidth
     *            Breite
     * @param newHeight
     *            Höhe
     * @param newGrabMode
     *            koordinate, an der sich newX, newY befinden
     */
    @Override
    public void setBounds(int newX, int newY, int newWidth, int newHeight,
            String newGrabMode) {
        grabMode = newGrabMode;
        // The four-argument setBounds uses the grabMode field, so it has to be set first.
        setBounds(newX, newY, newWidth, newHeight);
    }

    /**
     * Verschiebt das Register an die Stelle x, y.
     * 
     * @param x
     *            linke obere x-Koordinate x.
     * @param y
     *            linke obere Y-Koordinate y
     */
    public void setLocation(int x, int y) {
        // This also changes the stored grabMode to "leftTop", so later calls to the four-argument
        // setBounds use the upper-left corner.
        setBounds(x, y, width, height, "leftTop");
    }

    /**
     * Setzt die Groesse des Registers.
     * 
     * @param newWidth
     *            Breite
     * @param newHeight
     *            Höhe
     */
    public void setSize(int newWidth, int newHeight) {
        // The current upper-left corner stays fixed and only the size changes.
        setBounds(leftPortX, upperLeft.y, newWidth, newHeight, "leftTop");
    }

    /**
     * Zeichnet das Register.
     * 
     * @param g
     *            Graphics-Kontext
     */
    @Override
    public void paint(Graphics g) {
        paintRemove(g);
        // hole Breite des Strings fuer spaetere Berechnungen
        int valueWidth;
        if (Rechner.SMALLFONTSIZE <= 10) {
            g.setFont(Rechner.SMALLDIALOGFONT);
            valueWidth = Rechner.stringWidth(Rechner.SMALLDIALOGFONT,
                    valueExpanded);
        } else {
            g.setFont(Rechner.DIALOGFONT);
            valueWidth = Rechner.stringWidth(Rechner.DIALOGFONT, valueExpanded);
        }
        // zeichne Bezeichnung
        g.setColor(Color.black);
        g.drawString(title, leftPortX, upperLeft.y - 4);
        // zeichne Rahmen
        if (activated) {
            if (beingMoved) {
                g.setColor(parent.DRAGGING_COLOR_ACTIVATED);
            } else if (beingResized) {
                g.setColor(parent.RESIZING_COLOR_ACTIVATED);
            } else {
                g.setColor(parent.REG_COLOR_ACTIVATED);
            }
        } else {
            if (beingMoved) {
                g.setColor(parent.DRAGGING_COLOR);
            } else if (beingResized) {
                g.setColor(parent.RESIZING_COLOR);
            } else {
                g.setColor(parent.REG_COLOR);
            }
        }
        // The two nested rectangles give a frame two pixels thick.
        g.drawRect(leftPortX, upperLeft.y, width, height);
        g.drawRect(leftPortX + 1, upperLeft.y + 1, width - 2, height - 2);
        // zeichne das Taktsignal
        g.drawRect(leftPortX, upperLeft.y + CLOCK_HEIGHT, width, 0);
        Point clk = getCoordinates("clock");
        // The two lines form a V, 8 pixels wide at the top edge, meeting 6 pixels lower at the
        // clock point.
        g.drawLine(clk.x - CLOCK_WIDTH / 2, clk.y, clk.x, clk.y + CLOCK_HEIGHT);
        g.drawLine(clk.x + CLOCK_WIDTH / 2, clk.y, clk.x, clk.y + CLOCK_HEIGHT);
        // The value is centered in the frame. With width 50 and a string 30 pixels wide, it starts
        // 10 pixels right of leftPortX.
        g.drawString(valueExpanded, leftPortX + (width - valueWidth) / 2, stringY);
        paintResizePoints(g);
    }

    /**
     * Uebermalt die Flaeche des Registers und seine Bezeichnung mit der
     * Hintergrundfarbe (bzw. der Farbe fuer editierbare Komponenten) und
     * loescht so den vorher an gleicher Stelle gezeichneten Inhalt.
     * 
     * @param g
     *            Graphics-Kontext
     */
    @Override
    public void paintRemove(Graphics g) {
        if (editable && editableStatusVisible) {
            g.setColor(parent.BACKGROUND_EDITABLE);
        } else {
            g.setColor(parent.BACKGROUND);
        }

        // drawRect covers width + 1 by height + 1 pixels, so the fill needs the extra pixel to
        // erase the whole outline.
        g.fillRect(leftPortX, upperLeft.y, width + 1, height + 1);
        // The title is drawn again in the background color to erase the text painted above the
        // frame.
        g.drawString(title, leftPortX, upperLeft.y - 4);
    }

    /**
     * Prueft, ob das Register aktiviert ist oder im vorherigen Durchgang
     * aktiviert war. Wenn ja, wird es neu gezeichnet.
     * 
     * @param g
     *            Graphics-Kontext
     * @return true, wenn neu gezeichnet wurde, sonst false.
     */
    @Override
    public boolean paintActivated(Graphics g) {
        if (activated) {
            paint(g);
            return true;
        } else {
            // After deactivation the register is repainted exactly once more, so the activated
            // color is replaced. Clearing hasBeenActivated stops repeated repaints.
            if (!activated && hasBeenActivated) {
                hasBeenActivated = false;
                paint(g);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Bestimmt, wie das Register auf den EventHandler reagieren soll mit einer
     * inneren Klasse.
     */
    class EventHandler extends MouseAdapter implements KeyListener {

        /*
         * Bestimmt, was passiert, wenn der Benutzer mit der Maus auf das
         * Register klickt.
         * 
         * @param event MouseEvent mit Informationen ueber die Mausklicks
         */
        @Override
        public synchronized void mousePressed(MouseEvent event) {
            // The listener is registered on the parent, so every register gets every click in the
            // frame. intersectsWith limits the handling to clicks on this register, and no click
            // is handled while it is being moved or resized.
            if (!beingMoved && !beingResized // not interferring with resizing or
                    // moving
                    && (intersectsWith(event.getPoint()))) {
                // wenn rechte Maustaste geklickt, zeige Properties-Window an
                if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
                    showPropertiesWindow();
                } else if (editable && !inputCell.isShowing()) { //Wenn editierbar zeige inputCell an
                    showInputCell();
                }
            }
        }

        /**
         * Liest die Eingabe aus dem Eingabefeld und setzt den Wert des
         * Registers neu.
         * 
         * @param event KeyEvent der losgelassenen Taste
        */
        @Override
        public void keyReleased(KeyEvent event) {
            int key = event.getKeyCode();
            int parsedValue;
            try {
               // The text is read in the current display base. In base 16 with 16 bits, "FFFF"
               // parses to 65535 and setValue stores -1. An empty field or an invalid string
               // throws NumberFormatException and stores 0.
               parsedValue = Integer.valueOf(inputCell.getText(), Rechner.NUMBERBASE).intValue();
            } catch (NumberFormatException error) {
                parsedValue = 0; // ungueltige Eingabe wird als 0 gewertet
            }
            //parsedValue sollte immer in bereits kodierter Form vorliegen 
            //(bei Zweierkomplement negativer Zahlen)
            setValue(parsedValue);
            // This is taken after setValue so the display shows the wrapped value, not the raw
            // parsed one. It runs on every key release, so the register follows each typed
            // character.
            displayValue = value;
            if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
                // Enter and space replace the typed text with the canonical padded form of the
                // wrapped value, e.g. -1 instead of the typed FFFF with 16 bits.
                inputCell.setText(Rechner.expandToString(displayValue, ZWEI_HOCH_BITWIDTH));
            }
            if (key == KeyEvent.VK_ENTER) {
                hideInputCell();
            }
        }
        
        /*
         * @see java.awt.event.KeyListener#keyPressed(KeyEvent)
         */
        @Override
        public void keyPressed(KeyEvent arg0) {
        }

        /*
         * @see java.awt.event.KeyListener#keyTyped(KeyEvent)
         */
        @Override
        public void keyTyped(KeyEvent arg0) {
        }

    }

    /**
     * Speichert den Wert im Register, umgerechnet in den Bereich der Bitweite
     * (Zweierkomplement). Alter Wert wird dabei verworfen.
     * 
     * @param newValue
     *            int auf den das Register gesetzt werden soll
     */
    @Override
    public void setValue(int newValue) {
        int halfValue = ZWEI_HOCH_BITWIDTH / 2;
        // Java's % keeps the sign of the dividend, so the remainder lies between -(2^bitwidth - 1)
        // and 2^bitwidth - 1, and the two corrections below bring it into -2^bitwidth/2 to
        // 2^bitwidth/2 - 1. With 16 bits, 40000 becomes -25536, 70000 becomes 4464, and -40000
        // becomes 25536.
        newValue = newValue % ZWEI_HOCH_BITWIDTH;
        if (newValue >= halfValue)
            newValue = newValue - ZWEI_HOCH_BITWIDTH; // overflow, in negativen Wert umrechnen
        else
            if (newValue < -halfValue)
                newValue = newValue + ZWEI_HOCH_BITWIDTH; // underflow
        // Only value changes here. displayValue and valueExpanded catch up only through
        // activate(), updateValues(), the key handler or hideInputCell(), so a painted register
        // can show an older number than getValue() returns.
        value = newValue;
    }

    /**
     * @return Gespeicherten Wert des Registers.
     */
    @Override
    public int getValue() {
        return value;
    }

    /**
     * @return die Zahl 2 hoch bitwidth des Registers, diese fasst alle Bits des
     *         Registers als eins auf und berechnet die Anzahl der Zahlen, die
     *         im Register abgespeichert werden kann. Die Zahl 0 ist dabei
     *         miteingeschlossen. Bsp: ein 4 Bit Register = 2^4 = 16.
     */
    @Override
    public long getMaxValue() {
        // This is the number of storable values, not the largest one. With 16 bits it returns
        // 65536, while setValue keeps values between -32768 and 32767.
        return ZWEI_HOCH_BITWIDTH;
    }

    /**
     * @return wert, der angezeigt wird.
     */
    public int getDisplayValue() {
        return displayValue;
    }

    /**
     * Setzt die Koordinaten(leftPort,rightPort) entsprechend der Koordinaten,
     * die angegeben werden.
     * 
     * @param newX
     *            x-Koordinate des Bezugspunkts.
     * @param newY
     *            y-Koordinate des Bezugspunkts.
     * @param newGrabMode
     *            gibt an, ob sich newX, newY auf links, rechts, oben, unten,
     *            linksoben etc. beziehen.
     */
    @Override
    public void setCoordinates(int newX, int newY, String newGrabMode) {
        grabMode = newGrabMode;
        if (newGrabMode.equalsIgnoreCase("left")) {
            leftPortX = newX;
            leftPortY = newY;
            rightPortX = leftPortX + width;
            rightPortY = newY;
            upperLeft = new Point(leftPortX, leftPortY - height / 2);
        } else if (newGrabMode.equalsIgnoreCase("right")) {
            // The right-side modes store the x one pixel left of the given point, and
            // getCoordinates adds that pixel back. A right port read and passed back in therefore
            // gives the same position.
            rightPortX = newX - 1;
            rightPortY = newY;
            leftPortX = rightPortX - width;
            leftPortY = newY;
            upperLeft = new Point(leftPortX, leftPortY - height / 2);
        } else if (newGrabMode.equalsIgnoreCase("top")
                || newGrabMode.equalsIgnoreCase("clock")) {
            rightPortX = newX + width / 2;
            rightPortY = newY + height / 2;
            leftPortX = newX - width / 2;
            leftPortY = rightPortY;
            upperLeft = new Point(leftPortX, newY);
        } else if (newGrabMode.equalsIgnoreCase("bottom")) {
            rightPortX = newX + width / 2;
            // Bottom modes subtract one pixel for the same reason. getCoordinates adds one to
            // upperLeft.y + height.
            rightPortY = newY - height / 2 - 1;
            leftPortX = newX - width / 2;
            leftPortY = rightPortY;
            upperLeft = new Point(leftPortX, newY - height - 1);
        } else if (newGrabMode.equalsIgnoreCase("rightTop")) {
            rightPortX = newX - 1;
            rightPortY = newY + height / 2;
            leftPortX = rightPortX - width;
            leftPortY = rightPortY;
            upperLeft = new Point(leftPortX, newY);
        } else if (newGrabMode.equalsIgnoreCase("leftBottom")) {
            leftPortX = newX;
            leftPortY = newY - height / 2 - 1;
            rightPortX = leftPortX + width;
            rightPortY = leftPortY;
            upperLeft = new Point(leftPortX, newY - height - 1);
        } else if (newGrabMode.equalsIgnoreCase("rightBottom")) {
            rightPortX = newX - 1;
            rightPortY = newY - height / 2 - 1;
            leftPortX = rightPortX - width;
            leftPortY = rightPortY;
            upperLeft = new Point(leftPortX, newY - height - 1);
        } else if (newGrabMode.equalsIgnoreCase("leftTop")){
            leftPortX = newX;
            leftPortY = newY + height / 2;
            rightPortX = leftPortX + width;
            rightPortY = leftPortY;
            upperLeft = new Point(leftPortX, newY);           
        } else {
            super.setCoordinates(newX, newY, newGrabMode);
        }
        // The value's baseline sits 7 pixels above the lower edge. With height 30 and upperLeft.y
        // 100, stringY is 123.
        stringY = upperLeft.y + height - 7;
        moveResizePoints();
    }

    /**
     * @param qualifier
     *            gibt an, ob Register an links, rechts, top, unten etc. geholt
     *            wird.
     * @return Koordinaten des Anschlusses
     */
    @Override
    public Point getCoordinates(String qualifier) {
        Point p = new Point(0,0);
        if (qualifier.equalsIgnoreCase("left")) {
            p.x = leftPortX;
            p.y = leftPortY;
        } else if (qualifier.equalsIgnoreCase("right")) {
            p.x = rightPortX + 1;
            p.y = rightPortY;
        } else if (qualifier.equalsIgnoreCase("top")
                || qualifier.equalsIgnoreCase("clock")) {
            p.x = leftPortX + width / 2;
            p.y = upperLeft.y;
        } else if (qualifier.equalsIgnoreCase("bottom")) {
            p.x = leftPortX + width / 2;
            p.y = upperLeft.y + height + 1;
        } else if (qualifier.equalsIgnoreCase("rightTop")) {
            p.x = rightPortX + 1;
            p.y = upperLeft.y;
        } else if (qualifier.equalsIgnoreCase("leftBottom")) {
            p.x = leftPortX;
            p.y = upperLeft.y + height + 1;
        } else if (qualifier.equalsIgnoreCase("rightBottom")) {
            p.x = rightPortX + 1;
            p.y = upperLeft.y + height + 1;
        } else {
            // "leftTop" and any unknown qualifier both return the upper-left corner.
            p.x = leftPortX;
            p.y = upperLeft.y;
        }
        return p;
    }

    /**
     * @return Size of register.
     */
    @Override
    public Dimension getSize() {
        return new Dimension(width, height);
    }

    /**
     * Aktiviert das Register.
     */
    @Override
    public void activate() {
        // While activationLocked is set, neither the state nor the text color changes.
        if (!activationLocked) {
            activated = true;
            // hasBeenActivated lets paintActivated repaint once after the next deactivation.
            hasBeenActivated = true;
            displayValue = value;
            valueExpanded = new String(Rechner.expandToString(displayValue,
                    ZWEI_HOCH_BITWIDTH));
            // aktualisere die textfield
            inputCell.setForeground(parent.REG_COLOR_ACTIVATED);
        }
    }

    /**
     * Deaktiviert das Register.
     */
    @Override
    public synchronized void deactivate() {
        if (!activationLocked) {
            activated = false;
            inputCell.setForeground(parent.REG_COLOR);
        }
    }

    /**
     * Uebernimmt den gespeicherten Wert in die Anzeige.
     */
    public void updateValues() {
        displayValue = value;
        valueExpanded = Rechner
                .expandToString(displayValue, ZWEI_HOCH_BITWIDTH);
    }

    /**
     * Setzt, ob das Register anklickbar sein soll oder nicht.
     * @param newEditable true, wenn anklickbar, else false.
     */
    @Override
    public void setEditable(boolean newEditable) {
        if (newEditable != editable) {
            editable = newEditable;
            // The input field is hidden before the repaint, so a non-editable register never keeps
            // an open field.
            if (!editable) {
                hideInputCell();
            }
            // Painting into both the offscreen buffer and the screen keeps them in step. Otherwise
            // the next buffer copy would bring the old look back.
            paint(parent.offScreenGC);
            Graphics g = parent.getGraphics();
            paint(g);
            g.dispose();
        }
    }

    /**
     * @return true, wenn Register anklickbar ist, sonst false.
     */
    @Override
    public boolean isEditable() {
        return editable;
    }

    /**
     * Setzt, ob das Anklicken des Registers angezeigt wird, oder nicht.
     * @param newVisible true, wenn angezeigt, else false.
     */
    @Override
    public void setEditableStatusVisible(boolean newVisible) {
        if (newVisible != editableStatusVisible) {
            editableStatusVisible = newVisible;
             paint(parent.offScreenGC);
            paint(parent.getGraphics());
        }
    }

    /**
     * @return true, wenn anklicken angezeigt.
     */
    @Override
    public boolean getEditableStatusVisible() {
        return editableStatusVisible;
    }
    
    public void showInputCell() {
        // The field starts with the displayed value, which can lag the stored one.
        inputCell.setText(Rechner.expandToString(displayValue, ZWEI_HOCH_BITWIDTH));
        inputCell.setVisible(true);
        parent.validate();
    }
    
    public void hideInputCell() {
        // valueExpanded is refreshed here so the painted text shows the value that was typed in.
        valueExpanded = Rechner.expandToString(displayValue, ZWEI_HOCH_BITWIDTH);
        inputCell.setVisible(false);
        parent.validate();
    }
    
    /**
     * @return string array mit den Namen der moeglichen anschluesse und
     *         gleichzeitig moeglichen koordinaten.
     */
    @Override
    public String[] getPossibleQualifiers() {
        // "clock" is accepted by getCoordinates but is not offered here.
        String[] q = { "left", "right", "top", "bottom", "leftTop",
                "rightTop", "leftBottom", "rightBottom" };
        return q;
    }

    /**
     * Prueft, ob Punkt auf dem Register liegt.
     * 
     * @param p
     *            Punkt p.
     * @return true wenn der punkt p auf dem Register liegt, sonst
     *         false.
     */
    @Override
    public boolean intersectsWith(Point p) {
        // The bounds are inclusive on all sides, matching the outline drawn by drawRect.
        if (((leftPortX <= p.x) && (rightPortX >= p.x))
                && ((upperLeft.y <= p.y) && ((upperLeft.y + height) >= p.y))) {
            return true;
        }
        return false;
    }

    /**
     * Rueckgabe des Textes fuer das ToolTipp-Fenster: der angezeigte Wert in
     * der jeweils anderen Zahlenbasis (dez. bzw. hex.).
     * 
     * @param p
     *            Punkt p.
     * @return Text des Tooltips.
     */
    @Override
    public String getInfoTipText(Point p) {
        String otherBaseDesc;
        int otherBase;
        // The tooltip always uses the base not used on screen: decimal when the display is
        // hexadecimal, and hexadecimal otherwise.
        if (Rechner.NUMBERBASE == 16) {
            otherBase =  10;
            otherBaseDesc = " dez."; 
        } else {
            otherBase = 16;
            otherBaseDesc = " hex.";
        } 
        return Rechner.expandToString(displayValue, ZWEI_HOCH_BITWIDTH, otherBase)
                + otherBaseDesc;
    }

    /**
     * Entfernt den Maus-Listener und gibt die Komponente frei.
     */
    @Override
    public void dispose() {
        // Because of this guard, a second dispose does not try to remove the listener again.
        if (beingDisposed) {
            return;
        }
        parent.removeMouseListener(eventHandler);
        super.dispose();
    }

    
    /* (non-Javadoc)
     * @see talrolin.baukasten.component.RechnerKomponente#setLabel(java.lang.String[])
     */
    @Override
    public void setLabel(String[] newLabel) {
        // Only the first element is used. An empty array throws ArrayIndexOutOfBoundsException.
        title = newLabel[0];        
    }

    /* (non-Javadoc)
     * @see talrolin.baukasten.component.RechnerKomponente#getLabel()
     */
    @Override
    public String[] getLabel() {
        String[] strArray = new String[1];
        strArray[0] = title;
        return strArray;
    }

    /*
     * @see talrolin.baukasten.component.RechnerKomponente#getComponentType()
     */
    @Override
    public Class getComponentType() {
        return Register16.class;
    }
}

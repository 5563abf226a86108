/*
 * Demonstrates a memory by stepping through read and write cycles between an editable memory, an
 * address bus, a data bus, a reset line, an address label and a register. init builds and wires
 * the parts and opens a control window whose read and write checkboxes choose the next cycle. Each
 * demonstrate call either prepares a cycle or runs its next step, driven by c_state, n_state,
 * demonstrationStep and demonstrationReady. Step 1 of every cycle pushes a snapshot, so
 * demonstrateBack can restore it and replay up to one step earlier.
 */
package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.baukasten.component.EditableLabel;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.model.DescriptionLibrary;
import talrolin.baukasten.ui.Komponenten_RAM_Control;
import talrolin.baukasten.ui.widget.HTMLTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import symantec.itools.awt.InfoTipManager;

/**
 * Komponente RAM.<br>
 */
public class Komponenten_RAM extends Rechner {
    private static final long serialVersionUID = -7485816765572787413L;

    /**
     * Versionsstring.<br>
     */
    public static final String VERSIONSTRING = "Komponenten: RAM 1.0.0";

    /**
     * Konstanten.<br>
     */
    public static final int CONTROLHEIGHT = 30;

    /**
     * Objektvariablen Komponenten.<br>
     */
    private EditableMemory ram;
    private SimpleBus abus;
    private SimpleBus dbus;
    /**
     * Besides drawing the reset line, its end anchors the control-unit box in paint and the help
     * text's position.
     */
    private SimpleBus resetBus;

    /**
     * Objektvariablen gemeinsam.<br>
     */
    private Komponenten_RAM_Control komponenten_RAM_Control;
    /**
     * Supplies help text by state, step and whether PROGRAM is empty.
     */
    private DescriptionLibrary descriptionLibrary;
    public HTMLTextArea helpText;

    /**
     * Objektvariablen einzigartig.<br>
     */
    public EditableLabel address;
    private Register16 register;

    /**
     * Last generated address and input, kept so that a replay after stepping back shows the same
     * numbers.
     */
    private int randomAddress;
    private int randomInput;
    /**
     * When false, the next step 1 reuses the stored random values instead of drawing new ones,
     * then sets it back to true.
     */
    protected boolean randomFlag;
    /**
     * When false, the values already in the address label and register are used, and outside a
     * reset the address label becomes editable at step 1.
     */
    public boolean useRandomNumbers;

    /**
     * State of the cycle before the current one; a reset with neither checkbox set returns to it.
     */
    private int old_c_state;

    /**
     * Standardkonstruktor.<br>
     * 
     * @param rechnerConfig
     *            Generelle Rechnerkonfiguration.
     */
    public Komponenten_RAM(final RechnerConfig rechnerConfig) {
	super(rechnerConfig);
    }

    /**
     * Rueckgabe der Rechnerversion.<br>
     * 
     * @return Version des Rechners.
     */
    public String getAppletInfo() {
	return "Demonstration der Rechner-Komponente \"RAM\"";
    }

    /**
     * Rueckgabe des Versionsstrings.<br>
     * 
     * @return Versionsstring des Rechners.
     */
    public String getVersionString() {
	return VERSIONSTRING;
    }

    /**
     * Init-Methode.<br>
     */
    public void init() {

	System.out.println(VERSIONSTRING);
	System.out.println("Initialisierung - Anfang");

	initialize(new Dimension(510, 400), new Dimension(510, 380));

	PROGRAM = "3address";
	useRandomNumbers = true;

	// All three start at READ, so the first cycle is a read.
	old_c_state = READ; // = "Lesen"
	n_state = READ;
	c_state = READ;

	ram = new EditableMemory("Programm- und Datenspeicher", 10, 30, 8, 8,
		MEMORYSIZE, BITWIDTH, this);
	ram.initRam(PROGRAM);
	ram.setOpcodesSupported(false);

	Point coord = ram.getCoordinates("right");
	abus = new SimpleBus("Adre\u00dfbus", coord.x, coord.y, 100, 0, this);
	abus.setLabelPosition("end", "top");
	// The end of the branch named address is where the address label is placed below.
	abus.addEdge("address", 30, 0, 0, 30, 10, 0);

	coord = ram.getCoordinates("bottom");
	dbus = new SimpleBus("Datenbus", coord.x - 60, coord.y, 0, 85, this);

	resetBus = new SimpleBus("Reset", coord.x + 60 - LINEWIDTH, coord.y, 0,
		60, this);

	coord = dbus.getCoordinates("end");
	Point coord2 = dbus.getCoordinates("start");
	// Turns the bus end into an offset from its start, lifted by one line width; that offset's y
	// starts the register branch, which runs 30 pixels left.
	coord.translate(-coord2.x, -coord2.y - LINEWIDTH);
	dbus.addEdge("register", 0, coord.y, -30, 0);

	coord = abus.getCoordinates("address", "end");
	address = new EditableLabel(coord.x, coord.y, "left", this);

	coord = dbus.getCoordinates("register", "end");
	register = new Register16("Register", coord.x, coord.y, "right", this);

	setComponentsEditableOrNot();

	// Direction flags: the memory drives the address bus and the address label feeds it, while the
	// data bus runs both ways between memory and register.
	abus.setConnection("start", ram, OUT);
	abus.setConnection("address", address, IN);
	dbus.setConnection("start", ram, INOUT);
	dbus.setConnection("register", register, INOUT);

	coord = resetBus.getCoordinates("end");
	// Places the help text below the control box: reset end plus box height, one line width and a
	// 6 pixel gap.
	coord.translate(0, CONTROLHEIGHT + LINEWIDTH + 6);
	helpText = new HTMLTextArea(SMALLFONT, 4, 70);
	helpText.setText("Hier werden Hilfetexte erscheinen.");
	helpText.setLocation(0, coord.y);
	helpText.setSize(WIDTH - 4, HEIGHT - coord.y - 26);
	descriptionLibrary = new DescriptionLibrary();
	add(helpText, "South");

	komponenten_RAM_Control = new Komponenten_RAM_Control(this);
	komponenten_RAM_Control.setTitle("RAM steuern");
	// Scales the control window with the font; with SMALLFONTSIZE 10 the factor is 0.833 and the
	// size becomes 329 by 158.
	final double faktor = SMALLFONTSIZE / 12.0;
	komponenten_RAM_Control.setSize((int) (395.0 * faktor),
		(int) (190.0 * faktor));

	setEditableStatusVisibleForAll(true);

	System.out.println("Initialisierung - Ende");

	setVisible(true);
	komponenten_RAM_Control.setVisible(true);
	helpText.setVisible(true);

	randomInput = 0;
	randomAddress = 0;
	randomFlag = true;

	// Right-aligns the version string 5 pixels from the panel edge, one font height above the help
	// text.
	versionStringX = WIDTH
		- stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
	versionStringY = helpText.getBounds().y - DIALOGFONTHEIGHT;

	repaint();
    }

    /**
     * Stop-Methode.<br>
     */
    public void stop() {
	super.stop();

	// The control window is shown and hidden apart from the panel, so stop hides it here.
	komponenten_RAM_Control.setVisible(false);
    }

    /**
     * Start-Methode.<br>
     */
    public void start() {
	super.start();

	final Rectangle bounds = getBounds();
	final Rectangle bbounds = komponenten_RAM_Control.getBounds();
	// Puts the control window 6 pixels right of the panel but no further than the screen allows; a
	// panel at x 100 and width 510 with a 329 wide window on an 800 wide screen gives min(616,
	// 471) = 471.
	final int x = Math.min(bounds.x + bounds.width + 6, getScreenSize().width
		- bbounds.width);
	komponenten_RAM_Control.setLocation(x, bounds.y);

	komponenten_RAM_Control.setVisible(true);
    }

    /**
     * Paint-Methode.<br>
     */
    public synchronized void paint(final Graphics onScreenGC) {

	// Draws into the off-screen buffer when it exists and copies it to the screen at the end;
	// otherwise draws straight to the screen.
	Graphics g = offScreenGC;
	if (offScreenGC == null)
	    g = onScreenGC;

	final Rectangle size = getBounds();
	g.setColor(BACKGROUND);
	g.fillRect(0, 0, size.width, size.height);

	paintComponents(g);
	g.setColor(Color.black);

	// Ausgabe Steuerwerk
	final String stw = "Steuerwerk";
	final int labelHeight = getHeight(DIALOGFONT);
	final int labelWidth = stringWidth(DIALOGFONT, stw);

	// Before init creates resetBus, only the background and any existing parts are drawn, and the
	// buffer is not copied.
	if (resetBus != null) {
	    Point coord = resetBus.getCoordinates("end");
	    final int gap = 5;

	    // Centres the box on the reset line's end, half the label width plus the gap to the left,
	    // with a second rectangle one pixel inside for a double frame.
	    coord.translate(-labelWidth / 2 - gap, 0);
	    g.drawRect(coord.x, coord.y, labelWidth + 2 * gap, CONTROLHEIGHT);
	    g.drawRect(coord.x + 1, coord.y + 1, labelWidth + 2 * gap - 2,
		    CONTROLHEIGHT - 2);
	    g.drawString(stw, coord.x + gap,
		    coord.y + (CONTROLHEIGHT + labelHeight) / 2 - 3);

	    g.drawString(VERSIONSTRING, versionStringX, versionStringY);

	    if (g == offScreenGC)
		onScreenGC.drawImage(offScreenImage, 0, 0, this);

	    // The memory is painted directly on the screen after the copy, so it lies over the
	    // buffered image.
	    ram.paint(onScreenGC);
	    helpText.repaint();
	}
    }

    /**
     * Paint-Methode.<br>
     */
    public synchronized void paintComponents(final Graphics g) {
	if (abus != null)
	    abus.paint(g);
	if (dbus != null)
	    dbus.paint(g);
	if (resetBus != null)
	    resetBus.paint(g);
	if (address != null)
	    address.paint(g);
	if (register != null)
	    register.paint(g);
    }

    /**
     * Paint-Aktiv-Methode.<br>
     */
    public synchronized boolean paintActivated() {
	// Each part draws its active state into the buffer and reports a change; the buffer is copied
	// only if any did, while the memory always draws to the screen.
	boolean ap = false;

	ap |= abus.paintActivated(offScreenGC);
	ap |= dbus.paintActivated(offScreenGC);
	ap |= resetBus.paintActivated(offScreenGC);

	ap |= address.paintActivated(offScreenGC);
	ap |= register.paintActivated(offScreenGC);

	final Graphics onScreenGC = getGraphics();
	if (ap)
	    onScreenGC.drawImage(offScreenImage, 0, 0, this);

	ram.paintActivated(onScreenGC);
	onScreenGC.dispose();

	return ap;
    }

    /**
     * Deactivate-Methode.<br>
     */
    public void deactivateAll() {
	ram.deactivate();

	abus.deactivate();
	dbus.deactivate();
	resetBus.deactivate();

	address.deactivate();
	register.deactivate();
    }

    /**
     * Scroll-Methode.<br>
     */
    public synchronized void scrollAll() {
	// Only the three buses scroll, and the copy to the screen again happens only when one of them
	// reports a change.
	abus.scroll();
	dbus.scroll();
	resetBus.scroll();

	boolean ap = false;

	ap |= abus.paintActivated(offScreenGC);
	ap |= dbus.paintActivated(offScreenGC);
	ap |= resetBus.paintActivated(offScreenGC);

	if (ap)
	    getGraphics().drawImage(offScreenImage, 0, 0, this);
    }

    /**
     * Update-Methode.<br>
     */
    public void updateAll() {
	ram.updateAll();
	address.activate();
	register.activate();
    }

    /**
     * Downdate-Methode.<br>
     */
    public void downdateAll() {
	address.setValue(address.getDisplayValue());
    }

    /**
     * Zeigt einen Info Tip für eine gegebene Position an.<br>
     * 
     * @param p
     *            Position
     */
    public void showInfoTip(Point p) {
	if (infoTipLabel == null)
	    return;

	String itt = "";
	final Color bg = Color.yellow;

	// The first hit in this order wins, so the buses take precedence over register, address and
	// memory; a memory hit with empty text leaves the tip empty.
	if (abus.intersectsWith(p)) {
	    itt = ("Adre\u00dfbus: " + abus.getInfoTipText(p));
	} else if (dbus.intersectsWith(p)) {
	    itt = "Datenbus: " + dbus.getInfoTipText(p);
	} else if (resetBus.intersectsWith(p)) {
	    itt = "Resetleitung: " + resetBus.getInfoTipText(p);
	} else if (register.intersectsWith(p)) {
	    itt = "Register : " + register.getInfoTipText(p);
	} else if (address.intersectsWith(p)) {
	    itt = "Adresse: " + address.getInfoTipText(p);
	} else if (ram.intersectsWith(p)) {
	    final String ritt = ram.getInfoTipText(p);
	    if (!ritt.equals(""))
		itt = "Programm- und Datenspeicher: " + ritt;
	}

	final int stringWidth = stringWidth(SMALLFONT, itt);
	final int gap = 16;

	// Flips the tip to the left of the pointer if it would pass the right edge: with width 510, x
	// 450 and an 80 wide text, 546 > 510, so x becomes 346 and the tip starts at 362.
	if (p.x + gap + stringWidth > getBounds().width)
	    p = new Point(p.x - stringWidth - 3 * gap / 2, p.y);

	if (p.y + SMALLFONTHEIGHT > getBounds().height)
	    p = new Point(p.x, p.y - SMALLFONTHEIGHT);

	InfoTipManager.draw(p.x + gap, p.y, itt, SMALLFONTMETRICS, bg,
		Color.black);
	final Rectangle b = infoTipPanel.getBounds();
	infoTipLabel.setText(itt);
	infoTipLabel.setBounds(0, 0, b.width, b.height);
	infoTipLabel.setBackground(bg);
    }

    /**
     * Invalidiere die Image Caches aller Componenten.<br>
     */
    public synchronized void invalidateAllImageCaches() {
	ram.invalidateImageCache();

	abus.invalidateImageCache();
	dbus.invalidateImageCache();
	resetBus.invalidateImageCache();
    }

    /**
     * Zeigt/"versteckt" alle Opcodes
     * 
     * @param b
     *            zeige(true) oder verstecke(false) alle Opcodes.
     */
    public void showAllOpcodes(boolean b) {
	showOpcodes = b;
	ram.showOpcodes(b);

	repaint();
    }

    /**
     * StopSimulation-Methode.<br>
     */
    public void stopSimulation() {
	// Marks the demonstration ready, so the next demonstrate call prepares a fresh cycle; the
	// history is emptied, the values are zeroed and the program is reloaded.
	demonstrationReady = true;

	// clear variables
	n_state = READ;
	c_state = READ;
	simBuffer.removeAllElements();
	demonstrationStep = 1;

	address.setValue(0);
	register.setValue(0);
	ram.initRam(PROGRAM);

	// clear outputs
	helpText.setText(descriptionLibrary.helpText_Komponenten_RAM(c_state, 1,
		PROGRAM.equals("")));
	updateAll();
	deactivateAll();
	repaint();
    }

    /**
     * abstrakte goUntilBreakpoint-Methode.<br>
     */
    public void goUntilBreakpoint() {
    }

    /**
     * abstrakte singleInstruction-Methode.<br>
     */
    public void singleInstruction(final boolean doRepaint) {
    }

    /**
     * abstrakte singleInstructionBack-Methode.<br>
     */
    public void singleInstructionBack(final boolean doRepaint) {
    }

    /**
     * BufferComputer-Methode.<br>
     */
    synchronized public void bufferComputer() {
	// Snapshot order is memory contents, address, register; setComputer reads the same indices.
	final Vector v = new Vector(4);

	v.addElement(ram.getAllValues());
	v.addElement(new Integer(address.getValue()));
	v.addElement(new Integer(register.getValue()));

	simBuffer.push(v);
    }

    /**
     * SetComputer-Methode.<br>
     */
    synchronized public void setComputer() {
	// With an empty history nothing is restored.
	try {
	    final Vector v = (Vector) simBuffer.pop();

	    ram.setValue((int[]) v.elementAt(0));
	    address.setValue(((Integer) v.elementAt(1)).intValue());
	    register.setValue(((Integer) v.elementAt(2)).intValue());
	} catch (final NoMoreDataException e) {
	}
    }

    /**
     * abstrakte demonstrate-Methode.<br>
     */
    public void demonstrate() {
	demonstrate(true);
    }

    /**
     * abstrakte demonstrate-Methode.<br>
     */
    public void demonstrate(final boolean doRepaint) {
	// A call while ready only starts a cycle: c_state takes n_state and the step returns to 1,
	// with no step performed. Later calls run steps 1 to 5 of a read or write, or 1 to 2 of a
	// reset; the last step sets demonstrationReady and chooses n_state.
	if (demonstrationReady) {

	    // initialize Demonstration
	    if (doRepaint) {

		// deactive all DisplayEdgesWithRatio
		deactivateAll();
		helpText.setText(descriptionLibrary.helpText_Komponenten_RAM(
			c_state, 99, PROGRAM.equals("")));
		repaint();
	    }

	    old_c_state = c_state;
	    c_state = n_state;
	    demonstrationReady = false;
	    demonstrationStep = 1;

	    setComponentsEditableOrNot();
	} else {

	    switch (c_state) {

	    case RESET: // reset
		switch (demonstrationStep) {
		case 1: // clear the Demonstration
		    bufferComputer();
		    resetBus.setValue(1);
		    resetBus.activate("end", "start");
		    break;
		case 2:
		    ram.initRam(PROGRAM);
		    // Read wins if both checkboxes are set.
		    if (komponenten_RAM_Control.actionRead.getState())
			n_state = READ; // lesen
		    else if (komponenten_RAM_Control.actionWrite.getState())
			n_state = WRITE; // schreiben
		    else
			n_state = old_c_state; // back to old state

		    repaint();
		    demonstrationReady = true;
		    break;
		}
		break;

	    case READ: // Lesen
		switch (demonstrationStep) {
		case 1: // address <- randomZahl
		    bufferComputer();

		    // A replay from demonstrateBack clears randomFlag, so the previous address is reused
		    // once; with a memory size of 64 and a random value of 0.5 the address is 32.
		    if (randomFlag)
			randomAddress = (int) (Math.random() * ram
				.getMemorySize());
		    else
			randomFlag = true;

		    if (useRandomNumbers)
			address.setValue(randomAddress);
		    // Ensures one action is selected; with neither set, read is checked.
		    if (!komponenten_RAM_Control.actionRead.getState()
			    && !komponenten_RAM_Control.actionWrite.getState())
			komponenten_RAM_Control.actionRead.setState(true);
		    address.activate();
		    break;

		case 2: // address --> abus
		    abus.activate("address", "start");
		    break;

		case 3: // ram: wenn mode = lesen, dann suche nach
		    // entspechender adresse
		    // und lese Wert, nach address ausgeben;
		    ram.setAddress(address.getValue());
		    ram.activate();
		    break;

		case 4: // dbus
		    dbus.activate("start", "register");
		    break;

		case 5: // register <- ram
		    register.setValue(ram.getValue());
		    // Write wins if it is set, so the next cycle switches to writing; otherwise reading
		    // continues.
		    if (komponenten_RAM_Control.actionWrite.getState())
			n_state = WRITE; // schreiben
		    else
			n_state = READ; // lesen

		    register.activate();
		    demonstrationReady = true;
		    break;
		}

		break;

	    case WRITE: // Schreiben
		switch (demonstrationStep) {
		case 1: // adresse <- randomZahl, rehgister <- randomZahl2
		    bufferComputer();

		    if (randomFlag) {
			randomAddress = (int) (Math.random() * ram
				.getMemorySize());
			// The input lies in 0 to 32767, as the product never reaches 2^15.
			randomInput = (int) (Math.random() * Math.pow(2, 15));
		    } else
			randomFlag = true;

		    if (useRandomNumbers) {
			address.setValue(randomAddress);
			register.setValue(randomInput);
		    }
		    if (!komponenten_RAM_Control.actionRead.getState()
			    && !komponenten_RAM_Control.actionWrite.getState())
			komponenten_RAM_Control.actionWrite.setState(true);
		    address.activate();
		    break;

		case 2: // address --> abus
		    abus.activate("address", "start");
		    break;

		case 3: // register
		    register.activate();
		    break;

		case 4: // dbus
		    // Data now flows from register to memory, the reverse of the read cycle.
		    dbus.activate("register", "start");
		    break;

		case 5: // ram <- register an der Adresse address
		    ram.setAddress(address.getValue());
		    ram.setValue(register.getValue());

		    // Here read wins, so a set read checkbox switches the next cycle; otherwise writing
		    // continues.
		    if (komponenten_RAM_Control.actionRead.getState())
			n_state = READ; // lesen
		    else
			n_state = WRITE; // schreiben
		    ram.activate();
		    demonstrationReady = true;
		    break;
		}
		break;

	    // Any other state is reported, marked unknown and followed by a read cycle.
	    default:
		out("     --- Unbekannte Vorgehensweise! ---");
		c_state = UNKNOWN_COMMAND;
		n_state = READ; // lesen
		demonstrationReady = true;
		break;
	    }

	    // The help text describes the step just run, and the increment after it selects the next
	    // one.
	    if (doRepaint)
		helpText.setText(descriptionLibrary.helpText_Komponenten_RAM(
			c_state, demonstrationStep, PROGRAM.equals("")));
	    demonstrationStep++;

	    if (doRepaint)
		setComponentsEditableOrNot();

	}
    }

    /**
     * abstrakte demonstrateBack-Methode.<br>
     */
    synchronized public void demonstrateBack() {
	// Steps back by restoring the snapshot from step 1 and replaying. With demonstrationStep 4
	// (steps 1 to 3 done), ds is 3: the loop silently runs step 1, demonstrate(true) runs step 2,
	// and demonstrationStep ends at 3. Replaying step 1 pushes the snapshot again, and randomFlag
	// false keeps the same random values.
	if (demonstrationStep > 1) {
	    randomFlag = false;
	    setComputer();
	    updateAll();
	    deactivateAll();

	    final int ds = demonstrationStep - 1;
	    demonstrationStep = 1;
	    demonstrationReady = false;

	    while (demonstrationStep < ds - 1)
		demonstrate(false);

	    if (ds > 1)
		demonstrate(true);
	    else {
		// With ds 1 no step is replayed and the cycle waits before step 1; a changed n_state is
		// adopted and new random values are allowed.
		setComponentsEditableOrNot();
		if (c_state != n_state) {
		    c_state = n_state;
		    randomFlag = true;
		}
		helpText.setText("\nBitte dr\u00fccken Sie \"&gt;\".");
	    }

	    paintActivated();
	}
    }

    /**
     * SetComponentesEditableOrNot-Methode.<br>
     */
    public void setComponentsEditableOrNot() {
	// demonstrationStep here is the next step to run; outside a reset the address label is
	// editable only before step 1 when random numbers are off.
	if (c_state == RESET) // reset
	    address.setEditable(demonstrationStep != 1);
	else
	    address.setEditable(!useRandomNumbers && (demonstrationStep == 1));

	if (c_state == RESET) // reset
	    register.setEditable(demonstrationStep != 1);
	else if (c_state == READ) // lesen
	    register.setEditable(demonstrationStep <= 4);
	else
	    register.setEditable(demonstrationStep <= 3);

	if (c_state == RESET) // reset
	    ram.setEditable(demonstrationStep == 2);
	else if (c_state == READ) // lesen
	    ram.setEditable(demonstrationStep <= 4);
	else
	    ram.setEditable(false);
    }

    /**
     * Rueckgabe des aktuellen Demonstrationskreises.<br>
     * 
     * @return Aktueller Demonstrationskreis.<br>
     */
    public int getDemonstrationStep() {
	return demonstrationStep;
    }

    public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean fullyAssociative) {
    	// Not used.
    }

    public void removeCacheRessources() {
    	// Not used.
    }
    
    public void showWindow(String windowname) {
    	// Not used.
    }

    public void hideWindow(String windowname) {
    	// Not used.
    }

}

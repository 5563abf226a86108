/*
 * Simulates a single-memory accumulator machine step by step as a state machine: c_state is the
 * phase being shown, demonstrationStep the step within it, and n_state the phase that follows once
 * demonstrationReady is set. demonstrate() shows one step. singleInstruction() and
 * goUntilBreakpoint() call it repeatedly with the components locked. The back operations restore a
 * snapshot pushed once per instruction in FETCH and replay forward to the wanted step.
 * initComponents() builds every component, bus branch and connection that the drawing and
 * simulation methods use.
 */
package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.Misc;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.Register16Split;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.model.DescriptionLibrary;
import talrolin.baukasten.ui.LoadProgress;
import talrolin.baukasten.ui.SimControl;
import talrolin.baukasten.ui.StatInfo;
import talrolin.baukasten.ui.widget.HTMLTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import symantec.itools.awt.InfoTipManager;

/**
 * Von-Neumann-Rechner ohne Cache: ein gemeinsamer Programm- und Datenspeicher (links),
 * Adreß- und Datenbus, Programmzähler, Befehlsregister, Hilfsregister, Akkumulator und ALU.
 *
 * <p>Ein Befehlswort ist Opcode * 256 + Operand (Adresse oder Wert). Jeder Aufruf von
 * demonstrate() zeigt einen Arbeitsschritt; ist ein Zustand fertig (demonstrationReady),
 * übernimmt der nächste Aufruf den Folgezustand n_state.
 *
 * <p>Oberklasse von Speicherhierarchie: initComponents() legt alle Bausteine an und darf deshalb
 * keine der dort überschriebenen Methoden rufen (Cache und Tags gibt es dann noch nicht). Der
 * CPU-Block liegt rechts unter dem Platz, den die Speicherhierarchie für Cache und Tags braucht.
 */
public class Von_Neumann_Rechner extends Rechner {

    private static final long serialVersionUID = -3866415624914519380L;

    public static final String VERSIONSTRING = "Von-Neumann-Rechner 1.0.1";

    /** Höchstzahl der Befehle, die goUntilBreakpoint() am Stück ausführt. */
    private static final int MAX_BEFEHLE = 10000;

    // Bausteine
    protected EditableMemory ram;
    /**
     * Program counter, helper register that holds the address for LDA (mem) and STA mem, and
     * accumulator, which feeds the ALU's left input.
     */
    protected Register16 pc, jreg, akku;
    /**
     * Split register, so the low byte (the operand) can be highlighted on its own.
     */
    protected Register16Split ireg;
    protected ALU alu;
    protected SimpleBus abus, dbus, aluOutputBus, aluLeftInputBus;
    private Misc ea; // Ein-/Ausgabegerät

    protected HTMLTextArea helpText;
    protected DescriptionLibrary descriptionLibrary;
    protected SimControl simControl;
    protected StatInfo statInfo; // nur in der Speicherhierarchie
    protected LoadProgress wm;

    // Simulation
    protected int aluResult, lastFetchAddress;
    private int operand; // Wert vom Ein-/Ausgabegerät
    private int befehl; // Opcode des laufenden Befehls (für demonstrateBack)

    public Von_Neumann_Rechner(RechnerConfig rechnerConfig) {
        super(rechnerConfig);
    }

    public String getAppletInfo() {
        return "Von-Neumann-Rechner aus Komponenten des Rechner-Baukastens von Erika Musterfrau";
    }

    public String getVersionString() {
        return VERSIONSTRING;
    }

    public void init() {
        // Progress window shown while the components are built; initComponents advances it only on
        // the first load.
        wm = new LoadProgress("Bitte warten, die Klassen für das Applet\n\"" + VERSIONSTRING + "\"\nwerden geladen.", 30, this);
        System.out.println(VERSIONSTRING);

        initialize(new Dimension(600, 540), new Dimension(560, 420));
        // Without a PROGRAM parameter the "allcommands" program is loaded.
        if (PROGRAM.equals(""))
            PROGRAM = "allcommands";
        initComponents();

        simControl = new SimControl(this);
        simControl.setTitle("Rechner steuern");

        // Version string goes 35 points from the right edge and 5 points above the help text.
        versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 35;
        versionStringY = helpText.getBounds().y - 5;

        // Values are refreshed, then highlights cleared, so the first picture shows contents
        // without activity.
        updateAll();
        deactivateAll();

        wm.setVisible(false);
        wm.dispose();
        wm = null;

        setBackground(BACKGROUND);
        setVisible(true);
        repaint();
    }

    /**
     * Legt Speicher, Register, ALU, Busse und Hilfetext an und lädt PROGRAM. Die Lage richtet
     * sich nach dem Speicher (links oben) und nach WIDTH (ALU und Akkumulator rechts).
     */
    protected void initComponents() {
        int lw = LINEWIDTH;
        // Fonts of 10 points or less switch to a compact layout: four memory rows instead of eight
        // and tighter spacing.
        boolean klein = SMALLFONTSIZE <= 10;

        ram = new EditableMemory("Programm- und Datenspeicher", 10, 30, 4, klein ? 4 : 8, MEMORYSIZE, BITWIDTH, this);
        ram.initRam(PROGRAM);
        ram.allowBreakpoints(true);
        if (firstTime) wm.inc();

        // Registerspalte: rechte Anschlüsse bei regX, Zeilen ab yb (unterhalb von Speicher und Cache)
        Point rb = ram.getCoordinates("rightBottom");
        // Right-hand connection column of the registers, 100 points right of the memory.
        int regX = rb.x + 100;
        // Registers start at least at 140 (compact) or 150, lower if the memory reaches further
        // down.
        int yb = Math.max(rb.y, klein ? 140 : 150);
        int abstand = klein ? 44 : 50;
        pc = new Register16("Programmzähler", regX, yb + 55, "right", this);
        ireg = new Register16Split("Befehlsregister", regX, yb + 55 + abstand, "right", this);
        jreg = new Register16("Hilfsregister", regX, yb + 55 + 2 * abstand, "right", this);

        // ALU rechts; ihr Ausgang liegt 20 Punkte über dem Datenbus-Ast "aluOutput" (yb + 14)
        int aluH = klein ? 50 : 60;
        // The ALU sits 170 points from the right edge, placed so its output lies 20 points above
        // the data-bus branch at yb + 14.
        alu = new ALU("ALU", WIDTH - 170, yb + 14 - 20 - aluH, 120, aluH, "leftTop", "v", this);
        Point li = alu.getCoordinates("leftInput");
        Point ri = alu.getCoordinates("rightInput");
        Point out = alu.getCoordinates("output");
        akku = new Register16("Akkumulator", out.x, li.y - 37, "bottom", this);
        if (firstTime) wm.inc();

        // Datenbus: vom Speicher senkrecht nach unten, Äste waagrecht zu den Bausteinen
        Point s = ram.getCoordinates("bottom");
        // Bus coordinates are top-left corners; shifting by half a line width centres the line on
        // the anchor.
        s.translate(-lw / 2, 0);
        Point p = jreg.getCoordinates("left");
        // Main data bus runs straight down from the memory to the helper register's row.
        dbus = new SimpleBus("Datenbus", s.x, s.y, 0, p.y + lw / 2 - s.y, this);
        // Each branch drops from the bus start to the component's row and then runs horizontally
        // to it; addEdge takes relative steps.
        dbus.addEdge("pc", 0, pc.getCoordinates("left").y - lw / 2 - s.y, pc.getCoordinates("left").x - s.x, 0);
        dbus.addEdge("ireg", 0, ireg.getCoordinates("left").y - lw / 2 - s.y, ireg.getCoordinates("left").x - s.x, 0);
        dbus.addEdge("jreg", 0, p.y - lw / 2 - s.y, p.x - s.x, 0);
        dbus.addEdge("aluOutput", 0, yb + 14 - s.y, out.x - lw / 2 + lw - s.x, 0);
        // Right ALU input: down to yb + 21, right to 12 points past the ALU, down to 25 above the
        // input, left to the input, then 25 down into it.
        dbus.addEdge("aluRightInput", 0, yb + 21 - s.y, alu.getCoordinates("rightBottom").x + 12 - s.x, 0,
                0, ri.y - 25 - yb - 21, ri.x - lw / 2 - alu.getCoordinates("rightBottom").x - 12, 0, 0, 25);
        ea = new Misc(new String[] {"E/A"}, s.x - 40, p.y, 50, 30, "right", this);
        // The E/A device sits 40 points left of the bus on the helper register's row.
        dbus.addEdge("inOut", 0, p.y - lw / 2 - s.y, -40, 0);

        // Ausgang der ALU: Hauptleitung zum Datenbus, Ast um die ALU herum zum Akkumulator
        aluOutputBus = new SimpleBus("", out.x - lw / 2, out.y, 0, yb + 14 - out.y, this);
        int ax = alu.getCoordinates("leftTop").x - 12;
        p = akku.getCoordinates("left");
        // Around the ALU: 10 down, left to 12 points before the ALU, down to the accumulator's
        // row, then right into its left side.
        aluOutputBus.addEdge("akku", 0, 10, ax - out.x + lw / 2, 0, 0, p.y - lw / 2 - out.y - 10, p.x - ax, 0);

        // Akkumulator auf den linken Eingang
        p = akku.getCoordinates("bottom");
        aluLeftInputBus = new SimpleBus("", li.x - lw / 2, li.y - 25, 0, 25, this);
        aluLeftInputBus.addEdge("akku", 0, 0, p.x - li.x, 0, 0, p.y - li.y + 25);

        // Adreßbus: vom Speicher nach rechts, von dort von rechts in die Register
        s = ram.getCoordinates("right");
        s.translate(0, -lw / 2);
        // Address bus runs right from the memory to beyond the register column, which the branches
        // below need.
        abus = new SimpleBus("Adreßbus", s.x, s.y, regX + 74 + lw - s.x, 0, this);
        String[] r = {"pc", "ireg", "jreg"};
        Register16[] reg = {pc, ireg, jreg};
        for (int i = 0; i < 3; i++) {
            p = reg[i].getCoordinates("right");
            // Each register gets its own vertical drop at regX + 50, 62 and 74, so the three
            // branches do not overlap, then runs left into the register's right side.
            abus.addEdge(r[i], regX + 50 + 12 * i - s.x, 0, 0, p.y - lw / 2 - s.y, -50 - 12 * i, 0);
        }
        if (firstTime) wm.inc();

        // Links each named bus end to the component sitting there, with a direction constant.
        abus.setConnection("start", ram, OUT);
        abus.setConnection("pc", pc, IN);
        abus.setConnection("ireg", ireg, IN);
        abus.setConnection("jreg", jreg, IN);
        dbus.setConnection("start", ram, INOUT);
        dbus.setConnection("pc", pc, INOUT);
        dbus.setConnection("ireg", ireg, INOUT);
        dbus.setConnection("jreg", jreg, INOUT);
        dbus.setConnection("aluOutput", akku, INOUT);
        dbus.setConnection("aluRightInput", alu, OUT);
        aluOutputBus.setConnection("start", alu, IN);
        aluOutputBus.setConnection("akku", akku, INOUT);
        aluLeftInputBus.setConnection("akku", akku, IN);
        aluLeftInputBus.setConnection("end", alu, OUT);

        // Editierbarkeit aus dem Parameter "editableflags": RAM, PC, IReg, JReg, Akku
        ram.setEditable((editableFlags & 16) != 0);
        pc.setEditable((editableFlags & 8) != 0);
        ireg.setEditable((editableFlags & 4) != 0);
        jreg.setEditable((editableFlags & 2) != 0);
        akku.setEditable((editableFlags & 1) != 0);

        // Hilfetext im unteren Bereich
        int y = jreg.getCoordinates("bottom").y + (klein ? 25 : 35);
        helpText = new HTMLTextArea(SMALLFONT, 4, 70);
        helpText.setText("Hier werden Hilfetexte erscheinen.");
        helpText.setBounds(0, y, WIDTH - 4, HEIGHT - y - 26);
        descriptionLibrary = new DescriptionLibrary();
        add(helpText);
        if (firstTime) wm.inc();
    }

    public void stop() {
        super.stop();
        // simControl is null until init has created it.
        if (simControl != null)
            simControl.setVisible(false);
    }

    /**
     * Richtet das Steuerfenster rechts neben dem Rechner aus und zeigt es an.
     */
    public void start() {
        super.start();
        if (simControl != null) {
            Rectangle bounds = getBounds();
            Rectangle bbounds = simControl.getBounds();
            // Places the control window right of the applet, pulled left if it would pass the
            // screen's right edge.
            simControl.setLocation(Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width), bounds.y);
            simControl.setVisible(true);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Zeichnen
    // ---------------------------------------------------------------------------------------

    public synchronized void paint(Graphics onScreenGC) {
        paint(onScreenGC, false);
    }

    /**
     * Zeichnet alles in offScreenGC.
     *
     * @param callerCopies true: der Aufrufer kopiert das Bild selbst auf den Bildschirm
     */
    public synchronized void paint(Graphics g, boolean callerCopies) {
        Graphics o = offScreenGC;
        if (o == null)
            return; // vor initialize()
        // Full redraw: background, then buses, then registers, ALU, E/A and memory on top.
        o.setColor(BACKGROUND);
        o.fillRect(0, 0, WIDTH, HEIGHT);
        pnt(abus, o);
        pnt(dbus, o);
        pnt(aluOutputBus, o);
        pnt(aluLeftInputBus, o);
        pnt(pc, o);
        pnt(ireg, o);
        pnt(jreg, o);
        pnt(akku, o);
        pnt(alu, o);
        pnt(ea, o);
        pnt(ram, o);
        o.setColor(Color.black);
        o.setFont(DIALOGFONT);
        o.drawString(getVersionString(), versionStringX, versionStringY);
        if (!callerCopies)
            g.drawImage(offScreenImage, 0, 0, this);
    }

    public synchronized boolean paintActivated() {
        // Draws to the applet's own graphics and copies the image itself.
        return paintActivated(getGraphics(), false);
    }

    /**
     * Zeichnet die aktivierten Bausteine neu in offScreenGC.
     *
     * @param callerCopies true: der Aufrufer kopiert das Bild selbst auf den Bildschirm
     * @return true, wenn etwas gezeichnet wurde
     */
    public synchronized boolean paintActivated(Graphics g, boolean callerCopies) {
        Graphics o = offScreenGC;
        boolean ap = false;
        ap |= abus.paintActivated(o);
        ap |= dbus.paintActivated(o);
        ap |= aluOutputBus.paintActivated(o);
        ap |= aluLeftInputBus.paintActivated(o);
        ap |= pc.paintActivated(o);
        ap |= ireg.paintActivated(o);
        ap |= jreg.paintActivated(o);
        ap |= akku.paintActivated(o);
        ap |= alu.paintActivated(o);
        ap |= ea.paintActivated(o);
        ram.paintActivated(o);
        if (ap && !callerCopies)
            g.drawImage(offScreenImage, 0, 0, this);
        return ap;
    }

    /**
     * Läßt die Streifen der aktivierten Busse weiterlaufen. Gezeichnet wird über das
     * (überschreibbare) paintActivated(), damit Unterklassen ihre Bausteine mitzeichnen.
     */
    public synchronized void scrollAll() {
        abus.scroll();
        dbus.scroll();
        aluOutputBus.scroll();
        aluLeftInputBus.scroll();
        paintActivated();
    }

    public void showInfoTip(Point p) {
        if (infoTipLabel == null) return;
        String itt = "";
        Color bg = Color.yellow;
        // The first hit in this order wins, buses before registers and memory; a memory tip is
        // used only when the memory returns text.
        if (abus.intersectsWith(p)) itt = "Adreßbus: " + abus.getInfoTipText(p);
        else if (dbus.intersectsWith(p)) itt = "Datenbus: " + dbus.getInfoTipText(p);
        else if (pc.intersectsWith(p)) itt = "Programmzähler: " + pc.getInfoTipText(p);
        else if (ireg.intersectsWith(p)) itt = "Befehlsregister: " + ireg.getInfoTipText(p);
        else if (jreg.intersectsWith(p)) itt = "Hilfsregister: " + jreg.getInfoTipText(p);
        else if (akku.intersectsWith(p)) itt = "Akkumulator: " + akku.getInfoTipText(p);
        else if (alu.intersectsWith(p)) itt = "ALU: " + alu.getInfoTipText(p);
        else if (ram.intersectsWith(p)) {
            String ritt = ram.getInfoTipText(p);
            if (!ritt.equals("")) itt = "Speicher: " + ritt;
        }
        int stringWidth = stringWidth(SMALLFONT, itt);
        int gap = 16;
        // Moves the tip to the left of the pointer near the right edge and up one line near the
        // bottom.
        if (p.x + gap + stringWidth > getBounds().width) {
            p = new Point(p.x - stringWidth - (3 * gap / 2), p.y);
        }
        if (p.y + SMALLFONTHEIGHT > getBounds().height) {
            p = new Point(p.x, p.y - SMALLFONTHEIGHT);
        }
        InfoTipManager.draw(p.x + gap, p.y, itt, SMALLFONTMETRICS, bg, Color.black);

        Rectangle b = infoTipPanel.getBounds();
        infoTipLabel.setText(itt);
        infoTipLabel.setBounds(0, 0, b.width, b.height);
        infoTipLabel.setBackground(bg);
    }

    // ---------------------------------------------------------------------------------------
    // Verwaltung der Bausteine
    // ---------------------------------------------------------------------------------------

    public void deactivateAll() {
        ram.deactivate();
        abus.deactivate();
        dbus.deactivate();
        aluOutputBus.deactivate();
        aluLeftInputBus.deactivate();
        pc.deactivate();
        ireg.deactivate();
        jreg.deactivate();
        akku.deactivate();
        alu.deactivate();
        ea.deactivate();
    }

    public void updateAll() {
        ram.updateAll();
        pc.updateValues();
        ireg.updateValues();
        jreg.updateValues();
        akku.updateValues();
        alu.updateValues();
    }

    /** Danach reagiert kein Baustein mehr auf activate() oder deactivate(). */
    public synchronized void lockAll() {
        // Sets the shared flag as well as each component's lock, so the silent steps of
        // singleInstruction highlight nothing.
        activationLocked = true;
        ram.lock();
        abus.lock();
        dbus.lock();
        aluOutputBus.lock();
        aluLeftInputBus.lock();
        pc.lock();
        ireg.lock();
        jreg.lock();
        akku.lock();
        alu.lock();
        ea.lock();
    }

    public synchronized void unlockAll() {
        activationLocked = false;
        ram.unlock();
        abus.unlock();
        dbus.unlock();
        aluOutputBus.unlock();
        aluLeftInputBus.unlock();
        pc.unlock();
        ireg.unlock();
        jreg.unlock();
        akku.unlock();
        alu.unlock();
        ea.unlock();
    }

    public synchronized void invalidateAllImageCaches() {
        ram.invalidateImageCache();
        abus.invalidateImageCache();
        dbus.invalidateImageCache();
        aluOutputBus.invalidateImageCache();
        aluLeftInputBus.invalidateImageCache();
    }

    public void showAllOpcodes(boolean show) {
        showOpcodes = show;
        // Passed on to the memory so its cells show opcodes or plain numbers, then redrawn.
        ram.showOpcodes(show);
        repaint();
    }

    /** Das gewählte Programm (SimControl) in den Speicher laden. */
    public void initRam(String program) {
        ram.initRam(program);
    }

    public void showWindow(String name) {
    }

    public void hideWindow(String name) {
    }

    public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {
    }

    public void removeCacheRessources() {
    }

    // ---------------------------------------------------------------------------------------
    // Simulation
    // ---------------------------------------------------------------------------------------

    /**
     * Setzt die CPU zurück (Register 0, Zustand FETCH); der Speicher bleibt, wie er ist.
     */
    public void stopSimulation() {
        // Clearing simBuffer means "<" and "<<" cannot reach back before this reset.
        simBuffer.removeAllElements();
        pc.setValue(0);
        ireg.setValue(0);
        jreg.setValue(0);
        akku.setValue(0);
        aluResult = 0;
        // Both states FETCH with demonstrationReady true: the next demonstrate() only performs the
        // switch into FETCH and shows no step.
        n_state = FETCH;
        c_state = FETCH;
        demonstrationStep = 1;
        demonstrationReady = true;
    }

    /**
     * Führt Befehle aus, bis der nächste Befehl auf einem Breakpoint liegt, ein unbekannter
     * Opcode ausgeführt wurde, das Programm in einem Sprung auf sich selbst endet oder
     * MAX_BEFEHLE erreicht sind.
     */
    public void goUntilBreakpoint() {
        if (demonstrationReady && c_state == FETCH && n_state == FETCH)
            demonstrate(false); // nach dem Zurücksetzen steht noch der Wechsel nach FETCH an
        int n = 0;
        do {
            singleInstruction(false);
            n++;
        } while (n < MAX_BEFEHLE && !ram.isBreakpoint(pc.getValue() & 0xFF)
                && pc.getValue() != lastFetchAddress && bekannt(ireg.getValue() / 256));
        deactivateAll();
        // Clears the run's highlights and explains the instruction that comes next.
        zeigeBefehl(false);
    }

    /** true, wenn es zum Opcode einen Befehl gibt */
    private boolean bekannt(int opcode) {
        // An opcode counts as known when the description library has a non-empty help text for it.
        return !descriptionLibrary.helpText_Von_Neumann_Rechner(opcode).equals("");
    }

    /** Hebt den anstehenden Befehl im Speicher hervor und erklärt ihn im Hilfetext. */
    private void zeigeBefehl(boolean anhaengen) {
        updateAll();
        // Only the low byte of PC addresses memory.
        ram.setAddress(pc.getValue() & 0xFF);
        ram.activate(MEM_COLOR_ACTIVATED, MEM_COLOR);
        // Opcode is the word divided by 256, e.g. 0x0312 gives opcode 3 and operand 0x12.
        int i = ram.getValue() / 256;
        String text = bekannt(i)
            ? "\nDer anstehende Befehl ist im RAM hervorgehoben.\n(" + descriptionLibrary.helpText_Von_Neumann_Rechner(i) + ")"
            : descriptionLibrary.helpText_Von_Neumann_Rechner(UNKNOWN_COMMAND);
        // singleInstruction appends to its step text; the other callers replace it.
        if (anhaengen)
            helpText.appendText("\n" + text);
        else
            helpText.setText(text);
        repaint();
    }

    /** Führt den Rest des laufenden (bzw. den nächsten) Befehl ohne Zwischenanzeige aus. */
    public void singleInstruction(boolean doRepaint) {
        deactivateAll();
        // Locking keeps components from lighting up during the silent steps.
        lockAll();
        if (demonstrationReady && c_state == FETCH && n_state == FETCH)
            demonstrate(false); // nach dem Zurücksetzen steht noch der Wechsel nach FETCH an
        demonstrate(false);
        // Runs until the next instruction's FETCH has been entered but its first step not yet
        // executed; only that final switch call passes doRepaint on.
        while (c_state != FETCH || demonstrationStep != 1) {
            demonstrate(doRepaint && demonstrationReady && n_state == FETCH);
        }
        unlockAll();
        if (doRepaint)
            zeigeBefehl(true);
    }

    /** Zurück zum Anfang des vorigen Befehls. */
    public void singleInstructionBack(boolean doRepaint) {
        try {
            // Pops the most recent FETCH snapshot; between instructions this is the start of the
            // last executed instruction.
            setComputer();
            if (doRepaint)
                zeigeBefehl(false);
        } catch (NoMoreDataException e) {
            out("\"&lt;&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
        }
    }

    /**
     * demonstrate calls this in FETCH step 1, giving one snapshot per started instruction; the
     * element order must match setComputer.
     */
    public synchronized void bufferComputer() {
        Vector v = new Vector(6);
        v.addElement(ram.getAllValues());
        v.addElement(alu.getAllValues());
        v.addElement(new Integer(akku.getValue()));
        v.addElement(new Integer(pc.getValue()));
        v.addElement(new Integer(ireg.getValue()));
        v.addElement(new Integer(jreg.getValue()));
        simBuffer.push(v);
    }

    /** Lädt den zuletzt gespeicherten Rechner; er steht danach am Anfang von FETCH. */
    public synchronized void setComputer() throws NoMoreDataException {
        Vector v = (Vector) simBuffer.pop();
        ram.setValue((int[]) v.elementAt(0));
        alu.setAllValues((String[]) v.elementAt(1));
        akku.setValue(((Integer) v.elementAt(2)).intValue());
        pc.setValue(((Integer) v.elementAt(3)).intValue());
        ireg.setValue(((Integer) v.elementAt(4)).intValue());
        jreg.setValue(((Integer) v.elementAt(5)).intValue());
        // Back at the start of FETCH with demonstrationReady false, so the next demonstrate() runs
        // FETCH step 1, which pushes this snapshot again.
        deactivateAll();
        n_state = FETCH;
        c_state = FETCH;
        demonstrationStep = 1;
        demonstrationReady = false;
    }

    /**
     * Einen Schritt zurück: der Rechner wird auf den Anfang des Befehls gesetzt und bis
     * vor den zuletzt gezeigten Schritt still wiederholt.
     */
    public synchronized void demonstrateBack() {
        if (simBuffer.empty()) {
            out("\"&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
            return;
        }
        // Steps of c_state shown so far, since demonstrationStep already points past the last one.
        int schritte = demonstrationStep - 1; // seit dem letzten Zustandswechsel gezeigt
        if (schritte <= 1) {
            if (c_state == FETCH) {
                // in den vorigen Befehl: dessen letzten Schritt zeigen
                if (schritte == 1) {
                    if (simBuffer.size() <= 1) {
                        out("\"&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
                        return;
                    }
                    singleInstructionBack(false);
                }
                singleInstructionBack(false);
                // Silently replays the previous instruction until its last step is done and FETCH
                // is next.
                while (!demonstrationReady || n_state != FETCH) {
                    demonstrate(false);
                }
            } else {
                // den letzten Schritt des vorigen Zustands zeigen; nicht ausgeführte Sprünge und
                // unbekannte Opcodes haben c_state nachträglich geändert
                int alt = (c_state == UNKNOWN_COMMAND || (c_state >= JZE_NOT_TAKEN && c_state <= JLE_NOT_TAKEN))
                        ? befehl : c_state;
                singleInstructionBack(false);
                // Replays until the state before alt has finished, which leaves that state's last
                // step on screen.
                while (!demonstrationReady || alt != n_state) {
                    demonstrate(demonstrationReady);
                }
            }
            updateAll();
            repaint();
            // Help text for the step now shown, one below the step counter.
            helpText.setText(descriptionLibrary.helpText_Von_Neumann_Rechner(c_state, demonstrationStep - 1));
            return;
        }
        deactivateAll();
        // FETCH step 4 turns c_state into FETCH_DECODE, but the replay meets it as FETCH, so FETCH
        // is searched instead.
        int alt = (c_state == FETCH_DECODE) ? FETCH : c_state;
        singleInstructionBack(false);
        // Worked case: with LDA mem steps 1 to 3 shown, demonstrationStep is 4 and schritte 3; the
        // loops run step 1 and stop at step 2, which demonstrate(true) then shows.
        while (alt != c_state) {
            demonstrate(demonstrationReady);
        }
        while (demonstrationStep < schritte - 1) {
            demonstrate(demonstrationReady);
        }
        demonstrate(true);
        updateAll();
        repaint();
    }

    public void demonstrate() {
        demonstrate(true);
    }

    /**
     * Zeigt einen Arbeitsschritt des Zustands c_state; ist der Zustand fertig, wird beim
     * nächsten Aufruf nur auf n_state umgeschaltet.
     */
    public void demonstrate(boolean doRepaint) {
        // A finished state only switches to n_state here; no step is shown and the counter
        // restarts at 1.
        if (demonstrationReady) {
            if (doRepaint) {
                deactivateAll();
                helpText.setText(descriptionLibrary.helpText_Von_Neumann_Rechner(c_state, 99));
            }
            if (c_state == FETCH_DECODE) {
                pc.activate();
                pc.deactivate();
            }
            c_state = n_state;
            demonstrationReady = false;
            demonstrationStep = 1;
            return;
        }
        // Low byte of the instruction register is the operand, e.g. 0x0312 gives 0x12.
        int adresse = ireg.getValue() & 0xFF;
        int k = demonstrationStep;
        switch (c_state) {
            case NOP:
                outToTraceln("--NOP");
                fertig();
                break;

            case LDA_MEM:
                if (k == 1) outToTraceln("--LDA mem, Adresse: 0x" + Integer.toString(adresse, 16));
                // Steps 1 to 3 show the read of the operand cell towards the accumulator; step 4
                // loads the value and ends the instruction.
                if (k <= 3) lesen(k, "ireg", adresse, "akku");
                else {
                    akku.setValue(lies(adresse));
                    akku.activate();
                    fertig();
                }
                break;

            case LDA_MEM_INDIR:
                if (k == 1) outToTraceln("--LDA (mem), Adresse: 0x" + Integer.toString(adresse, 16));
                // Indirect load: steps 1 to 4 load the operand cell into the helper register,
                // steps 5 to 7 read at its low byte, step 8 loads the accumulator; operand 0x10
                // with cell 0x10 holding 0x20 loads cell 0x20.
                if (k <= 3) lesen(k, "ireg", adresse, "jreg");
                else if (k == 4) {
                    jreg.setValue(lies(adresse));
                    jreg.activate();
                } else if (k <= 7) {
                    if (k == 5) deactivateAll();
                    lesen(k - 4, "jreg", jreg.getValue() & 0xFF, "akku");
                } else {
                    akku.setValue(lies(jreg.getValue() & 0xFF));
                    akku.activate();
                    fertig();
                }
                break;

            case LDA_ABSOL:
                if (k == 1) {
                    outToTraceln("--LDA absol.");
                    ireg.activate(Register16Split.LOW_BYTE);
                    dbus.activate("ireg", "aluOutput");
                    aluOutputBus.activate("end", "akku");
                } else {
                    // Immediate load: the operand itself goes to the accumulator, with no memory
                    // access.
                    akku.setValue(adresse);
                    akku.activate();
                    fertig();
                }
                break;

            case STA_MEM:
                if (k == 1) outToTraceln("--STA mem");
                // Stores indirectly: steps 1 to 4 load the target address into the helper
                // register, step 5 leaves only it lit, step 6 shows address and accumulator on the
                // buses, step 7 writes.
                if (k <= 3) lesen(k, "ireg", adresse, "jreg");
                else if (k == 4) {
                    jreg.setValue(lies(adresse));
                    jreg.activate();
                } else if (k == 5) {
                    deactivateAll();
                    jreg.activate();
                } else if (k == 6) {
                    abus.activate("jreg", "start");
                    aluOutputBus.activate("akku", "end");
                    dbus.activate("aluOutput", "start");
                } else {
                    schreibe(jreg.getValue() & 0xFF, akku.getValue());
                    fertig();
                }
                break;

            case STA_ABSOL:
                if (k == 1) {
                    outToTraceln("--STA absol.");
                    ireg.activate(Register16Split.LOW_BYTE);
                    abus.activate("ireg", "start");
                } else if (k == 2) {
                    aluOutputBus.activate("akku", "end");
                    dbus.activate("aluOutput", "start");
                } else {
                    // Direct store at the operand address, in three steps.
                    schreibe(adresse, akku.getValue());
                    fertig();
                }
                break;

            case ADD_MEM:
            case SUB_MEM:
            case MUL_MEM:
            case DIV_MEM:
            case AND_MEM:
            case OR_MEM:
            case XOR_MEM:
                if (k == 1) outToTraceln("--ALU-Befehl (2 Op.): 0x" + Integer.toString(c_state, 16));
                // Steps 1 to 3 read the operand to the right ALU input (step 3 also lights the
                // accumulator feed on the left), step 4 computes, steps 5 and 6 move the result
                // into the accumulator.
                if (k <= 3) lesen(k, "ireg", adresse, "aluRightInput");
                else if (k == 4) {
                    // c_state, the opcode, doubles as the ALU operation code.
                    aluResult = alu.calculate(c_state, akku.getValue(), lies(adresse));
                    alu.activate();
                } else {
                    ergebnisZumAkku(k == 6);
                }
                break;

            case NOT:
            case INC:
            case DEC:
                if (k == 1) {
                    outToTraceln(c_state == INC ? "--INC" : c_state == DEC ? "--DEC" : "--NOT");
                    aluLeftInputBus.activate("akku", "end");
                } else if (k == 2) {
                    // One-operand operations use only the accumulator, so they need four steps
                    // instead of six.
                    aluResult = alu.calculate(c_state, akku.getValue());
                    alu.activate();
                } else {
                    ergebnisZumAkku(k == 4);
                }
                break;

            case SHL:
            case SHR:
                if (k == 1) {
                    outToTraceln(c_state == SHL ? "--SHL absol." : "--SHR absol.");
                    ireg.activate(Register16Split.LOW_BYTE);
                    dbus.activate("ireg", "aluRightInput");
                    aluLeftInputBus.activate("akku", "end");
                } else if (k == 2) {
                    // The shift count is the operand byte itself, not a memory cell.
                    aluResult = alu.calculate(c_state, akku.getValue(), adresse);
                    alu.activate();
                } else {
                    ergebnisZumAkku(k == 4);
                }
                break;

            case JMP_MEM:
            case JZE_MEM:
            case JNZ_MEM:
            case JLE_MEM:
                // A failing condition switches c_state to the not-taken state inside sprungNehmen
                // and ends the instruction without animation.
                if (k == 1 && !sprungNehmen()) break;
                if (k == 1) outToTraceln(c_state == JMP_MEM ? "--JMP mem" : "--bedingter Sprung mem: 0x" + Integer.toString(c_state, 16));
                // Indirect jump: the target address is read from the cell at the operand.
                if (k <= 3) lesen(k, "ireg", adresse, "pc");
                else {
                    pc.setValue(lies(adresse));
                    pc.activate();
                    fertig();
                }
                break;

            case JMP_ABSOL:
            case JZE_ABSOL:
            case JNZ_ABSOL:
            case JLE_ABSOL:
                if (k == 1 && !sprungNehmen()) break;
                if (k == 1) {
                    outToTraceln(c_state == JMP_ABSOL ? "--JMP absol." : "--bedingter Sprung absol.: 0x" + Integer.toString(c_state, 16));
                    ireg.activate(Register16Split.LOW_BYTE);
                    dbus.activate("ireg", "pc");
                } else {
                    // Direct jump: the operand is the new PC.
                    pc.setValue(adresse);
                    pc.activate();
                    fertig();
                }
                break;

            case JZE_NOT_TAKEN:
            case JNZ_NOT_TAKEN:
            case JLE_NOT_TAKEN:
                fertig();
                break;

            case IN_MEM:
                if (k == 1) {
                    outToTraceln("--IN mem");
                    ireg.activate(Register16Split.LOW_BYTE);
                    abus.activate("ireg", "start");
                } else if (k == 2) {
                    // Simulated input: a random value from 0 to DEFAULT_MAXVALUE - 1, written at
                    // the operand address in step 3.
                    operand = (int) (Math.random() * DEFAULT_MAXVALUE);
                    ea.activate();
                    dbus.activate("inOut", "start");
                } else {
                    schreibe(adresse, operand);
                    fertig();
                }
                break;

            case OUT_MEM:
                if (k == 1) outToTraceln("--OUT mem");
                // lesen runs for every step; step 3 drives the read value to the E/A branch, after
                // which the value is traced and the instruction ends.
                lesen(k, "ireg", adresse, "inOut");
                if (k == 3) {
                    outToTraceln("  OUT-Port <= 0x" + Integer.toString(lies(adresse), 16));
                    ea.activate();
                    fertig();
                }
                break;

            case FETCH:
            case FETCH_DECODE:
                if (k == 1) {
                    outToTracelnS("--Fetch");
                    // The only snapshot point, taken before anything of the new instruction
                    // changes.
                    bufferComputer();
                    ram.deactivate();
                    pc.activate();
                    abus.activate("pc", "start");
                } else if (k <= 3) {
                    lesen(k, "pc", pc.getValue() & 0xFF, "ireg");
                } else {
                    ireg.setValue(lies(pc.getValue() & 0xFF));
                    ireg.activate();
                    // With the decode cycle shown, DECODE becomes a state of its own; otherwise
                    // decoding happens now, and c_state becomes FETCH_DECODE for the help text.
                    if (showDecodeCycle) {
                        n_state = DECODE;
                    } else {
                        c_state = FETCH_DECODE;
                        dekodieren();
                    }
                    demonstrationReady = true;
                }
                break;

            case DECODE:
                // Traces the opcode in hex, which dekodieren then makes the next state.
                outToTracelnS("--Decode, nächster Zustand: 0x" + Integer.toString(ireg.getValue() / 256, 16));
                dekodieren();
                pc.activate();
                demonstrationReady = true;
                break;

            default:
                // Any opcode without a case ends here; c_state becomes UNKNOWN_COMMAND, while
                // befehl still holds the opcode for demonstrateBack.
                out("<B>Unbekannter Opcode</B>\n" + expandToString(c_state, 256)
                        + " bei Adresse " + expandToString(lastFetchAddress, ram.getMemorySize()));
                c_state = UNKNOWN_COMMAND;
                fertig();
        }
        // Help text describes the step just executed; afterwards the counter moves to the next
        // step.
        if (doRepaint)
            helpText.setText(descriptionLibrary.helpText_Von_Neumann_Rechner(c_state, demonstrationStep));
        demonstrationStep++;
    }

    /** Letzter Schritt eines Befehls: danach wird der nächste geholt. */
    private void fertig() {
        n_state = FETCH;
        demonstrationReady = true;
    }

    /** Die letzten beiden Schritte einer Rechnung: Ergebnis zum Akku, dann übernehmen. */
    private void ergebnisZumAkku(boolean uebernehmen) {
        // Called with false on a calculation's second-to-last step and true on its last step.
        if (!uebernehmen) {
            aluOutputBus.activate("start", "akku");
            return;
        }
        akku.setValue(aluResult);
        // Clears the left-input highlight left from the earlier steps as the accumulator takes the
        // result.
        aluLeftInputBus.deactivate();
        akku.activate();
        fertig();
    }

    /** Programmzähler erhöhen und den Folgezustand aus dem Opcode bestimmen. */
    private void dekodieren() {
        // Remembers this instruction's address: at PC 5 it becomes 5 and PC 6, so a later JMP back
        // to 5 makes PC equal to it and stops goUntilBreakpoint.
        lastFetchAddress = pc.getValue();
        pc.setValue(pc.getValue() + 1);
        // Next state is the opcode; befehl keeps it for demonstrateBack even if c_state later
        // changes.
        n_state = ireg.getValue() / 256;
        befehl = n_state;
    }

    /**
     * Prüft die Sprungbedingung (Flags der letzten ALU-Rechnung). Ist sie nicht erfüllt, wird
     * c_state auf den Zustand "nicht ausgeführter Sprung" gesetzt und der Befehl ist fertig.
     */
    private boolean sprungNehmen() {
        // Flags come from the ALU's last calculation; JMP keeps nehmen true and is always taken.
        boolean zero = alu.getFlag("zero");
        boolean nehmen = true;
        int nicht = c_state;
        if (c_state == JZE_MEM || c_state == JZE_ABSOL) {
            nehmen = zero;
            nicht = JZE_NOT_TAKEN;
        } else if (c_state == JNZ_MEM || c_state == JNZ_ABSOL) {
            nehmen = !zero;
            nicht = JNZ_NOT_TAKEN;
        } else if (c_state == JLE_MEM || c_state == JLE_ABSOL) {
            // JLE jumps on zero or on the less flag.
            nehmen = zero || alu.getFlag("less");
            nicht = JLE_NOT_TAKEN;
        }
        if (!nehmen) {
            outToTraceln("--nicht ausgeführter bedingter Sprung: 0x" + Integer.toString(c_state, 16));
            c_state = nicht;
            fertig();
        }
        return nehmen;
    }

    /**
     * Die drei Schritte eines Lesezugriffs: 1 Adresse auf den Adreßbus, 2 Lesesignal an den
     * Speicher, 3 der Speicher treibt den Datenbus zum Ziel.
     */
    private void lesen(int schritt, String quelle, int adresse, String ziel) {
        // Step 1 lights the source register (only the low byte for ireg) and the address-bus
        // branch from it to the memory.
        if (schritt == 1) {
            if (quelle.equals("ireg"))
                ireg.activate(Register16Split.LOW_BYTE);
            else if (quelle.equals("jreg"))
                jreg.activate();
            abus.activate(quelle, "start");
        } else if (schritt == 2) {
            ram.setAddress(adresse);
            ram.activate();
        } else if (ziel.equals("akku")) {
            dbus.activate("start", "aluOutput");
            aluOutputBus.activate("end", "akku");
        } else {
            dbus.activate("start", ziel);
            // For the right ALU input the accumulator feed on the left input is lit too, so both
            // operands show at the ALU.
            if (ziel.equals("aluRightInput"))
                aluLeftInputBus.activate("akku", "end");
        }
    }

    private int lies(int adresse) {
        // Reads without any highlight; the animation steps have already shown the access.
        ram.setAddress(adresse);
        return ram.getValue();
    }

    /** Schreibt in den Speicher und hebt die Zelle hervor. */
    private void schreibe(int adresse, int wert) {
        ram.setAddress(adresse);
        // Sets the address first, since setValue writes to the cell currently addressed.
        ram.setValue(wert);
        ram.activate();
    }
}

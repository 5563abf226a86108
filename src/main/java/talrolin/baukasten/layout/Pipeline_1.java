/*
 * Simulates and draws a five-stage instruction pipeline over fixed components and buses created in
 * init(). Each demonstrate() call runs clock(), which works through the stages from WB back to IF,
 * so each stage reads its pipeline register's current outputs while setting the inputs of the
 * next. Only the closing acceptInputs calls move all values forward together. Before every clock,
 * a snapshot of PC, register bank, data memory and the four pipeline registers is pushed onto
 * simBuffer, which demonstrateBack() pops to replay the previous clock. stopSimulation() reloads
 * the program and clears all state, so it needs the components to exist already.
 */
package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.Adder;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.Misc;
import talrolin.baukasten.component.Mux;
import talrolin.baukasten.component.PipelineRegister;
import talrolin.baukasten.component.PipelineStageLabel;
import talrolin.baukasten.component.RechnerKomponente;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.model.DescriptionLibrary_Pipeline;
import talrolin.baukasten.ui.Pipeline_1_Control;
import talrolin.model.StringInt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import symantec.itools.awt.InfoTipManager;

/**
 * Fuenfstufige MIPS-Pipeline (IF, ID, EX, MEM, WB); jeder Druck auf "&gt;" ist ein Takt.
 *
 * <p>Befehlswort (32 Bit, wie bei MIPS): Bits 31-26 Opcode, 25-21 rs, 20-16 rt,
 * 15-11 rd, 5-0 funct (nur R-Format), 15-0 Konstante (16 Bit, vorzeichenerweitert).
 * Von den Registerfeldern zaehlen die unteren drei Bits (8 Register, $0 ist immer 0).
 * <pre>
 *   LW   rt, k(rs)    op 35         rt = M[rs+k]
 *   SW   rt, k(rs)    op 43         M[rs+k] = rt
 *   ADDI rt, rs, k    op 1          rt = rs + k
 *   SUBI rt, rs, k    op 2          rt = rs - k
 *   ADD  rd, rs, rt   op 0, funct 32
 *   SUB  rd, rs, rt   op 0, funct 34
 * </pre>
 * Jedes andere Wort, z.B. 0 (NOP) oder MIPS_UNIMPORTANT (ffffffff), ist ein leerer Platz in
 * der Pipeline. Der PC zaehlt Zellen (PC+1), Datenadressen gelten modulo MIPS_DATA_MEM_SIZE.
 * Die ALU rechnet mit 16 Bit. Es gibt keine Sprungbefehle und kein Forwarding: ein Befehl,
 * der ein Register liest, das einer der beiden vorhergehenden Befehle schreibt, bekommt
 * den alten Wert (Daten-Hazard); drei Befehle Abstand genuegen, weil in der ersten Haelfte
 * von ID geschrieben und in der zweiten gelesen wird.
 */
public class Pipeline_1 extends Rechner {

    private static final long serialVersionUID = 5519360461587740352L;

    public static final String VERSIONSTRING = "Pipeline 1.0.0";

    /**
     * R-format function codes, read from the low six bits (w & 63), that tell ADD from SUB;
     * opcode() treats an R-format word with any other funct as an empty slot.
     */
    private static final int FUNCT_ADD = 32;
    private static final int FUNCT_SUB = 34;

    /** Anfangsinhalt des Datenspeichers (Rest 0) */
    private static final int[] DATA = {12, 5};

    /** Registerzelle, die im selben Takt geschrieben und gelesen wird (lila) */
    private static final Color BOTH_COLOR = new Color(160, 0, 255);

    /** Programm im Befehlsspeicher: "mips_single" oder "mips_instructions" (Pipeline_1_Control) */
    public String INSTRUCTIONS = "mips_single";

    /**
     * Stage headings; busy() writes the instruction occupying a stage into its label, and
     * mouseDown opens a stage's description when its heading is clicked.
     */
    public PipelineStageLabel if_label, id_label, ex_label, mem_label, wb_label;

    private EditableMemory imem, dmem;
    /**
     * Subclass of EditableMemory so that ID can highlight two read cells and WB one written cell
     * within the same clock.
     */
    private RegisterBank registers;
    private Register16 pc;
    private Adder pcInc, addressAlu;
    private Mux pcMux, aluMux, wbMux;
    private Misc signExtender;
    private ALU alu;
    /**
     * Pipeline registers between stages, holding named values (instructionWord, op, pc, a, b, imm,
     * alu, mem, dest); clock() sets their inputs, which become readable outputs only after
     * acceptInputs.
     */
    private PipelineRegister ifid, idex, exmem, memwb;
    /**
     * Wiring for display only: clock() moves values through the pipeline registers and merely
     * lights these buses to show the path taken.
     */
    private SimpleBus pcBus, fetchBus, oneBus, nextBus, targetBus, regBus, immBus, aBus, bBus,
        extBus, pcIdBus, destIdBus, pcExBus, aExBus, bExBus, immExBus, muxBus, aluBus, tgtBus,
        destExBus, addrBus, storeBus, loadBus, destMemBus, wbMemBus, wbAluBus, wbDataBus, wbRegBus;

    /**
     * Drawing order for paint(); showInfoTip searches it from the end, so parts later in this
     * array win where they overlap earlier ones.
     */
    private RechnerKomponente[] parts;
    private SimpleBus[] buses;

    private Pipeline_1_Control control;
    private DescriptionLibrary_Pipeline descriptionLibrary;

    public Pipeline_1(RechnerConfig rechnerConfig) {
        super(rechnerConfig);
    }

    public String getAppletInfo() {
        return "Demonstration einer MIPS-Befehlspipeline";
    }

    public String getVersionString() {
        return VERSIONSTRING;
    }

    public void init() {
        System.out.println(VERSIONSTRING);
        System.out.println("Initialisierung - Anfang");

        // zuerst: Farben, Schriften, Groesse und Spurfenster
        initialize(new Dimension(1010, 500), new Dimension(1010, 500));

        // Stufenueberschriften
        if_label = new PipelineStageLabel("", "IF: Instruction Fetch", 10, 16, 240, 36, "leftTop", this);
        id_label = new PipelineStageLabel("", "ID: Instruction Decode", 300, 16, 170, 36, "leftTop", this);
        ex_label = new PipelineStageLabel("", "EX: Execution", 515, 16, 170, 36, "leftTop", this);
        mem_label = new PipelineStageLabel("", "MEM: Memory Access", 725, 16, 135, 36, "leftTop", this);
        wb_label = new PipelineStageLabel("", "WB: Write Back", 900, 16, 108, 36, "leftTop", this);

        // IF
        pcMux = new Mux(new String[] {"", "1", "0"}, 24, 150, 30, 60, "leftTop", this);
        pc = new Register16("PC", 74, 180, "left", this);
        imem = new EditableMemory("Befehlsspeicher", 150, 125, 1, 8, MIPS_INSTRUCTION_MEM_SIZE, 32, this);
        pcInc = new Adder("PC+1", 170, 300, "upperInput", this);
        ifid = new PipelineRegister("IF/ID", 264, 95, 30, 350, "leftTop", this);
        // ID
        registers = new RegisterBank("Registerbank", 330, 125, 1, 8, MIPS_NUMBER_OF_REGISTERS, 32, this);
        signExtender = new Misc(new String[] {"16 auf", "32 Bit"}, 335, 330, 50, 40, "left", this);
        idex = new PipelineRegister("ID/EX", 480, 95, 30, 350, "leftTop", this);
        // EX
        aluMux = new Mux(new String[] {"", "0", "1"}, 540, 210, 30, 60, "leftTop", this);
        alu = new ALU("ALU", 600, 150, 60, 100, "leftTop", ">", this);
        addressAlu = new Adder("Sprungziel", 610, 110, "upperInput", this);
        exmem = new PipelineRegister("EX/MEM", 690, 95, 30, 350, "leftTop", this);
        // MEM
        dmem = new EditableMemory("Datenspeicher", 745, 125, 1, 8, MIPS_DATA_MEM_SIZE, 32, this);
        memwb = new PipelineRegister("MEM/WB", 866, 95, 30, 350, "leftTop", this);
        // WB
        wbMux = new Mux(new String[] {"", "0", "1"}, 926, 170, 30, 60, "leftTop", this);

        // Leitungen IF
        int rx = registers.getCoordinates("right").x, ry = registers.getCoordinates("bottom").y;
        int dx = dmem.getCoordinates("right").x, dy = dmem.getCoordinates("bottom").y;
        // bus() draws a horizontal line centred on the given height; edge() adds branches through
        // absolute corner points, e.g. nextBus runs down, along the bottom and up the left side
        // into the PC multiplexer.
        pcBus = bus("", 54, 180, 20);
        fetchBus = bus("", 127, 180, 23);
        edge(fetchBus, "inc", 135, 180, 135, 300, 170, 300);
        oneBus = bus("1", 150, 320, 20);
        nextBus = bus("", 190, 310, 74);
        edge(nextBus, "mux", 198, 310, 198, 410, 14, 410, 14, 200, 24, 200);
        targetBus = bus("", 720, 120, 10);
        edge(targetBus, "mux", 726, 120, 726, 68, 4, 68, 4, 160, 24, 160);
        // ID
        regBus = bus("rs, rt", 294, 190, 36);
        immBus = bus("", 294, 330, 41);
        aBus = bus("", rx, 160, 480 - rx);
        bBus = bus("", rx, 220, 480 - rx);
        extBus = bus("", 385, 330, 95);
        pcIdBus = bus("PC+1", 294, 110, 186);
        destIdBus = bus("rt, rd", 294, 430, 186);
        // EX
        pcExBus = bus("", 510, 110, 100);
        aExBus = bus("", 510, 160, 90);
        bExBus = bus("", 510, 220, 30);
        edge(bExBus, "store", 530, 220, 530, 410, 690, 410);
        immExBus = bus("", 510, 330, 14);
        edge(immExBus, "mux", 524, 330, 524, 260, 540, 260);
        edge(immExBus, "adr", 517, 330, 517, 130, 610, 130);
        muxBus = bus("", 570, 240, 30);
        aluBus = bus("", 660, 200, 30);
        tgtBus = bus("", 630, 120, 60);
        destExBus = bus("Zielregister", 510, 430, 180);
        // MEM
        addrBus = bus("", 720, 200, 25);
        edge(addrBus, "wb", 730, 200, 730, 300, 866, 300);
        storeBus = bus("", 720, 410, 54);
        edge(storeBus, "mem", 774, 410, 774, dy);
        loadBus = bus("", dx, 180, 866 - dx);
        destMemBus = bus("", 720, 430, 146);
        // WB
        wbMemBus = bus("", 896, 180, 30);
        wbAluBus = bus("", 896, 300, 10);
        edge(wbAluBus, "mux", 906, 300, 906, 220, 926, 220);
        wbDataBus = bus("", 956, 200, 12);
        edge(wbDataBus, "reg", 966, 200, 966, 480, 400, 480, 400, ry);
        wbRegBus = bus("", 896, 430, 8);
        edge(wbRegBus, "reg", 902, 430, 902, 465, 390, 465, 390, ry);

        // These two arrays drive paint, deactivateAll, invalidateAllImageCaches and the info tips,
        // so a bus or component left out here is never drawn or reset.
        buses = new SimpleBus[] {pcBus, fetchBus, oneBus, nextBus, targetBus, regBus, immBus, aBus,
            bBus, extBus, pcIdBus, destIdBus, pcExBus, aExBus, bExBus, immExBus, muxBus, aluBus,
            tgtBus, destExBus, addrBus, storeBus, loadBus, destMemBus, wbMemBus, wbAluBus, wbDataBus, wbRegBus};
        parts = new RechnerKomponente[] {if_label, id_label, ex_label, mem_label, wb_label, pcMux,
            pc, imem, pcInc, ifid, registers, signExtender, idex, aluMux, alu, addressAlu, exmem,
            dmem, memwb, wbMux};

        // Steuerfenster erst nach initialize (liest BACKGROUND und das Spurfenster)
        control = new Pipeline_1_Control(this);
        control.setTitle("Pipeline steuern");
        // Scales the control window with the small font: at size 12 it is 220 by 280, at size 9 it
        // becomes 165 by 210.
        double faktor = SMALLFONTSIZE / 12.0;
        control.setSize((int) (220 * faktor), (int) (280 * faktor));

        descriptionLibrary = new DescriptionLibrary_Pipeline(this);

        // laedt INSTRUCTIONS, das das Steuerfenster gesetzt hat
        stopSimulation();

        // Right-aligns the version string 5 points from the right edge of the area.
        versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
        System.out.println("Initialisierung - Ende");
        control.setVisible(true);
        repaint();
    }

    public void stop() {
        super.stop();
        control.setVisible(false);
    }

    public void start() {
        super.start();
        Rectangle bounds = getBounds();
        Rectangle bbounds = control.getBounds();
        // Places the control window just right of the applet with FRAME_GAP between them, but
        // pulls it left if it would extend past the screen's right edge.
        int x = Math.min(bounds.x + bounds.width + FRAME_GAP, getScreenSize().width - bbounds.width);
        control.setLocation(x, bounds.y);
        control.setVisible(true);
    }

    public synchronized void paint(Graphics onScreenGC) {
        // paint can arrive before init has built the parts; then nothing is drawn.
        if (parts == null) return;
        // Everything goes into the off-screen image first and reaches the screen in a single
        // drawImage at the end.
        Graphics g = offScreenGC;
        Rectangle r = getBounds();
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, r.width, r.height);
        // Buses are drawn before the components, so component outlines cover the bus ends.
        for (int i = 0; i < buses.length; i++) pnt(buses[i], g);
        for (int i = 0; i < parts.length; i++) pnt(parts[i], g);
        g.setColor(Color.black);
        g.setFont(DIALOGFONT);
        g.drawString(VERSIONSTRING, versionStringX, 10);
        onScreenGC.drawImage(offScreenImage, 0, 0, this);
    }

    public synchronized boolean paintActivated() {
        if (parts == null) return false;
        boolean ap = false;
        // Each bus or part redraws only if activated; the accumulated flag decides whether the
        // off-screen image must be copied to the screen.
        for (int i = 0; i < buses.length; i++) ap |= buses[i].paintActivated(offScreenGC);
        for (int i = 0; i < parts.length; i++) ap |= parts[i].paintActivated(offScreenGC);
        if (ap) getGraphics().drawImage(offScreenImage, 0, 0, this);
        return ap;
    }

    public synchronized void scrollAll() {
        if (buses == null) return;
        boolean ap = false;
        for (int i = 0; i < buses.length; i++) {
            // Advances the moving stripes of active buses; only when one of them actually redrew
            // is the image copied.
            buses[i].scroll();
            ap |= buses[i].paintActivated(offScreenGC);
        }
        if (ap) getGraphics().drawImage(offScreenImage, 0, 0, this);
    }

    public void deactivateAll() {
        for (int i = 0; i < buses.length; i++) buses[i].deactivate();
        for (int i = 0; i < parts.length; i++) parts[i].deactivate();
    }

    public void updateAll() {
        imem.updateAll();
        registers.updateAll();
        dmem.updateAll();
        for (int i = 0; i < parts.length; i++) {
            // Only Register16 and ALU parts have displayed values to refresh here; the three
            // memories were refreshed just above.
            if (parts[i] instanceof Register16) ((Register16) parts[i]).updateValues();
            else if (parts[i] instanceof ALU) ((ALU) parts[i]).updateValues();
        }
    }

    public synchronized void invalidateAllImageCaches() {
        imem.invalidateImageCache();
        registers.invalidateImageCache();
        dmem.invalidateImageCache();
        for (int i = 0; i < buses.length; i++) buses[i].invalidateImageCache();
    }

    public void showAllOpcodes(boolean b) {
        showOpcodes = b;
    }

    /** Ein Klick auf eine Stufenueberschrift zeigt die Beschreibung der Stufe. */
    public boolean mouseDown(Event evt, int x, int y) {
        // Every heading under the click opens its description, and the click is still passed on to
        // the base class afterwards.
        PipelineStageLabel[] l = {if_label, id_label, ex_label, mem_label, wb_label};
        for (int i = 0; i < l.length; i++) {
            if (l[i].intersectsWith(new Point(x, y))) descriptionLibrary.showLongText(l[i].getWrapper());
        }
        return super.mouseDown(evt, x, y);
    }

    public void showInfoTip(Point p) {
        if (infoTipLabel == null || parts == null) return;
        String itt = "";
        // Searches from the last part backwards and stops at the first hit that yields text,
        // matching the topmost drawn component.
        for (int i = parts.length - 1; i >= 0 && itt.equals(""); i--) {
            if (parts[i].intersectsWith(p)) {
                // Pipeline registers show their stored values rather than the component's own tip
                // text.
                String t = (parts[i] instanceof PipelineRegister)
                    ? valuesText((PipelineRegister) parts[i]) : parts[i].getInfoTipText(p);
                if (!t.equals("")) itt = parts[i].getLabel()[0] + ": " + t;
                // Stage headings show their text alone, without the "label: " prefix.
                if (parts[i] instanceof PipelineStageLabel) itt = t;
            }
        }
        if (itt.equals("")) return;
        int stringWidth = stringWidth(SMALLFONT, itt);
        int gap = 16;
        // Moves the tip to the left of the pointer when it would run past the right edge, and
        // lifts it by one text line at the bottom edge.
        if (p.x + gap + stringWidth > getBounds().width) p = new Point(p.x - stringWidth - 3 * gap / 2, p.y);
        if (p.y + SMALLFONTHEIGHT > getBounds().height) p = new Point(p.x, p.y - SMALLFONTHEIGHT);
        InfoTipManager.draw(p.x + gap, p.y, itt, SMALLFONTMETRICS, Color.yellow, Color.black);
        Rectangle b = infoTipPanel.getBounds();
        infoTipLabel.setText(itt);
        infoTipLabel.setBounds(0, 0, b.width, b.height);
        infoTipLabel.setBackground(Color.yellow);
    }

    /** Die gespeicherten Werte eines Pipelineregisters, z.B. "ADDI $3, $0, 3 alu=0003 dest=0003". */
    private static String valuesText(PipelineRegister r) {
        String s = "";
        Vector v = r.getAllValues();
        for (int i = 0; i < v.size(); i++) {
            StringInt si = (StringInt) v.elementAt(i);
            // The instruction word is shown decoded, op is left out because the decoded text
            // already names it, and every other value goes through expandToString with
            // DEFAULT_MAXVALUE; trim removes the trailing blank.
            if (si.key.equals("instructionWord")) s += instructionText(si.value) + " ";
            else if (!si.key.equals("op")) s += si.key + "=" + expandToString(si.value, DEFAULT_MAXVALUE) + " ";
        }
        return s.trim();
    }

    /** Startet neu: Programm INSTRUCTIONS laden, Register, Datenspeicher und Pipeline leeren. */
    public void stopSimulation() {
        // Clearing the snapshot stack first means demonstrateBack cannot step back into the
        // previous run.
        simBuffer.removeAllElements();
        pc.setValue(0);
        ifid.reset();
        idex.reset();
        exmem.reset();
        memwb.reset();
        // A fresh zero array gives every register, including $0, the value 0.
        registers.setValue(new int[MIPS_NUMBER_OF_REGISTERS]);
        int[] data = new int[MIPS_DATA_MEM_SIZE];
        // DATA fills the first cells: with {12, 5}, cell 0 holds 12, cell 1 holds 5 and all other
        // cells 0.
        System.arraycopy(DATA, 0, data, 0, DATA.length);
        dmem.setValue(data);
        // Loads the program named by INSTRUCTIONS as it stands at this call, so a new choice in
        // the control window takes effect here.
        imem.initRam(INSTRUCTIONS);
        updateAll();
        // Clears all highlights so the restarted pipeline shows no activity.
        deactivateAll();
        repaint();
    }

    /**
     * These three entry points do nothing here; this view advances only clock by clock through
     * demonstrate().
     */
    public void goUntilBreakpoint() {
    }

    public void singleInstruction(boolean updateDisplay) {
    }

    public void singleInstructionBack(boolean updateDisplay) {
    }

    public void demonstrate() {
        demonstrate(true);
    }

    /** Ein Takt; mit updateDisplay auch eine Zeile in der Befehlsgeschichte. */
    public synchronized void demonstrate(boolean updateDisplay) {
        String[] t = clock();
        if (updateDisplay) {
            // Spalten in der Reihenfolge der Kopfzeile von Pipeline_1_Control: ID, IF, EX, MEM, WB
            outToTrace(column(t[1]) + "|" + column(t[0]) + "|" + column(t[2]) + "|" + column(t[3])
                + "|" + " " + t[4] + "\n");
        }
        updateAll();
    }

    /** Zeigt den vorigen Takt: Stand davor wiederherstellen und ihn noch einmal ausfuehren. */
    public synchronized void demonstrateBack() {
        // An empty stack means no clock has run since the last reset.
        if (simBuffer.empty()) return;
        try {
            // The first pop restores the state before the latest clock. If an older snapshot
            // exists, it is popped too and clock() runs from it again, which pushes it back and
            // relights that clock's activity. Example: after three clocks the stack holds S0, S1,
            // S2; popping S2 and S1, then clocking from S1, leaves S0, S1 and shows clock 2.
            setComputer();
            if (!simBuffer.empty()) {
                setComputer();
                clock();
            } else {
                // Back at the state before the first clock there is nothing earlier to show, so
                // only the highlights are cleared.
                deactivateAll();
            }
        } catch (NoMoreDataException e) {
            // nicht moeglich: vorher auf empty() geprueft
        }
        updateAll();
        repaint();
    }

    private static String column(String s) {
        // Puts a leading blank and pads to 17 characters; longer texts are not cut and push the
        // later columns right.
        StringBuffer b = new StringBuffer(" " + s);
        while (b.length() < 17) b.append(' ');
        return b.toString();
    }

    /**
     * Fuehrt einen Takt aus: WB schreibt in der ersten Haelfte, ID liest in der zweiten,
     * dann uebernehmen alle Pipelineregister ihre Eingaenge.
     *
     * @return die Befehle in IF, ID, EX, MEM, WB ("-" fuer leer)
     */
    private String[] clock() {
        // Snapshot before anything changes, so demonstrateBack can restore exactly this state.
        bufferComputer();
        deactivateAll();
        String[] t = {"-", "-", "-", "-", "-"};
        // Register written by WB in this clock, or -1 if none; ID uses it to colour a cell that is
        // written and read in the same clock.
        int written = -1;

        // WB
        int w = memwb.getValue("instructionWord");
        int op = memwb.getValue("op");
        if (op != MIPS_UNIMPORTANT) {
            t[4] = busy(wb_label, memwb, w);
            int dest = memwb.getValue("dest");
            // dest is -1 for SW and 0 for a write to $0, so neither changes the bank and $0 stays
            // 0.
            if (dest > 0) {
                registers.setAddress(dest);
                // LW writes the loaded word; ADD, SUB, ADDI and SUBI write the ALU result.
                registers.setValue(memwb.getValue(op == MIPS_LW ? "mem" : "alu"));
                written = dest;
                wbMux.activate();
                if (op == MIPS_LW) wbMemBus.activate("start", "end");
                else wbAluBus.activate("start", "mux");
                wbDataBus.activate("start", "reg");
                wbRegBus.activate("start", "reg");
            }
        }

        // MEM
        w = exmem.getValue("instructionWord");
        op = exmem.getValue("op");
        if (op != MIPS_UNIMPORTANT) {
            t[3] = busy(mem_label, exmem, w);
            memwb.activate(PipelineRegister.WRITE);
            int result = exmem.getValue("alu");
            int mem = 0;
            if (op == MIPS_LW || op == MIPS_SW) {
                // The ALU result rs+k is the address; masking with MIPS_DATA_MEM_SIZE - 1 bounds
                // it to 0..size-1, e.g. with 8 cells address 9 becomes 1.
                dmem.setAddress(result & (MIPS_DATA_MEM_SIZE - 1));
                addrBus.activate("start", "end");
                if (op == MIPS_LW) {
                    mem = dmem.getValue();
                    dmem.activateCompared();
                    loadBus.activate("start", "end");
                } else {
                    // SW stores the rt value that ID read as b and EX passed on.
                    dmem.setValue(exmem.getValue("b"));
                    dmem.activate();
                    storeBus.activate("start", "mem");
                }
            }
            // Only instructions that write a register pass dest on; the address branch towards WB
            // is lit only for ALU instructions, since LW writes back the loaded word.
            if (op != MIPS_SW) {
                if (op != MIPS_LW) addrBus.activate("start", "wb");
                destMemBus.activate("start", "end");
                memwb.setInput("dest", exmem.getValue("dest"));
            }
            memwb.setInput("instructionWord", w);
            memwb.setInput("op", op);
            memwb.setInput("mem", mem);
            memwb.setInput("alu", result);
        }

        // EX
        w = idex.getValue("instructionWord");
        op = idex.getValue("op");
        if (op != MIPS_UNIMPORTANT) {
            t[2] = busy(ex_label, idex, w);
            exmem.activate(PipelineRegister.WRITE);
            // SUBI and R-format SUB subtract; everything else adds, including the LW/SW address
            // calculation. SUB_MEM and ADD_MEM serve as ALU operation codes.
            int mode = (op == MIPS_SUBI || (op == MIPS_R && (w & 63) == FUNCT_SUB)) ? SUB_MEM : ADD_MEM;
            // R-format uses the second register value; I-format uses the sign-extended constant,
            // e.g. LW $1, 4($2) adds 4 to $2.
            int b = (op == MIPS_R) ? idex.getValue("b") : idex.getValue("imm");
            alu.calculate(mode, idex.getValue("a"), b, true);
            alu.activate();
            aluMux.activate();
            aExBus.activate("start", "end");
            if (op == MIPS_R) bExBus.activate("start", "end");
            else immExBus.activate("start", "mux");
            muxBus.activate("start", "end");
            aluBus.activate("start", "end");
            if (op == MIPS_SW) bExBus.activate("start", "store");
            else destExBus.activate("start", "end");
            exmem.setInput("instructionWord", w);
            exmem.setInput("op", op);
            exmem.setInput("alu", alu.getValue());
            // b is passed on for every instruction, but MEM uses it only for SW; dest was already
            // chosen in ID.
            exmem.setInput("b", idex.getValue("b"));
            exmem.setInput("dest", idex.getValue("dest"));
        }

        // ID: zweite Haelfte, liest nach dem Schreiben von WB
        w = ifid.getValue("instructionWord");
        op = ifid.getValue("op");
        // -1 keeps the check after the ID block from matching a register when ID is empty.
        int rs = -1, rt = -1;
        if (op != MIPS_UNIMPORTANT) {
            t[1] = busy(id_label, ifid, w);
            idex.activate(PipelineRegister.WRITE);
            // Only the low three bits of each register field count; the word 0x04030003 (ADDI $3,
            // $0, 3) gives rs 0 and rt 3.
            rs = (w >>> 21) & 7;
            rt = (w >>> 16) & 7;
            registers.setAddress(rs);
            // Reads happen after WB wrote above, so a value written in this clock is already seen;
            // an instruction one or two slots behind its producer still gets the old value.
            int a = registers.getValue();
            registers.setAddress(rt);
            int b = registers.getValue();
            // A cell written in this clock and also read is shown in BOTH_COLOR; read-only cells
            // use the compared colour.
            registers.mark(rs, rs == written ? BOTH_COLOR : MEM_COLOR_COMPARED);
            registers.mark(rt, rt == written ? BOTH_COLOR : MEM_COLOR_COMPARED);
            signExtender.activate();
            regBus.activate("start", "end");
            aBus.activate("start", "end");
            bBus.activate("start", "end");
            immBus.activate("start", "end");
            extBus.activate("start", "end");
            destIdBus.activate("start", "end");
            idex.setInput("instructionWord", w);
            idex.setInput("op", op);
            idex.setInput("a", a);
            idex.setInput("b", b);
            // The cast to short sign-extends the low 16 bits, e.g. 0xFFFC becomes -4.
            idex.setInput("imm", (short) w);
            // Destination: none (-1) for SW, rd for R-format, rt for LW, ADDI and SUBI.
            idex.setInput("dest", op == MIPS_SW ? -1 : (op == MIPS_R ? (w >>> 11) & 7 : rt));
            idex.setInput("pc", ifid.getValue("pc"));
        }
        // The written cell gets the write colour only if ID has not already marked it as read.
        if (written >= 0 && written != rs && written != rt) registers.mark(written, MEM_COLOR_ACTIVATED);

        // IF
        int address = pc.getValue();
        w = MIPS_UNIMPORTANT;
        // Past the end of instruction memory the fetch yields MIPS_UNIMPORTANT, so the pipeline
        // drains with empty slots while PC keeps counting.
        if (address < MIPS_INSTRUCTION_MEM_SIZE) {
            imem.setAddress(address);
            w = imem.getValue();
            imem.activateCompared();
        }
        op = opcode(w);
        // Only recognised instructions are written into IF/ID and named in the IF heading.
        if (op != MIPS_UNIMPORTANT) {
            t[0] = instructionText(w);
            if_label.activate(t[0]);
            ifid.activate(PipelineRegister.WRITE);
            ifid.setInput("instructionWord", w);
            ifid.setInput("op", op);
            // PC+1 is carried into IF/ID and ID/EX for display; no stage uses it for a jump.
            ifid.setInput("pc", address + 1);
        }
        // PC advances by one cell every clock, whatever was fetched.
        pc.setValue(pcInc.add(address, 1));
        pc.activate();
        pcInc.activate();
        pcMux.activate();
        fetchBus.activate("start", "end", "inc");
        nextBus.activate("start", "mux");
        pcBus.activate("start", "end");

        // Taktflanke
        ifid.acceptInputs();
        idex.acceptInputs();
        exmem.acceptInputs();
        memwb.acceptInputs();
        return t;
    }

    /** Aktiviert Ueberschrift und lesende Seite des Pipelineregisters vor der Stufe. */
    private static String busy(PipelineStageLabel label, PipelineRegister r, int w) {
        String s = instructionText(w);
        label.activate(s);
        r.activate(PipelineRegister.READ);
        return s;
    }

    /** Waagrechte Leitung, mittig auf der Hoehe y (ein Buspunkt ist die linke obere Ecke). */
    private SimpleBus bus(String label, int x, int y, int dx) {
        // SimpleBus takes the top-left corner, so subtracting half the line width centres the line
        // on y.
        return new SimpleBus(label, x, y - LINEWIDTH / 2, dx, 0, this);
    }

    /** Ast ueber die absoluten Punkte x1, y1, x2, y2, ...; der erste liegt auf dem Bus. */
    private static void edge(SimpleBus b, String name, int... p) {
        Point s = b.getCoordinates("start");
        int[] d = new int[10];
        for (int i = 0; i < p.length; i += 2) {
            // Turns absolute points into deltas: the first is relative to the bus start (with the
            // half line width added back to y), each later one to the previous point. fetchBus
            // starts at x 127, centre 180, so (135,180), (135,300), (170,300) become 8,0 then
            // 0,120 then 35,0.
            d[i] = p[i] - (i == 0 ? s.x : p[i - 2]);
            d[i + 1] = p[i + 1] - (i == 0 ? s.y + b.parent.LINEWIDTH / 2 : p[i - 1]);
        }
        // Two, three or four points use the matching addEdge overload; any other count is passed
        // on as five.
        if (p.length == 4) b.addEdge(name, d[0], d[1], d[2], d[3]);
        else if (p.length == 6) b.addEdge(name, d[0], d[1], d[2], d[3], d[4], d[5]);
        else if (p.length == 8) b.addEdge(name, d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7]);
        else b.addEdge(name, d[0], d[1], d[2], d[3], d[4], d[5], d[6], d[7], d[8], d[9]);
    }

    /** @return MIPS_LW, MIPS_SW, MIPS_ADDI, MIPS_SUBI, MIPS_R oder MIPS_UNIMPORTANT (leer) */
    private static int opcode(int w) {
        // The top six bits select the format; an R-format word counts only with funct ADD or SUB,
        // so by the class's encoding the all-zero word is an empty slot.
        int op = w >>> 26;
        if (op == MIPS_R) return ((w & 63) == FUNCT_ADD || (w & 63) == FUNCT_SUB) ? MIPS_R : MIPS_UNIMPORTANT;
        if (op == MIPS_LW || op == MIPS_SW || op == MIPS_ADDI || op == MIPS_SUBI) return op;
        return MIPS_UNIMPORTANT;
    }

    /** z.B. "LW $1, 0($0)" oder "ADD $5, $1, $2"; "" fuer einen leeren Platz */
    private static String instructionText(int w) {
        int op = opcode(w);
        int rs = (w >>> 21) & 7, rt = (w >>> 16) & 7, rd = (w >>> 11) & 7, k = (short) w;
        switch (op) {
            case MIPS_LW: return "LW $" + rt + ", " + k + "($" + rs + ")";
            case MIPS_SW: return "SW $" + rt + ", " + k + "($" + rs + ")";
            case MIPS_ADDI: return "ADDI $" + rt + ", $" + rs + ", " + k;
            case MIPS_SUBI: return "SUBI $" + rt + ", $" + rs + ", " + k;
            // opcode() has already ruled out other funct values, so an R-format word that is not
            // ADD is SUB.
            case MIPS_R: return ((w & 63) == FUNCT_ADD ? "ADD $" : "SUB $") + rd + ", $" + rs + ", $" + rt;
        }
        return "";
    }

    /** Legt PC, Pipelineregister, Registerbank und Datenspeicher auf den Stapel. */
    public void bufferComputer() {
        Vector<Object> v = new Vector<Object>(7);
        v.add(new Integer(pc.getValue()));
        v.add(registers.getAllValues());
        v.add(dmem.getAllValues());
        // acceptInputs ersetzt den Vektor, der gespeicherte bleibt unveraendert
        v.add(ifid.getAllValues());
        v.add(idex.getAllValues());
        v.add(exmem.getAllValues());
        v.add(memwb.getAllValues());
        simBuffer.push(v);
    }

    public void setComputer() throws NoMoreDataException {
        Vector v = (Vector) simBuffer.pop();
        // Reads the entries in the order bufferComputer pushed them: PC, registers, data memory,
        // then the four pipeline registers from IF/ID to MEM/WB.
        pc.setValue(((Integer) v.get(0)).intValue());
        registers.setValue((int[]) v.get(1));
        dmem.setValue((int[]) v.get(2));
        ifid.setValue((Vector) v.get(3));
        idex.setValue((Vector) v.get(4));
        exmem.setValue((Vector) v.get(5));
        memwb.setValue((Vector) v.get(6));
    }

    /**
     * Registerbank: zwei Lese- und ein Schreibzugriff werden gleichzeitig hervorgehoben
     * (lesen blau, schreiben rot, beides lila); EditableMemory.activate markiert nur eine Zelle.
     */
    static class RegisterBank extends EditableMemory {
        private static final long serialVersionUID = 1L;

        RegisterBank(String title, int x, int y, int cols, int rows, int size, int bits, Rechner p) {
            super(title, x, y, cols, rows, size, bits, p);
        }

        /**
         * Sets the cell colour directly and flags the bank for redraw, so several cells can be
         * marked before the next paint.
         */
        void mark(int cell, Color c) {
            hilite[cell] = c;
            activated = changed = true;
        }
    }

    /**
     * Cache and extra-window handling have no role in the pipeline view and are left empty.
     */
    public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {
    }

    public void removeCacheRessources() {
    }

    public void showWindow(String windowTitle) {
    }

    public void hideWindow(String windowTitle) {
    }
}

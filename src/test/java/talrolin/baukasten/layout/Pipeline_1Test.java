/*
 * Drives the Pipeline_1 layout the way a user would, through its control window: buttons,
 * checkboxes, the two arrow buttons and menu items, each fired on the event thread via
 * Start.onEdt. Each test starts a fresh layout in start() and stops it in stop(). The private
 * helpers locate AWT components by type or label inside the control window and read back memories
 * and stage labels. Assertions check register and memory contents, stage label texts, the trace
 * window and dialogs after a given number of clocks.
 */
package talrolin.baukasten.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import symantec.itools.awt.ButtonBase;
import talrolin.baukasten.Start;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.PipelineStageLabel;
import talrolin.baukasten.ui.Pipeline_1_Control;
import talrolin.baukasten.ui.widget.ErrorMessage;
import talrolin.baukasten.ui.widget.HTMLTextArea;

/** Pipeline_1, bedient ueber sein Steuerfenster wie von einem Benutzer. */
class Pipeline_1Test {

    private Pipeline_1 p;
    private Pipeline_1_Control control;

    @BeforeEach
    void start() {
        p = Start.layout(Pipeline_1.class);
        // The control window is taken from the visible frames. If none is found, control stays
        // null and every helper that searches it fails.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Pipeline_1_Control && f.isVisible()) control = (Pipeline_1_Control) f;
        }
    }

    @AfterEach
    void stop() {
        Start.stop();
        // NUMBERBASE is a static field, so decimalNumbersAndInfo's switch to decimal would
        // otherwise carry into the following tests.
        Rechner.NUMBERBASE = 16;
    }

    @Test
    void clocksGoForwardBackAndRestart() {
        choose("Pipeline füllen");
        clock(8);
        // nach 8 Takten hat SUBI $4 die WB-Stufe durchlaufen, ADDI $3 ist fertig
        assertArrayEquals(new int[] {0, 12, 5, 3, 10, 0, 0, 0}, memory(1));
        assertEquals("IF: Instruction Fetch", text(p.if_label));
        assertEquals("WB: Write Back: SUBI $4, $1, 2", text(p.wb_label));
        // "<" steps back one clock. Register 4 returns to 0 and each stage shows the instruction
        // it held one clock earlier.
        press(1);
        assertArrayEquals(new int[] {0, 12, 5, 3, 0, 0, 0, 0}, memory(1));
        assertEquals("WB: Write Back: ADDI $3, $0, 3", text(p.wb_label));
        assertEquals("EX: Execution: ADD $5, $1, $2", text(p.ex_label));
        // That makes 11 clocks in total, by which point $5 and $6 have been written back as well.
        clock(4);
        assertArrayEquals(new int[] {0, 12, 5, 3, 10, 17, 2, 0}, memory(1));
        assertEquals(10, memory(2)[2]);
        button("Simulation neu starten");
        assertArrayEquals(new int[8], memory(1));
        assertEquals(0, memory(2)[2]);
        assertEquals(false, p.wb_label.isActivated());
    }

    @Test
    void oneInstructionAtATimeAndSwitchingReloads() {
        assertEquals("mips_single", p.INSTRUCTIONS);
        // In the default program mips_single, every one of 35 clocks may activate at most one of
        // the five stage labels.
        for (int i = 0; i < 35; i++) {
            clock(1);
            int busy = 0;
            for (PipelineStageLabel l : labels()) busy += l.isActivated() ? 1 : 0;
            assertTrue(busy <= 1, "Takt " + (i + 1));
        }
        assertArrayEquals(new int[] {0, 12, 5, 3, 10, 17, 2, 0}, memory(1));
        choose("Pipeline füllen");
        assertEquals("mips_instructions", p.INSTRUCTIONS);
        // The word at instruction address 1 shows that mips_instructions was loaded, and the
        // zeroed registers show the switch also resets the simulation.
        assertEquals(0x8c020001, memory(0)[1]);
        assertArrayEquals(new int[8], memory(1));
    }

    @Test
    void clickOnStageLabelShowsItsDescription() {
        Start.onEdt(() -> {
            Point at = p.id_label.getCoordinates("left");
            // The press lands 5 pixels right of the ID label's left anchor and is dispatched to
            // the layout itself, not to the label.
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 5, at.y, 1, false, MouseEvent.BUTTON1));
        });
        String shown = "";
        for (Window w : Window.getWindows()) {
            // find(...).get(0) throws if a visible ErrorMessage has no HTMLTextArea.
            if (w instanceof ErrorMessage && w.isVisible()) shown += ((HTMLTextArea) find(w, HTMLTextArea.class).get(0)).getText();
        }
        assertTrue(shown.contains("Pipelinestufe 2: ID"), shown);
    }

    @Test
    void traceGetsOneRowPerClockUnderTheHeader() {
        CheckboxMenuItem trace = (CheckboxMenuItem) menuItem("Befehlsgeschichte anzeigen");
        Start.onEdt(() -> {
            trace.setState(true);
            // AWT's setState does not generate an ItemEvent, so the event is dispatched by hand to
            // reach the listeners.
            trace.dispatchEvent(new ItemEvent(trace, ItemEvent.ITEM_STATE_CHANGED, trace, ItemEvent.SELECTED));
        });
        clock(2);
        String[] lines = ((TextArea) find(Rechner.traceWindow, TextArea.class).get(0)).getText().split("\n");
        // Two clocks give four lines: the header first, with the row checked for LW at index 3.
        assertEquals(4, lines.length);
        assertTrue(lines[0].matches(" +ID +\\| +IF +\\|.*"), lines[0]);
        // Spalten wie die Kopfzeile: ID, IF, EX, MEM, WB
        assertEquals(" LW $1, 0($0)    | -               | -               | -               | -", lines[3]);
    }

    @Test
    void decimalNumbersAndInfo() {
        clock(5);
        CheckboxMenuItem dec = (CheckboxMenuItem) menuItem("Dezimalzahlen");
        Start.onEdt(() -> {
            dec.setState(true);
            dec.dispatchEvent(new ItemEvent(dec, ItemEvent.ITEM_STATE_CHANGED, dec, ItemEvent.SELECTED));
        });
        EditableMemory registers = (EditableMemory) p.getComponentVector(EditableMemory.class).get(1).getRK();
        // Register 1 holds 12, shown in decimal as ten zero-padded digits.
        assertEquals("0000000012", registers.getRessource().getTable().getText(1));
        MenuItem info = menuItem("Info");
        Start.onEdt(() -> info.dispatchEvent(new ActionEvent(info, ActionEvent.ACTION_PERFORMED, "Info")));
        String labels = "";
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isVisible()) {
                for (Component c : find(w, Label.class)) labels += ((Label) c).getText() + "|";
            }
        }
        assertTrue(labels.contains(Pipeline_1.VERSIONSTRING), labels);
    }

    // ------------------------------------------------------------------

    /** n mal "&gt;" */
    private void clock(int n) {
        // n of zero or less sends no clocks.
        for (int i = 0; i < n; i++) press(2);
    }

    /** Drueckt den k-ten Pfeilknopf des Steuerfensters (1 = "&lt;", 2 = "&gt;") mit der Maus. */
    private void press(int k) {
        // Relies on "<" and ">" being the first two ButtonBase found in find's depth-first order.
        ButtonBase b = (ButtonBase) find(control, ButtonBase.class).get(k - 1);
        Start.onEdt(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            // The release must follow the press, because ButtonBase only fires its ActionEvent
            // when it was pressed and the release point lies inside it.
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    private void button(String label) {
        // Every Button with this label gets the event. If no label matches, nothing happens and
        // nothing fails.
        for (Component c : find(control, Button.class)) {
            if (((Button) c).getLabel().equals(label)) {
                Start.onEdt(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label)));
            }
        }
    }

    private void choose(String label) {
        // Matching checkboxes are set and their ItemEvent is dispatched by hand, as in the menu
        // tests. With no match the call does nothing.
        for (Component c : find(control, Checkbox.class)) {
            Checkbox cb = (Checkbox) c;
            if (cb.getLabel().equals(label)) {
                Start.onEdt(() -> {
                    cb.setState(true);
                    cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb, ItemEvent.SELECTED));
                });
            }
        }
    }

    private MenuItem menuItem(String label) {
        // Only items directly inside each top-level menu are searched. The first match wins, and
        // with no match the result is null.
        for (int m = 0; m < control.getMenuBar().getMenuCount(); m++) {
            for (int i = 0; i < control.getMenuBar().getMenu(m).getItemCount(); i++) {
                MenuItem mi = control.getMenuBar().getMenu(m).getItem(i);
                if (mi.getLabel().equals(label)) return mi;
            }
        }
        return null;
    }

    /** 0 = Befehlsspeicher, 1 = Registerbank, 2 = Datenspeicher */
    private int[] memory(int i) {
        // Index i follows the order of getComponentVector, so the meaning of 0 to 2 depends on
        // that order.
        return ((EditableMemory) p.getComponentVector(EditableMemory.class).get(i).getRK()).getAllValues();
    }

    private PipelineStageLabel[] labels() {
        return new PipelineStageLabel[] {p.if_label, p.id_label, p.ex_label, p.mem_label, p.wb_label};
    }

    private static String text(PipelineStageLabel l) {
        // Gives the label's full text, for example "WB: Write Back: SUBI $4, $1, 2".
        return l.getInfoTipText(null);
    }

    /**
     * Depth-first, pre-order: each component is listed before its own descendants, in
     * getComponents order.
     */
    private static List<Component> find(Container c, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(k);
            if (k instanceof Container) found.addAll(find((Container) k, type));
        }
        return found;
    }
}

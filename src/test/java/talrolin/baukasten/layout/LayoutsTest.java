/*
 * Starts the layouts of the start page and operates them like a user would: clicking play and
 * reverse buttons, ticking control checkboxes, clicking and typing into registers, and hovering.
 * Private fields are read through Start.field. Control checkboxes are set and their ItemListeners
 * are then called by hand, because setState on an AWT checkbox fires no ItemEvent. Start.stop ends
 * each layout after every test.
 */
package talrolin.baukasten.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.component.RechnerKomponente;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.layout.aussehen.*;

/** Die Aufbauten von der Startseite, bedient wie vom Benutzer. */
class LayoutsTest {

    @AfterEach
    void stop() {
        Start.stop();
    }

    /**
     * Polls at most 100 times at 100 ms, about ten seconds; it returns without an error even if
     * the condition never became true, and the following assertion reports that case.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    void registerTakesTheInputValueWithTheClock() throws Exception {
        Komponenten_Register r = Start.layout(Komponenten_Register.class);
        Register16 register = (Register16) Start.field(r, "register");
        Object control = Start.field(r, "komponenten_Register_Control");
        Component play = (Component) Start.field(control, "directionPlay");
        // The first two clicks only switch values onto the input and the data bus; the register
        // value differs until the clock.
        Start.click(play, 5, 5);   // Eingang
        Start.click(play, 5, 5);   // Datenbus
        int input = r.inputPort.getValue();
        assertNotEquals(input, register.getValue());
        Start.click(play, 5, 5);   // Takt: der Punkt laeuft zum Register
        // The clock is shown as an animated dot, so the value only changes after it arrives; the
        // test therefore waits for it.
        waitFor(() -> register.getValue() == input);
        assertEquals(input, register.getValue());

        // ein ganzer Arbeitsschritt laedt den neuen Eingangswert ins Register und an den Ausgang
        Start.onEdt(() -> r.singleInstruction());
        assertEquals(r.inputPort.getValue(), register.getValue());
        assertEquals(register.getValue(), ((Register16) Start.field(r, "outputPort")).getValue());

        // Wert von Hand eintippen, dann "<": zurueck in den letzten Schritt, vor dessen Takt
        java.awt.Checkbox random = (java.awt.Checkbox) Start.field(control, "cbRandom");
        // Random values are switched off so that the value typed in is kept.
        Start.onEdt(() -> {
            random.setState(false);
            for (java.awt.event.ItemListener l : random.getItemListeners()) {
                l.itemStateChanged(new java.awt.event.ItemEvent(random, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, random, java.awt.event.ItemEvent.DESELECTED));
            }
        });
        registerCanBeClickedAndTypedInto(r, "inputPort");
        Start.click((Component) Start.field(control, "directionReverse"), 5, 5);
        // Reverse goes back to the last step before its clock, so the register again holds the
        // input read in the first part.
        assertEquals(input, register.getValue());
    }

    /** Waehlt ein Kaestchen des Steuerfensters so, wie ein Mausklick es tut. */
    static void choose(java.awt.Checkbox box) {
        Start.onEdt(() -> {
            box.setState(true);
            for (java.awt.event.ItemListener l : box.getItemListeners()) {
                l.itemStateChanged(new java.awt.event.ItemEvent(box, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, box, java.awt.event.ItemEvent.SELECTED));
            }
        });
    }

    @Test
    void offsetAndIndexModeReadsTheCellAtRegisterPlusOffsetPlusIndex() {
        Adressierungsarten r = Start.layout(Adressierungsarten.class);
        Object control = Start.field(r, "adressierungsarten_Control");
        choose((java.awt.Checkbox) Start.field(control, "actionREG_INDIR_OI"));
        Component play = (Component) Start.field(control, "directionPlay");
        // Six playback steps complete the read of the operand.
        for (int i = 0; i < 6; i++) {
            Start.click(play, 5, 5);
        }
        int ireg = ((Register16) Start.field(r, "ireg")).getValue();
        // The two low bits of ireg pick one of four registers; bits 2 to 7 divided by 16 give the
        // offset. Example: ireg 0x35 picks reg[1], and 0x34 / 16 = 3, so the address is reg[1] + 3
        // + index.
        int register = ((Register16[]) Start.field(r, "reg"))[ireg & 3].getValue();
        int index = ((Register16) Start.field(r, "indexReg")).getValue();
        int address = register + (ireg & 252) / 16 + index;
        talrolin.baukasten.component.EditableMemory ram = (talrolin.baukasten.component.EditableMemory) Start.field(r, "ram");
        assertEquals(address, ram.getAddress());
        assertEquals(ram.getAllValues()[address], ((Register16) Start.field(r, "targetReg")).getValue());
    }

    @Test
    void aWriteCycleChangesExactlyTheAddressedCellAndResetRefills() {
        Komponenten_RAM r = Start.layout(Komponenten_RAM.class);
        talrolin.baukasten.ui.Komponenten_RAM_Control control = (talrolin.baukasten.ui.Komponenten_RAM_Control) Start.field(r, "komponenten_RAM_Control");
        talrolin.baukasten.component.EditableMemory ram = (talrolin.baukasten.component.EditableMemory) Start.field(r, "ram");
        choose(control.actionWrite);
        int[] before = ram.getAllValues();
        Component play = (Component) Start.field(control, "directionPlay");
        for (int i = 0; i < 5; i++) {
            Start.click(play, 5, 5);
        }
        int[] after = ram.getAllValues();
        int address = r.address.getValue();
        // If the cell did not change, its complement is stored so that the arrays differ and the
        // test fails; otherwise the old value is put back. This way the equality check requires
        // that the addressed cell changed and every other cell stayed as it was.
        after[address] = before[address] == after[address] ? ~after[address] : before[address];
        assertTrue(java.util.Arrays.equals(before, after), "nur die Zelle " + address);
        assertEquals(((Register16) Start.field(r, "register")).getValue(), ram.getAllValues()[address]);

        // eingetippte Adresse hinter dem RAM aus 256 Worten: Zelle 1ff % 256
        Start.onEdt(() -> {
            r.useRandomNumbers = false;
            r.address.setValue(0x1ff);
        });
        for (int i = 0; i < 6; i++) {
            Start.click(play, 5, 5);
        }
        assertEquals(0xff, ram.getAddress());
        assertEquals(((Register16) Start.field(r, "register")).getValue(), ram.getAllValues()[0xff]);

        // Neustart mitten im Takt: "<" spielt danach nichts vom abgebrochenen Lauf wieder ab
        Start.onEdt(() -> r.useRandomNumbers = true);
        for (int i = 0; i < 3; i++) {
            Start.click(play, 5, 5);
        }
        Start.onEdt(r::stopSimulation);
        Start.click((Component) Start.field(control, "directionReverse"), 5, 5);
        assertEquals(0, r.address.getValue());

        java.awt.Button reset = (java.awt.Button) Start.field(control, "buttonReset");
        Start.onEdt(() -> {
            // Calls the reset button's ActionListeners directly; after one further step every cell
            // holds 0x00ff again.
            for (java.awt.event.ActionListener l : reset.getActionListeners()) {
                l.actionPerformed(new ActionEvent(reset, ActionEvent.ACTION_PERFORMED, reset.getLabel()));
            }
        });
        Start.click(play, 5, 5);
        for (int v : ram.getAllValues()) {
            assertEquals(0x00ff, v);
        }
    }

    @Test
    void registersCanBeClickedAndTypedInto() throws Exception {
        registerCanBeClickedAndTypedInto(Start.layout(MeinAufbau.class), "Register16_1");
        Start.stop();
        registerCanBeClickedAndTypedInto(Start.layout(Von_Neumann_Rechner.class), "akku");
    }

    /**
     * A press 5 to the right of the register's left point shows the input cell; typing "12ab" and
     * releasing Enter stores 0x12ab and hides the input cell again.
     */
    private void registerCanBeClickedAndTypedInto(Rechner r, String name) {
        Register16 register = (Register16) Start.field(r, name);
        Point p = register.getCoordinates("left");
        Start.onEdt(() -> r.dispatchEvent(Start.mouse(r, MouseEvent.MOUSE_PRESSED, p.x + 5, p.y)));
        assertTrue(register.inputCell.isVisible());
        Start.onEdt(() -> {
            register.inputCell.setText("12ab");
            register.inputCell.dispatchEvent(new KeyEvent(register.inputCell, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals(0x12ab, register.getValue());
        assertFalse(register.inputCell.isVisible());
    }

    @Test
    void aClickTogglesTheHighlightOfEveryLookDemo() {
        // For each look demo the first component must toggle its highlight on a click at (2,2),
        // and a second click has to restore the original state.
        for (Class<? extends Rechner> c : java.util.List.of(Aussehen_ALU.class, Aussehen_Adder.class,
                Aussehen_EditableMemory.class, Aussehen_Misc.class, Aussehen_Mux.class,
                Aussehen_PipelineStageLabel.class, Aussehen_Register.class, Aussehen_SimpleBus.class)) {
            Rechner r = Start.layout(c);
            RechnerKomponente first = r.elements.get(0).getRK();
            boolean before = first.isActivated();
            Start.click(r, 2, 2);
            assertNotEquals(before, first.isActivated(), c.getSimpleName());
            Start.click(r, 2, 2);
            assertEquals(before, first.isActivated(), c.getSimpleName());
        }
    }

    @Test
    void theTraceMenuShowsTextWrittenWhileHidden() {
        MeinAufbau r = Start.layout(MeinAufbau.class);
        java.awt.CheckboxMenuItem item = (java.awt.CheckboxMenuItem) Start.field(Start.field(r, "SimControl"), "cbmiShowTrace");
        // The text is written while the trace window is hidden; ticking the menu item must then
        // show it.
        Rechner.outToTraceln("LDA 0x12");
        Start.onEdt(() -> {
            item.setState(true);
            for (java.awt.event.ItemListener l : item.getItemListeners()) {
                l.itemStateChanged(new java.awt.event.ItemEvent(item, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, item, java.awt.event.ItemEvent.SELECTED));
            }
        });
        assertTrue(Rechner.traceWindow.isVisible());
        assertTrue(((java.awt.TextArea) Start.field(Rechner.traceWindow, "textArea1")).getText().contains("LDA 0x12"));
        Start.onEdt(() -> Rechner.traceWindow.setVisible(false));
    }

    @Test
    void errorMessagesOpenWindowsUpToTheLimitThenOneNotice() {
        // The counter is reset because it is static and shared with earlier tests.
        Rechner.numberOfErrorMessagesShowing = 0;
        int before = java.awt.Window.getWindows().length;
        Start.onEdt(() -> {
            // MAX_ERROR_MESSAGES + 2 messages are sent; the expected titles are three error
            // windows and one notice, no window for the remaining messages.
            for (int i = 0; i < Rechner.MAX_ERROR_MESSAGES + 2; i++) {
                Rechner.out("<b>Fehler</b> &auml;");
            }
        });
        java.util.List<String> titles = new java.util.ArrayList<>();
        java.awt.Window[] all = java.awt.Window.getWindows();
        // Only the windows added after the count taken before the messages are checked; each one
        // is cast to Frame to read its title.
        for (int i = before; i < all.length; i++) {
            titles.add(((java.awt.Frame) all[i]).getTitle());
        }
        assertEquals(java.util.List.of("FEHLER", "FEHLER", "FEHLER", "Bitte beachten"), titles);
        Start.onEdt(() -> {
            // Closing every new window must bring the static counter back to 0.
            for (int i = before; i < all.length; i++) {
                ((talrolin.baukasten.ui.widget.ErrorMessage) all[i]).closeWindow(true);
            }
        });
        assertEquals(0, Rechner.numberOfErrorMessagesShowing);
    }

    @Test
    void hoveringShowsAnInfoTip() {
        Start.layout(Komponenten_RAM.class);
        Start.stop();
        Komponenten_Register r = Start.layout(Komponenten_Register.class);
        Point p = ((Register16) Start.field(r, "register")).getCoordinates("left");
        Start.onEdt(() -> {
            // Moves the mouse over the register, then calls the layout's action handler with the
            // timer as source instead of waiting for the timer to fire.
            r.dispatchEvent(new MouseEvent(r, MouseEvent.MOUSE_MOVED, 0, 0, p.x + 5, p.y, 0, false));
            r.actionPerformed(new ActionEvent(r.infoTipTimer, ActionEvent.ACTION_PERFORMED, ""));
        });
        assertTrue(Rechner.infoTipPanel.isVisible());
        assertTrue(Rechner.infoTipLabel.getText().startsWith("Register: "));
        // The label must be the panel's first child.
        assertEquals(Rechner.infoTipLabel, Rechner.infoTipPanel.getComponent(0)); // zuoberst
    }
}

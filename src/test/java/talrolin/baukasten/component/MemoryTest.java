/*
 * Loads listings into the editable memory of the RAM layout and checks the resulting word array.
 * Each test fills small arrays inside a Start.onEdt block and runs its assertions on them
 * afterwards. Start.stop after every test shuts the layout down.
 */
package talrolin.baukasten.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.Komponenten_RAM;
import talrolin.baukasten.ui.EditableMemory_ProgramChange;

class MemoryTest {

    @AfterEach
    void stop() {
        Start.stop();
    }

    /**
     * Takes the first EditableMemory wrapper of the layout; the cast fails if that wrapper holds
     * another kind of component.
     */
    static EditableMemory ram(Komponenten_RAM r) {
        return (EditableMemory) r.getComponentVector(EditableMemory.class).elementAt(0).getRK();
    }

    /**
     * Listing laden, so speichern wie "Speichern unter..." (commentProgram) und wieder laden:
     * mit Befehlen, Schleifen- und MOVE-Kommentaren und eingerueckten Zeilen.
     */
    @Test
    void gespeichertesListingLaedtGleich() {
        Komponenten_RAM r = Start.layout(Komponenten_RAM.class, "fontsize=12");
        EditableMemory ram = ram(r);
        // Two slots, one for the first load and one for the reload of the commented program; a
        // lambda may only capture effectively final locals, so the results go out through the
        // array.
        int[][] v = new int[2][];
        Start.onEdt(() -> {
            ram.setOpcodesSupported(true);
            // The listing mixes extra spaces, a leading indent, text after the value and a last
            // address ff, so the reload has to reproduce all of these cases.
            ram.initRam("00    1805  LDA #05\n01 2820\n  02 1220 ; x\n03 4801\n04 ffff\nff 00ff\n");
            v[0] = ram.getAllValues();
            String prg = EditableMemory_ProgramChange.commentProgram(v[0], ram);
            ram.initRam("zero");
            ram.initRam(prg);
            v[1] = ram.getAllValues();
        });
        assertEquals(0x1805, v[0][0]);
        assertEquals(0x1220, v[0][2]);
        assertEquals(0xffff, v[0][4]);
        // Address 5 has no line in the listing and reads 0, while the line for ff sets the last
        // checked cell to 0x00ff.
        assertEquals(0, v[0][5]);
        assertEquals(0x00ff, v[0][255]);
        assertArrayEquals(v[0], v[1]);
    }

    /** Die Reset-Inhalte der Layouts und eine fehlerhafte Zeile, die nichts aendert. */
    @Test
    void fuellregelnUndFehlerhaftesListing() {
        Komponenten_RAM r = Start.layout(Komponenten_RAM.class, "fontsize=12");
        EditableMemory ram = ram(r);
        // Three snapshots: after the empty listing, after the "3address" fill, and after the
        // faulty listing.
        int[][] v = new int[3][];
        Start.onEdt(() -> {
            ram.initRam("");
            v[0] = ram.getAllValues();
            ram.initRam("3address");
            v[1] = ram.getAllValues();
            ram.initRam("00 1234\n01 zz");
            v[2] = ram.getAllValues();
        });
        assertEquals(0x00ff, v[0][200]);
        // The "3address" fill stores three times the address in each cell: cell 200 holds 3 * 200
        // = 600.
        assertEquals(3 * 200, v[1][200]);
        // Because of the "zz" line the whole listing is rejected, so every cell keeps its earlier
        // value, including cell 00 from the valid first line.
        assertArrayEquals(v[1], v[2]);
    }
}

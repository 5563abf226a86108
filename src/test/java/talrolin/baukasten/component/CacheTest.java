/*
 * Builds the Speicherhierarchie layout and drives its tag memory directly with two helper
 * registers, checking the result code of every access. read and write load the address register
 * first, then call readRam or writeRam and return getLastResult; ramAt looks at main memory
 * itself. The tests cover write-back, write-through and LRU replacement.
 */
package talrolin.baukasten.component;

import static org.junit.jupiter.api.Assertions.assertEquals;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.Speicherhierarchie;

/** Der Cache der Speicherhierarchie (8 Worte, direct mapped), direkt ueber den Tag-Speicher. */
class CacheTest {

    private Speicherhierarchie sh;
    private EditableMemory ram;
    /**
     * Helper registers made in start, outside the layout's own data path, and used only as address
     * and data for the tag memory.
     */
    private Register16 adr, dat;

    @AfterEach
    void stop() {
        Start.stop();
    }

    private void start() {
        sh = Start.layout(Speicherhierarchie.class, "fontsize=12");
        Start.onEdt(() -> {
            for (RKWrapper w : sh.getComponentVector(EditableMemory.class)) {
                // The main memory is the EditableMemory that is not a CacheMemory; the asserts
                // below expect each of its words to hold its own address.
                if (!(w.getRK() instanceof CacheMemory)) {
                    ram = (EditableMemory) w.getRK();
                }
            }
            ram.initRam("address");
            adr = new Register16("a", 0, 0, "left", sh);
            dat = new Register16("d", 0, 0, "left", sh);
        });
    }

    private int read(int a) {
        adr.setValue(a);
        sh.tag.readRam(adr, dat, 0xFF);
        return sh.tag.getLastResult();
    }

    private int write(int a, int v) {
        adr.setValue(a);
        sh.tag.writeRam(adr, v, 0xFF);
        return sh.tag.getLastResult();
    }

    /**
     * This moves the memory's current address, a side effect visible to anything that reads it
     * afterwards.
     */
    private int ramAt(int a) {
        ram.setAddress(a);
        return ram.getValue();
    }

    @Test
    void trefferZurueckschreibenUndWriteAround() {
        start();
        Start.onEdt(() -> {
            sh.tag.setWriteMode(TagMemory.WRITE_BACK);
            assertEquals(Rechner.READ_MISS_CACHED, read(3));
            assertEquals(Rechner.READ_HIT, read(3));
            assertEquals(3, dat.getValue());

            assertEquals(Rechner.WRITE_BACK_HIT, write(3, 99));
            // Under write-back a hit changes only the cache line, so main memory at 3 still holds
            // 3.
            assertEquals(3, ramAt(3));
            // 0x0b liegt in derselben Zeile des Caches: die veraenderte Zeile 3 wird zurueckgeschrieben
            assertEquals(Rechner.READ_MISS_SYNC, read(0x0b));
            assertEquals(0x0b, dat.getValue());
            assertEquals(3, sh.tag.getFlushAddress());
            assertEquals(99, sh.tag.getFlushLine()[0]);
            assertEquals(99, ramAt(3));

            sh.tag.setWriteMode(TagMemory.WRITE_THROUGH);
            // A write-through miss writes only to main memory, so the next read of 0x14 is a miss
            // that loads the line.
            assertEquals(Rechner.WRITE_THROUGH_AROUND, write(0x14, 7));
            assertEquals(7, ramAt(0x14));
            assertEquals(Rechner.READ_MISS_CACHED, read(0x14));
            assertEquals(7, dat.getValue());
        });
    }

    /** Zweifach assoziativ mit LRU: nach A, B, A verdraengt C den Eintrag B, nicht A. */
    @Test
    void lruVerdraengtDenAeltestenEintrag() {
        start();
        Start.onEdt(() -> {
            // With two ways, addresses 0x00, 0x04 and 0x08 are the A, B and C of the comment
            // above.
            sh.tag.setAssociativity(2);
            sh.tag.setReplaceMode(TagMemory.LRU);
            read(0x00);
            read(0x04);
            read(0x00);
            assertEquals(Rechner.READ_MISS_CACHED, read(0x08));
            assertEquals(Rechner.READ_HIT, read(0x00));
            // 0x04 misses because C replaced it, while 0x00 was still cached.
            assertEquals(Rechner.READ_MISS_CACHED, read(0x04));
        });
    }
}

package talrolin.baukasten.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.TagMemory;
import talrolin.baukasten.ui.LoadProgress;
import talrolin.baukasten.ui.widget.EditableTable;

/** Der Von-Neumann-Rechner mit Cache, bedient wie mit dem Steuerfenster. */
class SpeicherhierarchieTest {

    private Speicherhierarchie sh;

    @BeforeEach
    void start() {
        sh = Start.layout(Speicherhierarchie.class, "programchoice=true");
    }

    @AfterEach
    void stop() {
        Start.stop();
    }

    /** Wie SimControl bei der Programmwahl, danach ">>|". */
    private void run(String program) {
        Start.onEdt(() -> {
            sh.PROGRAM = program;
            sh.initRam(sh.PROGRAM);
            sh.stopSimulation();
            sh.updateAll();
            sh.deactivateAll();
            sh.goUntilBreakpoint();
        });
    }

    /** bubblesort_s: 00 NOP, 01 LDA #05. */
    @Test
    void schritteUndBefehleVorUndZurueck() {
        Start.onEdt(() -> {
            sh.demonstrate(false);
            sh.demonstrate(true);
            sh.singleInstruction();
            sh.singleInstruction();
        });
        assertEquals(5, sh.akku.getValue());
        assertEquals(2, sh.pc.getValue());

        Start.onEdt(sh::singleInstructionBack);
        assertEquals(0, sh.akku.getValue());
        assertEquals(1, sh.pc.getValue());

        Start.onEdt(() -> {
            while (sh.akku.getValue() == 0) {
                sh.demonstrate();
            }
        });
        assertEquals(Rechner.LDA_ABSOL, sh.c_state);
        Start.onEdt(sh::demonstrateBack);
        assertEquals(Rechner.LDA_ABSOL, sh.c_state);
        assertEquals(0, sh.akku.getValue());
    }

    /** vnr_jump: 0b JZE 19 wird nicht ausgefuehrt; "<" geht zurueck vor den Sprung. */
    @Test
    void zurueckNachNichtAusgefuehrtemSprung() {
        Start.onEdt(() -> {
            sh.PROGRAM = "vnr_jump";
            sh.initRam(sh.PROGRAM);
            sh.stopSimulation();
            sh.demonstrate(false);
            while (sh.c_state != Rechner.JZE_NOT_TAKEN) {
                sh.demonstrate(true);
            }
        });
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> Start.onEdt(sh::demonstrateBack));
        assertTrue(sh.demonstrationReady);
        assertEquals(Rechner.JZE_MEM, sh.n_state);
    }

    @Test
    void bubbleSortSortiertSeineDaten() {
        run("bubblesort");
        assertEquals(0x1f, sh.pc.getValue()); // Endlosschleife am Programmende
        int[] v = sh.ram.getAllValues();
        assertEquals(0x4838, v[0]); // das gewaehlte Programm, nicht bubblesort_s
        for (int i = 0x30; i < 0x35; i++) {
            assertTrue(v[i] <= v[i + 1], "M[" + Integer.toHexString(i) + "]");
        }
    }

    /** cachetest2 liest 00..09 (Befehle) und 10..17 (Daten) je einmal, Cache mit 32 Worten. */
    @Test
    void laengereZeilenSparenFehlzugriffe() {
        Start.onEdt(() -> sh.tag.setCacheSizeWords(32));
        run("cachetest2");
        assertEquals(18, sh.statInfo.getStat(Rechner.READ_MISS_TOTAL));
        assertEquals(0, sh.statInfo.getStat(Rechner.READ_HIT_TOTAL));

        Start.onEdt(() -> sh.tag.setLineSize(4));
        run("cachetest2");
        assertEquals(5, sh.statInfo.getStat(Rechner.READ_MISS_TOTAL));
        assertEquals(13, sh.statInfo.getStat(Rechner.READ_HIT_TOTAL));
    }

    /** vnr_loadabs: 4 x LDA #, JMP # auf sich selbst; je 10 Takte Fehlzugriff und 1 Takt Dekodieren. */
    @Test
    void statistikZaehltBefehleUndTakte() {
        run("vnr_loadabs");
        assertEquals(5, sh.statInfo.getStat(Rechner.COMMANDS_TOTAL));
        assertEquals(4, sh.statInfo.getStat(Rechner.LOADS_TOTAL));
        assertEquals(1, sh.statInfo.getStat(Rechner.JUMP_TOTAL));
        assertEquals(5 * 10 + 5 + 1, sh.statInfo.getStat(Rechner.CLOCKS_TOTAL));
    }

    /** bubblesort_s beginnt mit NOP; cachetest: 01 STA #1c, 07 LDA 1c, 09 STA #1c (dreimal), 06 STA #1d. */
    @Test
    void cacheAenderungUndStatistikDerSchreibzugriffe() {
        Start.onEdt(() -> {
            sh.singleInstruction();
            sh.singleInstruction();
            sh.tag.setCacheSizeWords(16);
            sh.singleInstructionBack(); // keine passenden Schritte mehr gespeichert
            sh.singleInstruction();
        });
        assertEquals(2, sh.pc.getValue()); // der erste ">>" nach dem Start schliesst nur ab
        assertEquals(1, sh.statInfo.getStat(Rechner.NOP));

        // write back: STA #1c in eine ungueltige Zeile ist ein Fehlzugriff
        Start.onEdt(() -> {
            sh.tag.setWriteMode(TagMemory.WRITE_BACK);
            sh.PROGRAM = "cachetest";
            sh.initRam(sh.PROGRAM);
            sh.stopSimulation();
            for (int i = 0; i < 3; i++) { // Abschluss, LDA #03, STA #1c
                sh.singleInstruction();
            }
        });
        assertEquals(1, sh.statInfo.getStat(Rechner.WRITE_MISS_TOTAL));
        assertEquals(0, sh.statInfo.getStat(Rechner.WRITE_HIT_TOTAL));

        // write through: STA #1c nach LDA 1c trifft
        Start.onEdt(() -> sh.tag.setWriteMode(TagMemory.WRITE_THROUGH));
        run("cachetest");
        assertEquals(3, sh.statInfo.getStat(Rechner.WRITE_HIT_TOTAL));
        assertEquals(4, sh.statInfo.getStat(Rechner.WRITE_MISS_TOTAL));
    }

    /** Die Ladeanzeige schliesst auch mit Statistik, wenn alle inc() in derselben Millisekunde lagen. */
    @Test
    void ladeanzeigeMitStatistikNachSchnellemLaden() {
        LoadProgress[] lp = new LoadProgress[1];
        Start.onEdt(() -> {
            lp[0] = new LoadProgress("Laden", 10, sh);
            lp[0].inc();
            lp[0].inc();
            for (Object p : (java.util.Vector<?>) Start.field(lp[0], "stats")) ((java.awt.Point) p).x = 0;
            lp[0].dispose(true);
        });
        assertFalse(lp[0].isDisplayable());
    }

    /** Zeichnet die Tabelle und liefert die Punkte der ersten Zelle. */
    private static int[] ersteZelle(EditableTable t) {
        t.paint(new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
        java.awt.image.BufferedImage b = (java.awt.image.BufferedImage) ((java.awt.Image[]) Start.field(t, "cellCache"))[0];
        return b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
    }

    @Test
    void anzeigeOptionen() {
        // Schrift der Speichertabelle wechseln und zurueck: die Zelle sieht wieder aus wie vorher
        EditableTable t = sh.ram.getRessource().getTable();
        int[][] zelle = new int[2][];
        Start.onEdt(() -> {
            zelle[0] = ersteZelle(t);
            t.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 20));
            ersteZelle(t);
            t.setFont(Rechner.DIALOGFONT);
            zelle[1] = ersteZelle(t);
        });
        assertArrayEquals(zelle[0], zelle[1]);

        Start.onEdt(() -> sh.showAllOpcodes(true));
        assertTrue(sh.ram.opcodesAreShowing());
        assertTrue(sh.cache.opcodesAreShowing());

        // ohne DECODE-Phase endet FETCH im Zustand FETCH_DECODE mit dem Opcode als Folgezustand
        sh.showDecodeCycle = false;
        Start.onEdt(() -> {
            sh.demonstrate(false);
            while (!sh.demonstrationReady) {
                sh.demonstrate(true);
            }
        });
        assertEquals(Rechner.FETCH_DECODE, sh.c_state);
        assertEquals(Rechner.NOP, sh.n_state);

        // Adresse 00 ist jetzt im Cache: im RAM als "valid" markiert, solange gewuenscht
        Start.onEdt(() -> sh.setShowValidInRam(true));
        assertEquals(EditableMemory.VALID, sh.ram.getShownMark(0));
        Start.onEdt(() -> sh.setShowValidInRam(false));
        assertEquals(EditableMemory.NOT_CACHED, sh.ram.getShownMark(0));
    }
}

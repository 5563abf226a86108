/*
 * Drives the RAM layout's read cycle and checks which branch of the address and data buses is fed,
 * with what value, and which part is drawn highlighted. It also checks, on a standalone vertical
 * bus, that branch names ignore case and how branch segment lists are turned into end points.
 */
package talrolin.baukasten.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.Komponenten_RAM;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.aussehen.Aussehen_SimpleBus;

class SimpleBusTest {

    @AfterEach
    void stop() {
        Start.stop();
    }

    /**
     * Returns the first bus whose first label line matches, or null if no bus matches.
     */
    static SimpleBus bus(Rechner r, String label) {
        for (RKWrapper w : r.getComponentVector(SimpleBus.class)) {
            if (w.getLabel()[0].equals(label)) {
                return (SimpleBus) w.getRK();
            }
        }
        return null;
    }

    /** Lesezyklus: "Weiter" schaltet die Adresse und dann den gelesenen Wert auf die Busse. */
    @Test
    void komponentenRamLeitetAdresseUndDatumUeberDieBusse() {
        Komponenten_RAM r = Start.layout(Komponenten_RAM.class, "fontsize=12");
        SimpleBus abus = bus(r, "Adre\u00dfbus"), dbus = bus(r, "Datenbus");
        EditableMemory ram = (EditableMemory) r.getComponentVector(EditableMemory.class).elementAt(0).getRK();

        // Steps the demonstration at most five times and stops once the address bus reports a
        // source.
        for (int k = 0; k < 5 && abus.getSourceString().equals(""); k++) {
            Start.onEdt(r::demonstrate);
        }
        assertEquals("address", abus.getSourceString());
        assertEquals(r.address.getValue(), abus.getValue());
        // hervorgehoben ist der Ast "address" bis zum Speicher, nicht das freie Ende des Busses
        BufferedImage img = new BufferedImage(r.getWidth(), r.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        abus.paint(g);
        Point astEnde = abus.getCoordinates("address", "end"), busEnde = abus.getCoordinates("end");
        // The pixel just inside the end of the "address" branch must have full red, showing that
        // this branch is highlighted; the free end of the bus keeps the plain BUS_COLOR.
        assertEquals(255, (img.getRGB(astEnde.x - 2, astEnde.y + 1) >> 16) & 255);
        assertEquals(r.BUS_COLOR.getRGB(), img.getRGB(busEnde.x - 2, busEnde.y + 1));

        // Further steps until the data bus has a source, again at most five.
        for (int k = 0; k < 5 && dbus.getSourceString().equals(""); k++) {
            Start.onEdt(r::demonstrate);
        }
        assertEquals("start", dbus.getSourceString());
        assertEquals(ram.getValue(), dbus.getValue());
        // The memory has taken the address register's value as its address, and the data bus
        // carries the word read from it.
        assertEquals(r.address.getValue(), ram.getAddress());
    }

    /** Astnamen ohne Gross-/Kleinschreibung; die Astformen des Editors und von updateCoordinates. */
    @Test
    void astRegeln() {
        Aussehen_SimpleBus r = Start.layout(Aussehen_SimpleBus.class, "fontsize=12");
        SimpleBus bus = new SimpleBus("senkrecht", 10, 10, 0, 100, r);

        // wie Adressierungsarten: "targetreg" angelegt, "targetReg" gefragt
        bus.addEdge("targetreg", 0, 60, -20, 0);
        // The branch starts 60 along the vertical bus from y 10, at (10,70); the -20 across moves
        // its end to x -10.
        assertEquals(new Point(10, 70), bus.getCoordinates("targetReg", "start"));
        assertEquals(new Point(-10, 70), bus.getCoordinates("TARGETREG"));

        // Editor: ein abgeschaltetes Teilstueck (-1,-1) beendet die Liste
        bus.addEdge("ast", 0, 20, 30, 0, -1, -1, -1, -1, -1, -1);
        // 20 along gives y 30 and 30 across gives x 40; the first -1 pair ends the segment list,
        // so the later values count for nothing.
        assertEquals(new Point(40, 30), bus.getCoordinates("ast", "end"));
        // updateCoordinates: c0 laengs, c1 quer, ... (senkrecht: x/y getauscht), -1 = aus
        bus.setBoundsEdge("ast", false, 50, 15, 5, -1, 7);
        // Along the bus 50 then 5 gives y 10 + 55 = 65 and across 15 gives x 25; the -1 at c3
        // stops the list, so the 7 is never used.
        assertEquals(new Point(25, 65), bus.getCoordinates("ast", "end"));
    }
}

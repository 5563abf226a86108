/*
 * Builds a multiplexer and a split 16-bit register in an empty MeinAufbau and checks the mux
 * connector positions and the register's high-byte value.
 */
package talrolin.baukasten.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.MeinAufbau;

/** Multiplexer und Register mit zwei Bytes, in einem leeren Aufbau erzeugt. */
class MuxTest {

    @AfterEach
    void stop() {
        Start.stop();
    }

    /** Bezugspunkte, die nur die Oberklasse kennt ("rightTop"): die Anschluesse folgen der Lage. */
    @Test
    void muxMitBezugspunktDerOberklasse() {
        MeinAufbau r = Start.layout(MeinAufbau.class);
        Mux[] mux = new Mux[1];
        // The anchor point (100,50) is given as the right-top corner, a reference point the
        // multiplexer inherits.
        Start.onEdt(() -> mux[0] = new Mux("M", 100, 50, "rightTop", r));
        // Both inputs lie 30 left of the anchor, 10 and 30 below it; the output lies on the anchor
        // x, 20 below, midway between the two inputs.
        assertEquals(new Point(70, 60), mux[0].getCoordinates("upperInput"));
        assertEquals(new Point(70, 80), mux[0].getCoordinates("lowerInput"));
        assertEquals(new Point(100, 70), mux[0].getCoordinates("output"));
    }

    @Test
    void geteiltesRegisterLiefertDasHoheByte() {
        MeinAufbau r = Start.layout(MeinAufbau.class);
        Register16Split[] reg = new Register16Split[1];
        Start.onEdt(() -> reg[0] = new Register16Split("B", 20, 20, "left", r));
        // 0x1234 with HIGH_BYTE active reads back as 0x12, the upper eight bits.
        reg[0].setValue(0x1234);
        reg[0].activate(Register16Split.HIGH_BYTE);
        assertEquals(0x12, reg[0].getValue());
    }
}

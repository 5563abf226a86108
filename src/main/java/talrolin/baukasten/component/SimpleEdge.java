package talrolin.baukasten.component;

import java.awt.Point;
import java.io.Serializable;

/**
 * Ein Ast eines <code>SimpleBus</code>: ein Streckenzug aus achsenparallelen
 * Verschiebungspaaren (dx, dy), der am Startpunkt des Busses beginnt. Das erste
 * Paar laeuft den Bus entlang bis zur Abzweigung, die weiteren verlassen ihn.
 */
public class SimpleEdge implements Serializable {

    private static final long serialVersionUID = 6092846717375215538L;

    private String label;
    /** Verschiebungspaare dx0, dy0, dx1, dy1, ... */
    int[] paare;
    /** SimpleBus.WITH_GATES und/oder SimpleBus.WITH_SOLDER_DOTS */
    int flags;

    SimpleEdge(String label, int[] paare, int flags) {
        this.label = label;
        this.paare = paare;
        this.flags = flags;
    }

    public String getLabel() {
        return label;
    }

    public int getFlags() {
        return flags;
    }

    /** @return die Eckpunkte des Astes, beginnend mit dem Startpunkt des Busses */
    Point[] punkte(Point busStart) {
        Point[] p = new Point[paare.length / 2 + 1];
        p[0] = new Point(busStart);
        for (int i = 1; i < p.length; i++) {
            p[i] = new Point(p[i - 1].x + paare[2 * i - 2], p[i - 1].y + paare[2 * i - 1]);
        }
        return p;
    }
}

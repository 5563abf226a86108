// Ersatz (Stand-in) fuer symantec.itools.awt.shape.Shape, fuer dieses Projekt geschrieben:
// Grundform auf einem Canvas mit Rahmenstil (0 = vertieft, 1 = erhaben, 2 = Linie, 3 = keiner)
// und optionaler Fuellung; Rect und Circle legen die Form fest.
package symantec.itools.awt.shape;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

public class Shape extends Canvas {
    private boolean fillMode;
    private Color fillColor = Color.white, bevelColor = Color.lightGray;
    private int bevelStyle = 1;

    public void setFillMode(boolean fill) throws PropertyVetoException {
        fillMode = fill;
        repaint();
    }

    public void setFillColor(Color c) throws PropertyVetoException {
        fillColor = c;
        repaint();
    }

    /** Licht- und Schattenfarbe des Rahmens werden aus base abgeleitet (heller/dunkler). */
    public void updateBevelColors(Color base) {
        bevelColor = base;
        repaint();
    }

    public void setBevelStyle(int style) throws PropertyVetoException {
        bevelStyle = style;
        repaint();
    }

    public int getBevelStyle() {
        return bevelStyle;
    }

    public void paint(Graphics g) {
        int w = getWidth() - 1, h = getHeight() - 1;
        if (fillMode) {
            g.setColor(fillColor);
            fill(g, w, h);
        }
        if (bevelStyle == 2) {
            g.setColor(getForeground());
            line(g, w, h);
        } else if (bevelStyle < 2) {
            g.setColor(bevelColor);
            bevel(g, w, h, bevelStyle == 1);
        }
    }

    /** Die Grundform ist ein Rechteck; w, h sind Breite und Hoehe minus 1. */
    protected void fill(Graphics g, int w, int h) {
        g.fillRect(0, 0, w + 1, h + 1);
    }

    protected void line(Graphics g, int w, int h) {
        g.drawRect(0, 0, w, h);
    }

    /** Licht oben links, Schatten unten rechts (vertieft umgekehrt), aus der aktuellen Farbe. */
    protected void bevel(Graphics g, int w, int h, boolean raised) {
        g.draw3DRect(0, 0, w, h, raised);
    }
}

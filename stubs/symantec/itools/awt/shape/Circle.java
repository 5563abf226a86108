// Ersatz (Stand-in) fuer symantec.itools.awt.shape.Circle, fuer dieses Projekt geschrieben:
// wie Shape, aber als Oval.
package symantec.itools.awt.shape;

import java.awt.Color;
import java.awt.Graphics;

public class Circle extends Shape {
    protected void fill(Graphics g, int w, int h) {
        g.fillOval(0, 0, w + 1, h + 1);
    }

    protected void line(Graphics g, int w, int h) {
        g.drawOval(0, 0, w, h);
    }

    protected void bevel(Graphics g, int w, int h, boolean raised) {
        Color c = g.getColor();
        g.setColor(raised ? c.brighter() : c.darker());
        g.drawArc(0, 0, w, h, 45, 180);
        g.setColor(raised ? c.darker() : c.brighter());
        g.drawArc(0, 0, w, h, 225, 180);
    }
}

// Ersatz (Stand-in) fuer symantec.itools.awt.StatusBar, fuer dieses Projekt geschrieben:
// einzeilige Statuszeile mit Rahmen (0 = vertieft, 1 = erhaben, 2 = Linie, 3 = keiner).
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * The volatile text lets paint see text set from other threads; it is drawn 4 pixels from the
 * left, vertically centered.
 */
public class StatusBar extends Canvas {
    private int bevelStyle;
    private volatile String text = "";

    public void setBevelStyle(int style) throws PropertyVetoException {
        bevelStyle = style;
        repaint();
    }

    /** Darf aus jedem Thread aufgerufen werden. */
    public void setStatusText(String text) throws PropertyVetoException {
        this.text = text;
        repaint();
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getBackground());
        if (bevelStyle == 2)
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        else if (bevelStyle < 2)
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, bevelStyle == 1);
        g.setColor(getForeground());
        g.drawString(text, 4, (d.height - fm.getHeight()) / 2 + fm.getAscent());
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(text) + 8, fm.getHeight() + 6);
    }
}

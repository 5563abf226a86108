// Ersatz (Stand-in) fuer symantec.itools.awt.WrappingLabel, fuer dieses Projekt geschrieben:
// mehrzeiliges Label, das den Text wortweise auf die Breite umbricht.
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.util.Vector;

public class WrappingLabel extends Canvas {
    /** Umbruchbreite, solange noch keine Breite gesetzt ist. */
    private static final int WRAP = 200;
    private String text = "";

    public void setText(String text) throws PropertyVetoException {
        this.text = text;
        invalidate();
        repaint();
    }

    private Vector<String> lines(FontMetrics fm, int width) {
        Vector<String> v = new Vector<>();
        String line = "";
        for (String word : text.split(" ")) {
            String next = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && fm.stringWidth(next) > width) {
                v.addElement(line);
                next = word;
            }
            line = next;
        }
        v.addElement(line);
        return v;
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int y = fm.getAscent();
        for (String line : lines(fm, getWidth())) {
            g.drawString(line, 0, y);
            y += fm.getHeight();
        }
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        Vector<String> v = lines(fm, getWidth() > 0 ? getWidth() : WRAP);
        int w = 0;
        for (String line : v)
            w = Math.max(w, fm.stringWidth(line));
        return new Dimension(w, v.size() * fm.getHeight());
    }

    /** Wie bei einem Label: der ganze Text. */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}

// Ersatz (Stand-in) fuer symantec.itools.awt.Label3D, fuer dieses Projekt geschrieben:
// fuellt sich mit der Hintergrundfarbe und zeigt den Text mittig, umrandet in der Randfarbe.
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * Draws the text at all nine one-pixel offsets in the border color, then once in the foreground
 * color on top.
 */
public class Label3D extends Canvas {
    private String text = "";
    private Color borderedColor = Color.black;

    public void setText(String text) throws PropertyVetoException {
        this.text = text;
        repaint();
    }

    public void setBorderedColor(Color c) throws PropertyVetoException {
        borderedColor = c;
        repaint();
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);
        int x = (d.width - fm.stringWidth(text)) / 2, y = (d.height - fm.getHeight()) / 2 + fm.getAscent();
        g.setColor(borderedColor);
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                g.drawString(text, x + dx, y + dy);
        g.setColor(getForeground());
        g.drawString(text, x, y);
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(text) + 4, fm.getHeight() + 4);
    }
}

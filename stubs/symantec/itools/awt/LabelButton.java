// Ersatz (Stand-in) fuer symantec.itools.awt.LabelButton, fuer dieses Projekt geschrieben:
// Knopf mit Beschriftung in eigener Schrift und Textfarbe.
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

/**
 * Centers the label in the given area; content size is its string width by line height.
 */
public class LabelButton extends ButtonBase {
    private String label;
    private Color textColor = Color.black;

    public LabelButton(String label) {
        this.label = label;
    }

    public void setTextColor(Color c) throws PropertyVetoException {
        textColor = c;
        repaint();
    }

    protected void paintContent(Graphics g, int w, int h) {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(textColor);
        g.drawString(label, (w - fm.stringWidth(label)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
    }

    protected Dimension getContentSize() {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(label), fm.getHeight());
    }
}

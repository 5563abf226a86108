// Ersatz (Stand-in) fuer symantec.itools.awt.BorderPanel, fuer dieses Projekt geschrieben:
// Panel mit Rahmen; Stil 0 = vertieft, 1 = erhaben, 2 = Linie, 3 = kein Rahmen.
package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.beans.PropertyVetoException;

/**
 * Insets of 4 pixels keep children off the frame; style 3 gives zero insets.
 */
public class BorderPanel extends Panel {
    private int bevelStyle;

    public void setBevelStyle(int style) throws PropertyVetoException {
        bevelStyle = style;
        repaint();
    }

    public Insets getInsets() {
        int b = bevelStyle == 3 ? 0 : 4;
        return new Insets(b, b, b, b);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(getBackground());
        if (bevelStyle == 2)
            g.drawRect(0, 0, d.width - 1, d.height - 1);
        else if (bevelStyle < 2)
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, bevelStyle == 1);
        super.paint(g);
    }
}

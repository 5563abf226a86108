// Ersatz (Stand-in) fuer symantec.itools.awt.util.ProgressBar, fuer dieses Projekt geschrieben:
// Fortschrittsbalken, gefuellt zu 'amount' Prozent.
package symantec.itools.awt.util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

public class ProgressBar extends Canvas {
    private int percent;

    public void updateProgress(int amount) throws PropertyVetoException {
        percent = Math.max(0, Math.min(100, amount));
        repaint();
    }

    public void paint(Graphics g) {
        int w = getWidth() - 1, h = getHeight() - 1;
        g.setColor(getBackground());
        g.draw3DRect(0, 0, w, h, false);
        g.setColor(Color.blue);
        g.fillRect(1, 1, (w - 1) * percent / 100, h - 1);
    }

    public Dimension getPreferredSize() {
        return new Dimension(200, 20);
    }
}

// Ersatz (Stand-in) fuer symantec.itools.awt.StateCheckBox, fuer dieses Projekt geschrieben:
// Kaestchen mit drei Zustaenden (0 = aus, 1 = an, 2 = unbestimmt); ein Klick schaltet weiter.
package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * Each mouse press advances the state modulo 3 (2 goes back to 0); paint draws a box of the
 * smaller side, light grey only in state 2.
 */
public class StateCheckBox extends Canvas {
    private int state, style;

    public StateCheckBox() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Stil 1: Haken, sonst Kreuz. */
    public void setStyle(int style) throws PropertyVetoException {
        this.style = style;
        repaint();
    }

    public void setState(int state) throws PropertyVetoException {
        this.state = state;
        repaint();
    }

    public int getState() {
        return state;
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            state = (state + 1) % 3;
            repaint();
        }
        super.processMouseEvent(e);
    }

    public void paint(Graphics g) {
        int s = Math.min(getWidth(), getHeight()) - 1;
        g.setColor(state == 2 ? Color.lightGray : Color.white);
        g.fillRect(0, 0, s, s);
        g.setColor(Color.black);
        g.drawRect(0, 0, s, s);
        if (state == 0)
            return;
        g.setColor(state == 2 ? Color.gray : Color.black);
        if (style == 1) {
            g.drawLine(3, s / 2, s / 2 - 1, s - 4);
            g.drawLine(s / 2 - 1, s - 4, s - 3, 3);
        } else {
            g.drawLine(3, 3, s - 3, s - 3);
            g.drawLine(3, s - 3, s - 3, 3);
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(14, 14);
    }
}

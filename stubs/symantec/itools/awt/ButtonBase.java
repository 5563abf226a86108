// Ersatz (Stand-in) fuer symantec.itools.awt.ButtonBase, fuer dieses Projekt geschrieben:
// schattierter Knopf (Canvas); Druecken und Loslassen darin sendet ein ActionEvent.
package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public abstract class ButtonBase extends Canvas {
    /** Rand um den Inhalt (Schattierung und Abstand). */
    protected static final int PAD = 4;
    private transient ActionListener listeners;
    private boolean pressed;

    protected ButtonBase() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public synchronized void addActionListener(ActionListener l) {
        listeners = AWTEventMulticaster.add(listeners, l);
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            pressed = true;
            repaint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
            pressed = false;
            repaint();
            if (contains(e.getPoint()) && listeners != null)
                listeners.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
        }
        super.processMouseEvent(e);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(getBackground());
        g.fill3DRect(0, 0, d.width, d.height, !pressed);
        // gedrueckt wird der Inhalt um ein Pixel verschoben
        int o = pressed ? 1 : 0;
        g.translate(o, o);
        paintContent(g, d.width, d.height);
        g.translate(-o, -o);
    }

    public Dimension getPreferredSize() {
        Dimension c = getContentSize();
        return new Dimension(c.width + 2 * PAD, c.height + 2 * PAD);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /** Zeichnet Bild oder Text in einen Knopf der Groesse w x h. */
    protected abstract void paintContent(Graphics g, int w, int h);

    protected abstract Dimension getContentSize();
}

// Ersatz (Stand-in) fuer symantec.itools.awt.TabPanel, fuer dieses Projekt geschrieben:
// Reiter oben, darunter immer genau eine sichtbare Seite; Klick auf einen Reiter wechselt sie.
package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

/**
 * Uses no layout manager: doLayout gives every page the area below the tab bar, and showCurrent
 * makes only the page at index current visible, rerun after each add, index change or tab click.
 */
public class TabPanel extends Panel {
    /** Hoehe der Reiterleiste; die Seiten beginnen bei (MARGIN, TOP). */
    private static final int TAB_H = 24, TOP = 33, MARGIN = 12;
    private String[] labels = new String[0];
    private int current;

    public TabPanel() {
        setLayout(null);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setPanelLabels(String[] labels) throws PropertyVetoException {
        this.labels = labels;
        repaint();
    }

    /** Darf vor dem add der Seite gesetzt werden; wirkt dann beim add. */
    public void setCurrentPanelNdx(int index) throws PropertyVetoException {
        current = index;
        showCurrent();
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        showCurrent();
    }

    private void showCurrent() {
        Component[] pages = getComponents();
        for (int i = 0; i < pages.length; i++)
            pages[i].setVisible(i == current);
        repaint();
    }

    public void doLayout() {
        Dimension d = getSize();
        for (Component page : getComponents())
            page.setBounds(MARGIN, TOP, d.width - 2 * MARGIN, d.height - TOP - MARGIN);
    }

    public Dimension getPreferredSize() {
        Dimension p = new Dimension(tabX(getComponentCount()) + 2 * MARGIN, 0);
        for (Component page : getComponents()) {
            Dimension s = page.getPreferredSize();
            p.width = Math.max(p.width, s.width + 2 * MARGIN);
            p.height = Math.max(p.height, s.height + TOP + MARGIN);
        }
        return p;
    }

    private String label(int i) {
        return i < labels.length && labels[i] != null ? labels[i] : "";
    }

    /** Linke Kante des Reiters i (bei i = Anzahl: rechte Kante des letzten). */
    private int tabX(int i) {
        FontMetrics fm = getFontMetrics(getFont());
        int x = 0;
        for (int k = 0; k < i; k++)
            x += fm.stringWidth(label(k)) + 16;
        return x;
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getY() < TAB_H) {
            // Tab i spans tabX(i) to tabX(i+1), each label width plus 16; labels 30 and 40 pixels
            // wide give tabs 0–46 and 46–102.
            for (int i = 0; i < getComponentCount(); i++)
                if (e.getX() >= tabX(i) && e.getX() < tabX(i + 1)) {
                    current = i;
                    showCurrent();
                }
        }
        super.processMouseEvent(e);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        FontMetrics fm = g.getFontMetrics();
        Color bg = getBackground();
        g.setColor(bg);
        g.draw3DRect(0, TAB_H, d.width - 1, d.height - TAB_H - 1, true);
        for (int i = 0; i < getComponentCount(); i++) {
            int x = tabX(i), r = tabX(i + 1) - 1, y = i == current ? 2 : 5;
            g.setColor(bg.brighter());
            g.drawLine(x, TAB_H, x, y);
            g.drawLine(x, y, r, y);
            g.setColor(bg.darker());
            g.drawLine(r, y, r, TAB_H - 1);
            if (i == current) {
                // der aktive Reiter geht ohne Linie in die Seite ueber
                g.setColor(bg);
                g.drawLine(x + 1, TAB_H, r - 1, TAB_H);
            }
            g.setColor(getForeground());
            g.drawString(label(i), x + 8, y + (TAB_H - y - fm.getHeight()) / 2 + fm.getAscent());
        }
        super.paint(g);
    }
}

// Ersatz (Stand-in) fuer symantec.itools.awt.TreeView, fuer dieses Projekt geschrieben:
// Baum aus Textzeilen (fuehrende Leerzeichen = Tiefe) unter einer unsichtbaren Wurzel;
// Klick auf eine Zeile waehlt sie aus, Klick auf das Kaestchen klappt auf oder zu.
package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class TreeView extends Canvas {
    private static final int INDENT = 16, BOX = 9;
    private TreeNode root = new TreeNode("", -1, null), selected;

    public TreeView() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setTreeStructure(String[] lines) {
        TreeNode newRoot = new TreeNode("", -1, null), last = newRoot;
        newRoot.expanded = true;
        for (String line : lines) {
            int depth = 0;
            while (depth < line.length() && line.charAt(depth) == ' ')
                depth++;
            TreeNode parent = last;
            while (parent.depth >= depth)
                parent = parent.parent;
            last = new TreeNode(line.substring(depth), depth, parent);
            parent.add(last);
        }
        root = newRoot;
        selected = null;
        repaint();
    }

    public TreeNode getRootNode() {
        return root;
    }

    public TreeNode getSelectedNode() {
        return selected;
    }

    public void redraw() {
        repaint();
    }

    /** Die sichtbaren Knoten von oben nach unten. */
    private Vector<TreeNode> rows() {
        Vector<TreeNode> v = new Vector<>();
        collect(root, v);
        return v;
    }

    private void collect(TreeNode n, Vector<TreeNode> v) {
        for (TreeNode c = n.child; c != null; c = c.sibling) {
            v.addElement(c);
            if (c.expanded)
                collect(c, v);
        }
    }

    private int rowHeight() {
        return getFontMetrics(getFont()).getHeight() + 2;
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            Vector<TreeNode> v = rows();
            int row = e.getY() / rowHeight();
            if (row < v.size()) {
                TreeNode n = v.elementAt(row);
                if (n.child != null && e.getX() < n.depth * INDENT + BOX + 4)
                    n.expanded = !n.expanded;
                selected = n;
                repaint();
            }
        }
        super.processMouseEvent(e);
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int h = rowHeight(), y = 0;
        for (TreeNode n : rows()) {
            int x = n.depth * INDENT + 2, by = y + (h - BOX) / 2;
            g.setColor(getForeground());
            if (n.child != null) {
                g.drawRect(x, by, BOX - 1, BOX - 1);
                g.drawLine(x + 2, by + BOX / 2, x + BOX - 3, by + BOX / 2);
                if (!n.expanded)
                    g.drawLine(x + BOX / 2, by + 2, x + BOX / 2, by + BOX - 3);
            }
            x += BOX + 4;
            if (n == selected) {
                g.setColor(Color.blue);
                g.fillRect(x - 1, y, fm.stringWidth(n.text) + 2, h);
                g.setColor(Color.white);
            }
            g.drawString(n.text, x, y + 1 + fm.getAscent());
            y += h;
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(200, 200);
    }
}

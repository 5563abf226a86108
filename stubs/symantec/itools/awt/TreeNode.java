// Ersatz (Stand-in) fuer symantec.itools.awt.TreeNode, fuer dieses Projekt geschrieben:
// ein Knoten der TreeView (Text ohne fuehrende Leerzeichen, Tiefe, erstes Kind, Geschwister).
package symantec.itools.awt;

public class TreeNode {
    final String text;
    final int depth;
    final TreeNode parent;
    TreeNode child, sibling;
    boolean expanded;

    TreeNode(String text, int depth, TreeNode parent) {
        this.text = text;
        this.depth = depth;
        this.parent = parent;
    }

    /** Haengt n als letztes Kind an. */
    void add(TreeNode n) {
        if (child == null) {
            child = n;
            return;
        }
        TreeNode c = child;
        while (c.sibling != null)
            c = c.sibling;
        c.sibling = n;
    }

    public TreeNode getChild() {
        return child;
    }

    public TreeNode getSibling() {
        return sibling;
    }

    public TreeNode getParent() {
        return parent;
    }

    public String getText() {
        return text;
    }

    public int getDepth() {
        return depth;
    }

    public void expand() {
        expanded = true;
    }
}

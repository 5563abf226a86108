/*
 * EditableLabel is a Register16 with no name whose size comes from Rechner.calculateCellSize for
 * its bit width. It paints only the centred value text. At design time, a drag bar DRAGBAR_HEIGHT
 * pixels high sits above the box; paint, paintRemove and intersectsWith all add it, so it can be
 * grabbed and is erased along with the box.
 */
package talrolin.baukasten.component;

import talrolin.baukasten.editor.Editor;
import talrolin.baukasten.layout.Rechner;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.beans.Beans;

public class EditableLabel extends Register16 {
	private static final long serialVersionUID = 7746214096401078262L;

	/**
	 * Height in pixels of the grab strip, which is present only at design time.
	 */
	static final int DRAGBAR_HEIGHT = 3;


	public EditableLabel(int x, int y, String grabMode, Rechner par) {
	    this(x, y, grabMode, par, BITWIDTH);
	}


    public EditableLabel(int x, int y, String grabMode, Rechner par, int bitWidth) {
        super("", x, y, grabMode, par, bitWidth);

        // Replaces the size set by Register16 with the cell size and then places the label again
        // with it.
        Dimension d = Rechner.calculateCellSize(bitWidth);
        this.width = d.width;
        this.height = d.height;
        setBounds(x, y, width, height, grabMode);

        // In a design tool the description records this class's short name instead of the
        // superclass's.
        if (Beans.isDesignTime())
            getDescription().setClassName(Editor.getShortClassName(EditableLabel.class));
    }
	

	public void paint(Graphics g) {
		paintRemove(g);

		int valueWidth;
		// Font sizes up to 10 use the small dialog font, and the width is measured in the same
		// font so the text centres correctly.
		if (Rechner.SMALLFONTSIZE <= 10) {
			g.setFont(Rechner.SMALLDIALOGFONT);
			valueWidth = Rechner.stringWidth(Rechner.SMALLDIALOGFONT, valueExpanded);
		} else {
			g.setFont(Rechner.DIALOGFONT);
			valueWidth = Rechner.stringWidth(Rechner.DIALOGFONT, valueExpanded);
		}

		if (activated) {
            if (beingMoved)
                g.setColor(parent.DRAGGING_COLOR_ACTIVATED);
            else if (beingResized)
                g.setColor(parent.RESIZING_COLOR_ACTIVATED);
            else
                g.setColor(parent.REG_COLOR_ACTIVATED);
		}
        else {
            if (beingMoved)
                g.setColor(parent.DRAGGING_COLOR);
            else if (beingResized)
                g.setColor(parent.RESIZING_COLOR);
            else
                g.setColor(parent.REG_COLOR);
        }

		// in design mode a drag bar is drawn above the label
		if (Beans.isDesignTime())
			g.fillRect(leftPortX, upperLeft.y - DRAGBAR_HEIGHT, width - 1, DRAGBAR_HEIGHT);

		// Centres the value between leftPortX and leftPortX + width, at the baseline stringY.
		g.drawString(valueExpanded, leftPortX + (width - valueWidth) / 2, stringY);

		paintResizePoints(g);
	}


	public void paintRemove(Graphics g) {
		// The editable background appears only when the label is editable and that status is set
		// to be shown.
		if (editable && editableStatusVisible)
			g.setColor(parent.BACKGROUND_EDITABLE);
		else
			g.setColor(parent.BACKGROUND);

		if (Beans.isDesignTime())
			g.fillRect(leftPortX, upperLeft.y - DRAGBAR_HEIGHT, width - 1, height + DRAGBAR_HEIGHT);
		else
			g.fillRect(leftPortX, upperLeft.y, width - 1, height);
	}


    public boolean paintActivated(Graphics g) {
    	// Activation draws nothing extra; it repaints in full and reports true.
    	paint(g);
        return true;
    }


    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // The input cell follows the new bounds, one pixel narrower, to match the painted area.
        inputCell.setBounds(upperLeft.x, upperLeft.y, this.width - 1, this.height);
    }


    public boolean intersectsWith(Point p) {
        if (Beans.isDesignTime()) {
            // At design time the hit area runs from the port x range and from the top of the drag
            // bar down to the bottom edge.
            if (leftPortX <= p.x && rightPortX >= p.x &&
                upperLeft.y - DRAGBAR_HEIGHT <= p.y && upperLeft.y + height >= p.y)
                return true;
            return false;
        }
        else
            return super.intersectsWith(p);
    }
}

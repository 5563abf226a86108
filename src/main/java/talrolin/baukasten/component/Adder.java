/*
 * Adder is an ALU box that only adds. The constructors reset the ALU state and place the box
 * through setBounds and setCoordinates, which turn one anchor point, picked by the grab mode, into
 * the upper-left corner, both input points and the output point. paint reads those points and the
 * display fields. Every calculate and add overload ends up in calculate(int, int, int, boolean),
 * which passes only Rechner.ADD_MEM on to the ALU.
 */
package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * An ALU restricted to addition: calculate refuses every mode except Rechner.ADD_MEM, so the box
 * always shows "+".
 */
public class Adder extends ALU {
	private static final long serialVersionUID = 3204532920158149635L;


    /**
     * Default box width in pixels, used by the short constructor.
     */
    public static final int DEFAULT_WIDTH = 20;


    /**
     * Default box height in pixels; with CORNER_GAP it leaves 20 pixels between the two inputs.
     */
    public static final int DEFAULT_HEIGHT = 40;


    /**
     * Vertical distance from the top and bottom edges of the box to the two input points.
     */
    public static final int CORNER_GAP = 10;


    public Adder(String name, int x, int y, String grabMode, Rechner par) {
        this(name, x, y, DEFAULT_WIDTH, DEFAULT_HEIGHT, grabMode, par);
    }


    public Adder(String name, int x, int y, int width, int height, String grabMode, Rechner par) {
        // The ALU constructor runs first, so every field set below overrides what it stored;
        // result starts at 0 + 0.
        super(name, x, y, width, height, grabMode, "v", par);
        parent = par;
        label = name;
        orientation = new String();
        calculatingMode = Rechner.ADD_MEM;
        operator = new String("+");
        activated = false;
        hasBeenActivated = false;
        displayOp1 = 0;
        op1 = 0;
        displayOp2 = 0;
        op2 = 0;
        displayResult = 0;
        result = op1 + op2;
        zeroFlag = false;
        lessFlag = false;
        blinker = false;

        // setBounds works out upperLeft, the inputs and the output from the anchor, so they exist
        // before the position is registered.
        this.setBounds(x, y, width, height, grabMode);
        registerPosition(x, y, width, height, grabMode);
    }


    public void setBounds(int x, int y, int width, int height, String newGrabMode) {
        this.grounds = new Point(x, y);
        this.width = width;
        this.height = height;
        setCoordinates(x, y, newGrabMode);
    }


    /**
     * The point (x, y) is the anchor named by newGrabMode. For "output" with a 20x40 box and
     * anchor (100,50), upperLeft is (80,30), input1 is (80,40) and input2 is (80,60).
     */
    public void setCoordinates(int x, int y, String newGrabMode) {
        grabMode = newGrabMode.toString();

        if (newGrabMode.equalsIgnoreCase("upperInput") ||
            newGrabMode.equalsIgnoreCase("upper")) {
            input1 = new Point(x, y);
            // Here the anchor is input1, one gap below the top edge, so y + height - 2*gap equals
            // upperLeft.y + height - gap. For y=50 and height 40, upperLeft.y is 40 and input2.y
            // is 70.
            input2 = new Point(x, y + height - 2 * CORNER_GAP);
            upperLeft = new Point(x, y - CORNER_GAP);
            output = new Point(upperLeft.x + width, upperLeft.y + height / 2);
        } else if (newGrabMode.equalsIgnoreCase("lowerInput") ||
                   newGrabMode.equalsIgnoreCase("lower")) {
            // This is the mirror case, where the anchor is input2. For y=100 and height 40,
            // upperLeft.y is 70 and input1.y is 80.
            input1 = new Point(x, y - height + 2 * CORNER_GAP);
            input2 = new Point(x, y);
            upperLeft = new Point(x, y - height + CORNER_GAP);
            output = new Point(upperLeft.x + width, upperLeft.y + height / 2);
        } else if (newGrabMode.equalsIgnoreCase("top")) {
            upperLeft = new Point(x - (width / 2), y);
            input1 = new Point(upperLeft.x, y + CORNER_GAP);
            input2 = new Point(upperLeft.x, y + height - CORNER_GAP);
            output = new Point(upperLeft.x + width, upperLeft.y + height / 2);
        } else if (newGrabMode.equalsIgnoreCase("bottom")) {
            upperLeft = new Point(x - (width / 2), y - height);
            input1 = new Point(upperLeft.x, y - height + CORNER_GAP);
            input2 = new Point(upperLeft.x, y - CORNER_GAP);
            output = new Point(upperLeft.x + width, upperLeft.y + height / 2);
        } else if (newGrabMode.equalsIgnoreCase("output")) {
            output = new Point(x, y);
            upperLeft = new Point(x - width, y - height / 2);
            input1 = new Point(upperLeft.x, upperLeft.y + CORNER_GAP);
            input2 = new Point(upperLeft.x, upperLeft.y + height - CORNER_GAP);
        } else if (newGrabMode.equalsIgnoreCase("leftTop")) {
            upperLeft = new Point(x, y);
            output = new Point(x + width, y + height / 2);
            input1 = new Point(x, y + CORNER_GAP);
            input2 = new Point(x, y + height - CORNER_GAP);
        }
        else
            super.setCoordinates(x, y, newGrabMode);

        // Centres the label horizontally over the box; paint also uses labelHeight to set the
        // vertical position of the flags and the operator.
        labelX = (upperLeft.x + (width - Rechner.stringWidth(Rechner.DIALOGFONT, label)) / 2);
        labelHeight = Rechner.getHeight(Rechner.DIALOGFONT);
        // The resize handles move only after upperLeft and the size are final.
        moveResizePoints();
    }


    /**
     * Ignores the call, so the box keeps the left-to-right layout computed in setCoordinates.
     */
    public void setOrientation(String newOrientation) {
    }




    /**
     * Erases the old area before drawing. The colour depends on the state, and resizing takes
     * priority over moving, both with and without activation.
     */
    public void paint(Graphics g) {
        paintRemove(g);

        if (activated) {
            if (beingResized) {
                g.setColor(parent.RESIZING_COLOR_ACTIVATED);
            } else if (beingMoved) {
                g.setColor(parent.DRAGGING_COLOR_ACTIVATED);
            } else
                g.setColor(parent.ALU_COLOR_ACTIVATED);
        }
        else {
            if (beingResized) {
                g.setColor(parent.RESIZING_COLOR);
            } else if (beingMoved) {
                g.setColor(parent.DRAGGING_COLOR);
            } else
                g.setColor(parent.ALU_COLOR);
        }

        g.drawRect(upperLeft.x, upperLeft.y, width, height);
        // A second rectangle one pixel inside the first gives a two-pixel border.
        g.drawRect(upperLeft.x + 1, upperLeft.y + 1, width - 2, height - 2);

        String displayFlags;
        // Both flags give "?", the zero flag alone gives "=0", the less flag alone gives "<0", and
        // neither gives ">0".
        if (displayZeroFlag)
            if (displayLessFlag)
                displayFlags = new String("?");
            else
                displayFlags = new String("=0");
        else {
            if (displayLessFlag)
                displayFlags = new String("<0");
            else
                displayFlags = new String(">0");
        }
        // The flag text is right-aligned 2 pixels left of the output point and drawn above it.
        g.drawString(displayFlags, output.x - Rechner.stringWidth(Rechner.DIALOGFONT, displayFlags) - 2,
                                   output.y - labelHeight - 4);

        g.drawString(operator, upperLeft.x + (width / 2) - 3, upperLeft.y + (height / 2) + labelHeight);

        g.setColor(Color.black);
        g.drawString(label, labelX, upperLeft.y - 4);

        paintResizePoints(g);

    }


    public void paintRemove(Graphics g) {
        g.setColor(parent.BACKGROUND);
        // drawRect covers width+1 by height+1 pixels, so the fill is one pixel larger to wipe the
        // right and bottom border.
        g.fillRect(upperLeft.x, upperLeft.y, width + 1, height + 1);
    }


    /**
     * Returns new Point objects, so callers cannot move the stored points. Qualifiers not matched
     * here are answered by the ALU.
     */
    public Point getCoordinates(String qualifier) {
        if (qualifier.equalsIgnoreCase("upperInput") ||
            qualifier.equalsIgnoreCase("upper"))
            return new Point(input1.x, input1.y);
        else if (qualifier.equalsIgnoreCase("lowerInput") ||
                qualifier.equalsIgnoreCase("lower"))
            return new Point(input2.x, input2.y);

        if (qualifier.equalsIgnoreCase("output"))
            return new Point(output.x, output.y);

        return super.getCoordinates(qualifier);
    }


    public int calculate(int operationMode, int op1, int op2, boolean showChange) {
        // Any mode other than Rechner.ADD_MEM prints an error and returns -1 without calculating.
        if (operationMode != Rechner.ADD_MEM) {
            Rechner.out("FEHLER bei Aufruf von Adder.calculate(): Erster Parameter mu\u00df \"Rechner.ADD_MEM\" sein!");
            return -1;
        } else
            return super.calculate(Rechner.ADD_MEM, op1, op2, showChange);
    }


    public int calculate(int operationMode, int op1, boolean showChange) {
        // A single operand is added to 0.
        return calculate(operationMode, op1, 0, showChange);
    }


    public int add(int op1, int op2, boolean showChange) {
        return this.calculate(Rechner.ADD_MEM, op1, op2, showChange);
    }


    public int add(int op1, int op2) {
        // This overload always passes showChange as true.
        return this.calculate(Rechner.ADD_MEM, op1, op2, true);
    }


    /**
     * A null or empty array adds 0 + 0, and one element adds 0. Longer arrays are folded left: for
     * {1,2,3} the calls are calculate(1,2) and then calculate(3, r), where r is the first result.
     * Each partial step therefore goes through the ALU with the same showChange.
     */
    public int add(int[] values, boolean showChange) {
        if (values == null || values.length < 1)
            return this.calculate(Rechner.ADD_MEM, 0, 0, showChange);
        else if (values.length == 1)
            return this.calculate(Rechner.ADD_MEM, values[0], showChange);
        else if (values.length == 2)
            return this.calculate(Rechner.ADD_MEM, values[0], values[1], showChange);
        else {
            int result = this.calculate(Rechner.ADD_MEM, values[0], values[1], showChange);
            for (int i = 2; i < values.length; i++)
                result = this.calculate(Rechner.ADD_MEM, values[i], result, showChange);
            return result;
        }
    }


    public void setLabel(String[] newLabel) {
        if (newLabel != null) {
            // Only the first element is used; a null array leaves the label as it is.
            label = newLabel[0];
            labelX = upperLeft.x + (width - Rechner.stringWidth(Rechner.DIALOGFONT, label)) / 2;
            labelHeight = Rechner.getHeight(Rechner.DIALOGFONT);
        }
    }


    public String[] getPossibleQualifiers() {
        // The last four qualifiers are resolved by the ALU's setCoordinates and getCoordinates.
        String[] q = {"upperInput", "lowerInput", "output", "top", "bottom", "leftTop",
                      "rightTop", "leftBottom", "rightBottom"};
        return q;
    }


    public boolean intersectsWith(Point p) {
        // The bounds are inclusive, so points on the right and bottom border also hit.
        if (upperLeft.x <= p.x && upperLeft.x + width >= p.x &&
            upperLeft.y <= p.y && upperLeft.y + height >= p.y)
            return true;
        return false;
    }


    /**
     * Shows displayResult in Rechner.NUMBERBASE and in the other base: 16 pairs with 10, and any
     * other base pairs with 16.
     */
    public String getInfoTipText(Point mousePoint) {
        String baseDesc;
        int otherBase;
        String otherBaseDesc;
        if (Rechner.NUMBERBASE == 16) {
            baseDesc = new String(" hex.");
            otherBase = 10;
            otherBaseDesc = new String(" dez.");
        } else {
            baseDesc = new String(" dez.");
            otherBase = 16;
            otherBaseDesc = new String(" hex.");
        }

        return Rechner.expandToString(displayResult, ZWEI_HOCH_BITWIDTH) +
               baseDesc + " / " +
               Rechner.expandToString(displayResult, ZWEI_HOCH_BITWIDTH, otherBase) +
               otherBaseDesc;
    }
}

package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.beans.Beans;

/**
 * Rechenwerksbaustein ALU: das uebliche Trapez mit Kerbe, zwei Eingaenge an der
 * breiten Seite, der Ausgang in der Mitte der schmalen Seite.
 *
 * <p>Ausrichtung "v" (Eingaenge oben, Ausgang unten), "^", "&lt;" oder "&gt;".
 * Qualifier: <code>leftInput</code> (= <code>upperInput</code>), <code>rightInput</code>
 * (= <code>lowerInput</code>), <code>output</code>; uebrige wie in
 * <code>RechnerKomponente</code>. Gerechnet wird mit 16 Bit im Zweierkomplement.
 */
public class ALU extends RechnerKomponente {

    private static final long serialVersionUID = 6120457731309184521L;

    /** Standard-Breite */
    public static final int DEFAULT_WIDTH = 100;

    /** Standard-Hoehe */
    public static final int DEFAULT_HEIGHT = 60;

    /** Abstand der Eingaenge von den Ecken der breiten Seite */
    public static final int INPUT_GAP = 10;

    /** Bitweite der ALU */
    public static final int BITWIDTH = 16;

    /** 2 hoch BITWIDTH, vorausberechnet */
    public int ZWEI_HOCH_BITWIDTH;

    /** Anschluesse: input1 links bzw. oben, input2 rechts bzw. unten */
    protected Point input1, input2, output;

    /** Bezugspunkt des Adders (nur dort gesetzt) */
    protected Point grounds;

    protected String label, operator, orientation, grabMode;

    protected int labelX, labelHeight;

    /** Letzte Berechnung: Befehl, Operanden, Ergebnis */
    protected int calculatingMode, op1, op2, result;

    /** Angezeigte Werte; nachgezogen bei calculate(.., true) und updateValues() */
    protected int displayOp1, displayOp2, displayResult;

    protected boolean zeroFlag, lessFlag, displayZeroFlag, displayLessFlag;

    protected boolean hasBeenActivated, blinker;

    /**
     * ALU in Standardgroesse, Ausrichtung "v".
     */
    public ALU(String name, int x, int y, String grabMode, Rechner parent) {
        this(name, x, y, DEFAULT_WIDTH, DEFAULT_HEIGHT, grabMode, "v", parent);
    }

    /**
     * @param name Aufschrift
     * @param grabMode Punkt, an dem sich x, y befinden
     * @param orientation "v", "^", "&lt;" oder "&gt;"
     */
    public ALU(String name, int x, int y, int width, int height, String grabMode,
            String orientation, Rechner parent) {
        super(parent);
        label = name;
        this.orientation = orientation;
        ZWEI_HOCH_BITWIDTH = 1 << BITWIDTH;
        calculatingMode = Rechner.ADD_MEM;
        operator = operatorString(calculatingMode);
        setBounds(x, y, width, height, grabMode);
        registerPosition(x, y, width, height, grabMode);
        // Der Codegenerator des Editors liest die Ausrichtung aus dem Klassennamen
        if (Beans.isDesignTime())
            getDescription().setClassName(orientation);
    }

    /**
     * Bezugspunkte leftInput/upperInput, rightInput/lowerInput und output; die
     * uebrigen wie in RechnerKomponente.
     */
    public void setCoordinates(int x, int y, String newGrabMode) {
        grabMode = newGrabMode;
        upperLeft = new Point(0, 0);
        setPorts();
        Point p = port(newGrabMode);
        if (p != null)
            upperLeft = new Point(x - p.x, y - p.y);
        else
            super.setCoordinates(x, y, newGrabMode);
        setPorts();
        moveResizePoints();
    }

    /** Ausrichtung; ein Adder liegt wie "&gt;": Eingaenge links, Ausgang rechts. */
    private String orient() {
        return (this instanceof Adder) ? ">" : orientation;
    }

    /** Liefert den Punkt (entlang der breiten Seite, Abstand von ihr) fuer die Ausrichtung. */
    private Point map(int along, int across) {
        String o = orient();
        if (o.equals("^"))
            return new Point(upperLeft.x + along, upperLeft.y + height - across);
        if (o.equals(">"))
            return new Point(upperLeft.x + across, upperLeft.y + along);
        if (o.equals("<"))
            return new Point(upperLeft.x + width - across, upperLeft.y + along);
        return new Point(upperLeft.x + along, upperLeft.y + across);
    }

    /** Laenge der breiten Seite */
    private int side() {
        return (orient().equals("<") || orient().equals(">")) ? height : width;
    }

    /** Berechnet Anschluesse und Beschriftung aus upperLeft. */
    private void setPorts() {
        int l = side(), d = width + height - l;
        input1 = map(INPUT_GAP, 0);
        input2 = map(l - INPUT_GAP, 0);
        output = map(l / 2, d);
        labelX = upperLeft.x + (width - Rechner.stringWidth(Rechner.DIALOGFONT, label)) / 2;
        labelHeight = Rechner.getHeight(Rechner.DIALOGFONT);
    }

    private Point port(String q) {
        if (q.equalsIgnoreCase("leftInput") || q.equalsIgnoreCase("upperInput"))
            return input1;
        if (q.equalsIgnoreCase("rightInput") || q.equalsIgnoreCase("lowerInput"))
            return input2;
        if (q.equalsIgnoreCase("output"))
            return output;
        return null;
    }

    public Point getCoordinates(String qualifier) {
        Point p = port(qualifier);
        return (p != null) ? new Point(p.x, p.y) : super.getCoordinates(qualifier);
    }

    /**
     * Setzt die Ausrichtung; die linke obere Ecke bleibt liegen.
     */
    public void setOrientation(String newOrientation) {
        orientation = newOrientation;
        setPorts();
        moveResizePoints();
        if (Beans.isDesignTime())
            getDescription().setClassName(orientation);
    }

    /** Zeichnet die ALU; Operanden, Operator und Ergebnis nur im aktivierten Zustand. */
    public void paint(Graphics g) {
        paintRemove(g);
        if (beingResized)
            g.setColor(activated ? parent.RESIZING_COLOR_ACTIVATED : parent.RESIZING_COLOR);
        else if (beingMoved)
            g.setColor(activated ? parent.DRAGGING_COLOR_ACTIVATED : parent.DRAGGING_COLOR);
        else
            g.setColor(activated ? parent.ALU_COLOR_ACTIVATED : parent.ALU_COLOR);

        // Umriss in Zwanzigsteln: breite Seite mit Kerbe, schmale Seite halb so breit
        int[] a = {0, 8, 10, 12, 20, 15, 5};
        int[] b = {0, 0, 4, 0, 0, 20, 20};
        int l = side(), d = width + height - l;
        Polygon poly = new Polygon();
        for (int i = 0; i < a.length; i++) {
            Point p = map(a[i] * l / 20, b[i] * d / 20);
            poly.addPoint(p.x, p.y);
        }
        g.drawPolygon(poly);
        poly.translate(1, 1);
        g.drawPolygon(poly);

        g.setFont(Rechner.DIALOGFONT);
        if (activated) {
            drawCentered(g, Rechner.expandToString(displayOp1, ZWEI_HOCH_BITWIDTH),
                    map((INPUT_GAP + l / 2) / 2, d / 4));
            if (!isOneOperand(calculatingMode))
                drawCentered(g, Rechner.expandToString(displayOp2, ZWEI_HOCH_BITWIDTH),
                        map((3 * l / 2 - INPUT_GAP) / 2, d / 4));
            drawCentered(g, operator, map(l / 2, 2 * d / 5));
            drawCentered(g, Rechner.expandToString(displayResult, ZWEI_HOCH_BITWIDTH),
                    map(l / 2, 3 * d / 4));
        }
        g.setColor(Color.black);
        // Bei "^" liegt der Ausgang oben, die Aufschrift deshalb unter der ALU
        if (orientation.equals("^"))
            g.drawString(label, labelX, upperLeft.y + height + labelHeight);
        else
            g.drawString(label, labelX, upperLeft.y - 4);
        paintResizePoints(g);
    }

    private void drawCentered(Graphics g, String s, Point p) {
        g.drawString(s, p.x - Rechner.stringWidth(Rechner.DIALOGFONT, s) / 2,
                p.y + labelHeight / 2 - 2);
    }

    public void paintRemove(Graphics g) {
        g.setColor(parent.BACKGROUND);
        g.fillRect(upperLeft.x, upperLeft.y, width + 2, height + 2);
    }

    public boolean paintActivated(Graphics g) {
        if (activated) {
            paint(g);
            return true;
        } else if (hasBeenActivated) {
            // nach dem Deaktivieren genau einmal neu zeichnen
            hasBeenActivated = false;
            paint(g);
            return true;
        }
        return false;
    }

    public void activate() {
        if (!activationLocked) {
            activated = true;
            hasBeenActivated = true;
        }
    }

    /**
     * Fuehrt die Operation aus (Opcodes Rechner.ADD_MEM .. Rechner.SHR; bei SHL/SHR ist
     * op2 die Schiebeweite) und setzt Ergebnis und Flags.
     *
     * @param showChange true, wenn die Anzeige die neuen Werte zeigen soll
     * @return Ergebnis, auf 16 Bit im Zweierkomplement gekuerzt
     */
    public int calculate(int mode, int op1, int op2, boolean showChange) {
        int r;
        switch (mode) {
            case Rechner.ADD_MEM: r = op1 + op2; break;
            case Rechner.SUB_MEM: r = op1 - op2; break;
            case Rechner.MUL_MEM: r = op1 * op2; break;
            // Division durch 0 ergibt 0
            case Rechner.DIV_MEM: r = (op2 == 0) ? 0 : op1 / op2; break;
            case Rechner.AND_MEM: r = op1 & op2; break;
            case Rechner.OR_MEM:  r = op1 | op2; break;
            case Rechner.NOT:     r = ~op1; break;
            case Rechner.XOR_MEM: r = op1 ^ op2; break;
            case Rechner.INC:     r = op1 + 1; break;
            case Rechner.DEC:     r = op1 - 1; break;
            case Rechner.SHL:     r = op1 << op2; break;
            // logisches Schieben: von links kommen Nullen
            case Rechner.SHR:     r = (op1 & (ZWEI_HOCH_BITWIDTH - 1)) >>> op2; break;
            default:
                Rechner.out("FEHLER in ALU.calculate(): Unbekannte Operation 0x" + Integer.toString(mode, 16) + "!");
                r = 0;
        }
        calculatingMode = mode;
        this.op1 = op1;
        this.op2 = op2;
        setValue(r);
        zeroFlag = (result == 0);
        lessFlag = (result < 0);
        if (showChange)
            updateValues();
        return result;
    }

    public int calculate(int mode, int op1, int op2) {
        return calculate(mode, op1, op2, true);
    }

    /** Fuer die Operationen mit einem Operanden (NOT, INC, DEC). */
    public int calculate(int mode, int op1) {
        return calculate(mode, op1, 0, true);
    }

    private static boolean isOneOperand(int mode) {
        return mode == Rechner.NOT || mode == Rechner.INC || mode == Rechner.DEC;
    }

    private static String operatorString(int mode) {
        switch (mode) {
            case Rechner.ADD_MEM: return "+";
            case Rechner.SUB_MEM: return "-";
            case Rechner.MUL_MEM: return "*";
            case Rechner.DIV_MEM: return "/";
            case Rechner.AND_MEM: return "AND";
            case Rechner.OR_MEM:  return "OR";
            case Rechner.NOT:     return "NOT";
            case Rechner.XOR_MEM: return "XOR";
            case Rechner.INC:     return "+1";
            case Rechner.DEC:     return "-1";
            case Rechner.SHL:     return "<<";
            case Rechner.SHR:     return ">>";
        }
        return "?";
    }

    /**
     * @param flag "zero" (letztes Ergebnis 0) oder "less" (kleiner 0)
     */
    public boolean getFlag(String flag) {
        if (flag.equalsIgnoreCase("zero"))
            return zeroFlag;
        if (flag.equalsIgnoreCase("less"))
            return lessFlag;
        return false;
    }

    /** Uebernimmt die tatsaechlichen Werte in die Anzeige. */
    public void updateValues() {
        displayOp1 = op1;
        displayOp2 = op2;
        displayResult = result;
        displayZeroFlag = zeroFlag;
        displayLessFlag = lessFlag;
        operator = operatorString(calculatingMode);
    }

    /** Zustand fuer das Zuruecknehmen: Befehl, Operanden, Ergebnis, Flags. */
    public String[] getAllValues() {
        String[] v = {Integer.toString(calculatingMode), Integer.toString(op1),
                Integer.toString(op2), Integer.toString(result),
                String.valueOf(zeroFlag), String.valueOf(lessFlag)};
        return v;
    }

    public void setAllValues(String[] v) {
        calculatingMode = Integer.parseInt(v[0]);
        op1 = Integer.parseInt(v[1]);
        op2 = Integer.parseInt(v[2]);
        result = Integer.parseInt(v[3]);
        zeroFlag = v[4].equals("true");
        lessFlag = v[5].equals("true");
        updateValues();
    }

    /** Setzt das Ergebnis, umgerechnet in den Bereich der Bitweite (Zweierkomplement). */
    public void setValue(int newValue) {
        int halfValue = ZWEI_HOCH_BITWIDTH / 2;
        newValue = newValue % ZWEI_HOCH_BITWIDTH;
        if (newValue >= halfValue)
            newValue -= ZWEI_HOCH_BITWIDTH;
        else if (newValue < -halfValue)
            newValue += ZWEI_HOCH_BITWIDTH;
        result = newValue;
    }

    /** @return das Ergebnis der letzten Berechnung */
    public int getValue() {
        return result;
    }

    public long getMaxValue() {
        return ZWEI_HOCH_BITWIDTH;
    }

    public String[] getPossibleQualifiers() {
        if (orientation.equals("<") || orientation.equals(">")) {
            String[] q = {"upperInput", "lowerInput", "output", "left", "right", "top", "bottom",
                    "leftTop", "rightTop", "leftBottom", "rightBottom"};
            return q;
        }
        String[] q = {"leftInput", "rightInput", "output", "left", "right", "top", "bottom",
                "leftTop", "rightTop", "leftBottom", "rightBottom"};
        return q;
    }

    public boolean intersectsWith(Point p) {
        return upperLeft.x <= p.x && upperLeft.x + width >= p.x
                && upperLeft.y <= p.y && upperLeft.y + height >= p.y;
    }

    /** Die angezeigte Rechnung in der jeweils anderen Zahlenbasis. */
    public String getInfoTipText(Point p) {
        int base = (Rechner.NUMBERBASE == 16) ? 10 : 16;
        String s = Rechner.expandToString(displayOp1, ZWEI_HOCH_BITWIDTH, base) + " " + operator;
        if (!isOneOperand(calculatingMode))
            s += " " + Rechner.expandToString(displayOp2, ZWEI_HOCH_BITWIDTH, base);
        return s + " = " + Rechner.expandToString(displayResult, ZWEI_HOCH_BITWIDTH, base)
                + ((base == 10) ? " dez." : " hex.");
    }

    public Class getComponentType() {
        return (this instanceof Adder) ? Adder.class : ALU.class;
    }

    public void setLabel(String[] newLabel) {
        label = newLabel[0];
        setPorts();
    }

    public String[] getLabel() {
        String[] l = {label};
        return l;
    }
}

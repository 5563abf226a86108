package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Zweizeilige Ueberschrift einer Pipelinestufe. Aktiviert zeigt sie hinter der
 * ersten Zeile den Befehl, der gerade in der Stufe bearbeitet wird.
 * Bezugspunkte wie in <code>RechnerKomponente</code>.
 */
public class PipelineStageLabel extends RechnerKomponente {

    private static final long serialVersionUID = 3391726409554216873L;

    /** label[0]: erste Zeile, label[1]: zweite Zeile (Name der Stufe) */
    private String[] label;

    /** Befehl in der Stufe; wird nur im aktivierten Zustand gezeigt */
    private String instruction;

    private boolean hasBeenActivated;

    /**
     * @param label0 erste Zeile
     * @param label1 zweite Zeile
     * @param grabMode Punkt, an dem sich x, y befinden
     */
    public PipelineStageLabel(String label0, String label1, int x, int y, int width, int height,
            String grabMode, Rechner parent) {
        super(parent);
        label = new String[] {label0, label1};
        instruction = "";
        setBounds(x, y, width, height, grabMode);
        registerPosition(x, y, width, height, grabMode);
    }

    public void paint(Graphics g) {
        paintRemove(g);
        g.setColor(activated ? parent.MIPS_COLOR : parent.PIPELINE_STAGE_COLOR);
        g.setFont(Rechner.DIALOGFONT);
        FontMetrics fm = g.getFontMetrics();
        String first = label[0];
        if (activated && !instruction.equals(""))
            first = first.equals("") ? instruction : first + ": " + instruction;
        // beide Zeilen senkrecht mittig im Rechteck
        int y = upperLeft.y + (height - 2 * fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(first, upperLeft.x + 2, y);
        g.drawString(label[1], upperLeft.x + 2, y + fm.getHeight());
        paintResizePoints(g);
    }

    public void paintRemove(Graphics g) {
        g.setColor(parent.BACKGROUND);
        g.fillRect(upperLeft.x, upperLeft.y, width + 1, height + 1);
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

    /** Aktiviert die Ueberschrift ohne Befehl. */
    public void activate() {
        activate("");
    }

    /**
     * Aktiviert die Ueberschrift und zeigt den Befehl, der in der Stufe ist.
     */
    public void activate(String newInstruction) {
        if (!activationLocked) {
            activated = true;
            hasBeenActivated = true;
            instruction = newInstruction;
        }
    }

    /** Ohne Wirkung. */
    public void setValue(int value) {
    }

    public int getValue() {
        return -1;
    }

    public long getMaxValue() {
        return Rechner.DEFAULT_MAXVALUE;
    }

    public String[] getPossibleQualifiers() {
        String[] q = {"left", "right", "top", "bottom", "leftTop", "rightTop", "leftBottom",
                "rightBottom"};
        return q;
    }

    public boolean intersectsWith(Point p) {
        return upperLeft.x <= p.x && upperLeft.x + width >= p.x
                && upperLeft.y <= p.y && upperLeft.y + height >= p.y;
    }

    /** Name der Stufe und, falls aktiviert, der Befehl darin. */
    public String getInfoTipText(Point p) {
        if (activated && !instruction.equals(""))
            return label[1] + ": " + instruction;
        return label[1];
    }

    public Class getComponentType() {
        return PipelineStageLabel.class;
    }

    /** Uebernimmt bis zu zwei Zeilen; fehlt die zweite, ist sie leer. */
    public void setLabel(String[] newLabel) {
        label = new String[] {newLabel[0], (newLabel.length > 1) ? newLabel[1] : ""};
    }

    public String[] getLabel() {
        return label;
    }
}

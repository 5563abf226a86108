/*
 * Hands calls from a bus, the editor or the computer on to a component, either directly or through
 * a chain of other wrappers. getRK follows the pre links down to the innermost component. Value
 * and maximum are asked of each wrapper in the chain in turn, so any level can take part in them.
 * All other calls, such as layout, painting, parent and editor actions, go straight to the
 * innermost component.
 */
package talrolin.baukasten.component;

import talrolin.baukasten.editor.Editor_Description;
import talrolin.baukasten.editor.ResizePoint;
import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * Griff auf eine Komponente, den Rechner, Editor und Busse halten.
 * Umhuellt entweder die Komponente selbst oder einen anderen Wrapper
 * (dann werden Werte durch diesen hindurch gelesen, vgl. <code>Connection</code>).
 */
public class RKWrapper implements Serializable {

    private static final long serialVersionUID = -3920183475261946121L;

    /**
     * Each constructor sets exactly one of rk and pre. Every method checks pre first, so pre wins
     * if both are set.
     */
    private RechnerKomponente rk;
    private RKWrapper pre;

    public RKWrapper(RechnerKomponente rk) {
        this.rk = rk;
    }

    public RKWrapper(RKWrapper pre) {
        this.pre = pre;
    }

    /** @return die innerste Komponente */
    public RechnerKomponente getRK() {
        // Recursion ends at the first wrapper whose pre is null. For example, a wrapper around a
        // wrapper around component C returns C.
        return (pre != null) ? pre.getRK() : rk;
    }

    /** @return das direkt umhuellte Objekt */
    public Object getWrapped() {
        // Goes only one level down, unlike getRK.
        return (pre != null) ? (Object) pre : rk;
    }

    public Rechner getParent() {
        return getRK().parent;
    }

    public void setParent(Rechner parent) {
        // Writes the component's transient parent field, so it can be set again after
        // deserialization.
        getRK().parent = parent;
    }

    public int getValue() {
        // Calls the next wrapper's getValue rather than jumping to the component, so each level in
        // the chain is passed through.
        return (pre != null) ? pre.getValue() : rk.getValue();
    }

    public long getMaxValue() {
        return (pre != null) ? pre.getMaxValue() : rk.getMaxValue();
    }

    public Editor_Description getDescription() {
        return getRK().getDescription();
    }

    public Class getComponentType() {
        return getRK().getComponentType();
    }

    public Point getCoordinates(String qualifier) {
        return getRK().getCoordinates(qualifier);
    }

    public String[] getPossibleQualifiers() {
        return getRK().getPossibleQualifiers();
    }

    public Dimension getSize() {
        return getRK().getSize();
    }

    public void setBounds(int x, int y, int width, int height, String grabMode) {
        getRK().setBounds(x, y, width, height, grabMode);
    }

    public void registerPosition(int x, int y, int width, int height, String grabMode) {
        getRK().registerPosition(x, y, width, height, grabMode);
    }

    public String[] getLabel() {
        return getRK().getLabel();
    }

    public void setLabel(String[] label) {
        getRK().setLabel(label);
    }

    public void paint(Graphics g) {
        getRK().paint(g);
    }

    public boolean intersectsWith(Point p) {
        return getRK().intersectsWith(p);
    }

    public String getInfoTipText(Point p) {
        return getRK().getInfoTipText(p);
    }

    public ResizePoint[] getResizePoints() {
        return getRK().getResizePoints();
    }

    public void moveResizePoints() {
        getRK().moveResizePoints();
    }

    public void addListeners() {
        getRK().addListeners();
    }

    public void addRessources() {
        getRK().addRessources();
    }

    public void dispose() {
        getRK().dispose();
    }

    public void showPropertiesWindow() {
        getRK().showPropertiesWindow();
    }

    public void propertiesWindowCloseNotify() {
        getRK().propertiesWindowCloseNotify();
    }

    public void colorChangeNotify(Color oldColor, Color newColor, int replaceWhat) {
        getRK().colorChangeNotify(oldColor, newColor, replaceWhat);
    }
}

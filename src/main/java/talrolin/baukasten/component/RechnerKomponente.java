package talrolin.baukasten.component;

import talrolin.baukasten.editor.Editor_Description;
import talrolin.baukasten.editor.Editor_DescriptionSimpleBus;
import talrolin.baukasten.editor.Editor_PropertiesRechnerKomponente;
import talrolin.baukasten.editor.ResizePoint;
import talrolin.baukasten.editor.ResizePointListener;
import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.Serializable;

/**
 * Oberklasse aller Komponenten des Rechner-Baukastens.
 * Verwaltet Lage und Groesse, den Aktivierungszustand, den eigenen
 * <code>RKWrapper</code>, die Anmeldung beim Rechner und zur Entwurfszeit
 * die Resize-Punkte und das Verschieben mit der Maus.
 */
public abstract class RechnerKomponente implements Serializable, ResizePointListener {

    private static final long serialVersionUID = 4725961304412386211L;

    /** Der Rechner, in dem die Komponente liegt; wird nach dem Laden neu gesetzt. */
    public transient Rechner parent;

    /** Linke obere Ecke des umschliessenden Rechtecks. */
    protected Point upperLeft = new Point(0, 0);
    protected int width, height;

    protected boolean activated;
    /** Solange gesetzt, wirken activate() und deactivate() nicht. */
    protected boolean activationLocked;
    protected boolean beingMoved, beingResized, beingDisposed;

    private RKWrapper wrapper;
    private Editor_Description description;
    private boolean registered;

    private transient ResizePoint[] resizePoints;
    private transient MoveHandler moveHandler;

    public RechnerKomponente(Rechner parent) {
        this.parent = parent;
        wrapper = new RKWrapper(this);
        addListeners();
    }

    public abstract void paint(Graphics g);

    /** Uebermalt die Komponente mit der Hintergrundfarbe. */
    public abstract void paintRemove(Graphics g);

    /** Zeichnet neu, falls sich die Aktivierung geaendert hat; true, wenn gezeichnet wurde. */
    public abstract boolean paintActivated(Graphics g);

    public abstract void setValue(int value);

    public abstract int getValue();

    public abstract long getMaxValue();

    public abstract String[] getPossibleQualifiers();

    public abstract boolean intersectsWith(Point p);

    public abstract String getInfoTipText(Point p);

    public abstract Class getComponentType();

    public abstract void setLabel(String[] label);

    public abstract String[] getLabel();

    public void setLabel(String label) {
        setLabel(new String[] {label});
    }

    /**
     * Setzt <code>upperLeft</code> fuer die allgemeinen Bezugspunkte: left, right, top, bottom
     * und die vier Ecken; jeder andere Bezugspunkt gilt als linke obere Ecke.
     */
    public void setCoordinates(int x, int y, String grabMode) {
        Point p = genericCoordinates(grabMode);
        upperLeft = new Point(upperLeft.x + x - p.x, upperLeft.y + y - p.y);
        moveResizePoints();
    }

    /** Liefert einen der allgemeinen Bezugspunkte; unbekannte liefern die linke obere Ecke. */
    public Point getCoordinates(String qualifier) {
        return genericCoordinates(qualifier);
    }

    private Point genericCoordinates(String qualifier) {
        int x = upperLeft.x, y = upperLeft.y;
        String q = qualifier.toLowerCase();
        if (q.equals("left") || q.equals("right")) {
            y += height / 2;
        } else if (q.equals("top") || q.equals("bottom")) {
            x += width / 2;
        }
        if (q.startsWith("right")) {
            x += width;
        }
        if (q.equals("bottom") || q.endsWith("bottom")) {
            y += height;
        }
        return new Point(x, y);
    }

    public void setBounds(int x, int y, int width, int height) {
        setBounds(x, y, width, height, "leftTop");
    }

    public void setBounds(int x, int y, int width, int height, String grabMode) {
        this.width = width;
        this.height = height;
        setCoordinates(x, y, grabMode);
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public void activate() {
        if (!activationLocked) {
            activated = true;
        }
    }

    public void deactivate() {
        if (!activationLocked) {
            activated = false;
        }
    }

    public boolean isActivated() {
        return activated;
    }

    /** Keine Komponente reagiert mehr auf activate(), activateCompared() oder deactivate(). */
    public void lock() {
        activationLocked = true;
    }

    public void unlock() {
        activationLocked = false;
    }

    /** Wird gerufen, wenn der Rechner eine Farbe austauscht; hier ohne Wirkung. */
    public void colorChangeNotify(Color oldColor, Color newColor, int replaceWhat) {
    }

    /**
     * Traegt Lage und Groesse in die Beschreibung ein (bei bezogenen Koordinaten als Abstand)
     * und meldet die Komponente beim ersten Aufruf beim Rechner an.
     */
    public void registerPosition(int x, int y, int width, int height, String grabMode) {
        Editor_Description d = getDescription();
        int[] value = {x, y, width, height};
        for (int i = 0; i < value.length; i++) {
            if (d.isConstantOnly(i)) {
                d.setCoord(i, value[i]);
            } else {
                d.setCoord(i, d.getSource(i), d.getQualifier(i), d.getOffset(i) + value[i] - d.evaluate(i));
            }
        }
        d.setGrabMode(grabMode);
        if (!registered) {
            registered = true;
            parent.addComponent(getWrapper());
        }
    }

    public Editor_Description getDescription() {
        if (description == null) {
            description = (this instanceof SimpleBus)
                ? new Editor_DescriptionSimpleBus(getWrapper())
                : new Editor_Description(4, getWrapper());
        }
        return description;
    }

    public RKWrapper getWrapper() {
        return wrapper;
    }

    /** Fuegt eingebundene AWT-Komponenten wieder in den Rechner ein; hier ohne Wirkung. */
    public void addRessources() {
    }

    /** Zur Entwurfszeit: Verschieben der Komponente mit der Maus. */
    public void addListeners() {
        if (Beans.isDesignTime() && moveHandler == null) {
            moveHandler = new MoveHandler();
            parent.addMouseListener(moveHandler);
            parent.addMouseMotionListener(moveHandler);
        }
    }

    public ResizePoint[] getResizePoints() {
        return (resizePoints == null) ? new ResizePoint[0] : resizePoints;
    }

    /** Die Resize-Punkte sind eigene AWT-Komponenten und zeichnen sich selbst. */
    public void paintResizePoints(Graphics g) {
        for (ResizePoint rp : getResizePoints()) {
            rp.repaint();
        }
    }

    /** Setzt die acht Resize-Punkte (NW, NE, SW, SE, W, E, N, S) auf den Rand; nur zur Entwurfszeit. */
    public void moveResizePoints() {
        if (!Beans.isDesignTime() || parent == null || beingDisposed) {
            return;
        }
        if (resizePoints == null) {
            resizePoints = new ResizePoint[8];
            for (int i = 0; i < 8; i++) {
                resizePoints[i] = new ResizePoint(getWrapper(), i);
            }
        }
        int s = Rechner.RESIZE_POINT_SIZE / 2;
        for (int i = 0; i < 8; i++) {
            Point p = getCoordinates(Rechner.intQualifierToString(i));
            resizePoints[i].setLocation(p.x - s, p.y - s);
        }
    }

    public void resizePointPressedNotify(ResizePoint rp, MouseEvent e) {
        beingResized = true;
    }

    /** Berechnet aus der gezogenen Ecke die neuen Grenzen; liefert die Lage des Punktes. */
    public Point resizePointDraggedNotify(ResizePoint rp, Point aspiredPos, MouseEvent e) {
        int s = Rechner.RESIZE_POINT_SIZE / 2;
        int x = aspiredPos.x + s, y = aspiredPos.y + s;
        int left = upperLeft.x, top = upperLeft.y;
        int right = left + width, bottom = top + height;
        int c = rp.getCorner();
        if (c == Rechner.LEFT_TOP || c == Rechner.LEFT_BOTTOM || c == Rechner.LEFT) {
            left = Math.min(x, right - 1);
        } else if (c == Rechner.RIGHT_TOP || c == Rechner.RIGHT_BOTTOM || c == Rechner.RIGHT) {
            right = Math.max(x, left + 1);
        }
        if (c == Rechner.LEFT_TOP || c == Rechner.RIGHT_TOP || c == Rechner.TOP) {
            top = Math.min(y, bottom - 1);
        } else if (c == Rechner.LEFT_BOTTOM || c == Rechner.RIGHT_BOTTOM || c == Rechner.BOTTOM) {
            bottom = Math.max(y, top + 1);
        }
        setBounds(left, top, right - left, bottom - top, "leftTop");
        repaintDragged();
        return rp.getLocation();
    }

    public void resizePointReleasedNotify(ResizePoint rp, MouseEvent e) {
        beingResized = false;
        placementChanged();
        parent.checkRPI(getWrapper(), getResizePoints());
    }

    /** Neue Lage in die Beschreibung uebernehmen und abhaengige Komponenten nachziehen. */
    private void placementChanged() {
        String grabMode = getDescription().getGrabMode();
        Point p = getCoordinates(grabMode);
        registerPosition(p.x, p.y, width, height, grabMode);
        parent.updateCoordinates();
        parent.componentChanged(getWrapper());
        parent.repaint();
    }

    /** Zeichnet den Aufbau ohne diese Komponente und die Komponente darueber. */
    private void repaintDragged() {
        if (parent.moverImageGC != null) {
            parent.paintAllBut(parent.moverImageGC, getWrapper());
            paint(parent.moverImageGC);
            parent.getGraphics().drawImage(parent.moverImage, 0, 0, parent);
        }
    }

    /** Oeffnet zur Entwurfszeit das Eigenschaftsfenster. */
    public void showPropertiesWindow() {
        if (Beans.isDesignTime()) {
            new Editor_PropertiesRechnerKomponente(parent, true)
                .initialize(getComponentType(), getWrapper(), getDescription());
        }
    }

    public void propertiesWindowCloseNotify() {
    }

    /** Meldet die Komponente beim Rechner ab und entfernt Listener und Resize-Punkte. */
    public void dispose() {
        if (beingDisposed) {
            return;
        }
        beingDisposed = true;
        parent.removeComponent(getWrapper());
        if (moveHandler != null) {
            parent.removeMouseListener(moveHandler);
            parent.removeMouseMotionListener(moveHandler);
        }
        for (ResizePoint rp : getResizePoints()) {
            parent.remove(rp);
        }
        resizePoints = null;
    }

    /** Verschieben mit der Maus zur Entwurfszeit. */
    class MoveHandler extends MouseAdapter {
        private Point offset;

        public void mousePressed(MouseEvent e) {
            if (!parent.anyIsMoved && e.getButton() == MouseEvent.BUTTON1 && intersectsWith(e.getPoint())) {
                beingMoved = parent.anyIsMoved = true;
                offset = new Point(e.getX() - upperLeft.x, e.getY() - upperLeft.y);
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (beingMoved) {
                setBounds(e.getX() - offset.x, e.getY() - offset.y, width, height, "leftTop");
                repaintDragged();
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (beingMoved) {
                beingMoved = parent.anyIsMoved = false;
                placementChanged();
            }
        }
    }
}

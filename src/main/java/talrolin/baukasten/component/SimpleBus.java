package talrolin.baukasten.component;

import talrolin.baukasten.editor.Editor_DescriptionSimpleBus;
import talrolin.baukasten.editor.Editor_PropertiesSimpleBus;
import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.Beans;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ein Bus: eine waagrechte oder senkrechte Leitung von <code>start</code> = (x,y) nach
 * <code>end</code> = (x+width, y+height) (senkrecht, wenn width = 0) mit benannten Aesten.
 *
 * <p>Lagekonvention: ein Punkt bezeichnet die linke obere Ecke eines Quadrats der Kantenlaenge
 * <code>parent.LINEWIDTH</code>. Die Leitung endet genau an <code>end</code> bzw. am Endpunkt
 * eines Astes, so dass dort anschliessende Komponenten nicht ueberdeckt werden.
 *
 * <p>Namen von Aesten werden ohne Ruecksicht auf Gross-/Kleinschreibung verglichen;
 * "start" und "end" bezeichnen die Enden der Hauptleitung.
 *
 * <p>Bei Aktivierung wird der Weg vom Quell- zum Zielast hervorgehoben; Streifen der Breite
 * <code>parent.STRIPEWIDTH</code> laufen mit jedem <code>scroll()</code> weiter. Im
 * Punktmodus (<code>setMoveDotMode</code>) wandert stattdessen ein einzelner Punkt.
 */
public class SimpleBus extends RechnerKomponente {

    private static final long serialVersionUID = -5191604253864203346L;

    public static final int NONE = 0;
    /** Hauptleitung in BUS_COLOR statt EDGE_COLOR; gilt nur fuer den Bus selbst */
    public static final int BLACK_ROOT = 1;
    /** Kleine Querbalken, wo ein Ast auf eine Komponente trifft */
    public static final int WITH_GATES = 2;
    /** Loetpunkte an den Abzweigungen */
    public static final int WITH_SOLDER_DOTS = 4;

    /** Vorschub der Streifen je scroll() in Pixeln */
    private static final int SCROLLSCHRITT = 3;

    private String[] label;
    private String[] labelPosition;
    private int flags;
    private Vector edges = new Vector(5, 1);
    /** Anschluesse, Schluessel: Astname in Kleinbuchstaben */
    private Hashtable connections = new Hashtable(5);
    private int value;

    /** Quellast und Zielaeste der aktuellen Aktivierung; null = nicht aktiviert */
    private String source;
    private String[] targets;
    /** Quellast der letzten Aktivierung (fuer getValue) */
    private String lastSource;
    private String[] savedState;

    private int phase, dotPos;
    private boolean moveDotMode;
    /** Zeichenzustand fuer paintActivated */
    private boolean neuZeichnen;
    private int gemaltPhase = -1, gemaltDot = -1;

    /**
     * Bus mit einzeiligem Label und Flag BLACK_ROOT.
     *
     * @param x x-Koordinate des Startpunkts
     * @param y y-Koordinate des Startpunkts
     * @param width Laenge waagrecht (0 bei senkrechtem Bus)
     * @param height Laenge senkrecht (0 bei waagrechtem Bus)
     */
    public SimpleBus(String label, int x, int y, int width, int height, Rechner parent) {
        this(new String[] {label}, x, y, width, height, BLACK_ROOT, parent);
    }

    /**
     * @param flags Kombination aus BLACK_ROOT, WITH_GATES, WITH_SOLDER_DOTS; neue Aeste
     *              erhalten diese Flags ohne BLACK_ROOT
     */
    public SimpleBus(String[] label, int x, int y, int width, int height, int flags, Rechner parent) {
        super(parent);
        this.label = label;
        this.flags = flags;
        labelPosition = (width != 0) ? new String[] {"start", "top"} : new String[] {"left", "start"};
        setBounds(x, y, width, height, "start");
        registerPosition(x, y, width, height, "start");
    }

    // ---------------------------------------------------------------------------------------
    // Lage und Aeste
    // ---------------------------------------------------------------------------------------

    /** grabMode "start", "end" oder einer der allgemeinen aus RechnerKomponente. */
    public void setCoordinates(int x, int y, String grabMode) {
        if (grabMode.equalsIgnoreCase("start")) {
            upperLeft = new Point(x, y);
        } else if (grabMode.equalsIgnoreCase("end")) {
            upperLeft = new Point(x - width, y - height);
        } else {
            super.setCoordinates(x, y, grabMode);
        }
        neuZeichnen = true;
    }

    /** Ein Bus ist eine Linie: keine Resize-Punkte. */
    public void moveResizePoints() {
    }

    /** "start", "end", ein Astname (liefert das Astende) oder ein allgemeiner Bezugspunkt. */
    public Point getCoordinates(String qualifier) {
        if (qualifier.equalsIgnoreCase("start")) {
            return new Point(upperLeft);
        } else if (qualifier.equalsIgnoreCase("end")) {
            return new Point(upperLeft.x + width, upperLeft.y + height);
        }
        SimpleEdge e = getEdge(qualifier);
        return (e != null) ? getCoordinates(qualifier, "end") : super.getCoordinates(qualifier);
    }

    /**
     * @param edge Astname, "start" oder "end"
     * @param which "start" = Abzweigung vom Bus, "end" = Astende
     */
    public Point getCoordinates(String edge, String which) {
        SimpleEdge e = getEdge(edge);
        if (e == null) {
            return getCoordinates(edge);
        }
        Point[] p = e.punkte(upperLeft);
        return which.equalsIgnoreCase("start") ? p[1] : p[p.length - 1];
    }

    public void addEdge(String name, int dx1, int dy1, int dx2, int dy2) {
        addEdge(name, new int[] {dx1, dy1, dx2, dy2});
    }

    public void addEdge(String name, int dx1, int dy1, int dx2, int dy2, int dx3, int dy3) {
        addEdge(name, new int[] {dx1, dy1, dx2, dy2, dx3, dy3});
    }

    public void addEdge(String name, int dx1, int dy1, int dx2, int dy2, int dx3, int dy3,
            int dx4, int dy4) {
        addEdge(name, new int[] {dx1, dy1, dx2, dy2, dx3, dy3, dx4, dy4});
    }

    public void addEdge(String name, int dx1, int dy1, int dx2, int dy2, int dx3, int dy3,
            int dx4, int dy4, int dx5, int dy5) {
        addEdge(name, new int[] {dx1, dy1, dx2, dy2, dx3, dy3, dx4, dy4, dx5, dy5});
    }

    /** Ein Paar (-1,-1) (abgeschaltetes Teilstueck im Editor) beendet die Liste. */
    private void addEdge(String name, int[] a) {
        int n = 0;
        while (n + 1 < a.length && !(a[n] == -1 && a[n + 1] == -1)) {
            n += 2;
        }
        int[] paare = new int[n];
        System.arraycopy(a, 0, paare, 0, n);
        edges.addElement(new SimpleEdge(name, paare, flags & ~BLACK_ROOT));
        neuZeichnen = true;
    }

    /**
     * Setzt einen Ast aus den 5 Werten seiner Beschreibung neu: (c0,0),(0,c1),(c2,0),(0,c3),(c4,0),
     * bei senkrechtem Bus x und y vertauscht; der erste Wert -1 beendet die Liste.
     */
    public void setBoundsEdge(String edge, boolean horizontalBus, int c0, int c1, int c2, int c3, int c4) {
        SimpleEdge e = getEdge(edge);
        if (e == null) {
            return;
        }
        int[] c = {c0, c1, c2, c3, c4};
        int n = 0;
        while (n < c.length && c[n] != -1) {
            n++;
        }
        e.paare = new int[2 * n];
        for (int i = 0; i < n; i++) {
            boolean inX = (i % 2 == 0) == horizontalBus;
            e.paare[2 * i] = inX ? c[i] : 0;
            e.paare[2 * i + 1] = inX ? 0 : c[i];
        }
        neuZeichnen = true;
    }

    public void removeEdge(String name) {
        SimpleEdge e = getEdge(name);
        if (e != null) {
            edges.removeElement(e);
            connections.remove(name.toLowerCase());
            neuZeichnen = true;
        }
    }

    public boolean existsEdge(String name) {
        return getEdge(name) != null;
    }

    /** @return den Ast oder null */
    public SimpleEdge getEdge(String name) {
        for (int i = 0; i < edges.size(); i++) {
            SimpleEdge e = (SimpleEdge) edges.elementAt(i);
            if (e.getLabel().equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    public int getNumberOfEdges() {
        return edges.size();
    }

    public String[] getPossibleQualifiers() {
        String[] q = new String[edges.size() + 6];
        q[0] = "start";
        q[1] = "end";
        for (int i = 0; i < edges.size(); i++) {
            q[i + 2] = ((SimpleEdge) edges.elementAt(i)).getLabel();
        }
        q[q.length - 4] = "leftTop";
        q[q.length - 3] = "rightTop";
        q[q.length - 2] = "leftBottom";
        q[q.length - 1] = "rightBottom";
        return q;
    }

    // ---------------------------------------------------------------------------------------
    // Label und Flags
    // ---------------------------------------------------------------------------------------

    public void setLabel(String[] label) {
        this.label = label;
        neuZeichnen = true;
    }

    public String[] getLabel() {
        return label;
    }

    /**
     * Waagrechter Bus: a = "start"|"end", b = "top"|"bottom";
     * senkrechter Bus: a = "left"|"right", b = "start"|"end".
     */
    public void setLabelPosition(String a, String b) {
        labelPosition = new String[] {a, b};
        neuZeichnen = true;
    }

    public String[] getLabelPosition() {
        return new String[] {labelPosition[0], labelPosition[1]};
    }

    public int getFlags() {
        return flags;
    }

    /** @return die Flags des Astes; fuer "start", "end" und Unbekanntes die des Busses */
    public int getFlags(String edge) {
        SimpleEdge e = getEdge(edge);
        return (e != null) ? e.flags : flags;
    }

    public void setFlag(String edge, int flags) {
        SimpleEdge e = getEdge(edge);
        if (e != null) {
            e.flags = flags;
            neuZeichnen = true;
        }
    }

    /** Setzt die Busflags; die Bits aus flagMask werden auch in alle Aeste geschrieben. */
    public void setFlags(int flags, int flagMask) {
        this.flags = flags;
        for (int i = 0; i < edges.size(); i++) {
            SimpleEdge e = (SimpleEdge) edges.elementAt(i);
            e.flags = (e.flags & ~flagMask) | (flags & flagMask);
        }
        neuZeichnen = true;
    }

    /** @return die Bits, in denen alle Aeste uebereinstimmen */
    public int getUniqueFlags() {
        int und = 7, oder = 0;
        for (int i = 0; i < edges.size(); i++) {
            int f = ((SimpleEdge) edges.elementAt(i)).flags;
            und &= f;
            oder |= f;
        }
        return ~(und ^ oder) & 7;
    }

    // ---------------------------------------------------------------------------------------
    // Anschluesse und Wert
    // ---------------------------------------------------------------------------------------

    /** @param type Rechner.IN, Rechner.OUT oder Rechner.INOUT */
    public void setConnection(String edge, RechnerKomponente c, int type) {
        connections.put(edge.toLowerCase(), new Connection(c, type));
    }

    /** Anschluss ueber einen Wrapper, dessen Wert maskiert und verschoben wird (siehe Connection). */
    public void setConnection(String edge, RKWrapper c, int type, int bitMask, int leftShift) {
        connections.put(edge.toLowerCase(), new Connection(c, type, bitMask, leftShift));
    }

    /** Liefert den treibenden Anschluss am Quellast der letzten Aktivierung oder null. */
    private Connection quelle() {
        Connection c = (lastSource == null) ? null : (Connection) connections.get(lastSource.toLowerCase());
        return (c != null && c.isInput()) ? c : null;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /** @return den Wert des treibenden Anschlusses oder den mit setValue gesetzten */
    public int getValue() {
        Connection c = quelle();
        return (c != null) ? c.getValue() : value;
    }

    public long getMaxValue() {
        Connection c = quelle();
        return (c != null) ? c.getMaxValue() : Rechner.DEFAULT_MAXVALUE;
    }

    /** @return den aktuellen Quellast, "" wenn der Bus nicht getrieben wird */
    public String getSourceString() {
        String s = source;
        return (s == null) ? "" : s;
    }

    public String getInfoTipText(Point p) {
        int v = getValue();
        long m = getMaxValue();
        return Rechner.expandToString(v, m, Rechner.NUMBERBASE) + " ("
            + Rechner.getInfoTipText(v, m, Rechner.NUMBERBASE) + ")";
    }

    // ---------------------------------------------------------------------------------------
    // Aktivierung und Animation
    // ---------------------------------------------------------------------------------------

    /** Hebt den Weg vom Ast from zum Ast to hervor. */
    public void activate(String from, String to) {
        aktiviere(from, new String[] {to});
    }

    /** Hebt die Wege vom Ast from zu den Aesten to1 und to2 hervor. */
    public void activate(String from, String to1, String to2) {
        aktiviere(from, new String[] {to1, to2});
    }

    private void aktiviere(String from, String[] to) {
        if (!activationLocked) {
            source = lastSource = from;
            targets = to;
            activated = true;
            dotPos = 0;
            neuZeichnen = true;
        }
    }

    public void deactivate() {
        if (!activationLocked) {
            if (source != null) {
                neuZeichnen = true;
            }
            source = null;
            targets = null;
            activated = false;
            moveDotMode = false;
        }
    }

    /** @return Quellast und Zielaeste, null wenn nicht aktiviert */
    public String[] getActivationState() {
        String s = source;
        String[] t = targets;
        if (s == null || t == null) {
            return null;
        }
        String[] state = new String[t.length + 1];
        state[0] = s;
        System.arraycopy(t, 0, state, 1, t.length);
        return state;
    }

    /** Uebernimmt einen mit getActivationState geholten Zustand (auch von einem anderen Bus). */
    public void restoreActivationState(String[] state) {
        if (state == null) {
            source = null;
            targets = null;
            activated = false;
        } else {
            source = lastSource = state[0];
            targets = new String[state.length - 1];
            System.arraycopy(state, 1, targets, 0, targets.length);
            activated = true;
        }
        neuZeichnen = true;
    }

    public void saveActivationState() {
        savedState = getActivationState();
    }

    public void restoreActivationState() {
        restoreActivationState(savedState);
    }

    /** Ein Animationsschritt: die Streifen ruecken weiter. */
    public void scroll() {
        if (source != null) {
            phase = (phase + SCROLLSCHRITT) % (2 * parent.STRIPEWIDTH);
        }
    }

    /** Es werden keine Bilder vorberechnet; die Streifen werden beim naechsten Mal neu gezeichnet. */
    public void invalidateImageCache() {
        neuZeichnen = true;
    }

    /** Im Punktmodus wandert ein einzelner Punkt statt der Streifen ueber den aktivierten Weg. */
    public void setMoveDotMode(boolean on) {
        moveDotMode = on;
        dotPos = 0;
        neuZeichnen = true;
    }

    public boolean getMoveDotMode() {
        return moveDotMode;
    }

    /**
     * Rueckt den Punkt um eine Linienbreite vor.
     *
     * @return true, wenn der Punkt am Ziel angekommen ist (der Punktmodus endet dann)
     */
    public boolean moveDot(boolean advance) {
        String s = source;
        String[] t = targets;
        Point[] p = (moveDotMode && s != null && t != null) ? pfad(s, t[0]) : null;
        if (p == null) {
            return false;
        }
        if (advance) {
            dotPos += parent.LINEWIDTH;
        }
        if (dotPos >= laenge(p)) {
            moveDotMode = false;
            neuZeichnen = true;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Zeichnen
    // ---------------------------------------------------------------------------------------

    public void paint(Graphics g) {
        neuZeichnen = false;
        gemaltPhase = phase;
        gemaltDot = dotPos;
        Color kante = beingMoved ? parent.DRAGGING_COLOR : parent.EDGE_COLOR;
        g.setColor(kante);
        for (int i = 0; i < edges.size(); i++) {
            Point[] q = quadrate(((SimpleEdge) edges.elementAt(i)).punkte(upperLeft));
            for (int j = 1; j + 1 < q.length; j++) {
                fuelle(g, rechteck(q[j], q[j + 1]));
            }
        }
        g.setColor(((flags & BLACK_ROOT) != 0 && !beingMoved) ? parent.BUS_COLOR : kante);
        Point[] h = hauptlinie();
        fuelle(g, rechteck(h[0], h[1]));
        g.setColor(Color.black);
        zeichneLabel(g);
        zeichneAktiv(g);
        zeichneMarken(g);
    }

    /** Uebermalt Leitungen, Marken und Label mit der Hintergrundfarbe. */
    public void paintRemove(Graphics g) {
        int lw = parent.LINEWIDTH;
        g.setColor(parent.BACKGROUND);
        Point[] h = hauptlinie();
        Rectangle r = rechteck(h[0], h[1]);
        r.grow(lw, lw);
        fuelle(g, r);
        for (int i = 0; i < edges.size(); i++) {
            Point[] q = quadrate(((SimpleEdge) edges.elementAt(i)).punkte(upperLeft));
            for (int j = 1; j + 1 < q.length; j++) {
                r = rechteck(q[j], q[j + 1]);
                r.grow(lw, lw);
                fuelle(g, r);
            }
        }
        zeichneLabel(g);
    }

    /** Zeichnet neu, wenn sich Aktivierung, Streifen oder Punkt geaendert haben. */
    public boolean paintActivated(Graphics g) {
        if (neuZeichnen) {
            paint(g);
            return true;
        }
        if (source != null && (phase != gemaltPhase || dotPos != gemaltDot)) {
            gemaltPhase = phase;
            gemaltDot = dotPos;
            zeichneAktiv(g);
            zeichneMarken(g);
            return true;
        }
        return false;
    }

    /** Der aktivierte Weg in REG_COLOR_ACTIVATED mit helleren Streifen, bzw. der Punkt. */
    private void zeichneAktiv(Graphics g) {
        String s = source;
        String[] t = targets;
        if (s == null || t == null) {
            return;
        }
        int lw = parent.LINEWIDTH, sw = parent.STRIPEWIDTH;
        Color c = parent.REG_COLOR_ACTIVATED;
        Color hell = new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2);
        for (int i = 0; i < t.length; i++) {
            Point[] p = pfad(s, t[i]);
            if (p == null) {
                continue;
            }
            int l = laenge(p);
            g.setColor(moveDotMode ? parent.MOVEDOT_COLOR_BACKGROUND : c);
            fuelle(g, p, 0, l);
            if (!moveDotMode) {
                g.setColor(hell);
                for (int a = phase - 2 * sw; a <= l; a += 2 * sw) {
                    fuelle(g, p, a, a + Math.max(1, sw - lw));
                }
            }
        }
        Point[] p = pfad(s, t[0]);
        if (moveDotMode && p != null) {
            int d = Math.min(dotPos, laenge(p));
            g.setColor(parent.MOVEDOT_COLOR_FOREGROUND);
            fuelle(g, p, d, d + lw);
        }
    }

    /** Loetpunkte an den Abzweigungen und Querbalken an den Astenden. */
    private void zeichneMarken(Graphics g) {
        int lw = parent.LINEWIDTH, e = lw / 2 + 1, a = Math.max(2, lw / 2);
        for (int i = 0; i < edges.size(); i++) {
            SimpleEdge edge = (SimpleEdge) edges.elementAt(i);
            Point[] q = quadrate(edge.punkte(upperLeft));
            if (q.length < 2) {
                continue;
            }
            if ((edge.flags & WITH_SOLDER_DOTS) != 0) {
                g.setColor(parent.SOLDER_COLOR);
                g.fillOval(q[1].x - lw / 2, q[1].y - lw / 2, 2 * lw, 2 * lw);
            }
            if ((edge.flags & WITH_GATES) != 0) {
                Point s = q[q.length - 1];
                int dx = edge.paare[edge.paare.length - 2], dy = edge.paare[edge.paare.length - 1];
                g.setColor(parent.GATE_COLOR);
                if (dx != 0) {
                    g.fillRect((dx > 0) ? s.x + lw - a : s.x, s.y - e, a, lw + 2 * e);
                } else {
                    g.fillRect(s.x - e, (dy > 0) ? s.y + lw - a : s.y, lw + 2 * e, a);
                }
            }
        }
    }

    /** Zeichnet die Labelzeilen an der mit setLabelPosition gewaehlten Stelle in der aktuellen Farbe. */
    private void zeichneLabel(Graphics g) {
        if (label == null) {
            return;
        }
        g.setFont(Rechner.DIALOGFONT);
        FontMetrics fm = g.getFontMetrics();
        int lw = parent.LINEWIDTH, fh = fm.getHeight(), n = label.length;
        Point s = getCoordinates("start"), e = getCoordinates("end");
        for (int i = 0; i < n; i++) {
            String z = (label[i] == null) ? "" : label[i];
            int x, y;
            if (width != 0) {
                x = labelPosition[0].equalsIgnoreCase("end") ? e.x - 3 - fm.stringWidth(z) : s.x + 3;
                y = labelPosition[1].equalsIgnoreCase("bottom")
                    ? s.y + lw + 2 + fm.getAscent() + i * fh
                    : s.y - 3 - fm.getDescent() - (n - 1 - i) * fh;
            } else {
                x = labelPosition[0].equalsIgnoreCase("right") ? s.x + lw + 3 : s.x - 3 - fm.stringWidth(z);
                y = labelPosition[1].equalsIgnoreCase("end")
                    ? e.y - fm.getDescent() - (n - 1 - i) * fh
                    : s.y + fm.getAscent() + i * fh;
            }
            g.drawString(z, x, y);
        }
    }

    public boolean intersectsWith(Point p) {
        if (trifft(hauptlinie(), p)) {
            return true;
        }
        for (int i = 0; i < edges.size(); i++) {
            if (trifft(quadrate(((SimpleEdge) edges.elementAt(i)).punkte(upperLeft)), p)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Geometrie der Linienquadrate
    // ---------------------------------------------------------------------------------------

    /**
     * Wandelt Eckpunkte in Linienquadrate um: endet der Zug in positiver Richtung, wird das letzte
     * Quadrat um eine Linienbreite zurueckgenommen; beginnt er in negativer, das erste.
     */
    private Point[] quadrate(Point[] p) {
        int lw = parent.LINEWIDTH, n = p.length - 1;
        Point[] q = new Point[p.length];
        for (int i = 0; i <= n; i++) {
            q[i] = new Point(p[i]);
        }
        if (n > 0) {
            if (p[1].x < p[0].x) q[0].x -= lw;
            if (p[1].y < p[0].y) q[0].y -= lw;
            if (p[n].x > p[n - 1].x) q[n].x -= lw;
            if (p[n].y > p[n - 1].y) q[n].y -= lw;
        }
        return q;
    }

    private Point[] hauptlinie() {
        return quadrate(new Point[] {getCoordinates("start"), getCoordinates("end")});
    }

    /** Die Quadrate vom Bus hinaus bis zum Ende des genannten Astes; null, wenn es ihn nicht gibt. */
    private Point[] zweig(String name) {
        Point[] h = hauptlinie();
        if (name.equalsIgnoreCase("start")) {
            return new Point[] {h[0]};
        } else if (name.equalsIgnoreCase("end")) {
            return new Point[] {h[1]};
        }
        SimpleEdge e = getEdge(name);
        if (e == null) {
            return null;
        }
        Point[] q = quadrate(e.punkte(upperLeft));
        Point[] z = new Point[q.length - 1];
        System.arraycopy(q, 1, z, 0, z.length);
        return z;
    }

    /** Weg vom Ende des Astes von ueber den Bus zum Ende des Astes nach. */
    private Point[] pfad(String von, String nach) {
        Point[] a = zweig(von), b = zweig(nach);
        if (a == null || b == null) {
            return null;
        }
        Point[] p = new Point[a.length + b.length];
        for (int i = 0; i < a.length; i++) {
            p[i] = a[a.length - 1 - i];
        }
        System.arraycopy(b, 0, p, a.length, b.length);
        return p;
    }

    private static int laenge(Point[] p) {
        int l = 0;
        for (int i = 0; i + 1 < p.length; i++) {
            l += Math.abs(p[i + 1].x - p[i].x) + Math.abs(p[i + 1].y - p[i].y);
        }
        return l;
    }

    /** Fuellt den Weg p zwischen den Weglaengen s0 und s1. */
    private void fuelle(Graphics g, Point[] p, int s0, int s1) {
        int d = 0;
        for (int i = 0; i + 1 < p.length; i++) {
            int l = Math.abs(p[i + 1].x - p[i].x) + Math.abs(p[i + 1].y - p[i].y);
            int a = Math.max(s0, d), b = Math.min(s1, d + l);
            if (a <= b) {
                fuelle(g, rechteck(auf(p[i], p[i + 1], a - d), auf(p[i], p[i + 1], b - d)));
            }
            d += l;
        }
    }

    /** Der Punkt im Abstand s von a in Richtung b. */
    private static Point auf(Point a, Point b, int s) {
        return new Point(a.x + Integer.signum(b.x - a.x) * s, a.y + Integer.signum(b.y - a.y) * s);
    }

    /** Das Rechteck, das die Linie zwischen zwei Quadraten bedeckt. */
    private Rectangle rechteck(Point a, Point b) {
        int lw = parent.LINEWIDTH;
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y),
            Math.abs(a.x - b.x) + lw, Math.abs(a.y - b.y) + lw);
    }

    private static void fuelle(Graphics g, Rectangle r) {
        g.fillRect(r.x, r.y, r.width, r.height);
    }

    private boolean trifft(Point[] q, Point p) {
        for (int i = 0; i + 1 < q.length; i++) {
            Rectangle r = rechteck(q[i], q[i + 1]);
            r.grow(1, 1);
            if (r.contains(p)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Entwurfszeit
    // ---------------------------------------------------------------------------------------

    public void showPropertiesWindow() {
        if (Beans.isDesignTime()) {
            new Editor_PropertiesSimpleBus(parent, true)
                .initialize(this, (Editor_DescriptionSimpleBus) getDescription());
        }
    }

    public Class getComponentType() {
        return SimpleBus.class;
    }
}

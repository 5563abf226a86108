/*
 * Turns a string with simple HTML markup into plain text plus one style value per character
 * (parse, put, entity), then draws it in paint. Each paint first calls wrap, which rebuilds the
 * line breaks only when the text, the width or the base font has changed. Each line is drawn as
 * runs of one style, and lines broken at a space are spread to the full width. The parsed field
 * carries the text, the per-character styles and the wrapped lines; wrapValid, wrapWidth and
 * wrapFont record what the current wrap was computed for, and fonts/metrics hold one font per
 * style. setText clears wrapValid, and the popup menu is built on the first popup trigger.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.model.HTMLParsedText;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Nur lesbare Textflaeche fuer Hilfetexte, Statistiken und Fehlermeldungen.
 * Versteht die einfachen HTML-Auszeichnungen der Texte (b, i, tt, br, p, h1-h6,
 * ul/li; unbekannte Tags werden entfernt) und die Entities fuer Sonderzeichen
 * und Umlaute. Ein \n erzwingt einen Zeilenumbruch. Der Text wird auf die Breite
 * umbrochen, wahlweise im Blocksatz. Rechtsklick zeigt das Kontextmenue.
 */
public class HTMLTextArea extends Canvas {

    private static final long serialVersionUID = 1735928460911724385L;

    /** Stil-Bits je Zeichen */
    static final int BOLD = 1, ITALIC = 2, TT = 4;

    /** Rand in Pixeln */
    static final int MARGIN = 3;

    /** Schrift, falls keine gesetzt ist (Rechner.SMALLFONT ist anfangs null) */
    static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Name and replacement alternate, and entity steps by two, so names must stay at even indices
     * and the array must keep an even length.
     */
    private static final String[] ENTITIES = {"lt", "<", "gt", ">", "quot", "\"", "amp", "&",
            "nbsp", " ", "auml", "\u00e4", "ouml", "\u00f6", "uuml", "\u00fc", "Auml", "\u00c4",
            "Ouml", "\u00d6", "Uuml", "\u00dc", "szlig", "\u00df"};

    /** Text wie gesetzt, mit Auszeichnungen */
    private String text;

    /** Geparster Text; lines = Zeilen als Point(Anfang, Ende), attribs = Stil je Zeichen */
    private HTMLParsedText parsed;

    /**
     * Only paint reads this flag, so switching it changes the spacing but never where lines break.
     */
    private boolean blockMode = true;

    /**
     * Only getPreferredSize reads these; the one-argument constructor passes 0 and 0, which gives
     * a preferred size of just the margins, 6 by 6 pixels.
     */
    private int rows, columns;

    /** Umbruch gilt fuer diese Breite und Schrift */
    private int wrapWidth;
    private Font wrapFont;
    /**
     * Cleared by setText so that wrap recomputes even when the width and font are unchanged,
     * because parse returns a new object with no lines.
     */
    private boolean wrapValid;

    /** Schriften und Metriken je Stil */
    private Font[] fonts = new Font[8];
    /**
     * Indices 0 to 7 are every combination of the BOLD, ITALIC and TT bits. wrap fills them only
     * when the base font changes, so paint may index them only after wrap has run.
     */
    private FontMetrics[] metrics = new FontMetrics[8];

    private HTMLTextArea_ContextMenu contextMenu;

    public HTMLTextArea(Font font) {
        this(font, 0, 0);
    }

    /**
     * @param font Schrift; null: die des Containers
     * @param rows Zeilen fuer die bevorzugte Groesse
     * @param columns Spalten fuer die bevorzugte Groesse
     */
    public HTMLTextArea(Font font, int rows, int columns) {
        if (font != null)
            setFont(font);
        this.rows = rows;
        this.columns = columns;
        // Parsing an empty string here means parsed is never null, even if paint runs before any
        // text is set.
        setText("");
        addMouseListener(new EventHandler());
    }

    public void setText(String newText) {
        text = newText;
        parsed = parse(newText);
        wrapValid = false;
        repaint();
    }

    public void appendText(String moreText) {
        // The whole text is parsed again, so a tag split across two appended pieces is still
        // recognised once both are present.
        setText(text + moreText);
    }

    /** @return der Text wie gesetzt, mit Auszeichnungen */
    public String getText() {
        return text;
    }

    public HTMLParsedText getParsedText() {
        return parsed;
    }

    public void setBlockMode(boolean b) {
        blockMode = b;
        repaint();
    }

    public boolean getBlockMode() {
        return blockMode;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(baseFont());
        // For example, 10 columns with an 'm' 9 pixels wide give a width of 90 + 6 = 96.
        return new Dimension(columns * fm.charWidth('m') + 2 * MARGIN,
                rows * fm.getHeight() + 2 * MARGIN);
    }

    private Font baseFont() {
        Font f = getFont();
        return (f != null) ? f : DEFAULT_FONT;
    }

    /** Entfernt die Tags, ersetzt die Entities und merkt sich den Stil jedes Zeichens. */
    static HTMLParsedText parse(String s) {
        StringBuffer out = new StringBuffer();
        Vector attribs = new Vector();
        // These are counters rather than flags, so in <b><b>x</b>y the y is still bold; Math.max
        // keeps a stray closing tag from driving a count below zero.
        int[] depth = new int[3]; // Schachtelung von fett, kursiv, Schreibmaschine
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int end;
            // The style is taken before the tag changes the counters, so newlines and bullets that
            // a tag inserts carry the style in effect before that tag.
            int style = (depth[0] > 0 ? BOLD : 0) | (depth[1] > 0 ? ITALIC : 0) | (depth[2] > 0 ? TT : 0);
            // A '<' with no later '>' is not a tag and falls through, so it is output as a literal
            // character.
            if (c == '<' && (end = s.indexOf('>', i)) > 0) {
                String tag = s.substring(i + 1, end).trim().toLowerCase();
                boolean close = tag.startsWith("/");
                int n = close ? 1 : 0;
                // The name is only the leading letters and digits, so "br/" gives br and "h2
                // class=x" gives h2.
                while (n < tag.length() && Character.isLetterOrDigit(tag.charAt(n)))
                    n++;
                String name = tag.substring(close ? 1 : 0, n);
                boolean heading = name.matches("h[1-6]");
                // Headings switch on the bold counter, and their closing tag switches it off
                // again.
                int bit = (name.equals("b") || name.equals("strong") || heading) ? 0
                        : (name.equals("i") || name.equals("em")) ? 1
                        : (name.equals("tt") || name.equals("code")) ? 2 : -1;
                if (bit >= 0)
                    depth[bit] = Math.max(0, depth[bit] + (close ? -1 : 1));
                if (name.equals("br")) {
                    put(out, attribs, "\n", style);
                } else if (name.equals("p") || heading || name.equals("ul") || name.equals("ol")
                        || name.equals("li") || name.equals("div")) {
                    // A block tag starts a new line unless the output is empty or already ends in
                    // a newline.
                    if (out.length() > 0 && out.charAt(out.length() - 1) != '\n')
                        put(out, attribs, "\n", style);
                    // Absatz und Ueberschrift beginnen mit einer Leerzeile
                    if (!close && (name.equals("p") || heading) && out.length() > 1
                            && out.charAt(out.length() - 2) != '\n')
                        put(out, attribs, "\n", style);
                    if (!close && name.equals("li"))
                        put(out, attribs, "- ", style);
                }
                i = end + 1;
                continue;
            }
            // The entity name must be at most 9 characters; an unknown name leaves the '&' to be
            // output literally by the steps below.
            if (c == '&' && (end = s.indexOf(';', i)) > 0 && end - i < 10) {
                String e = entity(s.substring(i + 1, end));
                if (e != null) {
                    put(out, attribs, e, style);
                    i = end + 1;
                    continue;
                }
            }
            // Carriage returns are dropped and a tab becomes one space, so each output character
            // has exactly one width.
            if (c != '\r')
                put(out, attribs, (c == '\t') ? " " : String.valueOf(c), style);
            i++;
        }
        // The lines vector starts empty and is filled by wrap before the first paint uses it.
        return new HTMLParsedText(s, out.toString(), new Vector(), attribs);
    }

    private static void put(StringBuffer out, Vector attribs, String s, int style) {
        // One style entry per output character keeps attribs the same length as the parsed text,
        // which style(i) relies on.
        out.append(s);
        for (int i = 0; i < s.length(); i++)
            attribs.addElement(Integer.valueOf(style));
    }

    /** @return das Zeichen zur Entity oder null, falls unbekannt */
    private static String entity(String name) {
        if (name.startsWith("#")) {
            try {
                // Only decimal numbers are read, so a form like "#x41" fails to parse and the
                // entity stays literal; the cast keeps the low 16 bits of the value.
                return String.valueOf((char) Integer.parseInt(name.substring(1)));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (int i = 0; i < ENTITIES.length; i += 2)
            if (ENTITIES[i].equals(name))
                return ENTITIES[i + 1];
        return null;
    }

    private int style(int i) {
        return ((Integer) parsed.attribs.elementAt(i)).intValue();
    }

    /** Bricht den Text auf die aktuelle Breite um (nur wenn sich etwas geaendert hat). */
    private void wrap() {
        Font f = baseFont();
        // Before layout the width can be zero or less; the w > 0 test below then disables width
        // breaks, and lines break only at '\n'.
        int w = getSize().width - 2 * MARGIN;
        if (wrapValid && w == wrapWidth && f.equals(wrapFont))
            return;
        if (!f.equals(wrapFont)) {
            for (int s = 0; s < 8; s++) {
                fonts[s] = new Font(((s & TT) != 0) ? "Monospaced" : f.getName(),
                        (((s & BOLD) != 0) ? Font.BOLD : 0) | (((s & ITALIC) != 0) ? Font.ITALIC : 0),
                        f.getSize());
                metrics[s] = getFontMetrics(fonts[s]);
            }
        }
        wrapFont = f;
        wrapWidth = w;
        wrapValid = true;
        Vector lines = new Vector();
        String t = parsed.parsedText;
        int n = t.length(), start = 0;
        while (start < n) {
            int x = 0, space = -1, i = start;
            while (i < n && t.charAt(i) != '\n') {
                int cw = metrics[style(i)].charWidth(t.charAt(i));
                // The i > start condition puts at least one character on every line, so a
                // character wider than the whole area cannot cause an endless loop.
                if (w > 0 && x + cw > w && i > start)
                    break;
                if (t.charAt(i) == ' ')
                    space = i;
                x += cw;
                i++;
            }
            // Zu lange Zeile am letzten Leerzeichen umbrechen
            if (i < n && t.charAt(i) != '\n' && space > start)
                i = space;
            // x is the first index and y is the exclusive end; the '\n' or space at y is not
            // drawn.
            lines.addElement(new Point(start, i));
            // The '\n' or space at the break is skipped. After a hard split the next line starts
            // at the character that did not fit.
            start = (i < n && (t.charAt(i) == '\n' || t.charAt(i) == ' ')) ? i + 1 : i;
        }
        parsed.lines = lines;
    }

    public void paint(Graphics g) {
        wrap();
        String t = parsed.parsedText;
        // The line height comes from the base font, not from the bold, italic or monospaced
        // variants used on the line.
        FontMetrics fm = getFontMetrics(wrapFont);
        int y = MARGIN + fm.getAscent();
        g.setColor(getForeground());
        for (int l = 0; l < parsed.lines.size(); l++) {
            Point line = (Point) parsed.lines.elementAt(l);
            int end = line.y, spaces = 0, extra = 0;
            // Blocksatz nur fuer Zeilen, die an einem Leerzeichen umbrochen wurden
            if (blockMode && end < t.length() && t.charAt(end) == ' ') {
                extra = wrapWidth;
                for (int i = line.x; i < end; i++) {
                    if (t.charAt(i) == ' ')
                        spaces++;
                    extra -= metrics[style(i)].charWidth(t.charAt(i));
                }
            }
            int x = MARGIN, seg = line.x;
            // The loop runs up to i == end so the last run is drawn; the separating space at end
            // itself is never drawn.
            for (int i = line.x; i <= end; i++) {
                if (i == end || t.charAt(i) == ' ' || style(i) != style(seg)) {
                    // Abschnitt gleichen Stils bis vor i zeichnen
                    String part = t.substring(seg, i);
                    if (seg < i) {
                        g.setFont(fonts[style(seg)]);
                        g.drawString(part, x, y);
                        x += metrics[style(seg)].stringWidth(part);
                    }
                    seg = i;
                    if (i < end && t.charAt(i) == ' ') {
                        x += metrics[style(i)].charWidth(' ');
                        if (spaces > 0) {
                            // The leftover width is shared out one space at a time and all of it
                            // is used. For example, extra 10 over 3 spaces adds 3, then 7/2 = 3,
                            // then 4.
                            int add = extra / spaces;
                            extra -= add;
                            spaces--;
                            x += add;
                        }
                        seg = i + 1;
                    }
                }
            }
            // Lines advance by the base font height, matching the ascent used for the first line.
            y += fm.getHeight();
        }
    }

    /** Zeigt beim Rechtsklick das Kontextmenue. */
    class EventHandler extends MouseAdapter {
        /**
         * Both press and release are checked because the platform decides which of the two events
         * is the popup trigger.
         */
        public void mousePressed(MouseEvent e) {
            showContextMenu(e);
        }

        public void mouseReleased(MouseEvent e) {
            showContextMenu(e);
        }

        private void showContextMenu(MouseEvent e) {
            if (e.isPopupTrigger()) {
                if (contextMenu == null) {
                    contextMenu = new HTMLTextArea_ContextMenu(HTMLTextArea.this);
                    // The menu is added to this component once, before its first show, and the
                    // same instance is reused afterwards.
                    add(contextMenu);
                }
                contextMenu.show(HTMLTextArea.this, e.getX(), e.getY());
            }
        }
    }
}

package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import talrolin.baukasten.ui.widget.EditableTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Ein Speicher aus memorySize Zellen zu je bitWidth Bits. Angezeigt werden
 * jeweils cols x rows Zellen in einer EditableMemory_Resource (Tabelle mit
 * Rollbalken), die zeilenweise gerollt wird. Der Speicher hat eine aktuelle
 * Adresse, auf die sich getValue(), setValue() und activate() beziehen.
 * Wie beim Register16 hinkt die Anzeige den gespeicherten Werten nach: sie
 * wird erst durch activate(), updateAll() oder updateValues() nachgezogen.
 */
public class EditableMemory extends RechnerKomponente implements Editable {

    private static final long serialVersionUID = -2650114482370356717L;

    /** Breite des Rollbalkens rechts neben der Tabelle. */
    public static final int SCROLLBAR_WIDTH = 16;

    /** Markierungen einer Zelle: nicht im Cache, gueltig, veraendert. */
    public static final int NOT_CACHED = 0;
    public static final int VALID = 1;
    public static final int DIRTY = 2;

    /** Kleinere Schrift fuer die Opcode-Anzeige, damit "LDA(1f)" in die Zelle passt. */
    private static final Font OPCODEFONT = new Font("Dialog", Font.PLAIN, 9);

    /** Anzahl der Speicherzellen. */
    public int memorySize;

    /** 2 hoch bitWidth; long, weil es 32-Bit-Speicher gibt. */
    public long zwei_hoch_bitWidth;

    private String title;
    protected int cols, rows, bitWidth;
    /** Zeilengroesse (Cache-Zeile), wird beim Aktivieren mit hervorgehoben. */
    protected int lineSize = 1;
    protected int address;

    /** Gespeicherte Werte und die gerade angezeigten Werte. */
    protected int[] value, shown;
    /** Markierungen (VALID/DIRTY) gespeichert und angezeigt. */
    protected int[] mark, shownMark;
    protected boolean[] breakpoint;
    /** Vordergrundfarbe hervorgehobener Zellen, null = nicht hervorgehoben. */
    protected Color[] hilite;

    protected boolean editable, editableStatusVisible;
    private boolean opcodesShowing, opcodesSupported = true, breakpointsAllowed;

    private int savedAddress, savedLineBase;
    private int[] savedLine;

    /** Die Anzeige muss beim naechsten paintActivated() neu aufgebaut werden. */
    protected boolean changed;

    private transient EditableMemory_Resource resource;

    /**
     * @param newTitle Aufschrift
     * @param x        linke obere Ecke
     * @param y        linke obere Ecke
     * @param newCols  sichtbare Spalten
     * @param newRows  sichtbare Zeilen
     * @param size     Anzahl der Zellen
     * @param bits     Bitweite einer Zelle
     * @param newParent der Rechner
     */
    public EditableMemory(String newTitle, int x, int y, int newCols, int newRows,
            int size, int bits, Rechner newParent) {
        super(newParent);
        initialize(newTitle, x, y, newCols, newRows, size, bits, newParent);
    }

    /**
     * Legt den Speicher (neu) an; eine vorhandene Anzeige wird ersetzt.
     */
    public void initialize(String newTitle, int x, int y, int newCols, int newRows,
            int size, int bits, Rechner newParent) {
        parent = newParent;
        if (resource != null) {
            remove();
        }
        title = newTitle;
        cols = newCols;
        rows = newRows;
        memorySize = size;
        bitWidth = bits;
        zwei_hoch_bitWidth = 1L << bits;
        value = new int[size];
        shown = new int[size];
        mark = new int[size];
        shownMark = new int[size];
        breakpoint = new boolean[size];
        hilite = new Color[size];
        address = 0;
        resource = null;
        addRessources();
        Dimension cell = Rechner.calculateCellSize(bitWidth);
        setBounds(x, y, cols * cell.width + SCROLLBAR_WIDTH, rows * cell.height, "leftTop");
        registerPosition(x, y, width, height, "leftTop");
        showCells();
    }

    /** Legt die Anzeige bei Bedarf an und fuegt sie in den Rechner ein. */
    public void addRessources() {
        if (resource == null) {
            Dimension cell = Rechner.calculateCellSize(bitWidth);
            int lines = (memorySize + cols - 1) / cols;
            resource = new EditableMemory_Resource(this, cols, rows, lines, cell.width, cell.height, parent);
            resource.getTable().setEditable(editable);
            placeResource();
            if (opcodesShowing) showOpcodes(true); // die neue Tabelle braucht die Opcode-Schrift
        }
        parent.add(resource);
    }

    /** Nimmt die Anzeige aus dem Rechner heraus. */
    public void remove() {
        resource.hideInputCell();
        parent.remove(resource);
    }

    public EditableMemory_Resource getRessource() {
        return resource;
    }

    public void dispose() {
        if (!beingDisposed) {
            remove();
        }
        super.dispose();
    }

    public void setCoordinates(int x, int y, String grabMode) {
        super.setCoordinates(x, y, grabMode);
        placeResource();
    }

    private void placeResource() {
        if (resource != null) {
            resource.setBounds(upperLeft.x, upperLeft.y, width, height);
        }
    }

    // ------------------------------------------------------------------
    // Werte und Adresse
    // ------------------------------------------------------------------

    /** Schneidet einen Wert auf die Bitweite zu. */
    protected int mask(int v) {
        return (bitWidth >= 32) ? v : (int) (v & (zwei_hoch_bitWidth - 1));
    }

    public void setAddress(int newAddress) {
        address = newAddress % memorySize;
    }

    public int getAddress() {
        return address;
    }

    public void setValue(int newValue) {
        value[address] = mask(newValue);
    }

    public int getValue() {
        return value[address];
    }

    /** @return eine Kopie aller Zellen */
    public int[] getAllValues() {
        return value.clone();
    }

    /** Setzt alle Zellen; die Anzeige folgt erst mit updateAll(). */
    public void setValue(int[] newValues) {
        System.arraycopy(newValues, 0, value, 0, Math.min(newValues.length, memorySize));
    }

    public long getMaxValue() {
        return zwei_hoch_bitWidth;
    }

    public int getMemorySize() {
        return memorySize;
    }

    public int getBitWidth() {
        return bitWidth;
    }

    public Dimension getSizeInCells() {
        return new Dimension(cols, rows);
    }

    public void setLineSize(int newLineSize) {
        lineSize = newLineSize;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void saveAddress() {
        savedAddress = address;
    }

    public void restoreAddress() {
        address = savedAddress;
    }

    /** Merkt sich den Inhalt der Zeile, in der die aktuelle Adresse liegt. */
    public void saveLine() {
        savedLineBase = address - address % lineSize;
        savedLine = new int[lineSize];
        System.arraycopy(value, savedLineBase, savedLine, 0, lineSize);
    }

    public void restoreLine() {
        System.arraycopy(savedLine, 0, value, savedLineBase, lineSize);
    }

    /**
     * Laedt den Speicher: "" = alle Zellen 00ff, "zero" = 0, "address" =
     * Adresse, "3address" = 3*Adresse; ein anderes Wort ist ein Programmname
     * (Datei programme/&lt;name&gt;.prg), sonst ist der Text selbst ein Listing
     * im Format von EditableMemory_ProgramChange.commentProgram.
     */
    public void initRam(String program) {
        String p = program.trim();
        if (p.equals("") || p.equalsIgnoreCase("zero") || p.equalsIgnoreCase("address")
                || p.equalsIgnoreCase("3address")) {
            for (int i = 0; i < memorySize; i++) {
                value[i] = p.equals("") ? 0x00ff : p.equalsIgnoreCase("zero") ? 0
                        : mask(p.equalsIgnoreCase("address") ? i : 3 * i);
            }
        } else if (p.indexOf(' ') < 0 && p.indexOf('\t') < 0 && p.indexOf('\n') < 0) {
            InputStream in = EditableMemory.class.getResourceAsStream(
                    "/talrolin/baukasten/programme/" + p.toLowerCase() + ".prg");
            if (in == null) {
                Rechner.out("Unbekanntes Programm: " + program);
                return;
            }
            try {
                p = new String(in.readAllBytes(), "ISO-8859-1");
                in.close();
            } catch (IOException error) {
                Rechner.out("Fehler beim Lesen des Programms " + program);
                return;
            }
            if (!parseListing(p)) {
                return;
            }
        } else if (!parseListing(p)) {
            return;
        }
        updateAll();
    }

    /**
     * Liest ein Listing: je Zeile Adresse und Wert (hexadezimal), danach
     * beliebiger Text; alles ab ";" ist Kommentar. Fehlende Zellen werden 0.
     * Bei einer fehlerhaften Zeile bleibt der Speicher unveraendert.
     */
    private boolean parseListing(String text) {
        int[] v = new int[memorySize];
        StringTokenizer lines = new StringTokenizer(text, "\r\n");
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            if (line.indexOf(';') >= 0) {
                line = line.substring(0, line.indexOf(';'));
            }
            StringTokenizer t = new StringTokenizer(line);
            if (t.hasMoreTokens()) {
                try {
                    int a = Integer.parseInt(t.nextToken(), 16);
                    v[a] = mask((int) Long.parseLong(t.nextToken(), 16));
                } catch (RuntimeException error) {
                    Rechner.out("Fehlerhafte Programmzeile: " + line);
                    return false;
                }
            }
        }
        value = v;
        return true;
    }

    // ------------------------------------------------------------------
    // Aktivierung
    // ------------------------------------------------------------------

    /** Aktuelle Zelle in MEM_COLOR_ACTIVATED, Rest der Zeile in MEM_COLOR_ACTIVATED_LINE. */
    public void activate() {
        activate(parent.MEM_COLOR_ACTIVATED, parent.MEM_COLOR_ACTIVATED_LINE);
    }

    /** Aktuelle Zelle in MEM_COLOR_ACTIVATED, Rest der Zeile in der angegebenen Farbe. */
    public void activate(Color restOfLine) {
        activate(parent.MEM_COLOR_ACTIVATED, restOfLine);
    }

    /**
     * Hebt die aktuelle Zelle und den Rest ihrer Zeile hervor, zeigt die
     * gespeicherten Werte an und rollt die Zelle in den sichtbaren Bereich.
     */
    public void activate(Color cell, Color restOfLine) {
        if (activationLocked) {
            return;
        }
        clearHilite();
        int base = address - address % lineSize;
        for (int i = base; i < base + lineSize && i < memorySize; i++) {
            hilite[i] = restOfLine;
        }
        hilite[address] = cell;
        activated = true;
        updateValues();
        scrollIntoView(address);
    }

    /** Die aktuelle Zelle wurde angesprochen, aber anderweitig bedient (blau). */
    public void activateCompared() {
        if (activationLocked) {
            return;
        }
        clearHilite();
        hilite[address] = parent.MEM_COLOR_COMPARED;
        activated = changed = true;
        scrollIntoView(address);
    }

    public void deactivate() {
        if (!activationLocked) {
            clearHilite();
            activated = false;
            changed = true;
        }
    }

    protected void clearHilite() {
        for (int i = 0; i < memorySize; i++) {
            hilite[i] = null;
        }
    }

    /** Rollt so wenig wie noetig, damit die Zelle sichtbar ist. */
    protected void scrollIntoView(int a) {
        int line = a / cols, top = resource.getTopLine();
        if (line < top) {
            resource.scrollTo(line);
        } else if (line >= top + rows) {
            resource.scrollTo(line - rows + 1);
        }
    }

    /** Uebernimmt die gespeicherten Werte und Markierungen in die Anzeige. */
    public synchronized void updateValues() {
        System.arraycopy(value, 0, shown, 0, memorySize);
        System.arraycopy(mark, 0, shownMark, 0, memorySize);
        changed = true;
    }

    public void updateAll() {
        updateValues();
        showCells();
    }

    /** Wird bei jedem Rollen mit der neuen obersten Zeile aufgerufen. */
    public void scrollNotify(int topLine) {
    }

    // ------------------------------------------------------------------
    // Zeichnen
    // ------------------------------------------------------------------

    /** Text einer Zelle: Zahl oder (falls eingeschaltet) Opcode. */
    private String cellText(int v) {
        if (opcodesShowing && opcodesSupported) {
            return SimpleMemory.toOpcode(v, zwei_hoch_bitWidth, false);
        }
        return Rechner.expandToString(v, zwei_hoch_bitWidth);
    }

    /** Uebertraegt Texte und Farben der sichtbaren Zellen in die Tabelle. */
    public synchronized void showCells() {
        EditableTable table = resource.getTable();
        int top = resource.getTopLine();
        for (int i = 0; i < cols * rows; i++) {
            int a = (top + i / cols) * cols + i % cols;
            Color bg = (editable && editableStatusVisible) ? parent.BACKGROUND_EDITABLE : parent.BACKGROUND;
            Color fg = parent.MEM_COLOR;
            String text = "";
            if (a < memorySize) {
                text = cellText(shown[a]);
                if (hilite[a] != null) {
                    fg = hilite[a];
                }
                if (shownMark[a] == VALID) {
                    bg = parent.MEM_COLOR_VALID;
                } else if (shownMark[a] == DIRTY) {
                    bg = parent.MEM_COLOR_DIRTY;
                }
                // Breakpoints: weisse Schrift auf dunkelrot, aktiviert auf der Aktivierungsfarbe
                if (breakpoint[a]) {
                    bg = (hilite[a] != null) ? hilite[a] : parent.MEM_COLOR_BREAKPOINT;
                    fg = Color.white;
                }
            }
            table.setBackground(i, bg);
            table.setForeground(i, fg);
            table.setText(i, text);
        }
        changed = false;
        table.repaint();
    }

    /** Zeichnet die Aufschrift; die Zellen zeichnet die Tabelle selbst. */
    public void paint(Graphics g) {
        g.setFont((Rechner.SMALLFONTSIZE <= 10) ? Rechner.SMALLDIALOGFONT : Rechner.DIALOGFONT);
        g.setColor(Color.black);
        g.drawString(title, upperLeft.x, upperLeft.y - 4);
        showCells();
    }

    public void paintRemove(Graphics g) {
        g.setColor(parent.BACKGROUND);
        g.fillRect(upperLeft.x, upperLeft.y, width + 1, height + 1);
        g.drawString(title, upperLeft.x, upperLeft.y - 4);
    }

    /**
     * Wird in jedem Takt gerufen. Die Aufschrift wird immer neu gezeichnet (der
     * Rechner kopiert sein Bild darueber), die Zellen nur nach einer Aenderung.
     */
    public boolean paintActivated(Graphics g) {
        g.setFont((Rechner.SMALLFONTSIZE <= 10) ? Rechner.SMALLDIALOGFONT : Rechner.DIALOGFONT);
        g.setColor(Color.black);
        g.drawString(title, upperLeft.x, upperLeft.y - 4);
        if (changed) {
            showCells();
            return true;
        }
        return false;
    }

    public void invalidateImageCache() {
        resource.getTable().invalidateImageCacheForeground();
        resource.getTable().invalidateImageCacheBackground();
        showCells();
    }

    /** Ersetzt eine Hervorhebungsfarbe; die uebrigen Farben werden beim Zeichnen gelesen. */
    public void colorChangeNotify(Color oldColor, Color newColor, int replaceWhat) {
        for (int i = 0; i < memorySize; i++) {
            if (oldColor.equals(hilite[i])) {
                hilite[i] = newColor;
            }
        }
        changed = true;
    }

    // ------------------------------------------------------------------
    // Bearbeiten, Opcodes, Breakpoints
    // ------------------------------------------------------------------

    /** Vom Eingabefeld: setzt eine Zelle samt Anzeige. */
    public void enterValue(int cellAddress, int newValue) {
        value[cellAddress] = shown[cellAddress] = mask(newValue);
        showCells();
    }

    /** @return den angezeigten Wert einer Zelle (fuer das Eingabefeld) */
    public int getShownValue(int cellAddress) {
        return shown[cellAddress];
    }

    /** @return Markierung einer Zelle (VALID, DIRTY oder NOT_CACHED) */
    public int getShownMark(int cellAddress) {
        return shownMark[cellAddress];
    }

    public void setEditable(boolean newEditable) {
        editable = newEditable;
        resource.getTable().setEditable(editable);
        showCells();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditableStatusVisible(boolean newVisible) {
        editableStatusVisible = newVisible;
        showCells();
    }

    public boolean getEditableStatusVisible() {
        return editableStatusVisible;
    }

    public void showOpcodes(boolean show) {
        opcodesShowing = show;
        // Ohne Opcodes bekommt die Tabelle ihre Grundschrift DIALOGFONT zurueck.
        if (show && opcodesSupported && zwei_hoch_bitWidth == Rechner.DEFAULT_MAXVALUE) {
            resource.getTable().setFont(OPCODEFONT);
        } else if (resource.getTable().getFont() == OPCODEFONT) {
            resource.getTable().setFont(Rechner.DIALOGFONT);
        }
        showCells();
    }

    public boolean opcodesAreShowing() {
        return opcodesShowing;
    }

    public void setOpcodesSupported(boolean supported) {
        opcodesSupported = supported;
        showOpcodes(opcodesShowing);
    }

    public boolean getOpcodesSupported() {
        return opcodesSupported;
    }

    public void allowBreakpoints(boolean allow) {
        breakpointsAllowed = allow;
    }

    public boolean breakpointsAllowed() {
        return breakpointsAllowed;
    }

    /** @return true, wenn auf der Zelle ein Breakpoint liegt */
    public boolean isBreakpoint(int cellAddress) {
        return breakpoint[cellAddress];
    }

    /** Doppelklick auf eine Zelle: Breakpoint setzen bzw. loeschen. */
    public void toggleBreakpoint(int cellAddress) {
        if (breakpointsAllowed) {
            breakpoint[cellAddress] = !breakpoint[cellAddress];
            showCells();
        }
    }

    // ------------------------------------------------------------------
    // Sonstiges
    // ------------------------------------------------------------------

    public String[] getPossibleQualifiers() {
        String[] q = {"left", "right", "top", "bottom", "leftTop", "rightTop", "leftBottom", "rightBottom"};
        return q;
    }

    public boolean intersectsWith(Point p) {
        return p.x >= upperLeft.x && p.x <= upperLeft.x + width
            && p.y >= upperLeft.y && p.y <= upperLeft.y + height;
    }

    /** Adresse und Wert der Zelle unter dem Mauszeiger, "" ausserhalb der Zellen. */
    public String getInfoTipText(Point p) {
        EditableTable table = resource.getTable();
        int x = p.x - upperLeft.x, y = p.y - upperLeft.y;
        if (x < 0 || y < 0 || x >= cols * table.getCellWidth() || y >= rows * table.getCellHeight()) {
            return "";
        }
        int a = (resource.getTopLine() + y / table.getCellHeight()) * cols + x / table.getCellWidth();
        if (a >= memorySize) {
            return "";
        }
        String text = "Adresse " + Rechner.expandToString(a, memorySize) + ": "
            + Rechner.getInfoTipText(shown[a], zwei_hoch_bitWidth, Rechner.NUMBERBASE);
        if (opcodesSupported && zwei_hoch_bitWidth == Rechner.DEFAULT_MAXVALUE) {
            text = text + " (" + SimpleMemory.toOpcode(shown[a], zwei_hoch_bitWidth, true) + ")";
        }
        return text;
    }

    public Class getComponentType() {
        return EditableMemory.class;
    }

    public void setLabel(String[] newLabel) {
        title = newLabel[0];
    }

    public String[] getLabel() {
        return new String[] {title};
    }
}

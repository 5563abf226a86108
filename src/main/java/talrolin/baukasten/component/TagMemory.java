package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Der Tag-Speicher eines Caches: ein Eintrag (Tag) je Cache-Zeile, dazu die
 * Bits valid und dirty und der Zeitpunkt der letzten Benutzung (LRU).
 * Er fuehrt die Speicherzugriffe aus und bewegt die Daten zwischen
 * Hauptspeicher (ram), Cache-Daten (cache) und den Registern.
 * Adressaufteilung wie im AddressExplainer: Offset = Adresse mod Zeilengroesse,
 * Satz (Index) = (Adresse / Zeilengroesse) mod Saetze, Tag = der Rest darueber.
 * Die Eintraege eines Satzes liegen hintereinander: Satz s belegt die Zeilen
 * s*Wege bis s*Wege+Wege-1.
 */
public class TagMemory extends EditableMemory {

    private static final long serialVersionUID = 6290458751294203381L;

    public static final int WRITE_THROUGH = 10;
    public static final int WRITE_BACK = 11;
    public static final int LRU = 20;
    public static final int RANDOM = 21;

    private EditableMemory ram;
    private CacheMemory cache;

    private int cacheLineSize;
    /** Assoziativitaet symbolisch: 0 = voll assoziativ, sonst Anzahl der Wege. */
    private int associativity;
    private int ways, sets;
    private int writeMode, replaceMode;
    private boolean cacheDisabled, showValidInRam;

    private boolean[] valid, dirty;
    private int[] lastUse;
    private int clock;

    private int lastResult, lastSet, flushAddress;
    private int[] flushLine = new int[0];

    /** Ergebnis-LED: zeigt nach activateCompared() "Hit" oder "Miss". */
    private boolean ledOn;

    public TagMemory(String name, int x, int y, int cols, int rows, int tagSize, int tagWidth,
            int lineSize, int assoc, int newWriteMode, int newReplaceMode, Rechner p,
            EditableMemory newRam, CacheMemory newCache) {
        super(name, x, y, cols, rows, tagSize, tagWidth, p);
        ram = newRam;
        cache = newCache;
        cacheLineSize = lineSize;
        associativity = assoc;
        ways = (assoc == 0) ? tagSize : assoc;
        sets = tagSize / ways;
        writeMode = newWriteMode;
        replaceMode = newReplaceMode;
        valid = new boolean[tagSize];
        dirty = new boolean[tagSize];
        lastUse = new int[tagSize];
    }

    // ------------------------------------------------------------------
    // Zugriffe
    // ------------------------------------------------------------------

    public void readRam(Register16 addressReg, Register16 dest) {
        readRam(addressReg, dest, ram.getMemorySize() - 1);
    }

    public void readRam(Register16 addressReg, Register16 dest, int mask) {
        dest.setValue(readRam(addressReg, mask));
    }

    /**
     * Liest das Wort an der Adresse addressReg &amp; mask. Bei einem Fehlzugriff
     * wird die Zeile aus dem Hauptspeicher geladen; eine veraenderte (dirty)
     * Zeile wird vorher zurueckgeschrieben (READ_MISS_SYNC).
     */
    public int readRam(Register16 addressReg, int mask) {
        int a = addressReg.getValue() & mask;
        ram.setAddress(a);
        if (cacheDisabled) {
            lastResult = Rechner.READ_MISS_NON_CACHED;
            return ram.getValue();
        }
        int e = lookup(a);
        if (e >= 0) {
            lastResult = Rechner.READ_HIT;
        } else {
            e = victim(a);
            lastResult = writeBack(e) ? Rechner.READ_MISS_SYNC : Rechner.READ_MISS_CACHED;
            fill(e, a);
        }
        use(e, a);
        return cache.getValue();
    }

    public void writeRam(Register16 addressReg, Register16 src, int mask) {
        writeRam(addressReg, src.getValue(), mask);
    }

    /**
     * Schreibt ein Wort. Write through: Treffer in Cache und Hauptspeicher,
     * Fehlzugriff nur in den Hauptspeicher (write around). Write back: nur in
     * den Cache; bei einem Fehlzugriff wird die Zeile geholt, eine veraenderte
     * Zeile vorher zurueckgeschrieben.
     */
    public void writeRam(Register16 addressReg, int newValue, int mask) {
        int a = addressReg.getValue() & mask;
        ram.setAddress(a);
        int e = cacheDisabled ? -1 : lookup(a);
        if (cacheDisabled) {
            lastResult = Rechner.WRITE_BACK_AROUND;
            ram.setValue(newValue);
        } else if (writeMode == WRITE_THROUGH) {
            ram.setValue(newValue);
            lastResult = (e >= 0) ? Rechner.WRITE_THROUGH : Rechner.WRITE_THROUGH_AROUND;
        } else if (e >= 0) {
            lastResult = Rechner.WRITE_BACK_HIT;
        } else {
            e = victim(a);
            if (writeBack(e)) {
                lastResult = Rechner.WRITE_BACK_MISS_DIRTY;
            } else {
                lastResult = Rechner.WRITE_BACK_MISS_CLEAN;
            }
            fill(e, a);
        }
        if (e >= 0) {
            use(e, a);
            cache.setValue(newValue);
            dirty[e] = (writeMode == WRITE_BACK);
            updateMarks();
        }
        // beim Zurueckschreiben zeigt der Hauptspeicher die zurueckgeschriebene Zeile
        if (lastResult == Rechner.WRITE_BACK_MISS_DIRTY) {
            ram.setAddress(flushAddress);
        }
    }

    /** @return der Eintrag mit passendem Tag im Satz der Adresse oder -1 */
    private int lookup(int a) {
        int set = (a / cacheLineSize) % sets, t = a / cacheLineSize / sets;
        lastSet = set;
        for (int e = set * ways; e < (set + 1) * ways; e++) {
            if (valid[e] && value[e] == t) {
                return e;
            }
        }
        return -1;
    }

    /** Waehlt den zu ersetzenden Eintrag: zuerst einen freien, sonst LRU oder zufaellig. */
    private int victim(int a) {
        int first = lastSet * ways, e = first;
        for (int i = first; i < first + ways; i++) {
            if (!valid[i]) {
                return i;
            }
            if (lastUse[i] < lastUse[e]) {
                e = i;
            }
        }
        return (replaceMode == LRU) ? e : first + (int) (Math.random() * ways);
    }

    /** @return Anfangsadresse der im Eintrag e gespeicherten Zeile im Hauptspeicher */
    private int lineAddress(int e) {
        return (value[e] * sets + e / ways) * cacheLineSize;
    }

    /** Schreibt eine veraenderte Zeile zurueck; true, wenn das noetig war. */
    private boolean writeBack(int e) {
        if (!valid[e] || !dirty[e]) {
            return false;
        }
        flushAddress = lineAddress(e);
        flushLine = new int[cacheLineSize];
        System.arraycopy(cache.value, e * cacheLineSize, flushLine, 0, cacheLineSize);
        System.arraycopy(flushLine, 0, ram.value, flushAddress, cacheLineSize);
        dirty[e] = false;
        return true;
    }

    /** Laedt die Zeile der Adresse a in den Eintrag e. */
    private void fill(int e, int a) {
        System.arraycopy(ram.value, a - a % cacheLineSize, cache.value, e * cacheLineSize, cacheLineSize);
        value[e] = a / cacheLineSize / sets;
        valid[e] = true;
        dirty[e] = false;
    }

    /** Merkt die Benutzung und stellt die aktuellen Adressen von Tag und Cache ein. */
    private void use(int e, int a) {
        lastUse[e] = ++clock;
        setAddress(e);
        cache.setAddress(e * cacheLineSize + a % cacheLineSize);
        updateMarks();
    }

    /** Schreibt alle veraenderten Zeilen zurueck. */
    private void writeBackAll() {
        for (int e = 0; e < memorySize; e++) {
            writeBack(e);
        }
    }

    /**
     * Erklaert alle Eintraege fuer ungueltig. Veraenderte Zeilen werden dabei
     * verworfen: flushCache() wird beim Zuruecksetzen gerufen, nachdem das
     * Programm neu geladen wurde, das nicht ueberschrieben werden darf.
     */
    public void flushCache() {
        for (int e = 0; e < memorySize; e++) {
            valid[e] = dirty[e] = false;
            lastUse[e] = 0;
        }
        updateMarks();
    }

    /** Traegt valid/dirty in die eigenen Zellen und (falls gewuenscht) in den Hauptspeicher ein. */
    private void updateMarks() {
        for (int i = 0; i < ram.memorySize; i++) {
            ram.mark[i] = NOT_CACHED;
        }
        for (int e = 0; e < memorySize; e++) {
            mark[e] = !valid[e] ? NOT_CACHED : dirty[e] ? DIRTY : VALID;
            for (int i = 0; showValidInRam && valid[e] && i < cacheLineSize; i++) {
                ram.mark[lineAddress(e) + i] = mark[e];
            }
        }
    }

    public int getLastResult() {
        return lastResult;
    }

    /** @return der alte Inhalt der zuletzt zurueckgeschriebenen Zeile */
    public int[] getFlushLine() {
        return flushLine;
    }

    /** @return die Adresse der zuletzt zurueckgeschriebenen Zeile im Hauptspeicher */
    public int getFlushAddress() {
        return flushAddress;
    }

    /** Undo: valid, dirty und LRU-Zustand. */
    public Vector getAllBits() {
        Vector v = new Vector(3);
        v.addElement(valid.clone());
        v.addElement(dirty.clone());
        v.addElement(lastUse.clone());
        return v;
    }

    public void setBits(Vector v) {
        valid = ((boolean[]) v.elementAt(0)).clone();
        dirty = ((boolean[]) v.elementAt(1)).clone();
        lastUse = ((int[]) v.elementAt(2)).clone();
        updateMarks();
    }

    // ------------------------------------------------------------------
    // Anzeige
    // ------------------------------------------------------------------

    /** Zeigt die verglichenen Eintraege des Satzes und schaltet die Ergebnis-LED ein. */
    public void activateCompared() {
        if (activationLocked) {
            return;
        }
        clearHilite();
        for (int e = lastSet * ways; !cacheDisabled && e < (lastSet + 1) * ways; e++) {
            hilite[e] = parent.MEM_COLOR_COMPARED;
        }
        activated = ledOn = changed = true;
        scrollIntoView(lastSet * ways);
    }

    /** Schaltet auch die Ergebnis-LED ab. */
    public void deactivate() {
        super.deactivate();
        if (!activationLocked) {
            ledOn = false;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        paintLed(g);
    }

    public boolean paintActivated(Graphics g) {
        paintLed(g);
        return super.paintActivated(g);
    }

    /** Ergebnis-LED unter dem Tag-Speicher: rot mit "Hit" oder "Miss". */
    private void paintLed(Graphics g) {
        int x = upperLeft.x, y = upperLeft.y + height + 6;
        boolean hit = lastResult == Rechner.READ_HIT || lastResult == Rechner.WRITE_BACK_HIT
            || lastResult == Rechner.WRITE_THROUGH;
        g.setColor(parent.BACKGROUND);
        g.fillRect(x, y, 60, 12);
        g.setColor(ledOn ? parent.MEM_COLOR_ACTIVATED : parent.BACKGROUND);
        g.fillOval(x, y, 10, 10);
        g.setColor(Color.black);
        g.drawOval(x, y, 10, 10);
        if (ledOn) {
            g.setFont(Rechner.DIALOGFONT);
            g.drawString(hit ? "Hit" : "Miss", x + 14, y + 10);
        }
    }

    /** Haelt die Cache-Daten auf gleicher Hoehe. */
    public void scrollNotify(int topLine) {
        if (cache.getRessource().getTopLine() != topLine) {
            cache.getRessource().scrollTo(topLine);
        }
    }

    // ------------------------------------------------------------------
    // Einstellungen
    // ------------------------------------------------------------------

    public void setShowValidInRam(boolean show) {
        showValidInRam = show;
        updateMarks();
        ram.updateAll();
    }

    public boolean getShowValidInRam() {
        return showValidInRam;
    }

    /** Beim Abschalten werden veraenderte Zeilen zurueckgeschrieben und alles ungueltig. */
    public void disableCache() {
        writeBackAll();
        flushCache();
        cacheDisabled = true;
    }

    public void enableCache() {
        cacheDisabled = false;
    }

    public boolean isCacheDisabled() {
        return cacheDisabled;
    }

    public void setWriteMode(int mode) {
        writeMode = mode;
    }

    public int getWriteMode() {
        return writeMode;
    }

    public void setReplaceMode(int mode) {
        replaceMode = mode;
    }

    public int getReplaceMode() {
        return replaceMode;
    }

    /**
     * Die Geometrie-Setter lassen den Rechner Cache und Tags neu aufbauen;
     * veraenderte Zeilen werden vorher zurueckgeschrieben.
     */
    private void rebuild(int words, int lineSize, int assoc) {
        writeBackAll();
        parent.initCacheComponents(words, lineSize, (assoc == 0) ? words / lineSize : assoc, assoc == 0);
    }

    public void setCacheSizeWords(int words) {
        rebuild(words, cacheLineSize, associativity);
    }

    public void setLineSize(int lineSize) {
        rebuild(getCacheSizeWords(), lineSize, associativity);
    }

    public void setAssociativity(int assoc) {
        rebuild(getCacheSizeWords(), cacheLineSize, assoc);
    }

    public int getCacheSizeWords() {
        return memorySize * cacheLineSize;
    }

    public int getCacheSizeLines() {
        return memorySize;
    }

    /** @return die Zeilengroesse des Caches (nicht die der eigenen Anzeige) */
    public int getLineSize() {
        return cacheLineSize;
    }

    public int getAssociativityNumeric() {
        return ways;
    }

    public int getAssociativitySymbolic() {
        return associativity;
    }

    public boolean isFullyAssociative() {
        return associativity == 0;
    }

    public Class getComponentType() {
        return TagMemory.class;
    }
}

package talrolin.baukasten.ui.widget;

import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.layout.Rechner;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Die Anzeige eines EditableMemory: eine EditableTable mit den sichtbaren
 * Zellen, ein Rollbalken fuer das zeilenweise Rollen, ein Eingabefeld zum
 * Aendern einer Zelle und das Kontextmenue (rechte Maustaste).
 * Ein Doppelklick auf eine Zelle setzt bzw. loescht einen Breakpoint.
 */
public class EditableMemory_Resource extends Panel implements AdjustmentListener {

    private static final long serialVersionUID = -5412338705619432118L;

    private EditableMemory memory;
    private Rechner rechner;
    private EditableTable table;
    private Scrollbar scrollbar;
    private TextField inputCell;
    private EditableMemory_ContextMenu contextMenu;
    private int cols, rows, lines, topLine, inputAddress, lastPressAddress;
    private long lastPressWhen;

    /** Hoechster Abstand zweier Klicks eines Doppelklicks in ms. */
    private static final int DOUBLE_CLICK_TIME = 500;

    /**
     * @param mem   der angezeigte Speicher
     * @param c     sichtbare Spalten
     * @param r     sichtbare Zeilen
     * @param l     Anzahl aller Zeilen des Speichers
     * @param cellW Zellenbreite
     * @param cellH Zellenhoehe
     * @param rpar  der Rechner
     */
    public EditableMemory_Resource(EditableMemory mem, int c, int r, int l, int cellW, int cellH, Rechner rpar) {
        memory = mem;
        rechner = rpar;
        cols = c;
        rows = r;
        lines = l;
        setLayout(null);
        setBackground(rechner.BACKGROUND);

        // zuerst hinzugefuegt = liegt oben: das Eingabefeld ueber der Tabelle
        inputCell = new TextField();
        inputCell.setFont((Rechner.SMALLFONTSIZE <= 10) ? Rechner.SMALLDIALOGFONT : Rechner.DIALOGFONT);
        inputCell.setVisible(false);
        inputCell.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                int v;
                try {
                    v = (int) Long.parseLong(inputCell.getText().trim(), Rechner.NUMBERBASE);
                } catch (NumberFormatException error) {
                    v = 0; // ungueltige Eingabe wird als 0 gewertet
                }
                memory.enterValue(inputAddress, v);
                if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                    hideInputCell();
                }
            }
        });
        // der zweite Klick eines Doppelklicks trifft bei editierbarem Speicher das Eingabefeld
        inputCell.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                pressed(event.getWhen(), inputAddress);
            }
        });
        add(inputCell);

        table = new EditableTable(cols, rows, cellW, cellH, rechner, this);
        table.setBounds(0, 0, cols * cellW, rows * cellH);
        table.setCursor(Cursor.getDefaultCursor());
        // sonst nimmt die Tabelle nach dem Klick dem Eingabefeld den Fokus
        table.setFocusable(false);
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                // rechte Maustaste: Kontextmenue; ein offenes Eingabefeld wird geschlossen
                if (event.getButton() == MouseEvent.BUTTON3) {
                    hideInputCell();
                    contextMenu.show(table, event.getX(), event.getY());
                } else {
                    pressed(event.getWhen(), (topLine + event.getY() / table.getCellHeight()) * cols
                        + event.getX() / table.getCellWidth());
                }
            }
        });
        // Mausbewegungen an den Rechner weiterreichen, damit er Info-Tips zeigt
        table.addMouseMotionListener(new MouseAdapter() {
            public void mouseMoved(MouseEvent event) {
                Point p = getLocation();
                rechner.dispatchEvent(new MouseEvent(rechner, MouseEvent.MOUSE_MOVED, event.getWhen(),
                    0, event.getX() + p.x, event.getY() + p.y, 0, false));
            }
        });
        add(table);

        scrollbar = new Scrollbar(Scrollbar.VERTICAL, 0, rows, 0, Math.max(lines, rows));
        scrollbar.setBounds(cols * cellW, 0, EditableMemory.SCROLLBAR_WIDTH, rows * cellH);
        scrollbar.setBlockIncrement(rows);
        scrollbar.setEnabled(lines > rows);
        scrollbar.addAdjustmentListener(this);
        add(scrollbar);

        contextMenu = new EditableMemory_ContextMenu(memory);
        add(contextMenu);
    }

    /** Zwei schnelle Klicks auf dieselbe Zelle setzen bzw. loeschen einen Breakpoint. */
    private void pressed(long when, int cellAddress) {
        if (when - lastPressWhen < DOUBLE_CLICK_TIME && cellAddress == lastPressAddress
                && cellAddress < memory.getMemorySize() && memory.breakpointsAllowed()) {
            hideInputCell();
            memory.toggleBreakpoint(cellAddress);
            lastPressWhen = 0;
        } else {
            lastPressWhen = when;
            lastPressAddress = cellAddress;
        }
    }

    public EditableTable getTable() {
        return table;
    }

    /** @return die oberste sichtbare Zeile */
    public int getTopLine() {
        return topLine;
    }

    /** Rollt zur angegebenen obersten Zeile und meldet das dem Speicher. */
    public void scrollTo(int line) {
        line = Math.max(0, Math.min(line, lines - rows));
        hideInputCell();
        topLine = line;
        scrollbar.setValue(line);
        memory.showCells();
        memory.scrollNotify(topLine);
    }

    public void adjustmentValueChanged(AdjustmentEvent event) {
        if (event.getValue() != topLine) {
            scrollTo(event.getValue());
        }
    }

    /**
     * Oeffnet das Eingabefeld ueber einer Zelle (Aufruf aus EditableTable).
     *
     * @param x    linke Kante der Zelle
     * @param y    obere Kante der Zelle
     * @param cell Nummer der sichtbaren Zelle (Zeile * Spalten + Spalte)
     */
    public void showInputCell(int x, int y, int cell) {
        inputAddress = (topLine + cell / cols) * cols + cell % cols;
        if (inputAddress >= memory.getMemorySize()) {
            return;
        }
        int m = memory.getShownMark(inputAddress);
        inputCell.setForeground(memory.isBreakpoint(inputAddress) ? rechner.INPUT_COLOR_BREAKPOINT
            : (m == EditableMemory.DIRTY) ? rechner.INPUT_COLOR_DIRTY
            : (m == EditableMemory.VALID) ? rechner.INPUT_COLOR_VALID : rechner.MEM_COLOR);
        inputCell.setText(Rechner.expandToString(memory.getShownValue(inputAddress), memory.getMaxValue()));
        inputCell.setBounds(x, Math.max(y, 0), table.getCellWidth(), table.getCellHeight() + 1);
        inputCell.setVisible(true);
        inputCell.requestFocus();
        validate();
    }

    public void hideInputCell() {
        if (inputCell.isVisible()) {
            inputCell.setVisible(false);
            validate();
        }
    }
}

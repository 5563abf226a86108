package talrolin.baukasten.ui;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.HTMLTextArea;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Anzeige fuer Messwerte waehrend der Simulation nach der Simulation 
 */
public class StatInfo extends Frame {
	/**
	 * nur um Klasse serialisierbar zu machen.
	 */
	private static final long serialVersionUID = -2615093346050104798L;
	
	public static final String	DEFAULT_STATUSLINE = new String("");
	private Rechner				rechner;
	private Hashtable<Integer, Integer>			stats;
	private boolean				locked = false;

	Label					outputTotal;
	Label					statusLine;
	HTMLTextArea			outputCommands;
	HTMLTextArea			outputCache;

	/**
	 * Kontruktor. Erzeugt neue Statistik mit Standard-Groesse und Inhalt
	 */
	public StatInfo(Rechner rechner) {
		super("Statistik");
		this.rechner = rechner;
		this.stats = new Hashtable<Integer, Integer>(100);

		// Layout Default-Inits.
      GridBagLayout gridBagLayout = new GridBagLayout();
      setLayout(gridBagLayout);
		setVisible(false);
		setSize(300, 320);
		outputTotal = new Label("");
		outputTotal.setBounds(0,113,300,23);
      // GridBagLayout keeps its own copy of the constraints passed to setConstraints, so this one
      // object is reused and only the changed fields are set before each further component.
      GridBagConstraints statusGC = new GridBagConstraints();
      statusGC.gridx = 0;
      statusGC.gridwidth = GridBagConstraints.REMAINDER;
      statusGC.weightx = 1.0;
      statusGC.fill = GridBagConstraints.BOTH;
      statusGC.insets = new Insets(0, 0, 0, 0);
      ((GridBagLayout)getLayout()).setConstraints(outputTotal, statusGC);
		add(outputTotal);
		Font statFont = new Font("Courier", Font.PLAIN, Rechner.SMALLFONTSIZE);
		outputCommands =new HTMLTextArea(Rechner.SMALLDIALOGFONT, 5, 33);
		outputCommands.setFont(statFont);
		outputCommands.setBlockMode(false);
      // Both text areas span three rows. The command list gets weight 1.0 and the cache list 0.4,
      // so most extra height goes to the command list.
      statusGC.weighty = 1.0;
      statusGC.gridheight = 3;
      gridBagLayout.setConstraints(outputCommands,statusGC);
		add(outputCommands);
		outputCache = new HTMLTextArea(Rechner.SMALLDIALOGFONT, 5, 33);
		outputCache.setFont(statFont);
		outputCache.setBlockMode(false);
      statusGC.weighty = 0.4;
      gridBagLayout.setConstraints(outputCache, statusGC);
		add(outputCache);
		statusLine = new Label(DEFAULT_STATUSLINE, Label.LEFT);
      // The status line goes back to one row with no vertical weight, so it keeps its natural
      // height at the bottom.
      statusGC.weighty = 0.0;
      statusGC.gridheight = 1;
      gridBagLayout.setConstraints(statusLine, statusGC);
		add(statusLine);

		setBackground(rechner.BACKGROUND);
		
		setTitle("Statistik");
		
		// This must come after all widgets exist, because incStat calls updateValues, which writes
		// into the labels and text areas. Starting at -1 means the first transition into an idle
		// state brings the instruction count to 0.
		incStat(Rechner.COMMANDS_TOTAL, -1); // Befehlszaehler startet bei -1

		updateValues();
	}

	/**
	 * Gibt fuer einen gegebenen internen Statistik-Index mit Hilfe des passenden
	 * Index fuer den Gesamtwert (1. Parameter) den Ausgabestring fuer ein Label
	 * zurueck.
	 * 
	 * @param part
	 * @param total
	 * @return String fuer ein Label
	 */
	private String numberAndPercent(int part, int total) {
		// getStat stores 0 for any index not yet present, so building the display also fills the
		// table with zero entries.
		part  = getStat(part);
		total = getStat(total);
		// A zero total or a negative part, such as the instruction count of -1 before the first
		// instruction, shows the plain count without a percentage.
		if (total > 0 && part >= 0) {
			// The percentage is cut, not rounded, to at most five characters. 2 of 3 gives 66.666…
			// and shows "66.66"; 3 of 3 shows "100.0".
			String percent = Double.toString(part / (double) total*100);
			return new String(part + " ("
									+ percent.substring(0, Math.min(5, percent.length()))
									+ " %)");
		}
		return Integer.toString(part);
	}
	
	/**
	 * Aktualisiert die Anzeige mit den aktuellen Statistik-Daten
	 */
	public void updateValues() {
		// While locked, counters keep changing but the display keeps its last values until unlock
		// redraws it.
		if (locked)
			return;
			
		outputTotal.setText("Takte gesamt: " + String.valueOf(getStat(Rechner.CLOCKS_TOTAL)));
		String output;
		
		output = "<B>Befehle gesamt: " + getStat(Rechner.COMMANDS_TOTAL) + "</B>";
		
		output += "\nLade-Befehle: "        + numberAndPercent(Rechner.LOADS_TOTAL, Rechner.COMMANDS_TOTAL);
		output += "\nSpeicher-Befehle: "    + numberAndPercent(Rechner.STORES_TOTAL, Rechner.COMMANDS_TOTAL);
		output += "\nRechen-Befehle: "      + numberAndPercent(Rechner.CALCULATION_TOTAL, Rechner.COMMANDS_TOTAL);
		output += "\nEin-/Ausgabe-Befehle: "+ numberAndPercent(Rechner.IO_TOTAL, Rechner.COMMANDS_TOTAL);
		output += "\nNOPs: "                + numberAndPercent(Rechner.NOP, Rechner.COMMANDS_TOTAL);
		output += "\nSprung-Befehle: "      + numberAndPercent(Rechner.JUMP_TOTAL, Rechner.COMMANDS_TOTAL);
		// Each sub-count is shown against its group counter, which setStat raises together with
		// it. For example, taken and not taken add up to the count of conditional jumps.
		output += "\n  unbedingt: "         + numberAndPercent(Rechner.JUMP_UNCONDITIONALLY, Rechner.JUMP_TOTAL);
		output += "\n  bedingt: "           + numberAndPercent(Rechner.JUMP_CONDITIONALLY, Rechner.JUMP_TOTAL);
		output += "\n    <I>genommen:</I> " + numberAndPercent(Rechner.JUMP_TAKEN, Rechner.JUMP_CONDITIONALLY);
		output += "\n    <I>nicht gen.:</I> " + numberAndPercent(Rechner.JUMP_NOT_TAKEN, Rechner.JUMP_CONDITIONALLY);
		outputCommands.setText(output);

		// Every read and every write also raises the access total, so the read and write
		// percentages add up to 100.
		output = "<B>Lesezugriffe: " + numberAndPercent(Rechner.READ_TOTAL, Rechner.MEM_ACCESS_TOTAL) + "</B>";
		output += "\n  Hit: "        + numberAndPercent(Rechner.READ_HIT_TOTAL, Rechner.READ_TOTAL);
		output += "\n  Miss: "       + numberAndPercent(Rechner.READ_MISS_TOTAL, Rechner.READ_TOTAL);
		output += "\n<B>Schreibzugriffe: "+numberAndPercent(Rechner.WRITE_TOTAL, Rechner.MEM_ACCESS_TOTAL) +"</B>";
		output += "\n  Hit: "        + numberAndPercent(Rechner.WRITE_HIT_TOTAL, Rechner.WRITE_TOTAL);
		output += "\n  Miss: "       + numberAndPercent(Rechner.WRITE_MISS_TOTAL, Rechner.WRITE_TOTAL);
		outputCache.setText(output);
	}

	/**
	 * Fuegt einen String in die eigens dafuer vorgesehene Statuszeile ein.
	 * 
	 * @param status String, der Angezeigt werden soll
	 */
	public void showStatus(String status) {
		if (!locked)
			statusLine.setText(status);
	}
	
	/**
	 * Dient dazu, einen Stat-Wert zu erhalten.
	 * 
	 * @param statIndex	der Wert, der zurueckgegeben werden soll
	 * @return Wert
	 */
	public synchronized int getStat(int statIndex) {
		// Reading an absent index stores 0 for it, so the key exists after any read.
		Integer index = new Integer(statIndex);
		if (stats.containsKey(index))
			return stats.get(index).intValue();
		stats.put(index, new Integer(0));
		return 0;
	}
	
	/**
	 * Erhoeht einen Statistikzaehler um 1
	 * 
	 * @param index	fuer den internen Statistikzaehler
	 */
	private synchronized void incStat(int index) {
		incStat(index, 1);
	}
	
	/**
	 * Erhoeht einen Statistikzaehler um variablen Wert
	 * 
	 * @param statIndex	fuer den internen Statistikzaehler
	 * @param increase	der Wert, um den der Statistikzaehler erhoeht werden soll
	 */
	private synchronized void incStat(int statIndex, int increase) {
		Integer index = new Integer(statIndex);
		// An absent counter starts at the given increase, so incStat(x, -1) on an empty table
		// yields -1.
		if (stats.containsKey(index)) {
			stats.put(index, new Integer(stats.get(index).intValue()+increase));
		} else {
			stats.put(index, new Integer(increase));
		}
		// Every increment redraws the whole display unless locked, so one setStat call can redraw
		// up to four times.
		if (!locked)
			updateValues();
	}
	
	/**
	 * Erhoeht den Statistik-Zaehler fuer den uebergebenen Index um 1
	 * und zusaetzlich die passenden Sammelzaehler, je nach Befehl.
	 * 
	 * @param index
	 */
	public synchronized void setStat(int index) {
		// StatInfo updaten
		incStat(index);
		// The index itself was counted above. Each case also raises its group counter and, for
		// jumps and cache accesses, exactly one sub-counter, so each group counter equals the sum
		// of the sub-counters shown in updateValues.
		switch (index) {
			// Memory
			case Rechner.LDA_MEM:
			case Rechner.LDA_MEM_INDIR:
			case Rechner.LDA_ABSOL:
				incStat(Rechner.LOADS_TOTAL);             //loads
				break;
			case Rechner.STA_MEM:
			case Rechner.STA_ABSOL:
				incStat(Rechner.STORES_TOTAL);            //stores
				break;
	
			// Ein-/Ausgabe
			case Rechner.IN_MEM:
			case Rechner.OUT_MEM:
				incStat(Rechner.IO_TOTAL);         //external
				break;
	
			// logische + arithmetische Befehle
			case Rechner.ADD_MEM:
			case Rechner.SUB_MEM:
			case Rechner.MUL_MEM:
			case Rechner.DIV_MEM:
			case Rechner.AND_MEM:
			case Rechner.OR_MEM:
			case Rechner.NOT:
			case Rechner.XOR_MEM:
			case Rechner.INC:
			case Rechner.DEC:
			case Rechner.SHL:
			case Rechner.SHR:
				incStat(Rechner.CALCULATION_TOTAL);		//rechenbefehle
				break;
	
			// Sprungbefehle
			case Rechner.JMP_MEM:
			case Rechner.JMP_ABSOL:
				incStat(Rechner.JUMP_TOTAL);					//unbedingt
				incStat(Rechner.JUMP_UNCONDITIONALLY);
				break;
			case Rechner.JZE_MEM:
			case Rechner.JNZ_MEM:
			case Rechner.JLE_MEM:
			case Rechner.JZE_ABSOL:
			case Rechner.JNZ_ABSOL:
			case Rechner.JLE_ABSOL:
				incStat(Rechner.JUMP_TOTAL);              //bedingt
				incStat(Rechner.JUMP_CONDITIONALLY);
				incStat(Rechner.JUMP_TAKEN);          //jmp
				break;
			case Rechner.JZE_NOT_TAKEN:
			case Rechner.JNZ_NOT_TAKEN:
			case Rechner.JLE_NOT_TAKEN:
				incStat(Rechner.JUMP_TOTAL);              //bedingt
				incStat(Rechner.JUMP_CONDITIONALLY);
				incStat(Rechner.JUMP_NOT_TAKEN);       //nicht jmp
				break;

			// Cache Read verschieden ausgefuehrt
			case Rechner.READ_HIT:
				incStat(Rechner.MEM_ACCESS_TOTAL);
				incStat(Rechner.READ_TOTAL);
				incStat(Rechner.READ_HIT_TOTAL);                  //cache hit
				break;
			case Rechner.READ_MISS_CACHED:
			case Rechner.READ_MISS_NON_CACHED:
			case Rechner.READ_MISS_SYNC:
				incStat(Rechner.MEM_ACCESS_TOTAL);
				incStat(Rechner.READ_TOTAL);
				incStat(Rechner.READ_MISS_TOTAL);                 //cache miss
				break;
				
			// Cache Write verschieden ausgefuehrt
			case Rechner.WRITE_BACK_HIT:
			case Rechner.WRITE_THROUGH:
				incStat(Rechner.MEM_ACCESS_TOTAL);
				incStat(Rechner.WRITE_TOTAL);
				incStat(Rechner.WRITE_HIT_TOTAL);                 //cache hit
				break;
			case Rechner.WRITE_BACK_MISS_CLEAN:
			case Rechner.WRITE_BACK_MISS_DIRTY:
			case Rechner.WRITE_BACK_AROUND:
			case Rechner.WRITE_THROUGH_AROUND:
				incStat(Rechner.MEM_ACCESS_TOTAL);
				incStat(Rechner.WRITE_TOTAL);
				incStat(Rechner.WRITE_MISS_TOTAL);                //cache miss
				break;
		}
	}
	
	/**
	 * Zaehlt einen abgeschlossenen Befehl, wenn der Folgezustand einer
	 * der beiden Idle-Zustaende ist.
	 *
	 * @param c_state	aktueller Zustand
	 * @param n_state	naechster Zustand
	 */
	public synchronized void singleStep(int c_state, int n_state) {
		// Only transitions into FETCH or FETCH_DECODE count as a completed instruction. c_state, the
		// last state before that, selects the category in setStat.
		if (n_state == Rechner.FETCH ||
			 n_state == Rechner.FETCH_DECODE) {
			incStat(Rechner.COMMANDS_TOTAL);
			setStat(c_state);
		}
	}

	/**
	 * Fuegt die geforderte Anzahl Takte zum Gesamttakte-Zaehler
	 * hinzu.
	 * 
	 * @param ticks	die Anzahl an Taktzyklen
	 */
	public synchronized void delay(int ticks) {
		incStat(Rechner.CLOCKS_TOTAL, ticks);
	}
	
	/**
	 * Setzt alle Statistikwerte zurueck
	 */
	public synchronized void clearStats() {
		// A new table is created rather than the old one emptied, so a table passed in through
		// setStats is left as it was.
		stats = new Hashtable<Integer, Integer>(100);
		statusLine.setText(new String(""));
		incStat(Rechner.COMMANDS_TOTAL, -1); // Befehlszaehler startet bei -1
		
		updateValues();
	}

	/**
	 * Gibt eine Kopie des Hashtables zurueck, der die Messwerte enthaelt.
	 * 
	 * @return Messwerte
	 */
	public synchronized Hashtable<Integer, Integer> getStats() {
		// Every entry is copied into a new table, so later changes by the caller do not reach the
		// counters.
		Hashtable<Integer, Integer> value = new Hashtable<Integer, Integer>(100);
		Enumeration<Integer> e = stats.keys();
		while (e.hasMoreElements()) {
			Integer key = e.nextElement();
			value.put(key, new Integer(stats.get(key).intValue()));
		}
		return value;
	}
	
	/**
	 * Ersetzt den Hashtable mit den Messwerten durch einen anderen
	 * Hashtable.
	 * 
	 * @param newStats	Hashtable mit den Messwerten
	 */
	public synchronized void setStats(Hashtable<Integer, Integer> newStats) {
		// The given table itself is kept, so later increments also change the caller's table.
		this.stats = newStats;
		updateValues();
	}

	/**
	 * Sperrt die Aktualisierung der Anzeige.
	 */
	public synchronized void lock() {
		// Counting goes on while locked; only updateValues and showStatus have no effect.
		this.locked = true;
	}

	/**
	 * Hebt die Sperre auf und aktualisiert die Anzeige.
	 */
	public synchronized void unlock() {
		this.locked = false;
		updateValues();
	}
}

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
		incStat(1296, -1); // Befehlszaehler startet bei -1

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
			
		outputTotal.setText("Takte gesamt: " + String.valueOf(getStat(1280)));
		String output;
		
		output = "<B>Befehle gesamt: " + getStat(1296) + "</B>";
		
		output += "\nLade-Befehle: "        + numberAndPercent(1312, 1296);
		output += "\nSpeicher-Befehle: "    + numberAndPercent(1313, 1296);
		output += "\nRechen-Befehle: "      + numberAndPercent(1314, 1296);
		output += "\nEin-/Ausgabe-Befehle: "+ numberAndPercent(1315, 1296);
		output += "\nNOPs: "                + numberAndPercent(16,   1296);
		output += "\nSprung-Befehle: "      + numberAndPercent(1328, 1296);
		// Each sub-count is shown against its group counter, which setStat raises together with
		// it. For example, taken and not taken add up to the count of conditional jumps.
		output += "\n  unbedingt: "         + numberAndPercent(1329, 1328);
		output += "\n  bedingt: "           + numberAndPercent(1330, 1328);
		output += "\n    <I>genommen:</I> " + numberAndPercent(1331, 1330);
		output += "\n    <I>nicht gen.:</I> " + numberAndPercent(1332, 1330);
		outputCommands.setText(output);

		// Every read and every write also raises the access total, so the read and write
		// percentages add up to 100.
		output = "<B>Lesezugriffe: " + numberAndPercent(1360, 1344) + "</B>";
		output += "\n  Hit: "        + numberAndPercent(1361, 1360);
		output += "\n  Miss: "       + numberAndPercent(1362, 1360);
		output += "\n<B>Schreibzugriffe: "+numberAndPercent(1368, 1344) +"</B>";
		output += "\n  Hit: "        + numberAndPercent(1369, 1368);
		output += "\n  Miss: "       + numberAndPercent(1370, 1368);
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
			case 17:
			case 18:
			case 24:
				incStat(1312);             //loads
				break;
			case 33:
			case 40:
				incStat(1313);            //stores
				break;
	
			// Ein-/Ausgabe
			case 97:
			case 113:
				incStat(1315);         //external
				break;
	
			// logische + arithmetische Befehle
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
			case 60:
			case 61:
				incStat(1314);		//rechenbefehle
				break;
	
			// Sprungbefehle
			case 65:
			case 72:
				incStat(1328);					//unbedingt
				incStat(1329);
				break;
			case 81:
			case 82:
			case 83:
			case 88:
			case 89:
			case 90:
				incStat(1328);              //bedingt
				incStat(1330);
				incStat(1331);          //jmp
				break;
			case 85:
			case 86:
			case 87:
				incStat(1328);              //bedingt
				incStat(1330);
				incStat(1332);       //nicht jmp
				break;

			// Cache Read verschieden ausgefuehrt
			case 1040:
				incStat(1344);
				incStat(1360);
				incStat(1361);                  //cache hit
				break;
			case 1056:
			case 1057:
			case 1058:
				incStat(1344);
				incStat(1360);
				incStat(1362);                 //cache miss
				break;
				
			// Cache Write verschieden ausgefuehrt
			case 1072:
			case 1088:
				incStat(1344);
				incStat(1368);
				incStat(1369);                 //cache hit
				break;
			case 1073:
			case 1074:
			case 1080:
			case 1096:
				incStat(1344);
				incStat(1368);
				incStat(1370);                //cache miss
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
		// Only transitions into state 257 or 259 count as a completed instruction. c_state, the
		// last state before that, selects the category in setStat.
		if (n_state == 257 ||
			 n_state == 259) {
			incStat(1296);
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
		incStat(1280, ticks);
	}
	
	/**
	 * Setzt alle Statistikwerte zurueck
	 */
	public synchronized void clearStats() {
		// A new table is created rather than the old one emptied, so a table passed in through
		// setStats is left as it was.
		stats = new Hashtable<Integer, Integer>(100);
		statusLine.setText(new String(""));
		incStat(1296, -1); // Befehlszaehler startet bei -1
		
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

/*
 * Builds German help texts, with HTML tags, for a step-by-step hardware simulation; each text is
 * picked by a command code from Rechner and a step number. helpText_Speicherhierarchie covers
 * instructions that run through a cached memory system. It hands every cache read or write step to
 * helpText_readRam or helpText_writeRam, which both begin with explainAssociativity, and it passes
 * every command it does not handle to helpText_Von_Neumann_Rechner. The two instruction methods
 * return one of three things: the bare title for step -2, only the closing text for step 99, or,
 * for any other step, a bold title with a "Schritt n von m" header followed by the step text. The
 * component and addressing-mode methods return finished strings that already contain their own
 * headings. The only shared state is the field cell, which helpText_Speicherhierarchie sets before
 * calling the cache helpers that read it.
 */
package talrolin.baukasten.model;

import talrolin.baukasten.layout.Rechner;

/**
 * Apart from cell, an instance keeps no state: each method builds its result only from its
 * arguments and returns a new String, so the same instance can serve the cached view, the uncached
 * view and the component views alike.
 */
public class DescriptionLibrary 
{
	/**
	 * The noun the cache texts insert for a cache with one value per memory access. The texts only
	 * concatenate it, for example "Diese Speicherzelle muß also erst im Hauptspeicher gesichert
	 * werden", so the separate String object has no effect on the output.
	 */
	public final static String SPEICHERZELLE = new String ("Speicherzelle");
	/**
	 * The noun for caches that move several values per access. It carries its own quotes, because
	 * the texts drop it straight into a sentence, e.g. "Die \"line\" wird in den Hauptspeicher
	 * geschrieben."
	 */
	public final static String LINE = new String ("\"line\"");
	
	/**
	 * This must be set before helpText_readRam or helpText_writeRam runs, because both read it
	 * instead of taking it as a parameter. The seven-argument helpText_Speicherhierarchie sets it
	 * again on every call, before its switch.
	 */
	String cell;		// either SPEICHERZELLE or LINE, depending on the number of values per memory access
	
	/**
	 * Only prints a line to standard output. cell stays unset until the first call of
	 * helpText_Speicherhierarchie.
	 */
	public DescriptionLibrary()
	{
		System.out.println("Init DescriptionLibrary");
	}
	
	/**
	 * Returns one sentence. Its opening depends on the cache type and its ending is
	 * shared, so every opening must stop right before " mit dem ...". fullyAssociative is checked
	 * first and wins over associativity 1. For a fully associative cache, associativity is the
	 * number of all tag entries. Example for the n-way branch: 4 gives "Dieser Cache ist
	 * 4fach-assoziativ, es müssen also 4 Einträge des Tag-Speichers ...".
	 */
	private String explainAssociativity (int associativity, boolean fullyAssociative)
	{
		// This is only a starting value: each of the three branches below replaces it with a
		// complete opening.
		String begin = new String("");
		
		if (fullyAssociative)
			begin = new String("Dieser Cache ist voll-assoziativ, also müssen alle "+ associativity
					+" Einträge des Tag-Speichers");
		else {
			if (associativity == 1)
				begin = new String("Dieser Cache arbeitet \"direct-mapped\", d.h. nur ein Eintrag des Tag-Speichers muß");
			else 
				begin = new String("Dieser Cache ist "+ associativity
						+ "fach-assoziativ, es müssen also "+ associativity +" Einträge des Tag-Speichers");
		}
		
		// The ending is shared by all three openings. The direct-mapped opening uses singular
		// "muß" and the others use plural "müssen", so "verglichen werden" completes the sentence
		// in every case.
		return new String(begin + " mit dem \"Tag\"-Teil der Adresse verglichen werden (siehe Aufgliederung der Adresse unter \"Wert des Adreßbusses\").");
	}
	
	/**
	 * Returns the text for one of three cache read steps; callers shift their own step numbers so
	 * the read always starts at 1. Step 1 introduces the tag comparison. Step 2 explains the hit
	 * or miss given by tagResult and says which unit is told to output. Step 3 says who drives the
	 * data bus and what the cache stores. Only READ_MISS_SYNC reads subStep, and only in step 2.
	 * An unmatched step or tagResult returns "", and an unmatched subStep returns just the
	 * READ_MISS_SYNC title.
	 */
	private String helpText_readRam (int tagResult, int demonstrationStep, int subStep, int associativity, boolean fullyAssociative, int linesPerMemoryAccess)
	{
		// The empty start is what the callers receive for any step or tagResult that no case below
		// matches.
		String text = new String("");
		
		switch (demonstrationStep)
		{
		// Step 1 ignores tagResult and subStep. Only the cache geometry changes its wording, and
		// this is the one place in the method that uses associativity and fullyAssociative.
		case 1:
			text = "Das Speichersystem soll einen Wert aus dem Speicher liefern. Dazu muß es \"wissen\", ob dieser sich schon im Cache befindet, oder erst aus dem Hauptspeicher geholt werden muß.\n";
			text = new String (text + explainAssociativity (associativity, fullyAssociative));
			break;
		// Step 2 is where the read cases split: the text depends on whether the tags matched and
		// whether a dirty entry must be saved first.
		case 2:
			switch (tagResult)
			{
			// This relies on text still being "" when the inner switch is entered (set on
			// declaration and untouched before it), and on READ_MISS_CACHED staying directly above
			// READ_MISS_NON_CACHED. The equals("") test there then keeps the READ_MISS_CACHED title
			// and only adds the shared body.
			case Rechner.READ_MISS_CACHED: text = "<b>\"read miss\"</b>";		// read miss; no break; send combined description for read miss
			case Rechner.READ_MISS_NON_CACHED:		// read miss without caching
				if (text.equals ("")) text = "<b>\"read miss\" ohne Speichern im Cache</b>";	// seperate description
				// This body is shared by both miss kinds. Main memory is connected to the address
				// directly, so the cache data store plays no part in this step.
				text = new String (text + ": Der angeforderte Wert befindet sich noch nicht im Datenspeicher des Cache.\n"
						+ "Der Hauptspeicher wird nun direkt mit der Adresse verbunden und über Steuersignale angewiesen, daß "
						+ "er " );
				// The choice of wording follows the line length. For example, linesPerMemoryAccess
				// 4 gives "die 4 Werte der \"line\", in der die Speicherzelle liegt, nacheinander
				// ausgeben soll", and 1 names a single cell instead.
				if (linesPerMemoryAccess == 1) text = new String(text + "den Wert der durch die Adresse bezeichneten Speicherzelle ausgeben soll.");
				else text = new String (text + "die "+ linesPerMemoryAccess +" Werte der \"line\", in der die Speicherzelle liegt, nacheinander ausgeben soll.");
				break;
			// A hit needs no access to main memory. Only the cache is addressed, and its text does
			// not depend on linesPerMemoryAccess.
			case Rechner.READ_HIT:		// read hit
				text = "<b>\"read hit\"</b>: Der angeforderte Wert befindet sich bereits im Datenspeicher des Cache.\n"
					+ "Dem Cache wird nun über Steuersignale mitgeteilt, daß er den Wert ausgeben soll."; 
				break;
			// READ_MISS_SYNC spreads step 2 over three sub steps: explaining the dirty victim and
			// starting its write-back, finishing the write-back, and starting the actual load. The
			// title is set first so that every sub step appends to it.
			case Rechner.READ_MISS_SYNC: text = "<b>\"read miss sync\"</b>: ";		// read miss, dirty entry has to be written back first
				switch (subStep)
				{
				// Sub step 1 first explains why an occupied slot must be replaced and why it is
				// dirty. It then explains how its values are written back, in wording that depends
				// on the line length.
				case 1:
					text = new String (text + "Der angeforderte Wert befindet sich noch nicht im Datenspeicher des Cache.\n"
							+"Keine für das Speichern in Frage kommende "+ cell +" des Caches ist mehr unbelegt, es muß also eine verdrängt werden. "
							+"Die Verdrängung wird besonders aufwendig, weil dieser Cache mit \"write back\" arbeitet und eine "+ cell 
							+"ausgewählt wurde, die \"dirty\" ist, d.h. sie enthält ");
					// The singular or plural choice here and below tests linesPerMemoryAccess
					// directly, while cell holds the matching noun. Both come from the same value.
					if (linesPerMemoryAccess == 1)
						text = new String (text + "einen gültigen Wert, die entsprechende Zelle im Hauptspeicher aber enthält noch einen alten, ungültigen Wert.");
					else
						text = new String (text + "gültige Werte, die entsprechenden Zellen im Hauptspeicher aber enthalten noch alte, ungültige Werte.");
					// The sentence ends in "Dazu " so that the next branch can finish it with
					// either a singular or a plural verb.
					text = new String (text + "\nDiese "+ cell +" muß also erst im Hauptspeicher gesichert werden, bevor sie für neue Werte genutzt werden kann "
							+"(Cache und Hauptspeicher werden \"synchronisiert\"). Dazu ");
					// With one value, a single address is generated. With a line of, say, 8
					// values, the text says that 8 addresses are generated one after another, each
					// put on the address bus together with its value on the data bus.
					if (linesPerMemoryAccess == 1)
						text = new String (text + "wird zunächst die Adresse, zu der der Wert gehört, generiert und auf den Adreßbus geschaltet. "
								+"Der Wert der Speicherzelle wird auf den Datenbus geschaltet und der Hauptspeicher wird durch Steuersignale "
								+"angewiesen, den Wert abzuspeichern.");
					else
						text = new String (text + "werden nacheinander die "+ linesPerMemoryAccess +" Adressen, zu denen die Werte der \"line\" "
								+"gehören, generiert und auf den Adreßbus geschaltet. Gleichzeitig wird jeweils der entsprechende Wert auf den "
								+"Datenbus geschaltet und der Hauptspeicher über Steuersignale angewiesen, den Wert abzuspeichern.");
					break;
				// Sub step 2 marks the end of the write-back; from here on, the cache data store
				// can take new values.
				case 2:
					text = new String (text +"Die "+ cell +" wird in den Hauptspeicher geschrieben. Der Datenspeicher des Cache kann nun neue Werte aufnehmen.");
					break;
				// Sub step 3 reuses the request wording of the plain miss. A synchronized miss
				// therefore ends with the same instruction to main memory, and step 3 below treats
				// it like READ_MISS_CACHED.
				case 3:
					text = new String (text +"Erst jetzt kann der gewünschte Wert geladen werden.\n"
							+" Dazu wird der Hauptspeicher nun direkt mit der Adresse verbunden und über Steuersignale angewiesen, daß er ");
					if (linesPerMemoryAccess == 1) text = new String (text + "den Wert der durch die Adresse bezeichneten Speicherzelle ausgeben soll.");
					else text = new String (text + "die "+ linesPerMemoryAccess +" Werte der \"line\", in der die durch die Adresse bezeichnete Speicherzelle liegt, "
						+"nacheinander ausgeben soll.");
					break;
				}
				break;
			}
			break;
		// Step 3 covers the moment the data is on the bus, and what the cache tag and data stores
		// do with it.
		case 3:
			switch (tagResult)
			{
			// READ_MISS_CACHED and READ_MISS_SYNC share the fill text. After the write-back the line
			// is loaded just as in a plain miss, so both show the "read miss" title here.
			case Rechner.READ_MISS_CACHED:		// read miss
			case Rechner.READ_MISS_SYNC:		// read miss with write back
				text = "<b>\"read miss\"</b>: Der Hauptspeicher treibt den Datenbus ";
				// With linesPerMemoryAccess 1 the text names one cell. Otherwise it counts the
				// consecutive cells, e.g. 4 gives "nacheinander mit den Werten aus 4
				// aufeinanderfolgenden Speicherzellen", followed by the line being stored in the
				// data store.
				if (linesPerMemoryAccess == 1)
					text = new String(text + "mit dem angeforderten Wert.\nDer Datenspeicher des Cache übernimmt diesen Wert in eine "
							+"passende Speicherzelle. Im Tag-Speicher des Cache wird vermerkt, daß diese Speicherzelle nun einen "
							+"gültigen Wert enthält und zu welcher Adresse dieser gehört (gespeichert wird der Tag-Anteil der "
							+"Adresse, siehe Aufgliederung unter \"Wert des Adreßbusses\").");
				else
					text = new String(text + "nacheinander mit den Werten aus "+ linesPerMemoryAccess +" aufeinanderfolgenden Speicherzellen.\n"
							+"Der Datenspeicher des Cache übernimmt diese Werte in eine \"line\". Im Tag-Speicher des Cache wird "
							+"vermerkt, daß diese \"line\" nun gültige Werte enthält und zu welchen (aufeinanderfolgenden) Adressen"
							+" diese gehören (gespeichert wird der Tag-Anteil der Adresse, siehe Aufgliederung unter \"Wert des "
							+"Adreßbusses\").");
				break;
			// On a hit, only the cache data store drives the data bus. The text mentions no change
			// to the tags.
			case Rechner.READ_HIT: text = "<b>\"read hit\"</b>: Der Datenspeicher des Cache treibt den Datenbus mit "
						+"dem angeforderten Wert."; 
				break;
			// READ_MISS_NON_CACHED differs in step 3 because the fetched values are not stored in
			// the cache. The explanation names the non-cacheable area as the reason.
			case Rechner.READ_MISS_NON_CACHED: text = "<b>\"read miss\" ohne Speichern im Cache</b>: Der Hauptspeicher treibt den Datenbus ";
				// With several values per access, the whole line is fetched, so the text gives as
				// its reason that at least one of those values lies in a non-cacheable area, not
				// necessarily the requested one.
				if (linesPerMemoryAccess == 1)
					text = new String(text +"mit dem angeforderten Wert.\nDieser Wert soll nicht im Cache abgelegt werden, weil er in einer "
							+"\"non-cacheable area\" liegt. Solche Adressenbereiche stellen die Konsistenz der Werte im Cache sicher, "
							+"wenn auch andere Geräte in diese Bereiche schreiben können (z.B. ein unabhängig von der CPU arbeitender "
							+"Festplatten-Controller).");
				else
					text = new String(text +"nacheinander mit den Werten aus "+ linesPerMemoryAccess +" aufeinanderfolgenden Speicherzellen.\n"
							+"Diese Werte sollen nicht im Cache abgelegt werden, weil mindestens einer von ihnen in einer \"non-cacheable area\" liegt. "
							+"Solche Adressenbereiche stellen die Konsistenz der Werte im Cache sicher, wenn auch andere Geräte in diese "
							+"Bereiche schreiben können (z.B. ein unabhängig von der CPU arbeitender Festplatten-Controller).");
				break;
			}
			break;
		}

		// Callers pass only 1, 2 or 3 here, after subtracting 1 or 6 from their own step numbers.
		return text;
	}
	
	/**
	 * Like helpText_readRam, but for a write. Step 1 explains the tag comparison, step 2 which
	 * units get connected to the buses, and step 3 what each unit takes over. Only
	 * WRITE_BACK_MISS_DIRTY uses subStep, and only in step 3. An unmatched tagResult or step
	 * returns "". cell must already be set by helpText_Speicherhierarchie.
	 */
	private String helpText_writeRam (int tagResult, int demonstrationStep, int subStep, int associativity, boolean fullyAssociative, int linesPerMemoryAccess)
	{
		// As in the read helper, this empty value is returned unchanged whenever no step or
		// tagResult case matches.
		String text = new String("");
		
		switch (demonstrationStep)
		{
		// Step 1 differs from the read version only in its first sentence. The associativity
		// explanation is the same, because a write also starts with the tag comparison.
		case 1:
			text = "Das Speichersystem soll einen Wert an einer bestimmten Adresse im Speicher ablegen.\n";
			text = new String (text + explainAssociativity (associativity, fullyAssociative));
			break;
		// Step 2 explains the case the write policy and the tag comparison produced, and names the
		// units that get connected to the buses.
		case 2:
			switch (tagResult)
			{
			// Unlike the read cases READ_MISS_CACHED and READ_MISS_NON_CACHED, every write case
			// ends with its own break, so no text is shared between them.
			case Rechner.WRITE_BACK_MISS_CLEAN: text = "\"<b>write back - miss, clean\"</b>: Der Cache enthält noch keinen alten "
						+"Wert, der zu der Adresse gehört (\"miss\"). Also muß eine bereits anderweitig belegte "+ cell
						+" benutzt werden. Hierzu wurde eine "+ cell +" ausgewählt, die \"clean\" ist, d.h. ihr Inhalt ist identisch mit ";
					// Singular wording for one value per access, "line" wording for more. The
					// sentence continues below with a common ending.
					if (linesPerMemoryAccess == 1)
						text = new String (text + "dem der entsprechenden Speicherzelle im Hauptspeicher. Sie kann");
					else
						text = new String (text + "denen der entsprechenden Speicherzellen im Hauptspeicher. Die Speicherzellen dieser \"line\" können");
					// This is the shared ending of the clean-miss sentence. A clean victim can be
					// overwritten without a write-back, so only the cache data store is connected
					// to the buses.
					text = new String (text + " also ohne vorherigen Hauptspeicherzugriff überschrieben werden.\n"
						+"Nur der Datenspeicher des Cache wird über den Datenbus mit dem abzuspeichernden Wert und über "
						+"den Adreßbus mit der zugehörigen Adresse verbunden."); 
						break;
			// For a dirty miss, the cache is the source first: its data store drives the data bus
			// and its tag store drives the address bus, so the old content reaches main memory
			// before the slot is reused.
			case Rechner.WRITE_BACK_MISS_DIRTY: text = "\"<b>write back - miss, dirty\"</b>: Dies ist der ungünstigste Fall für einen \"write back\"-Cache: Der Cache enthält noch "
						+"keinen alten Wert, der zu der Adresse gehört (\"miss\"). Also muß eine bereits anderweitig belegte "+ cell
						+" benutzt werden. Hierzu wurde eine "+ cell +" ausgewählt, die \"dirty\" ist, d.h. ihr Inhalt ist aktueller als ";
					// The two branches only switch between the singular Sie muß and the plural Die
					// Speicherzellen ... müssen. The following line, which inserts cell, completes
					// both forms.
					if (linesPerMemoryAccess == 1)
						text = new String (text + "der der entsprechenden Speicherzelle im Hauptspeicher. Sie muß");
					else
						text = new String (text + "der der entsprechenden Speicherzellen im Hauptspeicher. Die Speicherzellen dieser \"line\" müssen");					
					text = new String (text+" erst in den Hauptspeicher geschrieben werden, bevor die "+ cell +" erneut genutzt werden kann.\n"
						+"Zunächst treibt also der Datenspeicher des Cache den Datenbus und der Tag-Speicher des Cache den Adreßbus."); 
					break;
			// WRITE_BACK_AROUND and WRITE_THROUGH_AROUND insert linesPerMemoryAccess as the line
			// length. They explain bypassing the cache, because storing one value into a line that is
			// not present would first require reading its other values.
			case Rechner.WRITE_BACK_AROUND: text = "\"<b>write back\" ohne Speichern im Cache</b>: Dieser Cache speichert immer die Werte von "
						+linesPerMemoryAccess+" aufeinanderfolgenden Speicherzellen in einer \"line\".\n"
						+"Es soll der Wert zu einer bestimmten Adresse im Cache abgelegt werden. Der alte Wert zu dieser Adresse befindet sich noch nicht "
						+"im Cache, folglich befinden sich auch die Werte, die mit ihm in eine \"line\" gehören, nicht im Cache. Um den Wert im Datenspeicher "
						+"des Cache zu speichern, müßten zusätzlich also die Werte aus seiner \"line\" gelesen werden. Dieser zusätzliche Aufwand wird vermieden, "
						+"indem der Cache beim Schreiben umgangen wird (\"write around\").\n"
						+"Diese Designentscheidung ist für einen \"write back\"-Cache ungewöhnlich, üblich ist die Wahl von \"write sync\", wobei tatsächlich erst die "
						+"gesamte neue \"line\" aus dem Hauptspeicher gelesen wird und natürlich vorher eine alte \"line\" gesichert werden muß, wenn sie \"dirty\" ist.\n"						
						+"Nur der Hauptspeicher wird über den Datenbus mit dem abzuspeichernden Wert und über den Adreßbus mit der zugehörigen Adresse verbunden"; 
					break;
			// A write-back hit writes only into the cache. The text states that main memory is not
			// updated in this step.
			case Rechner.WRITE_BACK_HIT: text = "\"<b>write back - hit\"</b>: Der Cache enthält bereits einen alten"
						+" Wert, der zu der Adresse gehört (\"hit\"). Dieser Wert kann einfach überschrieben werden; im Hauptspeicher wird der "
						+"Wert nicht überschrieben - der Cache arbeitet \"write back\".\n"
						+"Nur der Datenspeicher des Cache wird über den Datenbus mit dem abzuspeichernden Wert und über den Adreßbus "
						+"mit der zugehörigen Adresse verbunden."; 
					break;
			// Write-through connects both stores to the buses at the same time, so every write
			// reaches main memory whether it hits or not.
			case Rechner.WRITE_THROUGH: text = "\"<b>write through\"</b>: Dieser Cache schreibt Werte, egal ob schon im Cache,"
						+" egal ob geändert oder nicht, immer in den Hauptspeicher. Weil dieser langsamer als der Datenspeicher des Cache arbeitet, "
						+"kann letzterer ebenfalls den neuen Wert aufnehmen, ohne daß der gesamte Speichervorgang länger dauert.\n"
						+"Sowohl der Hauptspeicher, als auch der Datenspeicher des Cache werden also über den Datenbus mit dem abzuspeichernden "
						+"Wert und über den Adreßbus mit der zugehörigen Adresse verbunden."; 
					break;
			case Rechner.WRITE_THROUGH_AROUND: text = "\"<b>write through\" ohne Speichern im Cache</b>: Dieser Cache arbeitet "
						+"\"write through\", d.h. daß neue Werte immer in den Hauptspeicher geschrieben werden; außerdem werden immer die "
						+"Werte von "+linesPerMemoryAccess+" aufeinanderfolgenden Speicherzellen in einer \"line\" gespeichert.\nEs soll der "
						+"Wert zu einer bestimmten Adresse im Cache abgelegt werden. Der alte Wert zu dieser Adresse befindet sich noch "
						+"nicht im Cache, folglich befinden sich auch die Werte, die mit ihm in eine \"line\" gehören, nicht im Cache. "
						+"Um den Wert im Datenspeicher des Cache zu speichern, müßten zusätzlich also die Werte aus seiner \"line\" gelesen "
						+"werden. Dieser zusätzliche Aufwand wird vermieden, indem der Cache beim Schreiben umgangen wird (\"write around\").\n"
						+"Nur der Hauptspeicher wird über den Datenbus mit dem abzuspeichernden Wert und über den Adreßbus mit der "
						+"zugehörigen Adresse verbunden."; 
					break;
			}
			break;
		// Step 3 says which store takes over the value, and which valid, tag or dirty entries
		// change as a result.
		case 3:
			switch (tagResult)
			{
			// A clean miss sets the dirty bit at once, because after this write the cache holds
			// the only current copy of the value.
			case Rechner.WRITE_BACK_MISS_CLEAN: text = "\"<b>write back - miss, clean\"</b>: Der Datenspeicher des Cache übernimmt diesen "
						+"Wert in eine passende Speicherzelle. Im Tag-Speicher des Cache wird vermerkt, daß diese Speicherzelle nun "
						+"einen gültigen Wert enthält und zu welcher Adresse dieser gehört (gespeichert wird der Tag-Anteil der "
						+"Adresse, siehe Aufgliederung unter \"Wert des Adreßbusses\"); außerdem wird das \"dirty\"-Bit gesetzt, weil der Wert "
						+"der entsprechenden Speicherzelle im Hauptspeicher veraltet und somit ungültig ist."; 
						break;
			// WRITE_BACK_MISS_DIRTY in step 3 is split into three sub steps: saving the dirty line,
			// giving the address bus back to its original source, and storing the new value. An
			// unknown sub step leaves only the title.
			case Rechner.WRITE_BACK_MISS_DIRTY: text = "\"<b>write back - miss, dirty\"</b>: ";
					switch (subStep)
					{
					// Sub step 1: main memory takes the evicted value, which frees the cache slot
					// for the new one.
					case 1:text = new String(text+"Der Hauptspeicher übernimmt den Wert der zu \"rettenden\" Speicherzelle des Datenspeichers des Cache; sie kann nun für einen neuen Wert benutzt werden."); break;
					// Sub step 2: the tag store drove the address bus during the write-back (see
					// step 2), so the bus must be switched back before the new value can go on the
					// data bus.
					case 2:text = new String (text+"Der Adreßbus wird wieder von der ursprünglichen Quelle getrieben. Erst jetzt kann der Datenbus mit dem eigentlich zu speichernden Wert getrieben werden."); break;
					// Sub step 3 ends with the same wording as the clean miss, including setting
					// the dirty bit, since the cache now holds a newer value than main memory.
					case 3:text = new String (text+"Der Datenspeicher des Cache übernimmt diesen Wert in eine passende Speicherzelle. Im Tag-Speicher des Cache wird vermerkt, daß diese Speicherzelle nun "
							+"einen gültigen Wert enthält und zu welcher Adresse dieser gehört (gespeichert wird der Tag-Anteil der "
							+"Adresse, siehe Aufgliederung unter \"Wert des Adreßbusses\"); außerdem wird das \"dirty\"-Bit gesetzt, weil der Wert "
							+"der entsprechenden Speicherzelle im Hauptspeicher veraltet und somit ungültig ist."); break;
					} break;
			// Write-around goes only to main memory. The text states that the cache is left
			// unchanged, so no tag or dirty entry is touched.
			case Rechner.WRITE_BACK_AROUND: text = "\"<b>write back\" ohne Speichern im Cache</b>: Der Hauptspeicher übernimmt den "
						+"neuen Wert. Es gibt keine Änderungen im Cache."; 
				break;
			// On a hit the value overwrites the same cell, and only the dirty mark records that
			// main memory now differs.
			case Rechner.WRITE_BACK_HIT: text = "\"<b>write back - hit\"</b>: Der Datenspeicher des Cache übernimmt den neuen Wert in die "
						+"gleiche Speicherzelle, in der der alte schon gespeichert war. Im Tag-Speicher des Cache wird vermerkt, daß "
						+"der Wert dieser Speicherzelle \"dirty\" ist, weil er sich von dem entsprechenden Wert im Hauptspeicher unterscheidet; "
						+"der Hauptspeicher enthält einen veralteten und somit ungültigen Wert."; 
					break;
			// Write-through updates both stores and records the tag but sets no dirty bit, because
			// main memory receives the same value at the same time.
			case Rechner.WRITE_THROUGH: text = "\"<b>write through\"</b>: Der Hauptspeicher und der Datenspeicher des Cache übernehmen diesen "
						+"Wert in eine passende Speicherzelle. Im Tag-Speicher des Cache wird vermerkt, daß diese Speicherzelle nun "
						+"einen gültigen Wert enthält und zu welcher Adresse dieser gehört (gespeichert wird der Tag-Anteil der "
						+"Adresse, siehe Aufgliederung unter \"Wert des Adreßbusses\")."; 
					break;
			// The text is the same as for WRITE_BACK_AROUND apart from its title: bypassing the
			// cache looks the same at this step whatever the write policy.
			case Rechner.WRITE_THROUGH_AROUND: text = "\"<b>write through\" ohne Speichern im Cache</b>: Der Hauptspeicher "
						+"übernimmt den neuen Wert. Es gibt keine Änderungen im Cache."; 
					break;
			}
			break;
		}

		return text;
	}
	
	/**
	 * Returns only the title for command. The fixed arguments (step -2, no sub step, tagResult 0,
	 * associativity 1, fully associative, one value per access) matter only in that they set cell
	 * to SPEICHERZELLE, because step -2 returns before any step text is used. A command outside
	 * the switch gets its title from helpText_Von_Neumann_Rechner through the default branch.
	 */
	public String helpText_Speicherhierarchie(int command)
	{	
		return helpText_Speicherhierarchie(command, -2, 0, 0, 1, true, 1);
	}
	
	/**
	 * The entry point for the cached-memory view. It first sets the cell noun. Then, for each
	 * command, it sets a title and the last step number and picks the step text, handing memory
	 * steps to helpText_readRam or helpText_writeRam with step numbers shifted so that each access
	 * starts at helper step 1. At the end it returns the closing text, the title, or the title
	 * wrapped in a step header with sub steps 1 to 3 shown as letters.
	 */
	public String helpText_Speicherhierarchie(int command, int demonstrationStep, int subStep, int tagResult, int associativity, boolean fullyAssociative, int linesPerMemoryAccess)
	{
		// The default branch leaves this empty, which does no harm, because that branch returns
		// before the header is built.
		String return1 = new String("");
		// The fallback for any step number a command's inner switch does not list. Unlike the
		// default branch, it is still wrapped in the step header below.
		String text = new String("Leider ist zu diesem Schritt noch keine Hilfe verfügbar.");
		// Every case except default overwrites this before the header uses it, and default returns
		// before that point.
		int lastDemonstrationStep = -1;
		
		// The noun is set on every call, before the switch, so that it always matches the
		// linesPerMemoryAccess passed to the cache helpers in this same call.
		if (linesPerMemoryAccess == 1) cell = SPEICHERZELLE;	// term used by the cache descriptions
		else cell = LINE;
		
		switch (command)
		{
		// LDA mem: step 1 addresses memory, steps 2 to 4 are the cache read (helper steps 1 to 3),
		// and step 5 loads the accumulator, giving 5 steps in total.
		case Rechner.LDA_MEM:		// LDA mem
			return1 = "LDA mem (\"load accumulator from memory\")";
			lastDemonstrationStep = 5;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator soll mit dem Wert aus der angegebenen Speicherzelle beschrieben "
				+"(\"geladen\") werden. Dazu wird zunächst das Speichersystem mit der rechten Hälfte des Befehlswortes addressiert.";
				break;
			case 2:
			case 3:
			// Example: demonstrationStep 3 with tagResult READ_HIT becomes helper step 2, the
			// read-hit explanation, while the header below still shows "Schritt 3 von 5".
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 5: text = "Der Akkumulator übernimmt ";
				// With several values per access, the bus carries a whole line one value after
				// another, so the accumulator must pick the right one; "im richtigen Moment" is
				// added only then.
				if (linesPerMemoryAccess > 1) text = new String (text + "im richtigen Moment ");
				text = new String (text + "den Wert des Datenbusses, also der geforderten Speicherzelle. Dieser Wert kann nun für eine Berechnung verwendet"
					+" und anschließend in einer anderen Speicherzelle abgelegt werden; fällt der Rechenschritt weg, wird der Wert im Speicher kopiert.");
				break;
			// The step-99 test below returns this text alone, without title or step count.
			case 99: text = "\nDer Ladebefehl LDA mem ist abgeschlossen.";
				break;
			}
			break;
			
		// LDA (mem) reads memory twice. Steps 2 to 4 fetch the pointer, step 5 puts it in the
		// helper register, step 6 addresses memory again with it, and steps 7 to 9 read the final
		// value, giving 10 steps.
		case Rechner.LDA_MEM_INDIR:		// LDA (mem)
			return1 = "LDA (mem) (\"load accumulator from memory indirectly\")";
			lastDemonstrationStep = 10;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator soll mit einem Wert aus dem Speicher beschrieben werden. Dieser "
				+"ergibt sich so: Der rechte Teil des Befehlswortes verweist (wie bei LDA mem) auf eine Speicherzelle. "
				+"Deren Wert wird geholt und im Hilfsregister abgelegt. Dieser Wert ist aber noch nicht der gesuchte, sondern "
				+"verweist auf eine zweite Speicherzelle. Erst deren Wert wird in den Akkumulator geladen. "
				+"Zunächst wird also das Speichersystem mit der rechten Hälfte des Befehlsregisters adressiert.";
				break;
			case 2:
			case 3:
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 5: text = "Der Wert auf dem Datenbus ist noch nicht der endgültige Wert, sondern wird im Hilfsregister abgelegt.";
				break;
			case 6: text = "Das Speichersystem wird ein zweites Mal adressiert, nun mit dem Wert des Hilfsregisters.";
				break;
			case 7:
			case 8:
			// Subtracting 6 maps steps 7, 8 and 9 onto helper steps 1, 2 and 3, so the second read
			// repeats the full associativity and hit-or-miss explanation. tagResult and subStep
			// come from this call, so each read is described with the values passed for it.
			case 9: text = helpText_readRam (tagResult, demonstrationStep -6, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 10: text = "Erst dieser Wert wird im Akkumulator gespeichert. \nBefehle mit indirekter Adressierung wie LDA (mem) erlauben die "
				+"Arbeit mit Zeigern in höheren Programmiersprachen.";
				break;
			case 99: text = "\nDer Ladebefehl LDA (mem) ist abgeschlossen.";
				break;
			}
			break;
			
		// STA mem reads the target address (A) from memory, stores it in the helper register, and
		// then writes the accumulator to (A).
		case Rechner.STA_MEM:		// STA mem
			return1 = "STA mem (\"store accumulator in memory\")";
			lastDemonstrationStep = 11;
			
			switch (demonstrationStep)
			{
			case 1: text = "Der Akkumulator soll in einer Speicherzelle abgelegt werden. Deren Adresse (A) ist aber nicht im "
				+"Befehlswort enthalten, sondern in einer Speicherzelle abgelegt. Erst die Adresse (B) dieser zweiten Speicher"
				+"zelle ist im Befehlswort enthalten.\n"
				+"Zuerst muß also das Speichersystem mit (B) aus dem Befehlswort adressiert werden.";
				break;
			case 2:
			case 3:
			// The first access is a read of address (B), so it uses helpText_readRam and the read
			// tagResult values, not the write ones.
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 5: text = "Das Speichersystem liefert den zur Adresse (B) gehörigen Wert; dieses ist die Adresse (A).\n"
				+"Sie wird im Hilfsregister abgelegt.";
				break;
			case 6: text = "Nun kann das Speichersystem mit Adresse (A) adressiert werden. Sobald das Speichersystem dann "
				+"bereit zum Schreiben ist, kann er den Wert des Akkumulators aufnehmen.";
				break;
			case 7:
			case 8:
			// The write of the accumulator uses steps 7 to 9. Subtracting 6 maps them onto
			// helpText_writeRam steps 1 to 3, mirroring the read above.
			case 9: text = helpText_writeRam (tagResult, demonstrationStep -6, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;				
			case 99: text = "\nDer Speicherbefehl STA mem ist abgeschlossen.";
				break;
			}
			break;
			
		// STA absol. finds its address directly in the instruction word, so the write begins at
		// step 2 and fills steps 2 to 4.
		case Rechner.STA_ABSOL:		// STA absol.
			return1 = "STA absol. (\"store accumulator in memory absolutely\")";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator wird mit diesem Befehl in den Speicher geschrieben. Die Adresse, an der dieses "
				+"geschehen soll, steht schon in der rechten Hälfte des Befehlswortes, mit welcher also zunächst das Speichersystem "
				+"adressiert wird.";
				break;
			case 2:
			case 3:			
			// Subtracting 1 maps steps 2 to 4 onto write helper steps 1 to 3, and tagResult must
			// then be one of the write results.
			case 4: text = helpText_writeRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 99: text = "\nDer Speicherbefehl STA absol. ist abgeschlossen.";
				break;
			}
			break;
			
		case Rechner.ADD_MEM:		// ADD mem
			// ADD through DIV share one body by falling through. return1 starts as "", so only the
			// first label reached assigns a title, and the later equals("") tests leave it alone.
			// For example, command MUL_MEM enters at the MUL label and gets the MUL title, and the
			// DIV test then finds a non-empty title. Moving a label, or assigning return1 before the
			// switch, changes which title wins. "&lt;" and "&gt;" are needed because the text is
			// rendered as HTML, where a raw "<" would start a tag.
			return1 = "ADD mem - \"Akku := Akku + &lt;Wert aus Speicher&gt;\"";
		case Rechner.SUB_MEM:		// SUB mem
			if (return1.equals("")) return1 = "SUB mem - \"Akku := Akku - &lt;Wert aus Speicher&gt;\"";
		case Rechner.MUL_MEM:		// MUL mem
			if (return1.equals("")) return1 = "MUL mem - \"Akku := Akku * &lt;Wert aus Speicher&gt;\"";
		case Rechner.DIV_MEM:		// DIV mem
			if (return1.equals("")) return1 = "DIV mem - \"Akku := Akku / &lt;Wert aus Speicher&gt;\"";
			// All four share the same sequence: addressing, the three-step read, the ALU
			// calculation, the result on the ALU output bus, and the accumulator load.
			lastDemonstrationStep = 7;
			
			switch (demonstrationStep)
			{
			case 1: text = "Ein Rechenbefehl mit zwei Operanden soll ausgeführt werden. Das Ergebnis wird immer im Allzweckregister Akkumulator"
				+" gespeichert; einer der Operanden ist ebenfalls immer der Akkumulator. Der zweite Operand wird über den Datenbus vom "
				+"Speichersystem geliefert, es soll also ein Wert aus dem Speicher gelesen werden.\n"
				+"Dazu wird zunächst der Adreßbus mit der rechten Hälfte des Befehlsregisters getrieben.";
				break;
			case 2:
			case 3:
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				// Only the last read step also mentions the accumulator going to the left ALU
				// input, because that is the step in which the operand is on the data bus.
				if (demonstrationStep == 4)
					text = new String (text + "\nZusätzlich wird jetzt der Wert des Akkumulators auf den linken Eingang der ALU geschaltet.");
				break;
			// From step 5 on, the memory system plays no part, so tagResult and the cache settings
			// are ignored.
			case 5: text = "Die ALU führt die eigentliche Berechnung durch; diese dauert je nach Befehl unterschiedlich lange.";
				break;
			case 6: text = "Der berechnete Wert wird auf den Bus am Ausgang der ALU geschaltet.";
				break;
			case 7: text = "Der Akkumulator übernimmt den berechneten Wert.";
				break;
			case 99: text = "\nDer Rechenbefehl mit zwei Operanden ist abgeschlossen.";
				break;
			}
			break;
			
		// JMP mem: step 1 addresses memory, steps 2 to 4 read the target address, and step 5 loads
		// it into the program counter.
		case Rechner.JMP_MEM:		// JMP mem
			return1 = "JMP mem (\"jump memory\") - unbedingter Sprung";
			lastDemonstrationStep = 5;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Programm, welches der Rechner ausführt, soll zu einer bestimmten Adresse (A) verzweigen, statt den nächsten Befehl "
						+"immer von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem Wert (A) aus dem Speicher beschrieben werden. "
						+"Die Adresse, unter der (A) zu finden ist, steht direkt in der rechten Hälfte des Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2:
			case 3:
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;			
			case 5: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer unbedingte Sprungbefehl JMP mem ist abgeschlossen.";
				break;
			}
			break;
			
		case Rechner.JZE_MEM:		// JZE mem
			// The title closes and reopens bold itself. Together with the "<b>" and " </b>" added
			// below, only the instruction name and the letters J and ZE stay bold.
			return1 = "JZE mem</b> (\"<b>J</b>ump if <b>ZE</b>ro\")<b> - bedingter Sprung";
			// These conditional jumps are described only as taken, as the step 1 text states. The
			// not-taken variants are not in this switch and reach helpText_Von_Neumann_Rechner
			// through default.
			lastDemonstrationStep = 5;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU 0 ergeben hat.\n"
						+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt "
						+"den nächsten Befehl von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem Wert (A) aus dem "
						+"Speicher beschrieben werden. Die Adresse, unter der (A) zu finden ist, steht direkt in der rechten Hälfte des"
						+" Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2:	
			case 3:
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 5: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JZE mem ist abgeschlossen.";
				break;
			}
			break;
			
		// Same layout as JZE mem; only the title and the stated condition differ.
		case Rechner.JNZ_MEM:		// JNZ mem
			return1 = "JNZ mem</b> (\"<b>J</b>ump if <b>N</b>ot <b>Z</b>ero\")<b> - bedingter Sprung";
			lastDemonstrationStep = 5;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU nicht 0 ergeben hat.\n"
						+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, "
						+"statt den nächsten Befehl von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem "
						+"Wert (A) aus dem Speicher beschrieben werden. Die Adresse, unter der (A) zu finden ist, steht direkt in"
						+" der rechten Hälfte des Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2:
			case 3:
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 5: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JNZ mem ist abgeschlossen.";
				break;
			}
			break;
			
		// Same layout as the other memory jumps, with the condition "kleiner oder gleich 0".
		case Rechner.JLE_MEM:		// JLE mem
			return1 = "JLE mem</b> (\"<b>J</b>ump if <b>L</b>ess or <b>E</b>qual\")<b> - bedingter Sprung";
			lastDemonstrationStep = 5;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU einen Wert kleiner oder gleich 0 ergeben hat.\n"
						+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt den "
						+"nächsten Befehl von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem Wert (A) aus dem "
						+"Speicher beschrieben werden. Die Adresse, unter der (A) zu finden ist, steht direkt in der rechten Hälfte "
						+"des Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2:
			case 3:
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 5: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JLE mem ist abgeschlossen.";
				break;
			}
			break;
			
		// IN mem writes a value from the peripheral, so steps 2 to 4 use helpText_writeRam, with
		// the device named as the data source in step 1.
		case Rechner.IN_MEM:		// IN mem
			return1 = "IN mem - Daten von Peripheriegerät empfangen";
			lastDemonstrationStep = 6;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser Befehl holt einen (zufällig erzeugten) Wert von einem Gerät außerhalb des Rechners ab und speichert ihn in "
					+"einer Speicherzelle. Welche Speicherzelle dies sein soll, steht in der rechten Hälfte des Befehlsregisters.\n"
					+"Mit dieser wird zunächst der Adreßbus getrieben; anschließend wird in den Speicher geschrieben werden, mit dem "
					+"Peripheriegerät als Datenquelle.";
				break;
			case 2:
			case 3:
			case 4: text = helpText_writeRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
				break;
			case 99: text = "\nDer Ein-/Ausgabebefehl IN mem ist abgeschlossen.";
				break;
			}
			break;
			
		// OUT mem is a plain cache read with the device as the data sink. There is no register
		// load after it.
		case Rechner.OUT_MEM:		// OUT mem
			return1 = "OUT mem - Daten an Peripheriegerät senden";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser Befehl sendet einen Wert aus dem Speicher an ein Gerät außerhalb des Rechners. Es soll also aus dem "
					+"Speicher gelesen werden, mit dem Peripheriegerät als Datensenke. Die Adresse, von der gelesen werden soll, steht "
					+"direkt in der rechten Hälfte des Befehlsregisters und wird nun zunächst auf den Adreßbus geschaltet.";
				break;
			case 2:
			case 3: 
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
					// As with the ALU in ADD mem, the device takes the value only in the last
					// read step, when it is on the data bus.
					if (demonstrationStep == 4)
						text = new String (text + "\nDas Peripheriegerät kann den Wert nun übernehmen.");
				break;
			case 99: text = "\nDer Ein-/Ausgabebefehl OUT mem ist abgeschlossen.";
				break;
			}
			break;
			
		// FETCH and FETCH_DECODE share title and steps. The memory is addressed with the program
		// counter and the word is buffered in the instruction register in step 5.
		case Rechner.FETCH:		// FETCH
		case Rechner.FETCH_DECODE:		// FETCH, DECODE phase not shown
			return1 = "FETCH - Holen eines neuen Befehlswortes";
			lastDemonstrationStep = 5;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Speichersystem wird mit dem Wert des Programmzählers adressiert.";
				break;
			case 2:
			case 3: 
			case 4: text = helpText_readRam (tagResult, demonstrationStep -1, subStep, associativity, fullyAssociative, linesPerMemoryAccess);
					break;
			// Step 5 buffers the fetched word. As with LDA mem, multi-value lines add "im
			// richtigen Moment", because the word is one of several values passing on the bus.
			case 5: text = "Der Wert des Datenbusses, also das neue Befehlswort, wird ";
					if (linesPerMemoryAccess > 1) text = new String (text + "im richtigen Moment ");
					text = new String (text + "im Befehlsregister gepuffert. Der Datenbus wird dadurch frei für andere Transaktionen während der kommenden Befehlsausführung.");
				break;
			case 99: text = "\nDas Holen des neuen Befehlswortes aus dem Speicher ist abgeschlossen.";
					// The only difference between FETCH_DECODE and FETCH: the closing message notes
					// that the DECODE phase is not shown.
					if (command == Rechner.FETCH_DECODE)
						text = new String (text + "\n\nDie DECODE-Phase wird nicht angezeigt.");
				break;
			}
			break;
			
		// The Von-Neumann method builds its own bold title and step header, or returns only the
		// bare title for step -2. Forcing demonstrationStep to 99 makes the step-99 test below
		// return that result unchanged instead of wrapping it in a second header built from the
		// empty return1.
		default:		// commands without memory system specifics: complete text of the Von-Neumann description
			text = helpText_Von_Neumann_Rechner (command, demonstrationStep);
			demonstrationStep = 99;
			break;
		}
		
		// The step-99 test comes first so that the ready-made text from the default branch is
		// returned without a header.
		if (demonstrationStep == 99) return text;
		// Step -2 returns the plain title, e.g. "LDA mem (\"load accumulator from memory\")",
		// without bold tags or a step count.
		if (demonstrationStep == -2) return return1;		// code for: return command title without step information
	
		// The number shown is the caller's step, not the shifted helper step: LDA (mem) step 8
		// shows "8", although helpText_readRam was asked for step 2.
		String stepNumber = new String (Integer.toString (demonstrationStep, 10));
		// Example: step 3 with subStep 2 shows "3b". subStep 0, or any value other than 1 to 3,
		// adds no letter.
		if (subStep == 1) stepNumber = new String (stepNumber + "a");		// sub steps are shown as letters
		else if (subStep == 2) stepNumber = new String (stepNumber + "b");
		else if (subStep == 3) stepNumber = new String (stepNumber + "c");
		
		// Example result for step 2 of FETCH: "<b>FETCH - Holen eines neuen Befehlswortes
		// </b>(Schritt 2 von 5)\n" followed by the read text.
		return1 = new String("<b>"+ return1 +" </b>(Schritt "+ stepNumber +" von "+ Integer.toString (lastDemonstrationStep, 10)+")\n");
		return new String(return1 + text);
	}
	
	/**
	 * The title-only variant for the view without a cache: step -2 returns the title, with no
	 * header.
	 */
	public String helpText_Von_Neumann_Rechner(int command)
	{	
		return helpText_Von_Neumann_Rechner(command, -2);
	}
	
	/**
	 * Texts for instructions on a machine without a cache, where each memory read shows as three
	 * parts: addressing, a control-signal step, and memory driving the bus. Steps are numbered in
	 * one run with no sub steps. Besides the commands of the cached view, it covers commands
	 * without memory access, such as NOP, LDA absol., shifts, absolute jumps, not-taken jumps,
	 * DECODE and unknown codes. Step 99 returns the closing text, -2 the title, and any other step
	 * gets a header.
	 */
	public String helpText_Von_Neumann_Rechner(int command, int demonstrationStep)
	{
		// Stays "" for commands not in the switch, so step -2 then returns an empty title.
		String return1 = new String("");
		String text = new String("Leider ist zu diesem Schritt noch keine Hilfe verfügbar.");
		int lastDemonstrationStep = -1;
		
		
		switch (command)
		{
		// NOP has a single step, so its header reads "(Schritt 1 von 1)".
		case Rechner.NOP:		// NOP
			return1 = "NOP (No OPeration)";
			lastDemonstrationStep = 1;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser Befehl tut tatsächlich nichts und wird gerade deswegen in primitiven Warteschleifen eingesetzt.";
				break;
			case 99: text = "\nDer Befehl ohne Wirkung NOP ist abgeschlossen.";
				break;
			}
			break;
			
		// Without a cache, a read takes two steps (control signals, then memory drives the bus),
		// so LDA mem needs 4 steps instead of the 5 in the cached view.
		case Rechner.LDA_MEM:		// LDA mem
			return1 = "LDA mem (\"load accumulator from memory\")";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator soll mit dem Wert aus der angegebenen Speicherzelle beschrieben "
							+"(\"geladen\") werden. Dazu wird zunächst der Speicher mit der rechten Hälfte des Befehlswortes addressiert.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle "
							+"ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Akkumulator übernimmt den Wert des Datenbusses, also der geforderten Speicherzelle. Dieser Wert "
							+"kann nun für eine Berechnung verwendet und anschließend in einer anderen Speicherzelle abgelegt "
							+"werden; fällt der Rechenschritt weg, wird der Wert im Speicher kopiert.";
				break;
			case 99: text = "\nDer Ladebefehl LDA mem ist abgeschlossen.";
				break;
			}
			break;
			
		// Two uncached reads of two steps each, plus the first addressing, buffering the pointer,
		// addressing again and the final load, give 8 steps.
		case Rechner.LDA_MEM_INDIR:		// LDA (mem)
			return1 = "LDA (mem) (\"load accumulator from memory indirectly\")";
			lastDemonstrationStep = 8;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator soll mit einem Wert aus dem Speicher beschrieben werden. Dieser "
							+"ergibt sich so: Der rechte Teil des Befehlswortes verweist (wie bei LDA mem) auf eine Speicherzelle. "
							+"Deren Wert wird geholt und im Hilfsregister abgelegt. Dieser Wert ist aber noch nicht der gesuchte, sondern "
							+"verweist auf eine zweite Speicherzelle. Erst deren Wert wird in den Akkumulator geladen. "
							+"Zunächst wird also der Speicher mit der rechten Hälfte des Befehlsregisters adressiert.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle "
							+"ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Wert auf dem Datenbus ist noch nicht der endgültige Wert, sondern wird im Hilfsregister abgelegt.";
				break;
			case 5: text = "Der Speicher wird ein zweites Mal adressiert, nun mit dem Wert des Hilfsregisters.";
				break;
			case 6: text = "Wieder wird dem Speicher über Steuersignale mitgeteilt, daß er den Wert der adressierten "
							+"Speicherzelle ausgeben soll.";
				break;
			case 7: text = "Der Speicher liefert ein zweites Mal einen Wert auf den Datenbus.";
				break;
			case 8: text = "Erst dieser Wert wird im Akkumulator gespeichert. \nBefehle mit indirekter Adressierung wie LDA (mem) erlauben die "
							+"Arbeit mit Zeigern in höheren Programmiersprachen.";
				break;
			case 99: text = "\nDer Ladebefehl LDA (mem) ist abgeschlossen.";
				break;
			}
			break;
			
		// LDA absol. needs no memory access: the value goes straight from the instruction word
		// onto the data bus.
		case Rechner.LDA_ABSOL:		// LDA absol.
			return1 = "LDA absol. (\"load accumulator absolutely\")";
			lastDemonstrationStep = 2;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator wird mit diesem Ladebefehl ohne weiteren Speicherzugriff auf einen Wert "
							+"gesetzt. Mit der rechten Hälfte des Befehlswortes wird dazu sofort der Datenbus getrieben.";
				break;
			case 2: text = "Dieser Wert kann \"absolut\" in den Akkumulator übernommen werden.";
				break;
			case 99: text = "\nDer Ladebefehl LDA absol. ist abgeschlossen.";
				break;
			}
			break;
			
		// STA mem reads address (A) in steps 1 to 4; in steps 6 and 7 the helper register drives
		// the address bus and the accumulator drives the data bus for the write.
		case Rechner.STA_MEM:		// STA mem
			return1 = "STA mem (\"store accumulator in memory\")";
			lastDemonstrationStep = 7;
			
			switch (demonstrationStep)
			{
			case 1: text = "Der Akkumulator soll in einer Speicherzelle abgelegt werden. Deren Adresse (A) ist aber nicht im "
						+"Befehlswort enthalten, sondern in einer Speicherzelle abgelegt. Erst die Adresse (B) dieser zweiten Speicher"
						+"zelle ist im Befehlswort enthalten.\n"
						+"Zuerst muß also der Speicher mit (B) aus dem Befehlswort adressiert werden.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten "
						+"Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Das Hilfsregister übernimmt den Wert des Datenbusses.";
				break;
			case 6: text = "Erst jetzt kann in den Speicher geschrieben werden. Das Hilfsregister treibt dazu den Adreßbus und der "
						+"Akkumulator, dessen Wert ja gespeichert werden soll, den Datenbus.";
				break;
			case 7: text = "Durch Steuersignale wird der Speicher in den Schreibmodus versetzt und übernimmt den Wert des Akkumulators"
						+" an die gewünschte Adresse.";				
				break;
			case 99: text = "\nDer Speicherbefehl STA mem ist abgeschlossen.";
				break;
			}
			break;
			
		// STA absol. writes in three steps, because the address is already in the instruction
		// word.
		case Rechner.STA_ABSOL:		// STA absol.
			return1 = "STA absol. (\"store accumulator in memory absolutely\")";
			lastDemonstrationStep = 3;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Allzweckregister Akkumulator wird mit diesem Befehl in den Speicher geschrieben. Die Adresse, an der dieses "
							+"geschehen soll, steht schon in der rechten Hälfte des Befehlswortes, mit welcher also zunächst der Speicher "
							+"adressiert wird.";
				break;
			case 2: text = "Um in den Speicher zu schreiben, muß der Datenbus nun mit dem entsprechenden Wert, dem Akkumulator, getrieben werden.";
				break;
			case 3: text = "Durch Steuersignale wird der Speicher in den Schreibmodus versetzt und übernimmt den Wert des Akkumulators"
						+" an die gewünschte Adresse.";
				break;
			case 99: text = "\nDer Speicherbefehl STA absol. ist abgeschlossen.";
				break;
			}
			break;
			
		// This view adds AND, OR and XOR to the same fall-through chain. They are missing from the
		// cached view's switch, so there they arrive here through its default branch.
		case Rechner.ADD_MEM:		// ADD mem
			return1 = "ADD mem - \"Akku := Akku + &lt;Wert aus Speicher&gt;\"";
		case Rechner.SUB_MEM:		// SUB mem
			if (return1.equals("")) return1 = "SUB mem - \"Akku := Akku - &lt;Wert aus Speicher&gt;\"";
		case Rechner.MUL_MEM:		// MUL mem
			if (return1.equals("")) return1 = "MUL mem - \"Akku := Akku * &lt;Wert aus Speicher&gt;\"";
		case Rechner.DIV_MEM:		// DIV mem
			if (return1.equals("")) return1 = "DIV mem - \"Akku := Akku / &lt;Wert aus Speicher&gt;\"";
		case Rechner.AND_MEM:		// AND mem
			if (return1.equals("")) return1 = "AND mem - \"Akku := Akku UND &lt;Wert aus Speicher&gt;\"";
		case Rechner.OR_MEM:		// OR mem
			if (return1.equals("")) return1 = "OR mem - \"Akku := Akku ODER &lt;Wert aus Speicher&gt;\"";
		case Rechner.XOR_MEM:		// XOR mem
			if (return1.equals("")) return1 = "XOR mem - \"Akku := Akku exklusiv-ODER &lt;Wert aus Speicher&gt;\"";
			// Six steps: addressing, control signals, the bus and both ALU inputs, the
			// calculation, the output, and the load.
			lastDemonstrationStep = 6;
			
			switch (demonstrationStep)
			{
			case 1: text = "Ein Rechenbefehl mit zwei Operanden soll ausgeführt werden. Das Ergebnis wird immer im Allzweckregister Akkumulator"
							+" gespeichert; einer der Operanden ist ebenfalls immer der Akkumulator. Der zweite Operand wird über den Datenbus vom "
							+"Speichersystem geliefert, es soll also ein Wert aus dem Speicher gelesen werden.\n"
							+"Dazu wird zunächst der Adreßbus mit der rechten Hälfte des Befehlsregisters getrieben.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten "
							+"Speicherzelle ausgeben soll.";
				break;
			// Step 3 combines memory driving the bus with setting both ALU inputs; the cached view
			// puts this into its last read step.
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert; der rechte Eingang der ALU wird an den "
							+"Datenbus geschaltet. Zusätzlich wird der linke Eingang der ALU mit dem Wert des Akkumulators getrieben.";
				break;
			case 4: text = "Die ALU führt die eigentliche Berechnung durch; diese dauert je nach Befehl unterschiedlich lange.";
				break;
			case 5: text = "Der berechnete Wert wird auf den Bus am Ausgang der ALU geschaltet.";
				break;
			case 6: text = "Der Akkumulator übernimmt den berechneten Wert.";
				break;
			case 99: text = "\nDer Rechenbefehl mit zwei Operanden ist abgeschlossen.";
				break;
			}
			break;
			
		// Fall-through again: INC, DEC and NOT share one body. Title selection depends on return1
		// being "" at entry and on the order of these labels.
		case Rechner.INC:		// INC
			return1 = "INC (\"increase accumulator\") - Akku := Akku + 1";
		case Rechner.DEC:		// DEC
			if (return1.equals("")) return1 = "DEC (\"decrease accumulator\") - Akku := Akku - 1";
		case Rechner.NOT:		// NOT
			if (return1.equals("")) return1 = "NOT - jedes Bit des Akku negieren";
			// Four steps without memory access: accumulator to the left ALU input, calculation,
			// output, load.
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Ein Rechenbefehl mit einem Operanden soll ausgeführt werden. Das Ergebnis wird immer im Allzweckregister Akkumulator"
							+" gespeichert; einziger Operand ist ebenfalls immer der Akkumulator. Dessen Wert wird nun auf den linken Eingang "
							+"der ALU geschaltet. Der rechte Eingang wird für die Berechnung ignoriert.";
				break;
			case 2: text = "Die ALU führt die eigentliche Berechnung durch.";
				break;
			case 3: text = "Der berechnete Wert wird auf den Bus am Ausgang der ALU geschaltet.";
				break;
			case 4: text = "Der Akkumulator übernimmt den berechneten Wert.";
				break;
			case 99: text = "\nDer Rechenbefehl mit einem Operand ist abgeschlossen.";
				break;
			}
			break;
			
		// SHL and SHR share one body through the same empty-title test. The shift count comes from
		// the instruction word, not from memory.
		case Rechner.SHL:		// SHL
			return1 = "SHL (\"shift left\")";
		case Rechner.SHR:		// SHR
			if (return1.equals("")) return1 = "SHR (\"shift right\")";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Ein Rechenbefehl (Schiebebefehl) mit zwei Operanden soll ausgeführt werden. Das Ergebnis wird immer im "
							+"Allzweckregister Akkumulator gespeichert; der zu schiebende Wert ist ebenfalls immer der Akkumulator. "
							+"Die Anzahl der Binärstellen, die geschoben werden soll, steht in der rechten Hälfte des Befehlswortes.\n"
							+"Der linke Eingang der ALU wird nun mit dem Wert des Akkumulators getrieben, der rechte über den Datenbus"
							+" mit der rechten Hälfte des Befehlswortes.";
				break;
			case 2: text = "Die ALU führt die Schiebeoperation durch.";
				break;
			case 3: text = "Der berechnete Wert wird auf den Bus am Ausgang der ALU geschaltet.";
				break;
			case 4: text = "Der Akkumulator übernimmt den berechneten Wert.";
				break;
			// The closing text embeds return1, so it names the actual shift, e.g. "Der
			// Rechenbefehl (Schiebebefehl) SHL (\"shift left\") ist abgeschlossen."
			case 99: text = "\nDer Rechenbefehl (Schiebebefehl) "+ return1 +" ist abgeschlossen.";
				break;
			}
			break;
			
		// JMP mem: addressing, control signals, memory drives the bus, program counter load, 4
		// steps.
		case Rechner.JMP_MEM:		// JMP mem
			return1 = "JMP mem (\"jump memory\") - unbedingter Sprung";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Programm, welches der Rechner ausführt, soll zu einer bestimmten Adresse (A) verzweigen, statt den nächsten Befehl "
				+"immer von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem Wert (A) aus dem Speicher beschrieben werden. "
				+"Die Adresse, unter der (A) zu finden ist, steht direkt in der rechten Hälfte des Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer unbedingte Sprungbefehl JMP mem ist abgeschlossen.";
				break;
			}
			break;
			
		// The target is already in the instruction word and travels over the data bus, so an
		// absolute jump needs only 2 steps.
		case Rechner.JMP_ABSOL:		// JMP absol.
			return1 = "JMP absol. (\"jump absolutely\") - unbedingter Sprung";
			lastDemonstrationStep = 2;
			
			switch (demonstrationStep)
			{
			case 1: text = "Das Programm, welches der Rechner ausführt, soll zu einer bestimmten Adresse (A) verzweigen, statt den nächsten Befehl "
							+"immer von der nächsthöheren Adresse zu holen. Diese Adresse (A) steht direkt in der rechten Hälfte des Befehlswortes "
							+"und wird nun auf den Datenbus geschaltet.";
				break;
			case 2: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer unbedingte Sprungbefehl JMP absol. ist abgeschlossen.";
				break;
			}
			break;
			
		case Rechner.JZE_MEM:		// JZE mem
			// Describes a taken jump only; the not-taken case is JZE_NOT_TAKEN below.
			return1 = "JZE mem</b> (\"<b>J</b>ump if <b>ZE</b>ro\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU 0 ergeben hat.\n"
							+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt "
							+"den nächsten Befehl von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem Wert (A) aus dem "
							+"Speicher beschrieben werden. Die Adresse, unter der (A) zu finden ist, steht direkt in der rechten Hälfte des"
							+" Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JZE mem ist abgeschlossen.";
				break;
			}
			break;
			
		// Same steps as JZE mem; only the title and the stated condition differ.
		case Rechner.JNZ_MEM:		// JNZ mem
			return1 = "JNZ mem</b> (\"<b>J</b>ump if <b>N</b>ot <b>Z</b>ero\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU nicht 0 ergeben hat.\n"
							+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, "
							+"statt den nächsten Befehl von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem "
							+"Wert (A) aus dem Speicher beschrieben werden. Die Adresse, unter der (A) zu finden ist, steht direkt in"
							+" der rechten Hälfte des Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JNZ mem ist abgeschlossen.";
				break;
			}
			break;
			
		// Same steps as JZE mem, with the condition "kleiner oder gleich 0".
		case Rechner.JLE_MEM:		// JLE mem
			return1 = "JLE mem</b> (\"<b>J</b>ump if <b>L</b>ess or <b>E</b>qual\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU einen Wert kleiner oder gleich 0 ergeben hat.\n"
							+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt den "
							+"nächsten Befehl von der nächsthöheren Adresse zu holen. Dazu muß der Programmzähler mit dem Wert (A) aus dem "
							+"Speicher beschrieben werden. Die Adresse, unter der (A) zu finden ist, steht direkt in der rechten Hälfte "
							+"des Befehlswortes, mit der also zunächst der Adreßbus getrieben wird.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JLE mem ist abgeschlossen.";
				break;
			}
			break;
			
		// A jump that is not taken needs just one step, because the program counter keeps the
		// value it already has.
		case Rechner.JZE_NOT_TAKEN:		// JZE, jump not taken
			return1 = "JZE</b> (\"<b>J</b>ump if <b>ZE</b>ro\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 1;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser bedingte Sprung wurde nicht ausgeführt.\nDer Programmzähler bleibt erhalten und das Programm fährt wie nach einem NOP fort.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JZE ist abgeschlossen.";
				break;
			}
			break;
			
		// Same single step as JZE_NOT_TAKEN; only the title and the closing text differ.
		case Rechner.JNZ_NOT_TAKEN:		// JNZ, jump not taken
			return1 = "JNZ</b> (\"<b>J</b>ump if <b>N</b>ot <b>Z</b>ero\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 1;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser bedingte Sprung wurde nicht ausgeführt.\nDer Programmzähler bleibt erhalten und das Programm fährt wie nach einem NOP fort.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JNZ ist abgeschlossen.";
				break;
			}
			break;
			
		// Same single step as the other not-taken jumps.
		case Rechner.JLE_NOT_TAKEN:		// JLE, jump not taken
			return1 = "JLE</b> (\"<b>J</b>ump if <b>L</b>ess or <b>E</b>qual\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 1;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser bedingte Sprung wurde nicht ausgeführt.\nDer Programmzähler bleibt erhalten und das Programm fährt wie nach einem NOP fort.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JLE ist abgeschlossen.";
				break;
			}
			break;
			
		// Taken absolute conditional jumps follow the two-step JMP absol. pattern, with the
		// condition added to step 1.
		case Rechner.JZE_ABSOL:		// JZE absol.
			return1 = "JZE absol.</b> (\"<b>J</b>ump absolutely if <b>ZE</b>ro\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 2;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU 0 ergeben hat.\n"
							+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt "
							+"den nächsten Befehl von der nächsthöheren Adresse zu holen. Diese Adresse (A) steht direkt in der rechten "
							+"Hälfte des Befehlswortes und wird nun auf den Datenbus geschaltet.";
				break;
			case 2: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JZE absol. ist abgeschlossen.";
				break;
			}
			break;
			
		// Same two steps as JZE absol., with the condition "nicht 0".
		case Rechner.JNZ_ABSOL:		// JNZ absol.
			return1 = "JNZ absol.</b> (\"<b>J</b>ump absolutely if <b>N</b>ot <b>Z</b>ero\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 2;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU nicht 0 ergeben hat.\n"
							+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt "
							+"den nächsten Befehl von der nächsthöheren Adresse zu holen. Diese Adresse (A) steht direkt in der rechten "
							+"Hälfte des Befehlswortes und wird nun auf den Datenbus geschaltet.";
				break;
			case 2: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JNZ absol. ist abgeschlossen.";
				break;
			}
			break;
			
		// Same two steps as JZE absol., with the condition "kleiner oder gleich 0".
		case Rechner.JLE_ABSOL:		// JLE absol.
			return1 = "JLE absol.</b> (\"<b>J</b>ump absolutely if <b>L</b>ess or <b>E</b>qual\")<b> - bedingter Sprung</b>";
			lastDemonstrationStep = 2;
			
			switch (demonstrationStep)
			{
			case 1: text = "Die Sprungbedingung dieses bedingten Sprungs ist erfüllt, weil die letzte Berechnung der ALU einen Wert kleiner oder gleich 0 ergeben hat.\n"
							+"Das Programm, welches der Rechner ausführt, soll also zu einer bestimmten Adresse (A) verzweigen, statt "
							+"den nächsten Befehl von der nächsthöheren Adresse zu holen. Diese Adresse (A) steht direkt in der rechten "
							+"Hälfte des Befehlswortes und wird nun auf den Datenbus geschaltet.";
				break;
			case 2: text = "Der Programmzähler übernimmt den neuen Wert; der nächste Befehl wird von dieser Adresse geholt werden.";
				break;
			case 99: text = "\nDer bedingte Sprungbefehl JLE absol. ist abgeschlossen.";
				break;
			}
			break;
			
		// IN mem writes without a cache in three steps: address, device drives the data bus,
		// memory stores the value.
		case Rechner.IN_MEM:		// IN mem
			return1 = "IN mem - Daten von Peripheriegerät empfangen";
			lastDemonstrationStep = 3;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser Befehl holt einen (zufällig erzeugten) Wert von einem Gerät außerhalb des Rechners ab und speichert ihn in "
							+"einer Speicherzelle. Welche Speicherzelle dies sein soll, steht in der rechten Hälfte des Befehlsregisters.\n"
							+"Mit dieser wird zunächst der Adreßbus getrieben; anschließend wird in den Speicher geschrieben werden, mit dem "
							+"Peripheriegerät als Datenquelle.";
				break;
			case 2: text = "Der Datenbus wird mit dem Wert vom Peripheriegerät getrieben.";
				break;
			case 3: text = "Durch Steuersignale wird der Speicher in den Schreibmodus versetzt und übernimmt den Wert des Datenbusses, "
							+"also die Daten vom Peripheriegerät, an die gewünschte Adresse.";
				break;
			case 99: text = "\nDer Ein-/Ausgabebefehl IN mem ist abgeschlossen.";
				break;
			}
			break;
			
		// OUT mem: in step 3 the device takes the value while memory drives the bus.
		case Rechner.OUT_MEM:		// OUT mem
			return1 = "OUT mem - Daten an Peripheriegerät senden";
			lastDemonstrationStep = 3;
			
			switch (demonstrationStep)
			{
			case 1: text = "Dieser Befehl sendet einen Wert aus dem Speicher an ein Gerät außerhalb des Rechners. Es soll also aus dem "
							+"Speicher gelesen werden, mit dem Peripheriegerät als Datensenke. Die Adresse, von der gelesen werden soll, steht "
							+"direkt in der rechten Hälfte des Befehlsregisters und wird nun zunächst auf den Adreßbus geschaltet.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert; das Peripheriegerät kann den Wert nun übernehmen.";
				break;
			case 99: text = "\nDer Ein-/Ausgabebefehl OUT mem ist abgeschlossen.";
				break;
			}
			break;
			
		// FETCH without a cache takes 4 steps; FETCH_DECODE differs only by the note added to its
		// step-99 text.
		case Rechner.FETCH:		// FETCH
		case Rechner.FETCH_DECODE:		// FETCH, DECODE phase not shown
			return1 = "FETCH - Holen eines neuen Befehlswortes";
			lastDemonstrationStep = 4;
			
			switch (demonstrationStep)
			{
			case 1: text = "Der Speicher wird mit dem Wert des Programmzählers adressiert.";
				break;
			case 2: text = "Dem Speicher wird über Steuersignale mitgeteilt, daß er den Wert der adressierten Speicherzelle ausgeben soll.";
				break;
			case 3: text = "Der Speicher treibt den Datenbus mit dem verlangten Wert.";
				break;
			case 4: text = "Der Wert des Datenbusses, also das neue Befehlswort, wird im Befehlsregister gepuffert. Der Datenbus wird"
							+" dadurch frei für andere Transaktionen während der kommenden Befehlsausführung.";
				break;
			case 99: text = "\nDas Holen des neuen Befehlswortes aus dem Speicher ist abgeschlossen.";
					if (command == Rechner.FETCH_DECODE)
						text = new String (text + "\n\nDie DECODE-Phase wird nicht angezeigt.");
				break;
			}
			break;
			
		// DECODE exists only in this view; from the cached view it reaches here through the
		// default branch.
		case Rechner.DECODE:		// DECODE
			return1 = "DECODE - Dekodieren des neuen Befehlswortes";
			lastDemonstrationStep = 1;
			
			switch (demonstrationStep)
			{
			// The single DECODE step also explains that the program counter is raised in parallel
			// by a separate adder, not by the main ALU.
			case 1: text = "Im Steuerwerk wird \"entschieden\", in welche Folge von \"Mikrobefehlen\" der neue Befehl zu zerlegen ist.\n"
							+"Parallel dazu wird jetzt schon der Programmzähler um Eins erhöht. ";
						text = new String (text +"In diesem Beispiel wird für das Inkrementieren eine eigene kleine ALU benutzt; "
							+"diese beherrscht nur die Addition und ein Operand ist fest als \"1\" verdrahtet. Für das Erhöhen um Eins "
							+"könnte aber auch die ALU benutzt werden, die in dieser Phase ansonsten nicht benötigt wird "
							+"(spart Logik, erfordert eine zusätzliche Leitung, verhindert aber sogenanntes Pipelining).");
				break;
			case 99: text = "\nDas Dekodieren des neuen Befehlswortes ist abgeschlossen.";
				break;
			}
			break;
			
		// UNKNOWN_COMMAND forces step 99, so for any requested step, even -2, the full warning
		// comes back with no header and no title.
		case Rechner.UNKNOWN_COMMAND:		// invalid command code
			demonstrationStep = 99;
			text = "Unbekannter Befehlscode!\n\n"
				+"Wahrscheinlich haben Sie gerade den großen Nachteil eines gemeinsamen Programm- und Datenspeichers "
				+"demonstriert bekommen, d.h. der Programmzähler verweist auf ein Daten- statt auf ein Befehlswort. "
				+"Möglicherweise war eine Sprungadresse falsch, oder (bei einigen Beispielprogrammen) es wurde einfach "
				+"das Ende des Programmcodes erreicht. Starten Sie dann die Simulation neu.";
			text = new String (text + "\nIn der Praxis wird das \"Hineinlaufen\" der Maschine in einen Datenbereich meist nicht "
				+"wegen des Wertes des Opcodes bemerkt, da die meisten Datenwörter auch gültige Befehlswörter sind. "
				+"Stattdessen benutzen die meisten Betriebssysteme die in modernen Prozessoren vorhandenen ");
			// The <i> tags put the English term in italics, just as the titles use <b> for bold.
			text = new String (text + "Speicherverwaltungseinheiten (<i>memory management unit</i>, MMU), um den "
				+"Hauptspeicher virtuell in verschiedene Regionen aufzutrennen. Damit ist auch aufwendiger Speicherschutz "
				+"möglich, so daß z.B. bestimmte Speicherregionen nur lesbar sind oder ein Programm nicht auf die ");
			text = new String (text + "Bereiche eines anderen zugreifen darf.");
			break;			
		}
		
		if (demonstrationStep == 99) return text;	// only message text, no step information
		if (demonstrationStep == -2) return return1;		// code for: return command title without step information
	
		// No sub-step letters here, unlike the cached view: JMP mem step 3 gives "<b>JMP mem
		// (\"jump memory\") - unbedingter Sprung </b>(Schritt 3 von 4)\n".
		return1 = new String("<b>"+ return1 +" </b>(Schritt "+ Integer.toString (demonstrationStep, 10) +" von "+ Integer.toString (lastDemonstrationStep, 10)+")\n");
		return new String(return1 + text);
	}	
	
	/**
	 * Texts for the register demonstration: writing a new value (NORMAL, 4 steps) and reset
	 * (RESET, 2 steps). Each string contains its own bold heading and step count, so no header is
	 * built here. Step 99 gives the closing line, and an unmatched command or step returns a
	 * fallback that names both in hexadecimal.
	 */
	public String helpText_Komponenten_Register (int command, int demonstrationStep)
	{	
		// Radix 16 without a prefix; the "$" in the fallback marks the numbers as hex. For
		// example, command 26 and step 10 give "Befehl $1a, Demonstrationsschritt $a".
		String c = Integer.toString (command, 16);
		String s = Integer.toString (demonstrationStep, 16);
		
		String text = new String ("Noch keine Hilfe verfügbar: Befehl $"+ c +", Demonstrationsschritt $"+ s);
				
		switch (command)
		{
		// The headings are fixed strings, so changing the number of steps means editing every
		// "(Schritt n von 4)" in this case.
		case Rechner.NORMAL:		// write register
			switch (demonstrationStep)
			{
			case 1: text = "<b>Übernehmen eines neuen Wertes in das Register </b>(Schritt 1 von 4)\n\n"
							+"Zuerst wird selbstverständlich in einem anderen Teil des Rechners der Wert gebildet, den man im Register "
							+"speichern möchte.";
				break;
			// Step 2 brings in setup time, step 3 hold time and step 4 propagation delay, in the
			// order these limits apply during a write.
			case 2: text = "<b>Übernehmen eines neuen Wertes in das Register </b>(Schritt 2 von 4)\n\n"
							+"Der zu übernehmende Wert wird auf den Dateneingang des Registers geschaltet. Dazu müssen auf dem Weg liegende "
							+"Schalter, Multiplexer, Busse etc. entsprechend gesteuert werden. "
							+"Dies kostet ebenso Zeit wie die eigentliche Bewegung des Signals auf den Leitungen.\n"
							+"Der vorgesehene neue Wert muß nun für eine bestimmte Zeitdauer, die sogenannte Voreinstellzeit (\"setup time\") "
							+"konstant bleiben, bevor das Register ihn im nächsten Schritt übernehmen kann.";
				break;
			case 3: text = "<b>Übernehmen eines neuen Wertes in das Register </b>(Schritt 3 von 4)\n\n"
							+"Das Steuerwerk generiert ein Taktsignal; nach dessen Empfang beginnt das Register damit, den Wert des Dateneinganges "
							+"zu übernehmen. Der Datenwert muß jetzt für die sogenannte Haltezeit (\"hold time\") unverändert bleiben.";
				break;
			case 4: text = "<b>Übernehmen eines neuen Wertes in das Register </b>(Schritt 4 von 4)\n\n"
							+"Das Register enthält jetzt einen neuen Wert. Dieser ist nur dann garantiert mit dem Wert am Dateneingang identisch, "
							+"wenn Voreinstell- und Haltezeit eingehalten wurden. Für das Ändern seines Wertes hat das Register eine für es typische "
							+"Schaltzeit (\"propagation delay\") gebraucht.\n"
							+"Ein Register sendet immer seinen Wert aus; sobald das Register also einen neuen Wert enthält, bewegt sich dieser vom "
							+"Datenausgang in den übrigen Rechner. Nur durch die Signalverzögerung der Leitungen gebremst, steht er dann an anderer Stelle zur Verfügung.";
				break;
			// The closing texts here begin with two newlines, while the instruction views use one.
			case 99: text = "\n\nDas Übernehmen eines neuen Wertes in das Register ist abgeschlossen."; break;
			}
			break;
		// Reset has two steps. The default value shown, 0000, is part of the text, not a
		// parameter.
		case Rechner.RESET:		// reset register
			switch (demonstrationStep)
			{
			// Step 1 states that data and clock inputs are ignored while reset is active, which is
			// why a write in progress can be cut off.
			case 1: text = "<b>Zurücksetzen (\"Reset\") des Registers </b>(Schritt 1 von 2)\n\n"
							+"Mit dem Rücksetzsignal (\"reset\") kann das Register auf einen in der Hardware festgelegten Standardwert (hier: 0000) zurückgesetzt werden. Ein möglicherweise gerade laufender Speichervorgang kann dadurch abgebrochen werden; Daten- und Takteingang werden solange ignoriert, wie das Reset-Signal aktiv ist.";
				break;
			// Step 2 repeats the ending of write step 4, since both leave a new value that the
			// register sends out at once.
			case 2: text = "<b>Zurücksetzen (\"Reset\") des Registers </b>(Schritt 2 von 2)\n\n"
							+"Nach einer gewissen Zeit geht das Register zurück auf seinen Standardwert. Bis dahin ist sein Wert undefiniert.\n"
							+"Ein Register sendet immer seinen Wert aus; sobald das Register also einen neuen Wert enthält, bewegt sich dieser vom "
							+"Datenausgang in den übrigen Rechner. Nur durch die Signalverzögerung der Leitungen gebremst, steht er dann an anderer Stelle zur Verfügung.";
				break;
			case 99: text = "\n\nDas Zurücksetzen des Registers auf den durch die Hardware\nfestgelegten Standardwert ist abgeschlossen."; break;
			}
			break;
			
		// An unknown procedure ignores demonstrationStep and always asks the user to stop the
		// simulation.
		case Rechner.UNKNOWN_COMMAND:		// unknown procedure
			text = "<b>Unbekannte Vorgehensweise!</b>\n\nBitte brechen Sie hier die Simulation ab.";
			break;
		}
		
		return text;
	}
	
	/**
	 * Texts for the memory component demonstration: reset (2 steps), read (5 steps) and write (5
	 * steps), with the same self-contained headings and hex fallback as the register texts.
	 * resetValueIs_00ff affects only the reset texts: it chooses which reset value is described,
	 * and it adds a hint to the step-99 text.
	 */
	public String helpText_Komponenten_RAM (int command, int demonstrationStep, boolean resetValueIs_00ff)
	{	
		String c = Integer.toString (command, 16);
		String s = Integer.toString (demonstrationStep, 16);
		
		String text = new String ("Noch keine Hilfe verfügbar: Befehl $"+ c +", Demonstrationsschritt $"+ s);
				
		switch (command)
		{
		case Rechner.RESET:		// reset memory
			String resetValue;	// initial value by Reset used only to describe what has been set up here
			// true describes one fixed value for every cell, and false a value that depends on
			// each cell's address.
			if (resetValueIs_00ff) resetValue = "00ff";
			else resetValue = "3*Adresse";
			switch (demonstrationStep)
			{
			// The chosen reset value is inserted after "(hier: Wert = ".
			case 1: text = "<b>Zurücksetzen (\"Reset\") des Speichers </b>(Schritt 1 von 2)\n\n"
							+"Mit dem Rücksetzsignal (\"reset\") können die Inhalte aller Speicherzellen auf in der Hardware festgelegte Standardwerte "
							+"(hier: Wert = "+ resetValue + ") zurückgesetzt werden. Ein möglicherweise gerade laufender Lese- oder Schreibvorgang "
							+"kann dadurch abgebrochen werden; alle Eingänge werden  solange ignoriert, wie das Reset-Signal aktiv ist.";
				break;
			// Unlike the register texts, this one notes that changed memory contents do not spread
			// into the machine by themselves.
			case 2: text = "<b>Zurücksetzen (\"Reset\") des Speichers </b>(Schritt 2 von 2)\n\n"
							+"Nach einer gewissen Zeit gehen alle Speicherzellen zurück auf ihre Standardwerte. Bis dahin sind ihre Werte undefiniert.\n"
							+"Der geänderte Inhalt des Speichers strahlt, anders als bei einem Register, nicht von alleine in den Rechner aus.";
			break;
			case 99: text = "\n\nDas Zurücksetzen (\"Reset\") des Speichers ist abgeschlossen.";
				// Only the fixed-value variant suggests a further reset, which then shows the
				// address-dependent values.
				if (resetValueIs_00ff) text = new String (text + "\n\nFühren Sie noch einen Reset durch, um die Speicherzellen auf unterschiedliche Werte zurückzusetzen (in der Praxis hat natürlich jede Zelle nur einen Standardwert).");
				break;				
			}
			break;
			
		// Read steps: address generated, address applied with setup time, control signals and
		// lookup, bus driven, register takes the value.
		case Rechner.READ:		// read memory
			switch (demonstrationStep)
			{
			case 1: text = "<b>Lesen aus dem Speicher </b>(Schritt 1 von 5)\n\n"
							+"Zuerst wird in einem anderen Teil des Rechners eine Adresse generiert. Diese wird später genau eine Zelle im Speicher bezeichnen.";
				break;
			case 2: text = "<b>Lesen aus dem Speicher </b>(Schritt 2 von 5)\n\n"
							+"Die neue Adresse wird auf den Adreßeingang des Speichers geschaltet. Dazu müssen auf dem Weg liegende Schalter, Multiplexer, Busse etc. entsprechend gesteuert werden. "
							+"Dies kostet ebenso Zeit wie die eigentliche Bewegung des Signals auf den Leitungen. "
							+"Auch die Adresse muß für eine Voreinstellzeit (\"setup time\") konstant bleiben, bevor der Speicher im nächsten Schritt auf \"Lesen\" eingestellt wird.";
				break;
			// Step 3 lists the three control inputs that write step 5 names again; for a read,
			// output enable puts the value on the data bus.
			case 3: text = "<b>Lesen aus dem Speicher </b>(Schritt 3 von 5)\n\n"
							+"Der Speicher verfügt über mindestens drei Eingänge für Steuersignale aus dem Steuerwerk; diese bewirken:\n"
							+"- Aktivierung des Speichers (\"chip enable\")\n"
							+"- Auswahl Lesen oder Schreiben\n"
							+"- \"Treiben\" des Datenbusses (\"output enable\")\n"
							+"Sobald der Speicher im Lesemodus aktiviert wird, beginnt er damit, den Wert der Speicherzelle herauszusuchen, die durch die Adresse bezeichnet wird. "
							+"Spätestens wenn dieser Wert verfügbar ist, wird er durch Setzen von \"output enable\" auf den Datenbus gebracht; keine andere Datenquelle darf dann noch diesen Bus treiben.\n"
							+"Zwischen den Änderungen der Steuersignale sind, je nach Speichertyp, Wartezeiten einzuhalten.\n"
							+"Das \"Suchen\" des richtigen Wertes kostet ebenfalls Zeit.";
				break;
			case 4: text = "<b>Lesen aus dem Speicher </b>(Schritt 4 von 5)\n\n"
							+"Der Datenbus wird mit dem gesuchten Wert getrieben. Dieser strahlt nun über den Bus in den Rechner aus.";
				break;
			case 5: text = "<b>Lesen aus dem Speicher </b>(Schritt 5 von 5)\n\n"
							+"Ein Register wird über Steuersignale aus dem Steuerwerk dazu gebracht, den Wert zu übernehmen.";
				break;
			case 99: text = "\n\nDas Lesen aus dem Speicher ist abgeschlossen."; break;
			}
			break;

		// Write follows the read steps up to the address, then forms the value (step 3) and puts
		// it on the bus (step 4) before the control signals (step 5).
		case Rechner.WRITE:		// write memory
			switch (demonstrationStep)
			{
			case 1: text = "<b>Schreiben in den Speicher </b>(Schritt 1 von 5)\n\n"
							+"Zuerst wird in einem anderen Teil des Rechners eine Adresse generiert. Diese wird später genau eine Zelle im Speicher bezeichnen.";
			break;
			case 2: text = "<b>Schreiben in den Speicher </b>(Schritt 2 von 5)\n\n"
							+"Die neue Adresse wird auf den Adreßeingang des Speichers geschaltet. Dazu müssen auf dem Weg liegende "
							+"Schalter, Multiplexer, Busse etc. entsprechend gesteuert werden."
							+"Dies kostet ebenso Zeit wie die eigentliche Bewegung des Signals auf den Leitungen. "
							+"Auch die Adresse muß für eine Voreinstellzeit (\"setup time\") konstant bleiben, bevor der Speicher im nächsten Schritt auf \"Schreiben\" eingestellt wird.";
				break;
			case 3: text = "<b>Schreiben in den Speicher </b>(Schritt 3 von 5)\n\n"
							+"Beim Schreiben muß selbstverständlich auch ein Wert gebildet werden, der im Speicher abgelegt werden soll.";
				break;
			case 4: text = "<b>Schreiben in den Speicher </b>(Schritt 4 von 5)\n\n"
							+"Dieser Wert erreicht auf dem Datenbus den Speicher.";
				break;
			// For a write, output enable must stay off, because the data bus already carries the
			// incoming value.
			case 5: text = "<b>Schreiben in den Speicher </b>(Schritt 5 von 5)\n\n"
							+"Der Speicher verfügt über mindestens drei Eingänge für Steuersignale aus dem Steuerwerk; diese bewirken:\n"
							+"- Aktivierung des Speichers (\"chip enable\")\n"
							+"- Auswahl Lesen oder Schreiben\n"
							+"- \"Treiben\" des Datenbusses (\"output enable\")\n"
							+"Sobald der Speicher im Schreibmodus aktiviert wird, beginnt er damit, den Wert, der auf dem Datenbus liegt, in der Speicherzelle zu speichern, die durch die Adresse bezeichnet wird."
							+"Dabei darf der Datenbus auf gar keinen Fall getrieben werden (\"output enable\" ist deaktiviert). "
							+"Zwischen den Änderungen der Steuersignale sind, je nach Speichertyp, Wartezeiten einzuhalten.\n"
							+"Das eigentliche Speichern des Wertes kostet ebenfalls Zeit.";
				break;
			case 99: text = "\n\nDas Schreiben in den Speicher ist abgeschlossen."; break;
			}
			break;
			
		// Same text as the unknown register procedure; demonstrationStep is ignored.
		case Rechner.UNKNOWN_COMMAND:		// unknown procedure
			text = "<b>Unbekannte Vorgehensweise!</b>\n\nBitte brechen Sie hier die Simulation ab.";
			break;
		}
		
		return text;
	}
	
	/**
	 * Texts for each addressing-mode demonstration. Each string has its own heading with step
	 * count, step 99 gives a closing line, and unmatched input falls back to the hex message built
	 * as in the component texts.
	 */
	public String helpText_Adressierungsarten (int command, int demonstrationStep)
	{	
		String c = Integer.toString (command, 16);
		String s = Integer.toString (demonstrationStep, 16);
		
		String text = new String ("Noch keine Hilfe verfügbar: Befehl $"+ c +", Demonstrationsschritt $"+ s);
				
		switch (command)
		{
		// Absolute addressing needs no address at all, so it has the fewest steps: 3.
		case Rechner.ABSOLUT:		// absolute addressing
			switch (demonstrationStep)
			{
			case 1: text = "<b>Absolute Adressierung </b>(Schritt 1 von 3)\n\n"
							+"Dies ist die einfachste Art, ein Register mit einem Wert zu laden, denn eine Adresse wird nicht benötigt.\n"
							+"Das Befehlswort enthält bereits den neuen Wert für das Zielregister.";
				break;
			case 2: text = "<b>Absolute Adressierung </b>(Schritt 2 von 3)\n\n"
							+"Der neue Wert für das Zielregister wird auf den Datenbus geschaltet.";
				break;
			case 3: text = "<b>Absolute Adressierung </b>(Schritt 3 von 3)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie absolute Adressierung ist abgeschlossen."; break;
			}
			break;	
		// The address comes from the instruction word, followed by one memory read, giving 5
		// steps.
		case Rechner.UNMITTELBAR:		// direct memory addressing
			switch (demonstrationStep)
			{
			case 1: text = "<b>Unmittelbare Adressierung </b>(Schritt 1 von 5)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden. Die Adresse, "
							+"unter der dieser Wert im Speicher zu finden ist, ist bereits im Befehlswort enthalten.\n"
							+"Deshalb nennt man das folgende Vorgehen auch \"Speicher direkt\".";
				break;
			case 2: text = "<b>Unmittelbare Adressierung </b>(Schritt 2 von 5)\n\n"
							+"Die Adresse aus dem Befehlswort wird auf den Adreßbus geschaltet.";
				break;
			case 3: text = "<b>Unmittelbare Adressierung </b>(Schritt 3 von 5)\n\n"
							+"Nachdem die Adresse ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, kann der "
							+"Speicher den Inhalt der zu dieser Adresse gehörenden Speicherzelle heraussuchen.";
				break;
			case 4: text = "<b>Unmittelbare Adressierung </b>(Schritt 4 von 5)\n\n"
							+"Der Speicher treibt den Datenbus mit dem durch die Adresse bezeichneten Wert.";
				break;
			case 5: text = "<b>Unmittelbare Adressierung </b>(Schritt 5 von 5)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie unmittelbare Adressierung ist abgeschlossen."; break;
			}
			break;
		// The operand comes from a general-purpose register with no memory access, so 4 steps.
		case Rechner.REG_DIREKT:		// register direct
			switch (demonstrationStep)
			{
			case 1: text = "<b>Adressierung \"Register direkt\" </b>(Schritt 1 von 4)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus einem der Allzweckregister zugewiesen werden. "
							+"Das Befehlswort enthält keine \"echte\" Adresse, sondern verweist auf eines der Allzweckregister.";
				break;
			case 2: text = "<b>Adressierung \"Register direkt\" </b>(Schritt 2 von 4)\n\n"
							+"Das Steuerwerk hat die untere (rechte) Hälfte des Befehlswortes ausgelesen; diese bezeichnet eines der Allzweckregister.";
				break;
			case 3: text = "<b>Adressierung \"Register direkt\" </b>(Schritt 3 von 4)\n\n"
							+"Das bezeichnete Register wird vom Steuerwerk auf den Datenbus geschaltet und treibt diesen mit seinem Wert.";
				break;
			case 4: text = "<b>Adressierung \"Register direkt\" </b>(Schritt 4 von 4)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie Adressierung \"Register direkt\" ist abgeschlossen."; break;
			}
			break;
		// The register's value is used as the address and then read from memory, giving 6 steps.
		case Rechner.REG_INDIR:		// register indirect
			switch (demonstrationStep)
			{
			case 1: text = "<b>Adressierung \"Register indirekt\" </b>(Schritt 1 von 6)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden; die Adresse, "
							+"unter der dieser Wert zu finden ist, steht in einem der Allzweckregister.";
				break;
			case 2: text = "<b>Adressierung \"Register indirekt\" </b>(Schritt 2 von 6)\n\n"
							+"Das Steuerwerk hat die untere (rechte) Hälfte des Befehlswortes ausgelesen; diese bezeichnet eines der Allzweckregister.";
				break;
			case 3: text = "<b>Adressierung \"Register indirekt\" </b>(Schritt 3 von 6)\n\n"
							+"Das bezeichnete Register wird vom Steuerwerk auf den Datenbus geschaltet und treibt diesen mit seinem Wert.";
				break;
			case 4: text = "<b>Adressierung \"Register indirekt\" </b>(Schritt 4 von 6)\n\n"
							+"Nachdem die Adresse ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, kann der "
							+"Speicher den Inhalt der zu dieser Adresse gehörenden Speicherzelle heraussuchen.";
				break;		
			case 5: text = "<b>Adressierung \"Register indirekt\" </b>(Schritt 5 von 6)\n\n"
							+"Der Speicher treibt den Datenbus mit dem durch die Adresse bezeichneten Wert.";
				break;
			case 6: text = "<b>Adressierung \"Register indirekt\" </b>(Schritt 6 von 6)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie Adressierung \"Register indirekt\" ist abgeschlossen."; break;
			}
			break;
		// Same as register indirect, plus step 7, which increments the register after the
		// transfer.
		case Rechner.REG_INDIR_PI:		// register indirect with post increment
			switch (demonstrationStep)
			{
			case 1: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 1 von 7)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden; die Adresse, "
							+"unter der dieser Wert zu finden ist, steht in einem der Allzweckregister.\n"
							+"Nach der Ausführung des eigentlichen Datentransferbefehls soll die Adresse (also der Wert des benutzten Allzweckregisters) um Eins erhöht werden.";
				break;
			case 2: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 2 von 7)\n\n"
							+"Das Steuerwerk hat die untere (rechte) Hälfte des Befehlswortes ausgelesen; diese bezeichnet eines der Allzweckregister.";
				break;
			case 3: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 3 von 7)\n\n"
							+"Das bezeichnete Register wird vom Steuerwerk auf den Datenbus geschaltet und treibt diesen mit seinem Wert.";
				break;
			case 4: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 4 von 7)\n\n"
							+"Nachdem die Adresse ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, kann der "
							+"Speicher den Inhalt der zu dieser Adresse gehörenden Speicherzelle heraussuchen.";
				break;
			case 5: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 5 von 7)\n\n"
							+"Der Speicher treibt den Datenbus mit dem durch die Adresse bezeichneten Wert.";
				break;
			case 6: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 6 von 7)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 7: text = "<b>Adressierung \"Register indirekt\" mit Post-Inkrement </b>(Schritt 7 von 7)\n\n"
							+"Der Wert des Allzweckregisters, welches die Adresse enthielt, wird um Eins erhöht.";
				break;
			case 99: text = "\n\nDie Adressierung \"Register indirekt\" mit Post-Inkrement ist abgeschlossen."; break;
			}
			break;
		// The decrement is folded into step 2, before the register is used, so the count stays at
		// 6.
		case Rechner.REG_INDIR_PD:		// register indirect with pre decrement
			switch (demonstrationStep)
			{
			case 1: text = "<b>Adressierung \"Register indirekt\" mit Prä-Dekrement </b>(Schritt 1 von 6)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden; die Adresse, "
							+"unter der dieser Wert zu finden ist, steht in einem der Allzweckregister.\n"
							+"Bevor die Adresse aber benutzt wird, soll von ihr (also dem Wert eines der Allzweckregister) Eins abgezogen werden.";
				break;
			case 2: text = "<b>Adressierung \"Register indirekt\" mit Prä-Dekrement </b>(Schritt 2 von 6)\n\n"
							+"Das Steuerwerk hat die untere (rechte) Hälfte des Befehlswortes ausgelesen; diese bezeichnet eines der Allzweckregister.\n"
							+"Bevor nun dessen Wert benutzt wird, wird er um Eins vermindert.";
				break;
			case 3: text = "<b>Adressierung \"Register indirekt\" mit Prä-Dekrement </b>(Schritt 3 von 6)\n\n"
							+"Das bezeichnete Register wird vom Steuerwerk auf den Datenbus geschaltet und treibt diesen mit seinem Wert.";
				break;
			case 4: text = "<b>Adressierung \"Register indirekt\" mit Prä-Dekrement </b>(Schritt 4 von 6)\n\n"
							+"Nachdem die Adresse ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, kann der "
							+"Speicher den Inhalt der zu dieser Adresse gehörenden Speicherzelle heraussuchen.";
				break;
			case 5: text = "<b>Adressierung \"Register indirekt\" mit Prä-Dekrement </b>(Schritt 5 von 6)\n\n"
							+"Der Speicher treibt den Datenbus mit dem durch die Adresse bezeichneten Wert.";
				break;
			case 6: text = "<b>Adressierung \"Register indirekt\" mit Prä-Dekrement </b>(Schritt 6 von 6)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie Adressierung \"Register indirekt\" mit Prä-Dekrement ist abgeschlossen."; break;
			}
			break;
			// The address is the register value plus the offset from the instruction word. In step
			// 3 an adder forms it, where the plain indirect mode puts the register itself on the
			// bus.
			case Rechner.REG_INDIR_O:		// register indirect with offset
				switch (demonstrationStep)
				{
				case 1: text = "<b>Adressierung \"Register indirekt\" mit Offset </b>(Schritt 1 von 6)\n\n"
								+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden; die Adresse, "
								+"unter der dieser Wert im Speicher zu finden ist, ergibt sich als:\n"
								+"[Wert eines Allzweckregisters] + [sogenannter Offset]\n"
								+"Weil nur ein Teil der unteren (rechten) Hälfte des Befehlswortes benötigt wird, um ein Allzweckregister "
								+"auszuwählen, bleibt hier noch Platz für den Offset (zweite Ziffer von rechts in Hexadezimaldarstellung).";
					break;
				case 2: text = "<b>Adressierung \"Register indirekt\" mit Offset </b>(Schritt 2 von 6)\n\n"
								+"Das Steuerwerk hat die untere (rechte) Hälfte des Befehlswortes ausgelesen; diese bezeichnet eines der Allzweckregister.";
					break;
				case 3: text = "<b>Adressierung \"Register indirekt\" mit Offset </b>(Schritt 3 von 6)\n\n"
								+"Um die Adresse zu berechnen, wird ein Addierer benutzt. Dieser bekommt als Summanden den Wert des "
								+"aktivierten Allzweckregisters und den Offset aus dem Befehlswort.";
					break;
				case 4: text = "<b>Adressierung \"Register indirekt\" mit Offset </b>(Schritt 4 von 6)\n\n"
								+"Nachdem die berechnete Adresse ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, "
								+"kann der Speicher den Inhalt der zu dieser Adresse gehörenden Speicherzelle heraussuchen.";
					break;
				case 5: text = "<b>Adressierung \"Register indirekt\" mit Offset </b>(Schritt 5 von 6)\n\n"
								+"Der Speicher treibt den Datenbus mit dem durch die Adresse bezeichneten Wert.";
					break;
				case 6: text = "<b>Adressierung \"Register indirekt\" mit Offset </b>(Schritt 6 von 6)\n\n"
								+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
					break;
				case 99: text = "\n\nDie Adressierung \"Register indirekt\" mit Offset ist abgeschlossen."; break;
				} 
			break;
		// Adds the index register as a third summand; the steps are otherwise the same as with
		// offset only.
		case Rechner.REG_INDIR_OI:		// register indirect with offset and index
			switch (demonstrationStep)
			{
			case 1: text = "<b>Adressierung \"Register indirekt\" mit Offset und Index </b>(Schritt 1 von 6)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden; die Adresse, "
							+"unter der dieser Wert im Speicher zu finden ist, ergibt sich als:\n"
							+"[Wert eines Allzweckregisters] + [sogenannter Offset] + [Wert des Indexregisters]\n"
							+"Weil nur ein Teil der unteren (rechten) Hälfte des Befehlswortes benötigt wird, um ein Allzweckregister "
							+"auszuwählen, bleibt hier noch Platz für den Offset (zweite Ziffer von rechts in Hexadezimaldarstellung).";
				break;
			case 2: text = "<b>Adressierung \"Register indirekt\" mit Offset und Index </b>(Schritt 2 von 6)\n\n"
							+"Das Steuerwerk hat die untere (rechte) Hälfte des Befehlswortes ausgelesen; diese bezeichnet eines der Allzweckregister.";
				break;
			case 3: text = "<b>Adressierung \"Register indirekt\" mit Offset und Index </b>(Schritt 3 von 6)\n\n"
							+"Um die Adresse zu berechnen, wird ein Addierer benutzt. Dieser bekommt als Summanden den Wert des "
							+"aktivierten Allzweckregisters, den Offset aus dem Befehlswort und den Wert des Indexregisters.";
				break;
			case 4: text = "<b>Adressierung \"Register indirekt\" mit Offset und Index </b>(Schritt 4 von 6)\n\n"
							+"Nachdem die berechnete Adresse ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, "
							+"kann der Speicher den Inhalt der zu dieser Adresse gehörenden Speicherzelle heraussuchen.";
				break;
			case 5: text = "<b>Adressierung \"Register indirekt\" mit Offset und Index </b>(Schritt 5 von 6)\n\n"
							+"Der Speicher treibt den Datenbus mit dem durch die Adresse bezeichneten Wert.";
				break;
			case 6: text = "<b>Adressierung \"Register indirekt\" mit Offset und Index </b>(Schritt 6 von 6)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie Adressierung \"Register indirekt\" mit Offset und Index ist abgeschlossen."; break;
			}
			break;
		// Two memory accesses: (B) from the instruction word yields (A), (A) is buffered in the
		// index register, and then the value at (A) is read, giving 9 steps.
		case Rechner.MEM_INDIR:		// memory indirect
			switch (demonstrationStep)
			{
			case 1: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 1 von 9)\n\n"
							+"Bei dieser Adressierungsart soll dem Zielregister ein Wert aus dem Speicher zugewiesen werden; die Adresse (A), "
							+"unter der dieser Wert im Speicher zu finden ist, ist aber in keinem der Register abgelegt (oder über mehrere "
							+"verteilt), sondern befindet sich wiederum in einer Speicherzelle. Deren Adresse (B) ist bekannt und im "
							+"Befehlswort enthalten.";
				break;
			case 2: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 2 von 9)\n\n"
							+"Die Adresse (B) wird aus dem Befehlswort auf den Adreßbus geschaltet.";
				break;
			case 3: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 3 von 9)\n\n"
							+"Nachdem die Adresse (B) ausreichend lange unverändert am Adreßeingang des Speichers angelegen hat, kann der "
							+"Speicher den Inhalt der zu ihr gehörenden Speicherzelle heraussuchen.\nDieses ist die Adresse (A).";
				break;
			case 4: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 4 von 9)\n\n"
							+"Der Speicher treibt den Datenbus mit der Adresse (A).";
				break;
			case 5: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 5 von 9)\n\n"
							+"Um unter der Adresse (A) im Speicher \"nachzuschlagen\", muß diese in einem der Register gepuffert werden; "
							+"hierzu wird beispielsweise das Indexregister verwendet (was dem Programmierer natürlich bekannt sein muß, "
							+"damit er dessen Wert vorher sichern kann).";
				break;
			case 6: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 6 von 9)\n\n"
							+"Wieder wird der Adreßbus getrieben, diesmal aber mit Adresse (A) aus dem Indexregister.";
				break;		
			// The modulo 64 note maps every address into 0 to 63; for example, 70 becomes 6.
			case 7: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 7 von 9)\n\n"
							+"Wieder wird der Speicher adressiert. Diesmal enthält die ausgewählte Speicherzelle aber den neuen Wert "
							+"für das Zielregister.\n"
							+"Beachte: In diesem Beispiel werden die Adressen modulo 64 (dezimal) genommen (also auf den Bereich zwischen 0 "
							+"und 63 abgebildet).";
				break;
			case 8: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 8 von 9)\n\n"
							+"Der Speicher treibt den Datenbus mit dem durch Adresse (A) bezeichneten Wert.";
				break;
			case 9: text = "<b>Adressierung \"Speicher indirekt\" </b>(Schritt 9 von 9)\n\n"
							+"Das Zielregister wird über Steuersignale angewiesen, den Wert des Datenbusses zu übernehmen.";
				break;
			case 99: text = "\n\nDie Adressierung \"Speicher indirekt\" ist abgeschlossen."; break;
			}
			break;
		
		// Same unknown-procedure text as the component views.
		case Rechner.UNKNOWN_COMMAND:		// unknown procedure
			text = "<b>Unbekannte Vorgehensweise!</b>\n\nBitte brechen Sie hier die Simulation ab.";
			break;
		}
		
		// Any step the chosen mode does not list returns the hex fallback set at the start.
		return text;
	}
	
	
}

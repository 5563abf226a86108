/*
 * Picks an HTML long description for a clicked pipeline-stage label and shows it in a single
 * reusable message window. The constructor creates that window once, hidden. showLongText then
 * compares the given wrapper against the wrappers of the parent's five stage labels and builds the
 * text for the first match. It fills and shows the window only when that text is non-empty. The
 * parent's label fields are read on every call, so they must already be set when showLongText
 * runs; otherwise reading a null label throws a NullPointerException.
 */
package talrolin.baukasten.model;

import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.layout.Pipeline_1;
import talrolin.baukasten.ui.widget.ErrorMessage;

/**
 * Die Bibliothek der Langbeschreibungen zu den Pipelinestufen.<br>
 */
public class DescriptionLibrary_Pipeline {
	/**
	 * Kept as a reference, so each call compares against whatever wrappers the labels hold at that
	 * moment rather than ones captured at construction.
	 */
	private Pipeline_1 parent;

	// Fenster fuer den &quot;langen Text&quot;
	private ErrorMessage haftBox;

	/**
	 * Speichert Zeiger auf das Applet, von dem dies alles verwendet wird, und
	 * erzeugt das (zunaechst unsichtbare) Fenster fuer den &quot;langen Text&quot;.
	 */
	public DescriptionLibrary_Pipeline(Pipeline_1 parentApplet) {
		// Kopie behalten:
		parent = parentApplet;

		// Botschaftsfenster ("langer Text") erzeugen
		haftBox = new ErrorMessage("Beschreibungen", "Sie haben auf folgendes Objekt gezeigt:", "");
		// The window starts hidden and is the only one used for all descriptions: each match
		// replaces its text and makes it visible, and nothing in this class hides it again.
		haftBox.setVisible(false);
	}

	
	/**
	 * Zeigt die Langbeschreibung zur angeklickten Pipelinestufe an, sofern es
	 * eine gibt.
	 */
	public void showLongText(RKWrapper source) {
		// Starting empty means a source that matches no label, or matches MEM or WB, whose texts
		// are also empty, leaves the window exactly as it was.
		String text = "";

		// The comparison is by reference with ==, so only the very object returned by the label's
		// getWrapper counts. The branches are tested in stage order and the first match wins; if
		// two labels returned the same wrapper, the earlier stage's text would be shown.
		if (source == parent.if_label.getWrapper()) {
			// --------------------------------------------------------------
			// IF: ...
			// --------------------------------------------------------------
			text = "<H4><A NAME=\"IF\"></A>Pipelinestufe 1: IF (<I>instruction fetch</I>)</H4>";

			// The fragments are joined with nothing in between, so any space needed where two
			// words meet has to be inside one of the strings.
			text += "<P>F&uuml;r alle f&uuml;nf Stufen der DLX-Befehlspipeline werden &Uuml;berschriften wie diese angezeigt, sobald sich ein Befehl in der jeweiligen Stufe befindet (siehe ";
			// Links starting with # jump to anchors within the same document, for example
			// #Programm, and the heading's NAME anchor (IF) is one such target.
			text += "<A HREF=\"#Programm\" target=\"_self\">Ein Programm ausw&auml;hlen</A>). Es sind ";
			text += "der Name der Stufe und der Opcode des gerade bearbeiteten Befehls zu sehen (siehe ";
			text += "die <A HREF=\"#verwendeteBefehle\">Aufz&auml;hlung der verwendeten Befehle</A>). ";
			text += "Man beachte, da&szlig; der Opcode erscheint, obwohl DLX bis zum Abschlu&szlig; ";
			text += "der zweiten Stufe noch nicht &quot;wei&szlig;&quot;, um welchen Befehl es sich ";
			text += "handelt.</P>";

			text += "<P>In der ersten Pipelinestufe wird das n&auml;chste Befehlswort aus dem Befehlsspeicher ";
			text += "geholt. Dazu wird der <A HREF=\"#instructionMem\">Befehlsspeicher</A> mit dem Wert des <A HREF=\"#pc\">Programmz&auml;hlers</A> adressiert. ";
			text += "Die Zelle im Befehlsspeicher, deren Wert ausgelesen wird, ist blau markiert. Gleichzeitig wird ";
			text += "die Adresse f&uuml;r den n&auml;chsten Befehl generiert. Sie ist entweder die Folgeadresse, ";
			text += "die von einem eigenen <A HREF=\"#pcInc\">Addierer</A> berechnet wird, oder die Zieladresse ";
			text += "eines Sprungbefehles. Zwischen beiden wird mit einem <A HREF=\"#pcMux\">Multiplexer</A> ausgew&auml;hlt.</P>";

			text += "<P>Diese Stufe verl&auml;uft f&uuml;r alle Befehle gleich (der Prozessor ";
			text += "wei&szlig; noch gar nicht, um welchen Befehl es sich handelt).</P>";
		} else if (source == parent.id_label.getWrapper()) {
			// --------------------------------------------------------------
			// ID: ...
			// --------------------------------------------------------------
			text = "<H4><A NAME=\"ID\"></A>Pipelinestufe 2: ID (<I>instruction decode with register prefetch</I>)</H4>";

			// Unlike the plain # anchors, this link names another page and carries a target
			// attribute, so it is meant to open in a different frame (_parent here, leftFrame
			// further down).
			text += "<P>In der zweiten Pipelinestufe wird das Befehlswort <A HREF=\"Verfahren_FDE.html#DECODE\" target=\"_parent\">dekodiert</A>,";
			text += "um in den letzten drei Stufen befehlsspezifische Aktionen vornehmen zu k&ouml;nnen. ";
			text += "Au&szlig;erdem werden &quot;auf";
			text += "Verdacht&quot; einige Werte zur Verf&uuml;gung gestellt:</P>";

			// The UL block lists two cases, each starting with LI. The tab characters are only
			// layout inside the string and add no structure.
			text += "<UL>";
			text += "\t<LI>Es <I>k&ouml;nnte</I> sich um einen Befehl handeln, ";
			text += "der in der n&auml;chsten Phase zwei Registerwerte als Operanden";
			text += "\tf&uuml;r die ALU ben&ouml;tigt (z.B. ";
			text += "<A HREF=\"#verwendeteBefehle\"><TT>ADD</TT></A>); beide werden aus der ";
			text += "<A HREF=\"#registers\">Registerbank</A>";
			text += "\tausgelesen (<I>register prefetch</I>, blau markiert). Dies kann jetzt schon ";
			text += "passieren, weil bei allen Befehlen,";
			text += "\tdie mit den Werten von ein oder zwei Registern arbeiten, die Information, um ";
			text += "<I>welche</I> Register es sich handelt";
			text += "\tan der selben Stelle im Befehlswort abgelegt wird.<BR>";
			text += "\tDie Hardware der Registerbank mu&szlig; in der Lage sein, zwei Lesevorg&auml;nge ";
			text += "gleichzeitig auszuf&uuml;hren;";
			text += "\tes handelt sich also um kein &quot;gew&ouml;hnliches&quot; RAM.";
			text += "\t<LI>Es <I>k&ouml;nnte</I> sich um einen Befehl handeln, ";
			text += "der mit einem Registerwert und einer 16bittigen Konstanten";
			text += "\taus dem Befehlswort arbeitet (z.B. <A HREF=\"#verwendeteBefehle\"><TT>LW</TT></A>). ";
			text += "Der Registerwert wird schon durch";
			text += "\tdas <I>register prefetch</I> besorgt; die Konstante steht zwar unmittelbar bereit, ";
			text += "mu&szlig; aber noch <A HREF=\"#signExtender\">auf";
			text += "\t32 Bit erweitert</A> werden.";
			text += "</UL>";

			// This paragraph describes a write and a read of the register bank within the same
			// stage and explains why that order avoids a hazard. Keep the wording consistent with
			// the red and purple highlighting the layout uses.
			text += "<P>Zus&auml;tzlich kann in dieser Stufe noch ein Wert in die Registerbank ";
			text += "<I>geschrieben </I>werden. Er ist das";
			text += "&quot;Ergebnis&quot; des Vorvorvorg&auml;nger-Befehls, der sich nun in der <A HREF=\"#WB\">WB-Stufe</A> befindet.";
			text += "Das Schreiben erfolgt in der ersten H&auml;lfte der ID-Stufe, das doppelte Lesen hingegen in der zweiten H&auml;lfte.";
			text += "Das hat zum einen den Vorteil, da&szlig; die Registerbank nicht noch aufwendiger realisiert ";
			text += "werden mu&szlig;, zum";
			text += "anderen kann der neue Wert beim Lesen gleich verwendet werden (mit anderen Worten: ";
			text += "ein bestimmter <A HREF=\"Speedup_Command_Pipeline_f1.html#PipelineHazards\"";
			text += "target=\"leftFrame\">Pipeline-Hazard</A> wird vermieden). ";
			text += "Das Register, in das geschrieben wird, wird rot hervorgehoben;";
			text += "sollte dieses Register ";
			text += "beim <I>prefetch</I> gleich wieder ausgelesen werden, erscheint sein Inhalt lila.</P>";

			text += "<P>Diese Stufe verl&auml;uft f&uuml;r alle Befehle gleich (der Prozessor ";
			text += "wei&szlig; noch immer nicht, um welchen";
			text += "Befehl es sich handelt).</P>";
		} else if (source == parent.ex_label.getWrapper()) {
			// --------------------------------------------------------------
			// EX: ...
			// --------------------------------------------------------------
			text = "<H4><A NAME=\"EX\"></A>Pipelinestufe 3: EX (<I>execution</I>)</H4>";

			// The EX text describes two calculations: the ALU and the separate address adder. The
			// per-instruction list below covers ADD, SUB, LW and SW, the same instructions linked
			// under #verwendeteBefehle.
			text += "<P>In dieser Stufe kann zweifach gerechnet werden: Die <A HREF=\"#alu\">ALU</A> f&uuml;hrt eine beliebige Berechnung";
			text += "durch und der <A HREF=\"#addressAlu\">Addierer</A> erzeugt ggf. die Zieladresse eines Sprunges.</P>";

			text += "<P>Aktivit&auml;ten in dieser Stufe nach Befehlen:</P>";
			text += "<UL>";
			text += "\t<LI><TT>ADD</TT>, <TT>SUB</TT>: Die <A HREF=\"#alu\">ALU</A> addiert/subtrahiert; ";
			text += "Operanden sind zwei Registerwerte,";
			text += "\tes ist also der obere Eingang des <A HREF=\"#aluMux\">ALU-Multiplexers</A> aktiviert.";
			text += "\t<LI><TT>LW</TT>: Bei einem Ladebefehl wird die ALU gebraucht, um die effektive Adresse, ";
			text += "also diejenige, von der";
			text += "\tsp&auml;ter das Wort aus dem Datenspeicher geholt werden soll, zu berechnen. ";
			text += "Die effektive Adresse ergibt sich";
			text += "\tals Summe aus dem Wert eines Registers (oberer <A HREF=\"#alu\">ALU</A>-Eingang) und ";
			text += "einer Konstanten (unterer Eingang,";
			text += "\tauch der untere Eingang des <A HREF=\"#aluMux\">ALU-Multiplexers</A> ist aktiviert). ";
			text += "Nat&uuml;rlich k&ouml;nnen sowohl";
			text += "\tdie Konstante als auch der Registerwert 0 sein (wenn Register Nr. 0 verwendet wird; ";
			text += "siehe <A HREF=\"#verwendeteBefehle\">Aufz&auml;hlung";
			text += "\tder verwendeten Befehle</A>).";
			text += "\t<LI><TT>SW</TT>: F&uuml;r Speicherbefehle gilt das gleiche wie f&uuml;r Ladebefehle, ";
			text += "was die Berechnung einer effektiven";
			text += "\tAdresse angeht.";
			text += "</UL>";
			// The closing paragraph explains the bottom line between the ID/EX and EX/MEM
			// registers, which links this description to the WB stage through the #WB anchor.
			text += "<P>Die Leitung ganz unten zwischen den beiden <A HREF=\"#PipelineRegister\">Pipelinestufen-Registern</A> <TT>ID/EX</TT>";
			text += "und <TT>EX/MEM</TT> transportiert den Wert des Zielregisterfeldes im Befehlswort weiter. ";
			text += "Erst in der Stufe <A HREF=\"#WB\">WB</A>";
			text += "wird dieser Wert evtl. benutzt, um ein neues Wort in einem bestimmten Register abzulegen.</P>";
		} else if (source == parent.mem_label.getWrapper()) {
			// --------------------------------------------------------------
			// MEM: noch keine Beschreibung
			// --------------------------------------------------------------
			text = "";
		} else if (source == parent.wb_label.getWrapper()) {
			// --------------------------------------------------------------
			// WB: noch keine Beschreibung
			// --------------------------------------------------------------
			text = "";
		}

		// Only a non-empty text replaces the window content. For example, clicking the IF label
		// and then the MEM label leaves the IF description showing, because the MEM branch
		// produces "".
		if (!text.equals("")) {
			// The text is set before the window is made visible, so the window appears with the
			// new description instead of the previous one.
			haftBox.setMessageText(text);
			// Calling setVisible(true) on a window that is already shown just keeps it visible
			// with the new text.
			haftBox.setVisible(true);
		}
	}
}

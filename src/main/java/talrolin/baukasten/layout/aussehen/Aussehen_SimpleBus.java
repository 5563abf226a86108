package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Beispielaufbau mit einem einzelnen SimpleBus, der per Mausklick aktiviert
 * bzw. deaktiviert wird.
 */
public class Aussehen_SimpleBus extends Rechner {
	/**
	 * Component is serializable, so this ID should change if the serialized form of this class
	 * changes.
	 */
	private static final long serialVersionUID = 4132550666044156610L;

	/**
	 * Printed at startup and drawn in the top right corner; init places it using its measured
	 * width.
	 */
	public static final String VERSIONSTRING = ""; // zur Bestimmung der
													// Programmversion

	private SimpleBus bus1;

	private SimControl scrollControl; // Automatikbedienfeld

	public Aussehen_SimpleBus(RechnerConfig rechnerConfig) {
		super(rechnerConfig);
	}

	/**
	 * Eine Beschreibung des Applets.
	 */
	@Override
	public String getAppletInfo() {
		return "Mein Aufbau aus Komponenten des Rechner-Baukastens von Erika Beispiel";
	}

	/**
	 * Eine Zeichenkette zur Bestimmung der Programmversion.
	 */
	@Override
	public String getVersionString() {
		return VERSIONSTRING;
	}

	/**
	 * Standard-Callback f&uuml;r MouseDown-Ereignisse. Schaltet den Bus
	 * zwischen aktiviert und deaktiviert um und reicht das Ereignis dann an
	 * den Rechnerbaukasten weiter.
	 */
	@Override
	public boolean mouseDown(Event evt, int x, int y) {
		// While activation is locked, deactivateAll does nothing, so a click on an active bus
		// leaves it active.
		if (bus1.isActivated()) {
			deactivateAll();
		} else {
			// Only the start point and edges edge1 and edge3 are activated. The names must match
			// those added in init, and edge2 stays inactive.
			bus1.activate("start", "edge1", "edge3");
		}
		repaint();

		// The bus is toggled before the superclass sees the click, so its handling finds the new
		// state.
		return super.mouseDown(evt, x, y);
	}

	/**
	 * Standard-Methode aus der SUN-Dokumentation.
	 */
	@Override
	public void init() {
		System.out.println(VERSIONSTRING);

		// Runs first in init. The bus below is built with this applet as its owner.
		initialize(new Dimension(400, 300), new Dimension(400, 300));

		String[] arrayLabel = null;
		int dimHeight = 0;
		int dimWidth = 0;
		int coordY = 0;
		int coordX = 0;
		int c5 = 0;
		int c4 = 0;
		int c3 = 0;
		int c2 = 0;
		int c1 = 0;

		arrayLabel = new String[2];
		arrayLabel[0] = "Simple";
		arrayLabel[1] = "Bus";
		// Edges added below are referred to by name, and setFlag and activate in mouseDown use
		// those same names.
		bus1 = new SimpleBus(arrayLabel, 70, 10, 0, 100, 5, this);
		bus1.setLabelPosition("left", "start");
		bus1.addEdge("edge1", 0, 60, -60, 0);
		bus1.addEdge("edge2", 0, 20, 100, 0);
		bus1.setFlag("edge2", 2);
		bus1.addEdge("edge3", 0, 40, 60, 0, 0, 20, 40, 0, 0, 40);
		bus1.setFlag("edge3", 0);

		// kein Automatikbedienfeld in diesem Aufbau
		scrollControl = null;

		// Sichtbarkeit
		setVisible(true);

		// Position der Versionszeichenkette bestimmen
		versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
		// The baseline sits one font height down so the text is not cut off at the top. X is
		// right-aligned with a 5 pixel margin.
		versionStringY = DIALOGFONTHEIGHT;

		// alles neu zeichnen
		repaint();

		// setup und einstellen des Layouts
		setLayout(null);
		setSize(430, 270);
	}

	/**
	 * Paint-Methode aus der SUN-Dokumentation.
	 */
	@Override
	public synchronized void paint(Graphics onScreenGC) {
		// Bounds are read on every paint so the whole current area is cleared, even after a
		// resize.
		Rectangle size = getBounds();

		// Hintergrund loeschen
		offScreenGC.setColor(BACKGROUND);
		offScreenGC.fillRect(0, 0, size.width, size.height);

		// Bus zeichnen
		bus1.paint(offScreenGC);

		// Versionszeichenkette ausgeben
		offScreenGC.setColor(Color.black);
		offScreenGC.setFont(DIALOGFONT);
		offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);

		// Everything is drawn into the offscreen image first and copied in one step, so the screen
		// never shows a half-drawn frame.
		onScreenGC.drawImage(offScreenImage, 0, 0, this);
	}

	/**
	 * Wie paint(Graphics), nur werden hier die Animationselemente gerendert.
	 * R&uuml;ckgabewert: &quot;true&quot;: es gab was zuzeichnen.
	 */
	@Override
	public synchronized boolean paintActivated() {
		// nun noch alle aktivierten Komponenten zeichnen
		bus1.paintActivated(offScreenGC);

		// Nothing is cleared here. Activated parts are drawn over the picture that paint left in
		// the offscreen image, and the method always reports true.
		Graphics g = getGraphics();
		g.drawImage(offScreenImage, 0, 0, this);
		g.dispose();

		return true;
	}

	/**
	 * Standard-Methode aus der SUN-Dokumentation.<br>
	 * Zus&auml;tzlich sorgt die Methode f&uuml;r das verschwinden des
	 * Scroll-Panels.
	 */
	@Override
	public void stop() {
		super.stop();

		if (scrollControl != null) {
			scrollControl.setVisible(false);
		}
	}

	/**
	 * Standard-Methode aus der SUN-Dokumentation.<br>
	 * Zus&auml;tzlich sorgt die Methode f&uuml;r das erscheinen des
	 * Scroll-Panels.
	 */
	@Override
	public void start() {
		super.start();

		Rectangle bounds = getBounds();
		// init sets scrollControl to null, so this block only matters if a layout assigns one.
		if (scrollControl != null) {
			Rectangle scrollBounds = scrollControl.getBounds();

			// Position des Scroll-Panels an das Applet anpassen
			// (aber nicht &uuml;ber den rechten Rand des Schirms lassen)...
			int x = Math.min(bounds.x + bounds.width, getScreenSize().width
					- scrollBounds.width);
			// Example: an applet at x 100 and 430 wide, on a 1024 wide screen, with a 200 wide
			// panel gives min(530, 824) = 530. On a 600 wide screen it gives 400.
			scrollControl.setLocation(x, bounds.y);

			scrollControl.doShow();
		}
	}

	/**
	 * Deaktiviert den Bus, sofern die Aktivierung nicht gesperrt ist.
	 */
	@Override
	public void deactivateAll() {
		// While activation is locked the bus keeps its state; mouseDown relies on this.
		if (!activationLocked) {
			bus1.deactivate();
		}
	}

	/**
	 * L&auml;sst den Bus einen Schritt weiterscrollen und zeichnet die
	 * aktivierten Teile neu, sofern die Aktivierung nicht gesperrt ist.
	 */
	@Override
	public synchronized void scrollAll() {
		if (!activationLocked) {
			bus1.scroll();

			// Scrolling comes before painting so the copied frame shows the new position.
			bus1.paintActivated(offScreenGC);

			Graphics g = getGraphics();
			g.drawImage(offScreenImage, 0, 0, this);
			g.dispose();
		}
	}

	/**
	 * Hier ist nichts zu aktualisieren.
	 */
	@Override
	public void updateAll() {
	}

	/**
	 * Sperrt die Aktivierung aller Komponenten.
	 */
	public void lockAll() {
		// The flag read by deactivateAll and scrollAll is set first, then the bus's own lock.
		activationLocked = true;
		bus1.lock();
	}

	/**
	 * Hebt die Sperre der Aktivierung aller Komponenten auf.
	 */
	public void unlockAll() {
		activationLocked = false;
		bus1.unlock();
	}

	/**
	 * Setzt alle Hintergrundbild-Cache-Objekte auf &quot;invalide&quot;.
	 */
	@Override
	public synchronized void invalidateAllImageCaches() {
		bus1.invalidateImageCache();
	}

	/**
	 * Schaltet die Anzeige der Opcodes ein oder aus und zeichnet neu.
	 */
	@Override
	public void showAllOpcodes(boolean show) {
		showOpcodes = show;
		repaint();
	}

	/**
	 * Keine Simulation in diesem Aufbau.
	 */
	@Override
	public void stopSimulation() {
	}

	/**
	 * Zeige das Fenster mit genanntem Namen.
	 * 
	 * @param windowName
	 *            Name des Fensters.
	 */
	@Override
	public void showWindow(String windowName) {
		// keine Fenster hier
	}

	/**
	 * Verstecke das Fenster mit genanntem Namen.
	 * 
	 * @param windowName
	 *            Name des Fensters.
	 */
	@Override
	public void hideWindow(String windowName) {
		// keine Fenster hier
	}

	///////////////////////////////////////////////////////////////////////////
	//////// Dummies

	/**
	 * DUMMY!!! Keine Cache-Komponenten in diesem Aufbau.
	 */
	@Override
	public void initCacheComponents(int cacheSize, int lineSize,
			int associativityNumeric, boolean isFullyAssociative) {
	}

	/**
	 * DUMMY!!! Keine Cache-Ressourcen freizugeben.
	 */
	@Override
	public void removeCacheRessources() {
	}

	/**
	 * DUMMY!!! Ruft demonstrate(true) auf.
	 */
	@Override
	public void demonstrate() {
		// Passing true asks for a repaint, but that overload does nothing in this layout.
		demonstrate(true);
	}

	/**
	 * DUMMY!!!
	 */
	@Override
	public void demonstrate(boolean doRepaint) {
	}

	/**
	 * DUMMY!!!
	 */
	@Override
	public void demonstrateBack() {
	}

	// -------------------------------------------------------------------------
	// Buffern & Stateversetzen
	// -------------------------------------------------------------------------

	/**
	 * DUMMY!!!
	 */
	@Override
	public void bufferComputer() {
	}

	/**
	 * DUMMY!!!
	 */
	@Override
	public void setComputer() {
	}

	// -------------------------------------------------------------------------
	// DEMONSTRATIONSBETRIEB
	// -------------------------------------------------------------------------

	/**
	 * DUMMY!!!
	 * 
	 * @param draw
	 *            ob neu gezeichnet werden soll.
	 */
	@Override
	public void singleInstruction(boolean draw) {
	}

	/**
	 * DUMMY!!!
	 */
	@Override
	public void singleInstructionBack(boolean draw) {
	}

	/**
	 * DUMMY!!!
	 */
	@Override
	public void goUntilBreakpoint() {
	}

	/**
	 * DUMMY!!! Keine Info-Tips in diesem Aufbau.
	 */
	@Override
	public void showInfoTip(Point cursorPos) {
	}
}

/*
 * Builds and runs the control window for a Rechner simulation: stepping arrows, a restart button,
 * optional Repaint/Update buttons, a program list, two display checkboxes and a settings and help
 * menu bar. The constructor first lays the window out at a fixed full size and records that size.
 * After AWT has laid out the components, it removes the parts the parent's flags switch off and
 * shrinks the window through preferredSize, which subtracts their laid-out heights. One
 * EventHandler receives every action and item event and turns each source into calls on the parent
 * Rechner or into changes of Rechner's static settings such as NUMBERBASE and expandNumbers. The
 * window shares Rechner's static trace console and keeps its menu check mark in step with that
 * console's visibility.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.TimerThread;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.ColorControl;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ImageButton;
import symantec.itools.awt.LabelButton;

/**
 * Darueber kommt man zu allem moeglichen.<br>
 */
public class SimControl extends ControlFrame {

	/** Versionserkennung fuer die Serialisierung */
	private static final long serialVersionUID = 4958495750946943006L;

	/**
	 * Restart button; actionPerformed matches its label text, so the label and the string compared
	 * there must stay equal.
	 */
	java.awt.Button buttonRestart = new java.awt.Button();

	/**
	 * Holds the Repaint and Update buttons; removed in the constructor unless parent.manualRedraw
	 * is set, and its laid-out height is then taken off preferredSize.
	 */
	java.awt.Panel mrPanel = new java.awt.Panel();

	@SuppressWarnings("unused")
	java.awt.Button buttonRepaint = new java.awt.Button();

	@SuppressWarnings("unused")
	java.awt.Button buttonUpdate = new java.awt.Button();

	/**
	 * Program list; itemStateChanged maps the selected entry's text, not its index, to a program
	 * name, while the constructor preselects by index.
	 */
	java.awt.Choice progChoice = new java.awt.Choice();

	java.awt.Checkbox checkboxOpcodes = new java.awt.Checkbox();

	java.awt.Checkbox checkboxDecode = new java.awt.Checkbox();

	java.awt.Panel panel1 = new java.awt.Panel();

	/**
	 * Declared as ButtonBase because setImageURL may return either an ImageButton or a LabelButton
	 * in place of the one passed in.
	 */
	ButtonBase directionRewind;

	ButtonBase directionReverse;

	ButtonBase directionPlay;

	ButtonBase directionFast;

	ButtonBase directionBreakpoint;

	/**
	 * Fallback texts for the arrow buttons when their image cannot be set; LABEL_BREAKPOINT also
	 * selects the red text colour.
	 */
	public static final String LABEL_REWIND = "<<";

	public static final String LABEL_REVERSE = "<";

	public static final String LABEL_PLAY = ">";

	public static final String LABEL_FAST = ">>";

	public static final String LABEL_BREAKPOINT = ">>|";

	public static final Font LABEL_FONT = new Font("SansSerif", Font.BOLD, 18);

	/**
	 * Tries to give the button an image resolved from relativeURL against the parent's document
	 * base and returns that same button. Any exception on the way, including a failed cast when
	 * the button is not an ImageButton or a malformed URL, is printed, and a new LabelButton
	 * showing alternativeLabel is returned instead. Callers must therefore keep the returned
	 * button, not the one they passed.
	 */
	public static ButtonBase setImageURL(Rechner parent, ButtonBase button,
			String relativeURL, String alternativeLabel) {
		// der relative Pfad muss so angegeben werden, wie von der
		// Base URL aus ersichtlich.
		try {
			ImageButton imageButton = (ImageButton) button;

			System.out.println("getDocumentBase() liefert: "
							+ parent.getRechnerConfig().getDocumentBase());
			System.out.println("relativeURL: " + relativeURL);

			imageButton.setImageURL(new java.net.URL(parent.getRechnerConfig()
					.getDocumentBase(), relativeURL));
			imageButton.setCenterMode(false);
			return imageButton;
		} catch (Exception e) {
			System.err
					.println("Button kann nicht mit Bild versehen werden:");
			e.printStackTrace();
			// The fallback is a new component, so the ImageButton the caller created is dropped.
			LabelButton labelButton = new LabelButton(alternativeLabel);
			try {
				// damit der Breakpoint-Button rot ist!
				if (alternativeLabel.equals(LABEL_BREAKPOINT)) {
					labelButton.setTextColor(Color.red);
				}
			} catch (java.beans.PropertyVetoException pve) {
				e.printStackTrace();
			}
			labelButton.setFont(LABEL_FONT);
			return labelButton;
		}

	}

	/**
	 * Builds the full window, measures it, then removes optional parts; this order matters because
	 * preferredSize reads the heights the components received before they were removed.
	 */
	public SimControl(Rechner parent) {
		// Set first because setImageURL, the flag checks and doShow all read parent.
		this.parent = parent;

		colorControl = null;

		setFont(Rechner.SMALLFONT);

		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		setVisible(false);
		// Full size with every optional component present; it is captured as WIDTH and HEIGHT
		// further down and is the base that preferredSize subtracts from.
		setSize(245, 314);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setBackground(Color.lightGray);
		buttonRestart = new java.awt.Button();
		buttonRestart.setLabel("Simulation neu starten");
		buttonRestart.setFont(new Font("SansSerif", Font.PLAIN,
				12));
		// Grid rows from top to bottom: 0 arrow panel, 1 restart, 2 Repaint/Update panel, 3
		// program list, 4 decode checkbox, 5 opcodes checkbox.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 10, 20);
		gridBagLayout.setConstraints(buttonRestart, gridBagConstraints);
		// The constraints passed to add are the ones that count.
		add(
				buttonRestart,
				new GridBagConstraintsD(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						0, 20, 10, 20), 0, 0));
		mrPanel = new java.awt.Panel();
		// With one row given, GridLayout ignores the column count and puts the two buttons side by
		// side with a 10-pixel gap.
		mrPanel.setLayout(new java.awt.GridLayout(1, 1, 10, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 0, 20);
		gridBagLayout.setConstraints(mrPanel, gridBagConstraints);
		add(
				mrPanel,
				new GridBagConstraintsD(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						0, 20, 0, 20), 0, 0));
		buttonRepaint = new java.awt.Button();
		buttonRepaint.setLabel("Repaint");
		buttonRepaint.setFont(new Font("SansSerif", Font.PLAIN,
				12));
		mrPanel.add(buttonRepaint);
		buttonUpdate = new java.awt.Button();
		buttonUpdate.setLabel("Update");
		buttonUpdate.setFont(new Font("SansSerif", Font.PLAIN,
				12));
		mrPanel.add(buttonUpdate);
		progChoice = new java.awt.Choice();
		// The item order fixes the indices used later: 0 is Alles 0000, 1 is Alles 00ff, 12 is
		// Bubble Sort; inserting entries shifts the select calls near the end of the constructor.
		progChoice.addItem("Alles 0000");
		progChoice.addItem("Alles 00ff");
		progChoice.addItem("-----------------------------------");
		progChoice.addItem("Nur LDA abs.");
		progChoice.addItem("Alle Lade-/Speicherbefehle");
		progChoice.addItem("Einfaches Rechnen");
		progChoice.addItem("Sprungbefehle");
		progChoice.addItem("Alle Befehle");
		progChoice.addItem("-----------------------------------");
		progChoice.addItem("Laden/Speichern");
		progChoice.addItem("Laden/Speichern 2");
		progChoice.addItem("-----------------------------------");
		progChoice.addItem("Bubble Sort");
		progChoice.addItem("Bubble Sort (gleiche Daten)");
		progChoice.addItem("Sieb des Eratosthenes");
		try {
			progChoice.select(0);
		} catch (IllegalArgumentException iae) {
		}
		progChoice.setFont(new Font("SansSerif", Font.PLAIN,
				12));
		checkboxOpcodes.setLabel("Opcodes anzeigen");
		progChoice.setBackground(Color.white);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 20, 0, 20);
		gridBagLayout.setConstraints(progChoice, gridBagConstraints);
		add(
				progChoice,
				new GridBagConstraintsD(0, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						10, 20, 0, 20), 0, 0));
		checkboxOpcodes = new java.awt.Checkbox("Opcodes anzeigen");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 10, 0);
		gridBagLayout.setConstraints(checkboxOpcodes, gridBagConstraints);
		add(
				checkboxOpcodes,
				new GridBagConstraintsD(0, 5, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						0, 20, 10, 0), 0, 0));
		checkboxDecode.setLabel("DECODE-Phase zeigen");
		checkboxDecode = new java.awt.Checkbox("DECODE-Phase zeigen");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(20, 20, 0, 0);
		gridBagLayout.setConstraints(checkboxDecode, gridBagConstraints);
		add(
				checkboxDecode,
				new GridBagConstraintsD(0, 4, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
						20, 20, 0, 0), 0, 0));
		panel1 = new java.awt.Panel();
		// A centred flow with zero gaps keeps the arrow buttons packed in one line.
		panel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,
				0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 20, 10, 20);
		gridBagLayout.setConstraints(panel1, gridBagConstraints);
		add(
				panel1,
				new GridBagConstraintsD(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						10, 20, 10, 20), 0, 0));
		Rechner.errorMessagesEnabled = true;
		// Each arrow starts as an ImageButton and is replaced by whatever setImageURL returns, so
		// a failed image load leaves a text button both in the field and in the panel.
		directionRewind = new ImageButton();
		directionRewind = setImageURL(parent,
				directionRewind,
				"bilder/pfeile/doppellinks.gif", LABEL_REWIND);
		panel1.add(directionRewind);

		directionReverse = new ImageButton();
		directionReverse = setImageURL(parent,
				directionReverse, "bilder/pfeile/links.gif", LABEL_REVERSE);
		panel1.add(directionReverse);

		directionPlay = new ImageButton();
		directionPlay = setImageURL(parent,
				directionPlay, "bilder/pfeile/rechts.gif", LABEL_PLAY);
		panel1.add(directionPlay);

		directionFast = new ImageButton();
		directionFast = setImageURL(parent,
				directionFast, "bilder/pfeile/doppelrechts.gif", LABEL_FAST);
		panel1.add(directionFast);

		directionBreakpoint = new ImageButton();
		directionBreakpoint = setImageURL(parent,
				directionBreakpoint,
				"bilder/pfeile/breakpoint.gif", LABEL_BREAKPOINT);
		panel1.add(directionBreakpoint);

		setTitle("Rechner steuern");

		preferencesMenu.setLabel("Einstellungen");

		cbmiErweitern.setLabel("Auf n Stellen erweitern");

		// The menu fields already hold instances from their declarations, which Java runs before
		// this body, so the setLabel calls above act on those; the menus and items built from here
		// on replace them and are the ones shown and listened to.
		menubar = new java.awt.MenuBar();
		preferencesMenu = new java.awt.Menu("Einstellungen");
		cbmiErweitern = new java.awt.CheckboxMenuItem(
				"Auf n Stellen erweitern");
		cbmiErweitern.setState(false);
		preferencesMenu.add(cbmiErweitern);
		cbmiDezimal.setLabel("Dezimalzahlen");
		cbmiDezimal = new java.awt.CheckboxMenuItem("Dezimalzahlen");
		cbmiDezimal.setState(false);
		preferencesMenu.add(cbmiDezimal);
		cbmiEditableStatusVisible.setLabel("Editierbarkeit sichtbar");
		cbmiEditableStatusVisible = new java.awt.CheckboxMenuItem(
				"Editierbarkeit sichtbar");
		cbmiEditableStatusVisible.setState(false);
		preferencesMenu.add(cbmiEditableStatusVisible);
		preferencesMenu.addSeparator();
		miStandard = new java.awt.MenuItem("Standardwerte benutzen");
		preferencesMenu.add(miStandard);
		miStandard.setLabel("Standardwerte benutzen");
		preferencesMenu.addSeparator();
		cbmiShowTrace.setLabel("Befehlsgeschichte anzeigen");
		cbmiShowTrace = new java.awt.CheckboxMenuItem(
				"Befehlsgeschichte anzeigen");
		cbmiShowTrace.setState(false);
		preferencesMenu.add(cbmiShowTrace);
		menubar.add(preferencesMenu);
		helpMenu.setLabel("Hilfe");
		helpMenu = new java.awt.Menu("Hilfe");
		menubar.setHelpMenu(helpMenu);
		miUeber = new java.awt.MenuItem("Info");
		helpMenu.add(miUeber);
		miUeber.setLabel("Info");
		menubar.add(helpMenu);
		setMenuBar(menubar);

		// Taken while every component is still present; preferredSize works only from these two
		// values.
		WIDTH = getBounds().width;
		HEIGHT = getBounds().height;
		// Erst mit Peer und Layout haben die Komponenten ihre Hoehe, die preferredSize abzieht.
		addNotify();
		validate();

		// Menu checks are synced from Rechner's static settings; the decimal item is checked only
		// for base 10, so any other base shows as unchecked.
		cbmiErweitern.setState(Rechner.expandNumbers);
		cbmiDezimal.setState(Rechner.NUMBERBASE == 10);
		cbmiEditableStatusVisible.setState(false);

		// Without buttonFast, only the reverse and play arrows remain.
		if (!parent.buttonFast) {
			panel1.remove(directionRewind);
			panel1.remove(directionFast);
			panel1.remove(directionBreakpoint);
		}
		if (!parent.manualRedraw)
			remove(mrPanel);
		// Preselects the entry that matches parent.PROGRAM: an empty name is Alles 00ff at index
		// 1, bubblesort is index 12, and any other name keeps index 0 from the earlier select.
		if (parent.PROGRAM.equals(""))
			progChoice.select(1);
		else if (parent.PROGRAM.equalsIgnoreCase("bubblesort"))
			progChoice.select(12);

		if (!parent.programChoice)
			remove(progChoice);

		checkboxDecode.setState(parent.showDecodeCycle);
		if (!parent.buttonDecode)
			remove(checkboxDecode);

		checkboxOpcodes.setState(parent.showOpcodes);
		if (!parent.buttonOpcodes)
			remove(checkboxOpcodes);

		// Shrinks the window to what remains after the removals above.
		setSize(this.preferredSize().width, this.preferredSize().height);

		// A single handler serves all controls and menu items and tells them apart by source type
		// and then by identity or label.
		EventHandler eventHandler = new EventHandler();

		buttonRestart.addActionListener(eventHandler);
		buttonRepaint.addActionListener(eventHandler);
		buttonUpdate.addActionListener(eventHandler);
		directionRewind.addActionListener(eventHandler);
		directionReverse.addActionListener(eventHandler);
		directionPlay.addActionListener(eventHandler);
		directionFast.addActionListener(eventHandler);
		directionBreakpoint.addActionListener(eventHandler);
		progChoice.addItemListener(eventHandler);
		checkboxOpcodes.addItemListener(eventHandler);
		checkboxDecode.addItemListener(eventHandler);
		cbmiErweitern.addItemListener(eventHandler);
		cbmiDezimal.addItemListener(eventHandler);
		cbmiEditableStatusVisible.addItemListener(eventHandler);
		miStandard.addActionListener(eventHandler);
		cbmiShowTrace.addItemListener(eventHandler);
		miUeber.addActionListener(eventHandler);
		// The trace console is a static shared with Rechner and is created here only if it does
		// not exist yet.
		if (Rechner.traceWindow == null)
			Rechner.traceWindow = new ConsoleWindow();
		// Lets closing the console clear the Befehlsgeschichte check mark.
		Rechner.traceWindow.addWindowListener(new WindowEventHandler());

		doShow();

        SymMouse aSymMouse = new SymMouse();
        this.addMouseListener(aSymMouse);
	}

	protected Rechner parent;

	protected ColorControl colorControl;

	/**
	 * Window width and height recorded before optional components are removed; preferredSize
	 * starts from them.
	 */
	private int WIDTH;

	private int HEIGHT;

	/**
	 * Places the window to the right of the parent, clamped so it does not pass the screen's right
	 * edge, aligned with the parent's top, then shows it. Example: a parent at x 100 and 600 wide,
	 * this window 245 wide, on a 1024-wide screen gives min(700, 779) = 700; with the parent at x
	 * 600 it gives min(1200, 779) = 779.
	 */
	public void doShow() {

		// Fenster neben dem Applet-Fenster positionieren
		Rectangle bounds = this.getBounds();
		Rectangle parentBounds = parent.getBounds();

		int x = Math.min(parentBounds.x + parentBounds.width, parent
				.getScreenSize().width
				- bounds.width);
		this.setLocation(x, parentBounds.y);

		super.setVisible(true);
		return;
	}

	/**
	 * Adds 40 pixels to the bottom inset, so the layout keeps a 40-pixel strip free below the last
	 * row.
	 */
	public java.awt.Insets getInsets() {
		java.awt.Insets r = super.getInsets();
		return new java.awt.Insets(r.top, r.left, r.bottom + 40, r.right);
	}

	/**
	 * Starts from the recorded full size and subtracts the height of each component that the
	 * parent's flags turned off, using the bounds it got in the constructor's validate pass; the
	 * width never changes. Example: with HEIGHT 314 and only the program list off, laid out 21
	 * pixels high, the result is 245 x 293. AWT's getPreferredSize delegates to this method, and
	 * minimumSize returns the same size.
	 */
	public java.awt.Dimension preferredSize() {
		double psX, psY;

		psX = WIDTH;
		psY = HEIGHT;

		if (!parent.manualRedraw)
			psY -= mrPanel.getBounds().height;
		if (!parent.programChoice)
			psY -= progChoice.getBounds().height;
		if (!parent.buttonDecode)
			psY -= checkboxDecode.getBounds().height;
		if (!parent.buttonOpcodes)
			psY -= checkboxOpcodes.getBounds().height;

		return new java.awt.Dimension((int) psX, (int) psY);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}

	/**
	 * Prints the exception and passes it on to Rechner.logException.
	 */
	private void handleButtonURLException(Exception ex) {
		System.out.println("SimControl.handleButtonURLException() f\u00e4ngt ab:\n" + ex);
		Rechner.logException(ex);
	}

	/**
	 * Dispatches by source type first, then by identity for components and menu items and by label
	 * text for plain buttons.
	 */
	class EventHandler implements java.awt.event.ActionListener,
			java.awt.event.ItemListener {
		/**
		 * Reacts to the program list, the two display checkboxes and the four menu check items.
		 */
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object instanceof Choice) {
				String s = ((Choice) object).getSelectedItem();
				// Maps the visible entry text to the program name Rechner loads; an entry with no
				// matching branch, such as a dash separator line, keeps the previous name, so that
				// program is reloaded.
				if (s.equals("Alles 0000"))
					parent.PROGRAM = "zero";
				else if (s.equals("Alles 00ff"))
					parent.PROGRAM = "";
				else if (s.equals("Nur LDA abs."))
					parent.PROGRAM = "vnr_loadabs";
				else if (s.equals("Alle Lade-/Speicherbefehle"))
					parent.PROGRAM = "vnr_loadstore";
				else if (s.equals("Einfaches Rechnen"))
					parent.PROGRAM = "vnr_calculate";
				else if (s.equals("Sprungbefehle"))
					parent.PROGRAM = "vnr_jump";
				else if (s.equals("Alle Befehle"))
					parent.PROGRAM = "allcommands";
				else if (s.equals("Cachetest 1"))
					parent.PROGRAM = "cachetest";
				else if (s.equals("Cachetest 2"))
					parent.PROGRAM = "cachetest2";
				else if (s.equals("Verdrängungstest"))
					parent.PROGRAM = "replacetest";
				else if (s.equals("Bubble Sort"))
					parent.PROGRAM = "bubblesort";
				else if (s.equals("Bubble Sort (gleiche Daten)"))
					parent.PROGRAM = "bubblesort_s";
				else if (s.equals("Sieb des Eratosthenes"))
					parent.PROGRAM = "sieve";
				else if (s.equals("Laden/Speichern"))
					parent.PROGRAM = "loadstore";
				else if (s.equals("Laden/Speichern 2"))
					parent.PROGRAM = "loadstore2";
				// The chosen program is written to memory first; stopping, refreshing,
				// deactivating and repainting then follow in the same order the restart button
				// uses.
				parent.initRam(parent.PROGRAM);
				parent.stopSimulation();
				parent.updateAll();
				parent.deactivateAll();
				parent.repaint();
			} else if (object instanceof Checkbox) {
				boolean state = ((Checkbox) object).getState();
				// Decode only stores a flag on the parent, while opcodes calls showAllOpcodes
				// right away.
				if (object.equals(checkboxDecode)) {
					parent.showDecodeCycle = state;
				} else if (object.equals(checkboxOpcodes)) {
					parent.showAllOpcodes(state);
				}
			} else if (object instanceof CheckboxMenuItem) {
				// Menu check items are not AWT Checkboxes, so they reach this branch; each is
				// compared by identity with the field built in the constructor.
				if (object == cbmiErweitern) {
					Rechner.expandNumbers = cbmiErweitern.getState();
					parent.updateAll();
					parent.repaint();
				} else if (object == cbmiDezimal) {
					// der Schalter sagt uns, WELCHE Basis sein soll!
					if (cbmiDezimal.getState())
						Rechner.NUMBERBASE = 10;
					else
						Rechner.NUMBERBASE = 16;
					// Both number settings are static on Rechner, so every view is updated and
					// repainted to show the new format.
					parent.updateAll();
					parent.repaint();
				} else if (object == cbmiEditableStatusVisible) {
					parent
							.setEditableStatusVisibleForAll(cbmiEditableStatusVisible
									.getState());
				}

				else if (object == cbmiShowTrace) {
					// Shows or hides the shared console to match the check mark;
					// WindowEventHandler resets the mark when the console is closed directly.
					Rechner.traceWindow.setVisible(cbmiShowTrace.getState());
				}
			}
		}

		/**
		 * Handles arrow buttons, plain buttons and menu items; each branch returns after its work,
		 * and sources of any other type are ignored.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			if (object instanceof ButtonBase) {

				// On the first press, play calls demonstrate(false) and then demonstrate(true)
				// before painting; later presses only call demonstrate(true).
				if (object.equals(directionPlay)) {
					if (parent.firstTime) {
						parent.firstTime = false;
						parent.demonstrate(false);
						parent.demonstrate(true);
					} else
						parent.demonstrate(true);
					parent.paintActivated();
				} else if (object.equals(directionReverse)) {
					// Backward steps clear firstTime without making the first-run demonstrate
					// call.
					parent.firstTime = false;
					parent.demonstrateBack();
				} else if (object.equals(directionFast)) {
					// Fast and breakpoint call demonstrate(true) once on the first press, then
					// perform their own step.
					if (parent.firstTime) {
						parent.firstTime = false;
						parent.demonstrate(true);
					}
					parent.singleInstruction();
				} else if (object.equals(directionRewind)) {
					parent.firstTime = false;
					parent.singleInstructionBack();
				}

				else if (object.equals(directionBreakpoint)) {
					// fuehrt bis zum Breakpoint aus
					if (parent.firstTime) {
						parent.firstTime = false;
						parent.demonstrate(true);
					}
					parent.goUntilBreakpoint();
				}
				return;
			} else if (object instanceof Button) {
				// Plain buttons are matched by label, so changing a label text in the constructor
				// breaks its branch here.
				String label = ((Button) object).getLabel();
				if (label.equals("Simulation neu starten")) {
					parent.stopSimulation();
					parent.updateAll();
					parent.deactivateAll();
					parent.repaint();
				} else if (label.equals("Repaint") || label.equals("Update")) {
					// Starts a scroll timer only when none is alive, so repeated presses do not
					// stack threads.
					if (parent.scrollThread == null
							|| !parent.scrollThread.isAlive()) {
						parent.scrollThread = new TimerThread(Rechner.SCROLLTIME,
								"scrolltimer", parent);
						parent.scrollThread.start();
					}
					if (label.equals("Update")) {
						parent.updateAll();
						parent.deactivateAll();
					}
					parent.repaint();
				} else if (label.equals("Einmal")) {
					// Einmal, Permanent and Aus first call setRunning(false) on the current scroll
					// thread; Einmal then scrolls once, Permanent starts a new timer, and Aus does
					// nothing more.
					if (parent.scrollThread != null)
						parent.scrollThread.setRunning(false);
					parent.scrollAll();
				} else if (label.equals("Permanent")) {
					if (parent.scrollThread != null)
						parent.scrollThread.setRunning(false);
					parent.scrollThread = new TimerThread(Rechner.SCROLLTIME,
							"scrolltimer", parent);
					parent.scrollThread.start();
				} else if (label.equals("Aus")) {
					if (parent.scrollThread != null)
						parent.scrollThread.setRunning(false);
				}
				return;
			} else if (object instanceof MenuItem) {
				MenuItem item = (MenuItem) object;
				String menuItemText = item.getLabel();
				if (object == miUeber) {
					miUeber_Action(event);
				} else if (object == miStandard) {
					// Standardeinstellungen
					Rechner.expandNumbers = true;
					// Defaults are expanded numbers, hexadecimal and hidden editable status;
					// setState on a menu item fires no item event, so the parent is updated
					// directly below.
					Rechner.NUMBERBASE = 16;
					cbmiErweitern.setState(Rechner.expandNumbers);
					// The mark is derived from NUMBERBASE, which was just set to 16, so it ends up
					// cleared.
					if (Rechner.NUMBERBASE == 10)
						cbmiDezimal.setState(true);
					else
						cbmiDezimal.setState(false);
					cbmiEditableStatusVisible.setState(false);
					parent
							.setEditableStatusVisibleForAll(cbmiEditableStatusVisible
									.getState());
					parent.updateAll();
					parent.repaint();
				}

				return;
			}
		}
	}

	/**
	 * Reacts only to the shared trace console: hides it and clears the menu mark so the two stay
	 * consistent.
	 */
	class WindowEventHandler extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			Object object = e.getSource();
			if (object == Rechner.traceWindow) {
				Rechner.traceWindow.setVisible(false);
				cbmiShowTrace.setState(false);
			}
		}
	}

	/**
	 * Opens the about dialog with the Rechner and this window as its owners.
	 */
	void miUeber_Action(java.awt.event.ActionEvent event) {
		// Instantiate Dialog Class and set the frame's parent
		new AboutRechnerDialog(parent, this).setVisible(true);
	}

	/**
	 * These menu fields are initialized before the constructor body runs and are replaced there by
	 * new instances.
	 */
	java.awt.MenuBar menubar = new java.awt.MenuBar();

	java.awt.Menu preferencesMenu = new java.awt.Menu();

	java.awt.CheckboxMenuItem cbmiErweitern = new java.awt.CheckboxMenuItem(
			"Auf n Stellen erweitern");

	java.awt.CheckboxMenuItem cbmiDezimal = new java.awt.CheckboxMenuItem(
	"Dezimalzahlen");

	java.awt.CheckboxMenuItem cbmiEditableStatusVisible = new java.awt.CheckboxMenuItem(
			"Editierbarkeit sichtbar");

	java.awt.MenuItem miStandard = new java.awt.MenuItem();

	java.awt.CheckboxMenuItem cbmiShowTrace = new java.awt.CheckboxMenuItem(
			"Befehlsgeschichte anzeigen");

	java.awt.Menu helpMenu = new java.awt.Menu();

	java.awt.MenuItem miUeber = new java.awt.MenuItem();
	
	/**
	 * Forwards mouse-entered events on this window to SimControl_MouseEntered.
	 */
	class SymMouse extends java.awt.event.MouseAdapter {
	    public void mouseEntered(java.awt.event.MouseEvent event) {
	        Object object = event.getSource();
	        if (object == SimControl.this)
	            SimControl_MouseEntered(event);
	    }
	}
	
	/**
	 * Called by SymMouse when the mouse enters the window; its body is empty, so nothing happens.
	 */
	void SimControl_MouseEntered(java.awt.event.MouseEvent event) {
	}


}

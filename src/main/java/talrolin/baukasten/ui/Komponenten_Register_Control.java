package talrolin.baukasten.ui;

import talrolin.baukasten.TimerThread;
import talrolin.baukasten.layout.Komponenten_Register;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ImageButton;

/**
 * Kontroll-Fenster für das Baukastenelement Register
 */
public class Komponenten_Register_Control extends ControlFrame {

    private static final long serialVersionUID = 8495012169341419991L;
    // Komponenten
    protected Panel otherPanel;
    protected Panel buttonPanel;

	protected Menu				menu;
	protected Menu				helpMenu;
	protected MenuItem			miUseDefaultValues;
	protected MenuItem			miUeber;
	protected CheckboxMenuItem	cbmiEditableStatusVisible;

    protected ButtonBase directionPlay, directionReverse;
    protected Button buttonReset, buttonRedraw;
    protected Checkbox cbRandom;
    protected Komponenten_Register parent;

    /**
     * Einziger Konstruktor
     *
     * @param parent
     *            Das zu kontrollierende Register
     */
    public Komponenten_Register_Control(Komponenten_Register parent) {
        this.parent = parent;// Verweis auf das Element
        setBackground(parent.BACKGROUND);

        setLayout(new BorderLayout());

        // Panel für andere Komponenten
        otherPanel = new Panel();
		// Zero rows lets the grid grow to any number of rows in one column, with 10 pixels between
		// rows.
		otherPanel.setLayout(new GridLayout(0, 1, 0, 10));
        add("Center", otherPanel);

		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 0));

        add("North", buttonPanel);

        // Schrittweises Zurückgehen
        directionReverse = new ImageButton();
        // The returned button replaces the one just created, and that returned reference is the
        // one added to the panel and given the listener.
        directionReverse = SimControl.setImageURL(parent, directionReverse,
                                                  "bilder/pfeile/links.gif",
                                                  "<");
        directionReverse.setBounds(38, 5, 30, 32);
        buttonPanel.add(directionReverse);

        // Einzelschritte bzw. komplette Abläufe ausführen
        directionPlay = new ImageButton();
		directionPlay = SimControl.setImageURL(parent, directionPlay, "bilder/pfeile/rechts.gif", ">");
        directionPlay.setBounds(73, 5, 30, 32);
        buttonPanel.add(directionPlay);

        // Reset des Registers auslösen
        buttonReset = new Button("Reset auslösen");
        buttonPanel.add(buttonReset);

        // Schnittstelle, um das Element neu zeichnen zu lassen
        if (parent.manualRedraw) {
            buttonRedraw = new Button("Neuzeichnen");
            buttonPanel.add(buttonRedraw);
        }

		// Menüzeile erstellen
		MenuBar menubar = new MenuBar();

		// 1. Menu
		menu = new Menu("Einstellungen");

		CheckboxMenuItem cbmi;

		// Menu order matters: items 0, 1 and 2 are cast to CheckboxMenuItem by index below and in
		// the handler, so inserting an item before them breaks those casts.
		cbmi = new CheckboxMenuItem("Erweitern auf vier/fünf Stellen");
		cbmi.setState(Komponenten_Register.expandNumbers);
		menu.add(cbmi);

		// Checked only for base 10; any other base shows as unchecked.
		cbmi = new CheckboxMenuItem("Dezimalzahlen");
		if (Komponenten_Register.NUMBERBASE == 10)
		{
			cbmi.setState(true);
		}
		else
		{
			cbmi.setState(false);
		}
		menu.add(cbmi);

		cbmiEditableStatusVisible = new CheckboxMenuItem("Editierbarkeit sichtbar");
		cbmiEditableStatusVisible.setState(true);
		menu.add(cbmiEditableStatusVisible);

		// AWT renders a menu item labelled "-" as a separator.
		menu.add(new MenuItem("-"));

		miUseDefaultValues = new MenuItem("Standardwerte benutzen");
		menu.add(miUseDefaultValues);

		menubar.add(menu);

		// 2. Menu
		helpMenu = new Menu("Hilfe");
		menubar.setHelpMenu(helpMenu);

		miUeber = new MenuItem("Info");
		helpMenu.add(miUeber);

		menubar.add(helpMenu);
		setMenuBar(menubar);

        // Zufällige Eingangswerte
        cbRandom = new Checkbox("Eingangswerte zufällig");
        cbRandom.setState(parent.useRandomNumbers);
        otherPanel.add(cbRandom);

        // Ereignis-Behandlung definieren
        EventHandler eventHandler = new EventHandler();
        // One handler serves every control and tells them apart by type and identity.
        directionPlay.addActionListener(eventHandler);
        directionReverse.addActionListener(eventHandler);
        buttonReset.addActionListener(eventHandler);
        if (buttonRedraw != null)
            buttonRedraw.addActionListener(eventHandler);
        cbRandom.addItemListener(eventHandler);

		((CheckboxMenuItem) menu.getItem(0)).addItemListener(eventHandler);
		((CheckboxMenuItem) menu.getItem(1)).addItemListener(eventHandler);
		((CheckboxMenuItem) menu.getItem(2)).addItemListener(eventHandler);

		miUseDefaultValues.addActionListener(eventHandler);
		cbmiEditableStatusVisible.addItemListener(eventHandler);
		miUeber.addActionListener(eventHandler);

        // The window is built hidden and must be shown from outside.
        setVisible(false);
    }// Komponenten_Register_Control()

    /**
     * Keine eigene Dekoration zeichnen.
     */
    public void paint(Graphics g) {
    }

    /**
     * Liefert einen Rand um otherPanel.
     *
     * @return Rand um otherPanel
     */
    public Insets getInsets() {
        // Adds 10 pixels on each side to the frame's own insets, e.g. top 30 and left 4 become 40
        // and 14.
        Insets i = super.getInsets();
        return new Insets(i.top + 10, i.left + 10, i.bottom + 10, i.right + 10);
    }// getInsets()

    // Eine innere Klasse für die Behandlung der Ereignisse
    class EventHandler implements ActionListener, ItemListener {

        /**
         * Auf Button-Interaktionen reagieren.
         *
         * @param e
         *            Das ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // Image buttons are told apart by identity only.
            if (e.getSource() instanceof ButtonBase) {
                // Der Button ist ein ImageButton
                if (e.getSource() == directionReverse)
                    parent.demonstrateBack();

                else if (e.getSource() == directionPlay) {
                    // The flag is cleared first, so only the first press takes this path, which
                    // runs the same step down and step up as a reset.
                    if (parent.firstTime) {
                        parent.firstTime = false;
                        parent.singleStep(false);
                        parent.demonstrate(false);
                        parent.demonstrate(true);
                    } else {
                        parent.singleStep(true);
                        parent.demonstrate();
                    }
                    // Runs after both the first and later presses.
                    parent.paintActivated();
                }
            }// if Quelle ein ImageButton
            else if (e.getSource() instanceof Button) {
                // Der Button ist kein ImageButton
                String label = ((Button) e.getSource()).getLabel();
                // Plain buttons are matched by label text, so renaming a label silently disables
                // its branch; reset and redraw are matched by identity instead.
                if (label.equals("Einmal")) {

                    // Any running scroll timer is stopped so a single scroll does not compete with
                    // a permanent one.
                    if (parent.scrollThread != null)
                        parent.scrollThread.setRunning(false);
                    parent.scrollAll();
                } else if (label.equals("Permanent")) {

                    if (parent.scrollThread != null)
                        parent.scrollThread.setRunning(false);
                    // The old timer is stopped before its reference is replaced; otherwise it
                    // would keep scrolling alongside the new one.
                    parent.scrollThread = new TimerThread(100, "scrolltimer",
                                                          parent);
                    parent.scrollThread.start();
                } else if (label.equals("Aus")) {

                    if (parent.scrollThread != null)
                        parent.scrollThread.setRunning(false);
                } else if (e.getSource().equals(buttonReset)) {
                    // Der Button ist ein Button für einen Reset
                    parent.downdateAll();
                    // Start der Simulation
                    parent.demonstrationReady = true;
                    parent.n_state = Komponenten_Register.RESET;// Erzwingt
                    // anschließendes
                    // Update
                    parent.singleStep(true); // Allgemeinen Simulationsstart
                    parent.demonstrate(false); // einen Schritt herunter,
                    parent.demonstrate(true); // einen Schritt hoch...
                    parent.repaint();// und neu Zeichnen
                }
                // Der Button ist ein Button für's Neu-Starten
                else if (label.equals("Simulation neu starten"))
                    parent.stopSimulation();
                // Der Button ist ein Button für's manuelle Neuzeichnen
                else if (e.getSource().equals(buttonRedraw))
                    parent.repaint();
            }// if Quelle ein Button ohne Bild
			else if (e.getSource() instanceof MenuItem) {
                // Eine Option ist aus dem Menu gewählt worden
				MenuItem mi = (MenuItem) e.getSource();
                String label = mi.getLabel();
				if (mi == miUeber) {
					// Der Inhalt des Info-Fensters wird hier übergeben
					AboutRechnerDialog aBL = new AboutRechnerDialog(parent, Komponenten_Register_Control.this);
					aBL.setVisible(true);
				}
				else if (mi == miUseDefaultValues) {
					// Standardwerte
					Komponenten_Register.expandNumbers = true;
					// Defaults are extended numbers in base 16.
					Komponenten_Register.NUMBERBASE = 16;

					CheckboxMenuItem cbmi;

					// Erweitern auf vier/fünf Stellen
					cbmi = (CheckboxMenuItem) menu.getItem(0);
					// setState does not fire an ItemEvent, so the menu checkboxes are synced by
					// hand and none of the item branches below run.
					cbmi.setState(Komponenten_Register.expandNumbers);

					// Dezimalzahlen
					cbmi = (CheckboxMenuItem) menu.getItem(1);
					if (Komponenten_Register.NUMBERBASE == 10)
					{
						cbmi.setState(true);
					}
					else
					{
						cbmi.setState(false);
					}

					// Editierbarkeit visualisieren
					cbmiEditableStatusVisible.setState(true);
					// Applied directly for the same reason, since setting the checkbox state
					// notifies nobody.
					parent.setEditableStatusVisibleForAll(cbmiEditableStatusVisible.getState());

					// Values are reformatted before repainting so the new base and width are what
					// get drawn.
					parent.updateAll();
					parent.deactivateAll();
					parent.repaint();
				}
            }// if Quelle ein Menu-Item
        }// actionPerformed()

        /**
         * Auf Checkbox-Interaktionen reagieren.
         *
         * @param e Das ItemEvent
         */
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof Checkbox) {
                // Der Klick erfolgte auf einer normalen oder einer RadioButton
                Checkbox cb = (Checkbox) e.getSource();
                String label = cb.getLabel();
                // Sollen die Eingangswerte zufällig ermittelt werden?
                if (label.equals("Eingangswerte zufällig")) {
                    boolean state = cb.getState();
                    parent.useRandomNumbers = state;
					// The input is locked when the random option is on, or when the step is not 1
					// and the demonstration is not ready, except when c_state is RESET, which always
					// leaves it editable.
					if ((parent.getDemonstrationStep() != 1 && !parent.demonstrationReady
						|| state)
						&& parent.c_state != Komponenten_Register.RESET) {
						parent.inputPort.setEditable(false);
					} else {
						parent.inputPort.setEditable(true);
					}
					parent.repaint();
                }
            }// if Quelle eine Checkbox
			else if (e.getSource() instanceof CheckboxMenuItem) {
				CheckboxMenuItem cbmi = (CheckboxMenuItem) e.getSource();
				String label = cbmi.getLabel();

				// Checked by identity before the label tests below.
				if (cbmi == cbmiEditableStatusVisible) {
					// Editierbarkeit visualisieren
					parent.setEditableStatusVisibleForAll(cbmiEditableStatusVisible.getState());
				}
				else if (label.equals("Erweitern auf vier/fünf Stellen")) {
					Komponenten_Register.expandNumbers = cbmi.getState();
					parent.updateAll();
					parent.repaint();
				}
				else if (label.equals("Dezimalzahlen")) {
					// Unchecking always selects base 16, not whatever base was set before.
					if (cbmi.getState())
						Komponenten_Register.NUMBERBASE = 10;
					else
						Komponenten_Register.NUMBERBASE = 16;
					parent.updateAll();
					parent.repaint();
				}
			}// if Quelle eine Checkbox im Menu
        }// itemStateChanged()
    }// class EventHandler
}// class Komponenten_Register_Control

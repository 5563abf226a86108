/*
 * Builds the control window for the MC 68000 addressing-mode demonstration: a column of mutually
 * exclusive checkboxes picks the mode, two image buttons step the demonstration forward or back,
 * and a settings menu switches how numbers are shown. Every control reports to one inner
 * EventHandler, which writes the choice into fields of the parent simulation (n_state, firstTime,
 * demonstrationReady) or into static Rechner settings, then asks the parent to recompute or
 * repaint. A mode change rebuilds the simulated computer only while the parent's demonstration
 * step is 1. The constructor leaves the frame hidden.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.layout.Adressierungsarten;
import talrolin.baukasten.layout.Rechner;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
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
* Redirects events from the user interface to the simulation.
*/
public class Adressierungsarten_Control extends ControlFrame
{
	private static final long serialVersionUID = 5021471345689858766L;

	/**
	* Panel for the image buttons that step through the simulation
	*/
	protected Panel buttonPanel;

	/**
	* Panel for <code>Checkbox</code>-selection items.
	* Allows the user to set the control flow.
	*/
	protected Panel checkboxPanel;

	/*
	* Menu entrys
	*/
	protected Menu menu;
	protected Menu helpMenu;
	protected MenuItem miUeber;

	/**
	* Labels for <code>Checkbox</code>-selection items
	* Allows the user to set the control flow.
	*/
	protected CheckboxGroup actionChoice;
	protected Checkbox actionABSOLUT;
	protected Checkbox actionUNMITTELBAR;
	protected Checkbox actionREG_DIREKT;
	protected Checkbox actionREG_INDIR;
	protected Checkbox actionREG_INDIR_PI;
	protected Checkbox actionREG_INDIR_PD;
	protected Checkbox actionREG_INDIR_O;
	protected Checkbox actionREG_INDIR_OI;
	protected Checkbox actionMEM_INDIR;

	/**
	* <code>ButtonBase</code> with the signal "play" to animate a demonstration
	*/
	protected ButtonBase directionPlay;

	/**
	* <code>ButtonBase</code> with the signal "reverse" to step a demonstration back
	*/
	protected ButtonBase directionReverse;

	/**
	 * Simulation this window drives; the handler reads and writes its fields directly, and it also
	 * supplies the background colour and the manualRedraw flag.
	 */
	protected Adressierungsarten parent;

	/**
	* Redirects events from the user interface to the simulation.
	*/
	public Adressierungsarten_Control(Adressierungsarten parent) {
		this.parent = parent;

		// A single handler instance serves every control, so its two methods tell sources apart by
		// component type and then by identity or label text.
		EventHandler eventHandler = new EventHandler();

		/*
		* build the user-interface
		*/
		this.setFont(Rechner.SMALLFONT);
		this.setBackground(parent.BACKGROUND);
		this.setLayout(new BorderLayout());

		Label label = new Label("Adressierungsarten MC 68000", Label.CENTER);
		label.setFont(new Font("TimesRoman", Font.BOLD, Rechner.SMALLFONTSIZE + 2));
		this.add("North", label);

		// The control panel.
		this.checkboxPanel = new Panel();
		// Zero rows with one column gives one checkbox per row, however many are added.
		this.checkboxPanel.setLayout(new GridLayout(0, 1));
		// add selection items
		this.actionChoice = new CheckboxGroup();
		// All nine checkboxes share actionChoice, so selecting one clears the others; Absolut
		// starts selected.
		this.actionABSOLUT            = new Checkbox("Absolut",                            this.actionChoice, true);
		this.actionUNMITTELBAR        = new Checkbox("Unmittelbar",                        this.actionChoice, false);
		this.actionREG_DIREKT         = new Checkbox("Register direkt",                    this.actionChoice, false);
		this.actionREG_INDIR          = new Checkbox("Register indirekt",                  this.actionChoice, false);
		this.actionREG_INDIR_PI       = new Checkbox("Register indirekt mit Post-Inkrement", this.actionChoice, false);
		this.actionREG_INDIR_PD       = new Checkbox("Register indirekt mit Prä-Dekrement",  this.actionChoice, false);
		this.actionREG_INDIR_O        = new Checkbox("Register indirekt mit Offset",       this.actionChoice, false);
		this.actionREG_INDIR_OI       = new Checkbox("Register indirekt mit Offset und Index", this.actionChoice, false);
		this.actionMEM_INDIR  =         new Checkbox("Speicher indirekt (nicht MC 68000)", this.actionChoice, false);
		this.checkboxPanel.add(this.actionABSOLUT);
		this.checkboxPanel.add(this.actionUNMITTELBAR);
		this.checkboxPanel.add(this.actionREG_DIREKT);
		this.checkboxPanel.add(this.actionREG_INDIR);
		this.checkboxPanel.add(this.actionREG_INDIR_PI);
		this.checkboxPanel.add(this.actionREG_INDIR_PD);
		this.checkboxPanel.add(this.actionREG_INDIR_O);
		this.checkboxPanel.add(this.actionREG_INDIR_OI);
		this.checkboxPanel.add(this.actionMEM_INDIR);
		this.add("Center", this.checkboxPanel);

		this.buttonPanel = new Panel();
		this.buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 0));

		// play button to reverse
		this.directionReverse = new ImageButton();
		// The field is reassigned to whatever setImageURL returns, so the later listener
		// registration and the identity test in actionPerformed both refer to that returned
		// object, not necessarily the one created on the line above.
		this.directionReverse = SimControl.setImageURL(parent, directionReverse, "bilder/pfeile/links.gif", "<");
		this.directionReverse.setBounds(38,5,30,32);
		this.buttonPanel.add(directionReverse);
	
		// play button to forward
		this.directionPlay = new ImageButton();
		this.directionPlay = SimControl.setImageURL(parent, directionPlay, "bilder/pfeile/rechts.gif", ">");
		this.directionPlay.setBounds(73,5,30,32);
		this.buttonPanel.add(directionPlay);
		this.add("South", this.buttonPanel);

		// The redraw button exists only when the parent asks for manual redraw; actionPerformed
		// recognises it by its label "Neuzeichnen".
		if (parent.manualRedraw) {
			// button for redrawing the user interface
			Button bu = new Button("Neuzeichnen");
			this.buttonPanel.add(bu);
			bu.addActionListener(eventHandler);
		}

		// menu
		MenuBar menubar = new MenuBar();
		this.menu = new Menu("Einstellungen");
		// Menu position matters: this item must stay at index 0 and the decimal item at index 1,
		// because the "Standardwerte benutzen" handler fetches them by index and casts them to
		// CheckboxMenuItem.
		CheckboxMenuItem cbmi = new CheckboxMenuItem("Erweitern auf vier/fünf Stellen");
		cbmi.setState(Rechner.expandNumbers);
		cbmi.addItemListener(eventHandler);
		this.menu.add(cbmi);
		cbmi = new CheckboxMenuItem("Dezimalzahlen");
		// The item is checked only for base exactly 10; any other base shows it unchecked.
		if (Rechner.NUMBERBASE == 10)
			cbmi.setState(true);
		else
			cbmi.setState(false);
		cbmi.addItemListener(eventHandler);
		this.menu.add(cbmi);
		this.menu.add(new MenuItem("-"));
		MenuItem mi = new MenuItem("Standardwerte benutzen");
		mi.addActionListener(eventHandler);
		this.menu.add(mi);
		menubar.add(this.menu);
		this.helpMenu = new Menu("Hilfe");
		menubar.setHelpMenu(this.helpMenu);
		miUeber = new MenuItem("Info");
		this.helpMenu.add(miUeber);
		menubar.add(this.helpMenu);
		this.setMenuBar(menubar);

		// Register the event handler with all control elements
		this.actionABSOLUT.addItemListener(eventHandler);
		this.actionUNMITTELBAR.addItemListener(eventHandler);
		this.actionREG_DIREKT.addItemListener(eventHandler);
		this.actionREG_INDIR.addItemListener(eventHandler);
		this.actionREG_INDIR_PI.addItemListener(eventHandler);
		this.actionREG_INDIR_PD.addItemListener(eventHandler);
		this.actionREG_INDIR_O.addItemListener(eventHandler);
		this.actionREG_INDIR_OI.addItemListener(eventHandler);
		this.actionMEM_INDIR.addItemListener(eventHandler);

		this.directionPlay.addActionListener(eventHandler);
		this.directionReverse.addActionListener(eventHandler);
		miUeber.addActionListener(eventHandler);

		// The window is built hidden; it appears only when something calls setVisible(true) on it.
		this.setVisible(false);
	}

	/**
	 * Overridden with an empty body so the frame draws nothing of its own; its child components
	 * still paint themselves.
	 */
	public void paint(Graphics g) {}
	
	/**
	* Adds margins between the control elements and the frame border
	*/
	public Insets getInsets() {
		Insets i = super.getInsets();
		// Adds 10 points at top, left and right and 20 at the bottom to the frame's own insets,
		// e.g. a top inset of 30 becomes 40.
		return new Insets(i.top+10, i.left+10, i.bottom+20, i.right+10);
	}

	/**
	* Handles the events from the UI elements of "Control"
	*/
	class EventHandler implements ActionListener, ItemListener {

		public void itemStateChanged(ItemEvent event) {
			// Checkboxes and checkbox menu items both raise item events; the two are separated by
			// type because they update different state.
			if (event.getSource() instanceof Checkbox) {
				Checkbox cb = (Checkbox) event.getSource();
				// The two special labels are matched by text, while the addressing-mode checkboxes
				// are matched by identity against this window's fields.
				String label = cb.getLabel();
				// Special Checkboxes
				// Get the event depending on the pressed checkbox.
				if (label.equals("DECODE-Phase zeigen"))
					parent.showDecodeCycle = cb.getState();
				else if (label.equals("Werte zufällig"))
					parent.useRandomNumbers = cb.getState();

				else if (cb.equals(Adressierungsarten_Control.this.actionABSOLUT))
					parent.n_state = Rechner.ABSOLUT;
				else if (cb.equals(Adressierungsarten_Control.this.actionUNMITTELBAR))
					parent.n_state = Rechner.UNMITTELBAR;
				else if (cb.equals(Adressierungsarten_Control.this.actionREG_DIREKT))
					parent.n_state = Rechner.REG_DIREKT;
				else if (cb.equals(Adressierungsarten_Control.this.actionREG_INDIR))
					parent.n_state = Rechner.REG_INDIR;
				else if (cb.equals(Adressierungsarten_Control.this.actionREG_INDIR_PI))
					parent.n_state = Rechner.REG_INDIR_PI;
				else if (cb.equals(Adressierungsarten_Control.this.actionREG_INDIR_PD))
					parent.n_state = Rechner.REG_INDIR_PD;
				else if (cb.equals(Adressierungsarten_Control.this.actionREG_INDIR_O))
					parent.n_state = Rechner.REG_INDIR_O;
				else if (cb.equals(Adressierungsarten_Control.this.actionREG_INDIR_OI))
					parent.n_state = Rechner.REG_INDIR_OI;
				else if (cb.equals(Adressierungsarten_Control.this.actionMEM_INDIR))
					parent.n_state = Rechner.MEM_INDIR;

				// Only at demonstration step 1 is the computer rebuilt for the new mode and the
				// first step prepared; at any other step this handler only stores n_state.
				if (parent.getDemonstrationStep() == 1) {
					parent.setComputer();
					parent.firstTime = false;
					parent.demonstrationReady = true;
					parent.singleStep(false);
					parent.demonstrate(false);
				}
			} else if (event.getSource() instanceof CheckboxMenuItem) {
				CheckboxMenuItem cbmi = (CheckboxMenuItem)event.getSource();
				String label = cbmi.getLabel();
				if (label.equals("Erweitern auf vier/fünf Stellen")) {
					// Both display options are static Rechner fields, so the change reaches every
					// reader of Rechner; updateAll and repaint then refresh the shown values.
					Rechner.expandNumbers = cbmi.getState();
					parent.updateAll();
					parent.repaint();
				} else if (label.equals("Dezimalzahlen")) {
					if (cbmi.getState())
						Rechner.NUMBERBASE = 10;
					else
						Rechner.NUMBERBASE = 16;
					parent.updateAll();
					parent.repaint();
				}
			}
		}

		/**
		* Reacts to the <code>Button</code>s
		* @param event Der <code>ActionEvent</code>
		*/
		public void actionPerformed(ActionEvent event) {
			String label;
		
			if (event.getSource() instanceof ButtonBase) {
				if (event.getSource().equals(directionReverse)) {
					parent.demonstrateBack();
				} else if (event.getSource().equals(directionPlay)) {
					// On the first forward press firstTime is cleared, single-step mode is
					// switched off and demonstrate runs with false then true; every later press
					// turns single-step on and calls the no-argument demonstrate.
					if (parent.firstTime) {
						parent.firstTime = false;
						parent.singleStep(false);
						parent.demonstrate(false);
						parent.demonstrate(true);
					} else {
						parent.singleStep(true);
						parent.demonstrate();
					}
					// Runs after either forward path, but not after a reverse step.
					parent.paintActivated();
				}
			} else if (event.getSource() instanceof Button) {
				label = ((Button)event.getSource()).getLabel();
				if (label.equals("Simulation neu starten")) {
					parent.stopSimulation();
				} else if (label.equals("Neuzeichnen")) {
					parent.repaint();
				}
			} else if (event.getSource() instanceof MenuItem) {
				MenuItem mi = (MenuItem)event.getSource();
				label = mi.getLabel();
				// The Info item is matched by identity; other menu items are matched by label.
				if (mi == miUeber) {
					new AboutRechnerDialog(parent, Adressierungsarten_Control.this).setVisible(true);
				} else if (label.equals("Standardwerte benutzen")) {
					// Resets to the defaults (expanded digits, base 16) and then syncs both menu
					// check marks from those values, so the menu shows the reset state without
					// firing item events.
					Rechner.expandNumbers = true;
					Rechner.NUMBERBASE = 16;
					var cbmi = (CheckboxMenuItem)menu.getItem(0);
					cbmi.setState(Rechner.expandNumbers);
					cbmi = (CheckboxMenuItem)menu.getItem(1);
					if (Rechner.NUMBERBASE == 10)
						cbmi.setState(true);
					else
						cbmi.setState(false);
					parent.updateAll();
					parent.repaint();
				}
			}
		}
	}
}

/*
 * Builds the AWT control window for the Pipeline_1 simulation: a restart button, two radio choices
 * that pick which instruction program the parent runs, forward and back arrow buttons, and a
 * preferences and help menu. One EventHandler instance receives every action and item event and
 * routes it, by source object or by label, to methods on the parent such as updateAll,
 * stopSimulation and repaint. The window shares the static Rechner.traceWindow, creating it if it
 * is null, and clears it and writes a table header into it at construction and on each program
 * change. The constructor leaves the frame packed but hidden.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.TimerThread;
import talrolin.baukasten.layout.Pipeline_1;
import talrolin.baukasten.layout.Rechner;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ImageButton;
import symantec.itools.awt.RadioButtonGroupPanel;

public class Pipeline_1_Control extends ControlFrame {
	private static final long serialVersionUID = 2980629580701000398L;
	/**
	 * Target of every handler call; it is assigned first because setImageURL and the background
	 * step later in the constructor read it.
	 */
	protected Pipeline_1 parent = null;
	Button restartSimulation;
	RadioButtonGroupPanel radioButtonGroupPanel1;
	Checkbox rbOneAtATime;
	Checkbox rbFilledPipeline;

	ButtonBase directionReverse;
	ButtonBase directionPlay;

	MenuBar menuBar1 = null;
	Menu preferencesMenu = null;
	CheckboxMenuItem erweiternCBMI = null;
	CheckboxMenuItem dezimalCBMI = null;
	CheckboxMenuItem cbmiEditableStatusVisible = null;
	MenuItem standardMI = null;
	CheckboxMenuItem cbmiShowTrace = null;
	Menu hilfeMenu = null;
	MenuItem ueberMI = null;

	public Pipeline_1_Control(Pipeline_1 parent) {
		this.parent = parent;
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		this.setVisible(false);
		this.setSize(200, 244);
		this.setBackground( new Color(0xc0c0c0));
		this.restartSimulation = new Button();
		this.restartSimulation.setLabel("Simulation neu starten");
		// Once GridBagLayout lays out the frame it replaces these bounds, so the constraints below
		// decide the real placement.
		this.restartSimulation.setBounds(10, 37, 180, 23);
		this.restartSimulation.setFont(new Font("SansSerif", Font.PLAIN, 12));
		
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 1;
		gbc1.gridwidth = 2;
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		// The restart button sits in row 1, spans both arrow columns and stretches only
		// horizontally.
		gbc1.insets = new Insets(20, 10, 0, 10);
		((GridBagLayout)this.getLayout()).setConstraints(restartSimulation, gbc1);
		this.add(restartSimulation);
		
		this.radioButtonGroupPanel1 = new RadioButtonGroupPanel();
		try {
			// A veto thrown by either bean setter leaves that one property unchanged, and
			// construction continues.
			this.radioButtonGroupPanel1.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
			// ignored
		}
		try {
			this.radioButtonGroupPanel1.setBevelStyle(1);
		} catch (PropertyVetoException e) {
			// ignored
		}
		// Zero rows with one column lets any number of choices stack vertically, 10 pixels apart.
		this.radioButtonGroupPanel1.setLayout(new GridLayout(0, 1, 0, 10));
		this.radioButtonGroupPanel1.setBounds(10, 81, 180, 153);

		gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 2;
		gbc1.gridwidth = 2;
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.fill = GridBagConstraints.BOTH;
		gbc1.insets = new Insets(20, 10, 10, 10);
		((GridBagLayout)this.getLayout()).setConstraints(radioButtonGroupPanel1, gbc1);
		this.add(radioButtonGroupPanel1);
		
		this.rbOneAtATime = new Checkbox("Ein Befehl zur Zeit");
		this.rbOneAtATime.setBounds(0, 0, 171, 66);
		this.radioButtonGroupPanel1.add(rbOneAtATime);
		// This initial selection decides the program chosen near the end of the constructor.
		rbOneAtATime.setState(true);

		this.rbFilledPipeline = new Checkbox("Pipeline füllen");
		this.rbFilledPipeline.setBounds(0, 76, 171, 66);
		this.radioButtonGroupPanel1.add(rbFilledPipeline);

		this.setTitle("Untitled");
		this.directionReverse = new ImageButton();
		// The button returned here replaces the ImageButton just created, so the constraints and
		// the listener below attach to the returned object.
		this.directionReverse = SimControl.setImageURL(parent, 
				directionReverse,
				"bilder/pfeile/links.gif", 
				"<");
		this.directionReverse.setBounds(84, 10, 6, 6);
		
		gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 0;
        gbc1.weightx = 1.0;
        gbc1.weighty = 1.0;
		// Reverse is anchored EAST in column 0 and play WEST in column 1, so the two arrows meet
		// at the centre of row 0.
		gbc1.anchor = GridBagConstraints.EAST;
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.insets = new Insets(10, 10, 0, 10);
		((GridBagLayout)this.getLayout()).setConstraints(directionReverse, gbc1);
		this.add(directionReverse);
		
		this.directionPlay = new ImageButton();
		this.directionPlay = SimControl.setImageURL(parent, 
				directionPlay, 
				"bilder/pfeile/rechts.gif", 
				">");
		this.directionPlay.setBounds(110, 10, 6, 6);
		
		gbc1 = new GridBagConstraints();
		gbc1.gridx = 1;
		gbc1.gridy = 0;
        gbc1.weightx = 1.0;
        gbc1.weighty = 1.0;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.fill = GridBagConstraints.NONE;
		gbc1.insets = new Insets(10, 10, 0, 10);
		((GridBagLayout)this.getLayout()).setConstraints(directionPlay, gbc1);
		this.add(directionPlay);
		
		this.menuBar1 = new MenuBar();
		this.preferencesMenu = new Menu("Einstellungen");
		this.erweiternCBMI = new CheckboxMenuItem("Erweitern auf vier/fünf Stellen");
		this.erweiternCBMI.setState(false);
		this.preferencesMenu.add(erweiternCBMI);
		this.dezimalCBMI = new CheckboxMenuItem("Dezimalzahlen");
		this.dezimalCBMI.setState(false);
		this.preferencesMenu.add(dezimalCBMI);
		this.cbmiEditableStatusVisible = new CheckboxMenuItem("Editierbarkeit sichtbar");
		this.cbmiEditableStatusVisible.setState(false);
		this.preferencesMenu.add(cbmiEditableStatusVisible);
		this.preferencesMenu.addSeparator();
		this.standardMI = new MenuItem("Standardwerte benutzen");
		this.preferencesMenu.add(this.standardMI);
		this.preferencesMenu.addSeparator();
		this.cbmiShowTrace = new CheckboxMenuItem("Befehlsgeschichte anzeigen");
		this.cbmiShowTrace.setState(false);
		this.preferencesMenu.add(this.cbmiShowTrace);
		this.menuBar1.add(this.preferencesMenu);

		this.hilfeMenu = new Menu("Hilfe");
		this.menuBar1.setHelpMenu(this.hilfeMenu);
		this.ueberMI = new MenuItem("Info");
		this.hilfeMenu.add(this.ueberMI);
		this.menuBar1.add(this.hilfeMenu);
		this.setMenuBar(this.menuBar1);

		// Replaces the grey background set at the top with the parent's colour.
		this.setBackground(parent.BACKGROUND);

		// A single handler serves every control; it tells sources apart by identity or by label.
		Pipeline_1_Control.EventHandler eventHandler = 
			new Pipeline_1_Control.EventHandler();
		this.directionReverse.addActionListener(eventHandler);
		this.directionPlay.addActionListener(eventHandler);
		this.restartSimulation.addActionListener(eventHandler);
		this.standardMI.addActionListener(eventHandler);
		this.ueberMI.addActionListener(eventHandler);
		this.rbOneAtATime.addItemListener(eventHandler);
		this.rbFilledPipeline.addItemListener(eventHandler);
		this.erweiternCBMI.addItemListener(eventHandler);
		this.dezimalCBMI.addItemListener(eventHandler);
		this.cbmiShowTrace.addItemListener(eventHandler);
		this.cbmiEditableStatusVisible.addItemListener(eventHandler);
		
		// Initialize trace window
		if(Rechner.traceWindow == null) {
			Rechner.traceWindow = new ConsoleWindow();
		}
		Rechner.traceWindow.addWindowListener(new WindowEventHandler());
		Rechner.traceWindow.enableVerboseCheckbox(false);
		// Widens the window to 720 pixels and keeps its current height.
		Rechner.traceWindow.setSize(720, Rechner.traceWindow.getSize().height);

		printTableHeader();
		
		// Syncs the menu checks with the parent; the decimal item is checked only for base 10, so
		// any other base leaves it unchecked.
		this.erweiternCBMI.setState(parent.expandNumbers);
		if(parent.NUMBERBASE == 10) {
			this.dezimalCBMI.setState(true);
		} else {
			this.dezimalCBMI.setState(false);
		}
		
		// select program
		if(rbOneAtATime.getState()) {
			// Because rbOneAtATime was set to true above, construction always starts with
			// "mips_single".
			parent.INSTRUCTIONS = "mips_single";
		} else {
			parent.INSTRUCTIONS = "mips_instructions";			
		}

		// Pack frame
		this.pack();
		// The caller has to show the frame itself.
		this.setVisible(false);
	}
	
	void ueberMI_Action(ActionEvent event) {
		new AboutRechnerDialog(this.parent, this).setVisible(true);
	}
	
	/**
	 * Adds a 5-pixel margin on every side; for example, a top inset of 20 becomes 25.
	 */
	public Insets getInsets() {
		Insets i = super.getInsets();
		return new Insets(i.top + 5, i.left + 5, i.bottom + 5, i.right + 5);
	}

	class EventHandler implements ActionListener, ItemListener {
		public void itemStateChanged(ItemEvent event) {
			final Object target = event.getSource();
			if (target instanceof CheckboxMenuItem) {
				// Two items are matched by identity and two by label text, so renaming a label
				// breaks its branch without any error.
				CheckboxMenuItem cbmi = (CheckboxMenuItem)event.getSource();
				String label = cbmi.getLabel();
				if (cbmi == cbmiEditableStatusVisible) {
					parent.setEditableStatusVisibleForAll(
						cbmiEditableStatusVisible.getState());
				} else if (cbmi == cbmiShowTrace) {
					if(cbmiShowTrace.getState()) {
						Rechner.traceWindow.setVisible(true);
					} else {
						Rechner.traceWindow.setVisible(false);
					}
				} else if(label.equals("Erweitern auf vier/fünf Stellen")) {
					parent.expandNumbers = cbmi.getState();
					parent.updateAll();
					parent.repaint();
				} else if(label.equals("Dezimalzahlen")) {
					if(cbmi.getState()) {
						// The base switches only between 10 and 16; unchecking always selects
						// hexadecimal.
						parent.NUMBERBASE = 10;
					} else {
						parent.NUMBERBASE = 16;
					}
					parent.updateAll();
					parent.repaint();
				}
			} else if(target instanceof Checkbox) {
				// Both radio checkboxes land here; the program is reread from rbOneAtATime's
				// state, not from the event.
				changeProgram(event);
			}
		}
		public void actionPerformed(ActionEvent event) {
			Object target = event.getSource();
			if(target instanceof ButtonBase) {
				if(target.equals(directionPlay)) {
					// A timer is started only when none exists or the previous one has died, so
					// repeated clicks never run two scroll timers.
					if (parent.scrollThread == null || 
						!parent.scrollThread.isAlive()) {
						// initialize scrollThread
						parent.scrollThread = 
							new TimerThread(Rechner.SCROLLTIME, 
								"scrolltimer", parent);
						parent.scrollThread.start();
					}
					parent.demonstrate(true);
					
					parent.paintActivated();
				} else if (target.equals(directionReverse)) {
					// Stepping back does not touch the scroll timer.
					parent.demonstrateBack();
					parent.paintActivated();
				}
			} else if (target instanceof Button) {
				String label = ((Button)event.getSource()).getLabel();
				if(label.equals("Simulation neu starten")) {
					parent.stopSimulation();
					parent.deactivateAll();
					parent.updateAll();
					parent.repaint();
				} else if(label.equals("Neuzeichnen")) {
					if (parent.scrollThread == null || 
						!parent.scrollThread.isAlive()) {
						// initialize scrollThread
						parent.scrollThread = 
							new TimerThread(Rechner.SCROLLTIME, 
								"scrolltimer", parent);
						parent.scrollThread.start();
					}
					parent.repaint();
				}
			} else if (target instanceof MenuItem) {
				MenuItem mi = (MenuItem)event.getSource();
				String label = mi.getLabel();
				if (mi == ueberMI) {
					ueberMI_Action(event);
				} else if (label.equals("Standardwerte benutzen")) {
					// Setting a CheckboxMenuItem's state from code fires no item event, so the
					// parent fields are assigned directly and the checks only mirror them.
					parent.expandNumbers = true;
					parent.NUMBERBASE = 16;
					erweiternCBMI.setState(parent.expandNumbers);
					// NUMBERBASE was just set to 16, so this branch always unchecks the decimal
					// item.
					if(parent.NUMBERBASE == 10) {
						dezimalCBMI.setState(true);
					} else {
						dezimalCBMI.setState(false);
					}
					cbmiEditableStatusVisible.setState(false);
					parent.setEditableStatusVisibleForAll(
						cbmiEditableStatusVisible.getState());
					parent.updateAll();
					parent.repaint();
				} 
			} 
		} //actionPerformed
	}//EventHandler
	
	class WindowEventHandler extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			Object target = event.getSource();
			// Keeps the menu check in step when the user closes the trace window with its own
			// close control.
			if(target == parent.traceWindow) {
				Rechner.traceWindow.setVisible(false);
				cbmiShowTrace.setState(false);
			}		
		}//windowClosing
	}//WindowEventHandler

	/**
	 * Chooses the program from the radio state, resets the trace header and then stops,
	 * deactivates and redraws the simulation, so any running demonstration is discarded.
	 */
	void changeProgram(ItemEvent event) {
		Object target = event.getSource();
		if(!(target instanceof Checkbox)) {
			return;
		}
		if(rbOneAtATime.getState()) {
			parent.INSTRUCTIONS = "mips_single";
		} else {
			parent.INSTRUCTIONS = "mips_instructions";
		}
		printTableHeader();
		parent.stopSimulation();
		parent.deactivateAll();
		parent.updateAll();
		parent.repaint();
	}

	public void printTableHeader() {
		// Each column label is padded to 17 characters so that it lines up with the 17-dash
		// segments of the rule line.
		String str = "       ID        " + "|" + 
					 "       IF        " + "|" + 
					 "       EX        " + "|" + 
					 "       MEM       " + "|" + 
					 "       WB\n";

		str += "-----------------+-----------------+-----------------+-----------------+-----------------\n";
		
		// Clearing first means the header replaces any earlier trace output instead of following
		// it.
		Rechner.traceWindow.clear();
		Rechner.traceWindow.append(str);
	}
}

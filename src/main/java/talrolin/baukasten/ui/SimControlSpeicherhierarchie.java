/*
 * Extends SimControl for the memory-hierarchy view with a "Fenster" menu whose check items show or
 * hide parent windows by string key, extra cache test programs in the program choice, and a
 * checkbox that toggles the valid and dirty display in RAM. It relies on inherited members set up
 * by the superclass constructor: preferencesMenu, helpMenu, progChoice, checkboxOpcodes,
 * colorControl and menubar. A nested EventHandler maps each control to showWindow, hideWindow or
 * setShowValidInRam on the parent. Unlike the pipeline control, the frame ends up visible.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.layout.Speicherhierarchie;
import talrolin.baukasten.ui.widget.ColorControl;

import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SimControlSpeicherhierarchie extends SimControl {
	private static final long serialVersionUID = 1984152335864774726L;
	protected Speicherhierarchie parent;
	protected Menu windowMenu;
	
	protected Checkbox checkboxShowValidInRam;
	protected CheckboxMenuItem cbmiShowColorLegend;
	protected CheckboxMenuItem cbmiCacheProps;
	protected CheckboxMenuItem cbmiStats;
	protected MenuItem miHideAll;
 
	
	public SimControlSpeicherhierarchie(Speicherhierarchie parent) {
		super(parent);
		
		this.setVisible(false);
		this.parent = parent;
		
		this.windowMenu = new Menu("Fenster");
		this.cbmiShowColorLegend = new CheckboxMenuItem("Farblegende");
		this.cbmiShowColorLegend.setState(false);
		this.windowMenu.add(cbmiShowColorLegend);		
		this.cbmiCacheProps = new CheckboxMenuItem("Cache-Einstellungen");
		// Both items start checked only when SMALLFONTSIZE is at least 12; the constructor only
		// sets the check marks and never opens these windows itself.
		this.cbmiCacheProps.setState(Speicherhierarchie.SMALLFONTSIZE >= 12);
		this.windowMenu.add(cbmiCacheProps);
		this.cbmiStats = new CheckboxMenuItem("Statistik");
		this.cbmiStats.setState(Speicherhierarchie.SMALLFONTSIZE >= 12);
		this.windowMenu.add(cbmiStats);		
		// AWT draws a MenuItem labelled "-" as a separator.
		this.windowMenu.add(new MenuItem("-"));
		this.miHideAll = new MenuItem("Alle verstecken");
		this.windowMenu.add(miHideAll);
		
		// A fresh bar replaces the inherited one, ordering the menus as preferences, window and
		// help.
		this.menubar = new MenuBar();
		this.menubar.add(this.preferencesMenu);
		this.menubar.add(this.windowMenu);
		this.menubar.add(this.helpMenu);
		this.setMenuBar(this.menubar);
		
		// additional cache test programs
		progChoice.addItem("-----------------------------------");
		progChoice.addItem("Cachetest 1");
		progChoice.addItem("Cachetest 2");
		progChoice.addItem("Verdrängungstest");
		// Selection is by exact label text, so this string must match an item already in the
		// choice.
		progChoice.select("Bubble Sort (gleiche Daten)");
		
		this.checkboxShowValidInRam = new Checkbox("valid/dirty im RAM zeigen");
		this.checkboxShowValidInRam.setState(true);

		// The checkbox goes into row 6 under the inherited controls; gbc2 is then reused for
		// checkboxOpcodes in row 5, keeping every field except gridy and insets.
		GridBagConstraints gbc2= new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 6;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(0, 20, 10, 0);
		((GridBagLayout)this.getLayout()).setConstraints(checkboxShowValidInRam, gbc2);
		this.add(checkboxShowValidInRam);
		
		gbc2.gridy = 5;
		gbc2.insets = new Insets(0, 20, 0, 0);
		((GridBagLayout)this.getLayout()).setConstraints(checkboxOpcodes, gbc2);
		
		// Pushes the initial checked state to the parent, because setState fires no item event.
		parent.setShowValidInRam(checkboxShowValidInRam.getState());

		
		SimControlSpeicherhierarchie.EventHandler eventHandler = 
			new SimControlSpeicherhierarchie.EventHandler();
		this.checkboxShowValidInRam.addItemListener(eventHandler);
		this.cbmiShowColorLegend.addItemListener(eventHandler);
		this.cbmiCacheProps.addItemListener(eventHandler);
		this.cbmiStats.addItemListener(eventHandler);
		this.miHideAll.addActionListener(eventHandler);

		this.pack();
		this.setVisible(true);
	}
	
	class EventHandler implements ActionListener, ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if(e.getSource() instanceof CheckboxMenuItem) {
				if(e.getSource().equals(cbmiCacheProps)) {
					if(cbmiCacheProps.getState()) {
						parent.showWindow("cacheControl");
					} else {
						parent.hideWindow("cacheControl");
					}
				} else if(e.getSource().equals(cbmiStats)) {
					if(cbmiStats.getState()) {
						parent.showWindow("statInfo");
					} else {
						parent.hideWindow("statInfo");
					}
				} else if(e.getSource().equals(cbmiShowColorLegend)) {
					if(cbmiShowColorLegend.getState()) {
						if(colorControl == null) {
							// The legend window is created on first use and then reused, so
							// unchecking only hides it.
							colorControl = new ColorControl(parent);
						}
						colorControl.setVisible(true);
					} else {
						if(colorControl != null) {
							colorControl.setVisible(false);
						}
					}
				}
			} else if (e.getSource() instanceof Checkbox) {
				if(e.getSource().equals(checkboxShowValidInRam)) {
					parent.setShowValidInRam(
							checkboxShowValidInRam.getState());
				}				
			}
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() instanceof MenuItem) {
				if(e.getSource().equals(miHideAll)) {
					// These setState calls fire no events, so each window is also hidden by name;
					// the legend is hidden through the parent's "colorControl" key here, not
					// through the colorControl field.
					cbmiShowColorLegend.setState(false);
					cbmiCacheProps.setState(false);
					cbmiStats.setState(false);
					parent.hideWindow("colorControl");
					parent.hideWindow("cacheControl");
					parent.hideWindow("statInfo");
				}
			}
		}
			
	}

}

/*
 * Provides a window with five tabs where the user sets a component's X, Y, width, height and its
 * Bezugspunkt (grab mode). Each value is either an absolute number or relative: a source
 * component, a qualifier and an added offset. Pressing Enter in a text field, changing a choice,
 * or clicking Übernehmen all go through useValues. While Übernehmen is enabled, useValues asks the
 * owning properties editor to parse this window and then repaints the Rechner. Before that, each
 * field handler ticks the Absolut or Relativ box that belongs to the edited input. OK marks
 * coordinates as entered and hands control back to the parent; Abbrechen only hands control back.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.layout.Rechner;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.RadioButtonGroupPanel;
import symantec.itools.awt.TabPanel;

/**
 * Graphische Komponente des Editors fuer Rechner, welche die
 * Eingabe von Koordinateninformationen erlaubt.
 */
public class Editor_CoordRechnerKomponente extends Frame {

	// Referenzen auf Objekte, die im Konstruktor gesetzt werden
	private Editor_PropertiesRechnerKomponente parent;

	/**
	 * The Rechner used to look up components by name, to fill qualifier choices, and to repaint
	 * after values are taken over.
	 */
	private Rechner parent_rechner;

	/**
	 * Holds OK, Übernehmen and Abbrechen in a single row below the tabs.
	 */
	Panel buttonPanel;

	Button buttonOK;

	Button buttonUse;

	Button buttonCancel;

	/**
	 * Tab pages are added in the order X, Y, Breite, Höhe, Bezugspunkt, which must match the five
	 * labels set in the constructor, since the labels are assigned by position.
	 */
	TabPanel tabPanel1;

	Panel panelX;

	/**
	 * Offset for relative X, shown after a "+" label below the source row.
	 */
	TextField textField_xRelOffset;

	/**
	 * Filled by parent_rechner.setChoiceItems with entries for the component chosen in
	 * choice_xSourceName; it sits inside the ".getCoord(" ... ").x" labels.
	 */
	Choice choice_xSourceQualifier;

	/**
	 * Its items are not added in this class. Selecting one refills choice_xSourceQualifier.
	 */
	Choice choice_xSourceName;

	TextField textField_xAbs;

	Label label3;

	Label label2;

	Label label1;

	/**
	 * Groups rb_xAbs and rb_xRel, so that only one of the two stays checked.
	 */
	RadioButtonGroupPanel radioButtonGroupPanelX;

	Checkbox rb_xRel;

	Checkbox rb_xAbs;

	Panel panelY;

	TextField textField_yRelOffset;

	Choice choice_ySourceQualifier;

	Choice choice_ySourceName;

	TextField textField_yAbs;

	Label label4;

	Label label6;

	Label label5;

	RadioButtonGroupPanel radioButtonGroupPanelY;

	Checkbox rb_yAbs;

	Checkbox rb_yRel;

	Panel panelWidth;

	TextField textField_widthRelOffset;

	Choice choice_widthSourceQualifier;

	Choice choice_widthSourceName;

	/**
	 * Absolute width, default 100; the relative alternative reads as source coordinate x minus
	 * startX plus offset.
	 */
	TextField textField_widthAbs;

	RadioButtonGroupPanel radioButtonGroupPanelWidth;

	Checkbox rb_widthAbs;

	Checkbox rb_widthRel;

	Label label8;

	Label label9;

	Label label10;

	Panel panelHeight;

	TextField textField_heightRelOffset;

	Choice choice_heightSourceQualifier;

	Choice choice_heightSourceName;

	/**
	 * Absolute height, default 0, unlike the width default of 100.
	 */
	TextField textField_heightAbs;

	RadioButtonGroupPanel radioButtonGroupPanelHeight;

	Checkbox rb_heightAbs;

	Checkbox rb_heightRel;

	Label label7;

	Label label11;

	Label label12;

	/**
	 * Page for the Bezugspunkt tab, which is the tab selected at startup.
	 */
	Panel panelGrabMode;

	Label label_grabMode;

	/**
	 * Gets no items in this class. Changing it calls useValues without touching any radio box.
	 */
	Choice choice_grabMode;

	/**
	 * One listener for all nine choices; it dispatches by comparing the event source by identity.
	 * A source that matches none of the nine is ignored. It is synchronized on the listener
	 * instance, so two of its calls never overlap.
	 */
	class SymItem implements ItemListener {
		public synchronized void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == choice_grabMode)
				choiceGrabMode_Action(event);
			else if (object == choice_xSourceName)
				choiceXSourceName_Action(event);
			else if (object == choice_xSourceQualifier)
				choiceXSourceQualifier_Action(event);
			else if (object == choice_ySourceName)
				choiceYSourceName_Action(event);
			else if (object == choice_ySourceQualifier)
				choiceYSourceQualifier_Action(event);
			else if (object == choice_widthSourceName)
				choiceWidthSourceName_Action(event);
			else if (object == choice_widthSourceQualifier)
				choiceWidthSourceQualifier_Action(event);
			else if (object == choice_heightSourceName)
				choiceHeightSourceName_Action(event);
			else if (object == choice_heightSourceQualifier)
				choiceHeightSourceQualifier_Action(event);
		}
	}

	/**
	 * Grab mode has no Absolut/Relativ pair, so the change is applied directly.
	 */
	void choiceGrabMode_Action(ItemEvent event) {
		useValues();

	}

	/**
	 * Shared by the three buttons and the eight text fields. A TextField fires an ActionEvent when
	 * Enter is pressed in it, so editing a value without Enter triggers nothing.
	 */
	class SymAction implements ActionListener {
		public synchronized void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonOK)
				buttonOK_Clicked(event);
			else if (object == buttonUse)
				buttonUse_Clicked(event);
			else if (object == buttonCancel) {
				// Abbrechen neither calls parseCoordWindow nor setCoordEntered. Anything an
				// earlier useValues already passed to the parent is not undone here.
				setVisible(false);
				parent.show();
			} else if (object == textField_xAbs)
				textFieldXAbs_Action(event);
			else if (object == textField_xRelOffset)
				textFieldXRelOffset_Action(event);
			else if (object == textField_yAbs)
				textFieldYAbs_Action(event);
			else if (object == textField_yRelOffset)
				textFieldYRelOffset_Action(event);
			else if (object == textField_widthAbs)
				textFieldWidthAbs_Action(event);
			else if (object == textField_widthRelOffset)
				textFieldWidthRelOffset_Action(event);
			else if (object == textField_heightAbs)
				textFieldHeightAbs_Action(event);
			else if (object == textField_heightRelOffset)
				textFieldHeightRelOffset_Action(event);
		}
	}

	/**
	 * The Relativ box is ticked before parsing, so the mode the parent reads agrees with the field
	 * the user just edited.
	 */
	void textFieldHeightRelOffset_Action(ActionEvent event) {
		rb_heightRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	void choiceHeightSourceQualifier_Action(ItemEvent event) {
		rb_heightRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	/**
	 * A new source component means the old qualifier list may not fit, so the qualifier choice is
	 * rebuilt before the values are applied.
	 */
	void choiceHeightSourceName_Action(ItemEvent event) {
		rb_heightRel.setState(true); //Env. Inkonsistenz aufheben
		//Liste noch den Qualifier das geaenderten Komponenten einfuegen
		String sourceName = choice_heightSourceName.getSelectedItem();

		// getComponent resolves the selected name; setChoiceItems then fills the qualifier choice
		// with that component's entries.
		parent_rechner.setChoiceItems( //im choice_heightSourceQualifier
		choice_heightSourceQualifier, parent_rechner.getComponent(sourceName));
		// Only when the chosen source is the stored one is its stored qualifier selected again.
		// Otherwise the choice keeps whatever selection setChoiceItems leaves.
		if (parent_rechner.getComponent(sourceName) == parent.d.getSourceHeight())
			choice_heightSourceQualifier.select(parent.d.getQualifierHeight());
		// Runs after the qualifier list is rebuilt, so parsing sees the refreshed qualifier
		// selection rather than the one from the previous source.
		useValues();
	}

	void textFieldHeightAbs_Action(ActionEvent event) {
		rb_heightAbs.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	/**
	 * Same pattern as for height: tick the Relativ box for width, then apply.
	 */
	void textFieldWidthRelOffset_Action(ActionEvent event) {
		rb_widthRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	void choiceWidthSourceQualifier_Action(ItemEvent event) {
		rb_widthRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	/**
	 * Width counterpart of choiceHeightSourceName_Action.
	 */
	void choiceWidthSourceName_Action(ItemEvent event) {
		rb_widthRel.setState(true); //Env. Inkonsistenz aufheben
		//Liste noch den Qualifier das geaenderten Komponenten einfuegen
		String sourceName = choice_widthSourceName.getSelectedItem();

		parent_rechner.setChoiceItems( //im choice_widthSourceQualifier
		choice_widthSourceQualifier, parent_rechner.getComponent(sourceName));
		// The == check compares references. The stored width qualifier is selected again only if
		// the chosen source is the very object stored as the width source; otherwise the choice
		// keeps whatever selection setChoiceItems leaves.
		if (parent_rechner.getComponent(sourceName) == parent.d.getSourceWidth())
			choice_widthSourceQualifier.select(parent.d.getQualifierWidth());
		useValues();
	}

	void textFieldWidthAbs_Action(ActionEvent event) {
		rb_widthAbs.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	void textFieldYRelOffset_Action(ActionEvent event) {
		rb_yRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	void choiceYSourceQualifier_Action(ItemEvent event) {
		rb_yRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	/**
	 * Y counterpart of the source-name handler. The stored qualifier is restored only when the
	 * source equals parent.d.getSourceY().
	 */
	void choiceYSourceName_Action(ItemEvent event) {
		rb_yRel.setState(true); //Env. Inkonsistenz aufheben
		//Liste noch den Qualifier das geaenderten Komponenten einfuegen
		String sourceName = choice_ySourceName.getSelectedItem();

		parent_rechner.setChoiceItems( //im choice_ySourceQualifier
		choice_ySourceQualifier, parent_rechner.getComponent(sourceName));
		if (parent_rechner.getComponent(sourceName) == parent.d.getSourceY())
			choice_ySourceQualifier.select(parent.d.getQualifierY());
		useValues();
	}

	void textFieldYAbs_Action(ActionEvent event) {
		rb_yAbs.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	void textFieldXRelOffset_Action(ActionEvent event) {
		rb_xRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	void choiceXSourceQualifier_Action(ItemEvent event) {
		rb_xRel.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	/**
	 * X counterpart of the source-name handler. Example: switching back to the stored X source
	 * reselects parent.d.getQualifierX() before useValues runs.
	 */
	void choiceXSourceName_Action(ItemEvent event) {
		rb_xRel.setState(true); //Env. Inkonsistenz aufheben
		//Liste noch den Qualifier das geaenderten Komponenten einfuegen
		String sourceName = choice_xSourceName.getSelectedItem();

		parent_rechner.setChoiceItems( //im choice_xSourceQualifier
		choice_xSourceQualifier, parent_rechner.getComponent(sourceName));
		if (parent_rechner.getComponent(sourceName) == parent.d.getSourceX())
			choice_xSourceQualifier.select(parent.d.getQualifierX());
		useValues();
	}

	void textFieldXAbs_Action(ActionEvent event) {
		rb_xAbs.setState(true); //Env. Inkonsistenz aufheben
		useValues();
	}

	/**
	 * OK does not parse by itself. It relies on earlier useValues calls and on the parent reacting
	 * to setCoordEntered(true). The parent is shown before this window hides, so one of the two
	 * stays on screen.
	 */
	void buttonOK_Clicked(java.awt.event.ActionEvent event) {
		parent.setCoordEntered(true);
		parent.show();
		this.setVisible(false);
	}

	/**
	 * This goes through the same enabled check as every other trigger.
	 */
	void buttonUse_Clicked(ActionEvent event) {
		useValues();
	}

	/**
	 * Uebernimmt die eingegebenen Koordinaten und zeichnet den Rechner neu,
	 * sofern der Uebernehmen-Knopf aktiv ist.
	 */
	private void useValues() {
		// Übernehmen being enabled doubles as the switch for all live updates. After
		// removeButtonUse, no edit, choice or click in this window leads to parsing or repainting
		// from here.
		if (buttonUse.isEnabled()) {
			// Parsing comes first, so the repaint that follows reflects whatever parseCoordWindow
			// changed.
			parent.parseCoordWindow();
			parent_rechner.repaint();
		}
	}

	/**
	 * Builds the whole component tree hidden, with defaults X 20, Y 40, width 100, height 0, all
	 * offsets 0 and all Absolut boxes ticked. Listeners are registered at the very end, so every
	 * field a handler touches already exists when events can arrive.
	 */
	public Editor_CoordRechnerKomponente(
		Editor_PropertiesRechnerKomponente parent,
		Rechner parent_rechner) {

		this.parent = parent;
		this.parent_rechner = parent_rechner;

		GridBagLayout gridBagLayout;
		gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		this.setVisible(false);
		// Initial size 461 by 286. The GridBagLayout places the tab panel and the button panel
		// itself, so the setBounds calls on those two only matter until the first layout pass.
		this.setSize(461, 286);
		this.setFont(new Font("SansSerif", Font.PLAIN, 12));
		// 12632256 is RGB (192, 192, 192), a light gray. 16777215, used for the inputs below, is
		// RGB (255, 255, 255), white.
		this.setBackground(new Color(12632256));
		buttonPanel = new Panel();
		// One row and any number of columns, with 20 pixels between buttons; GridLayout gives each
		// button the same width and ignores their setBounds.
		buttonPanel.setLayout(new GridLayout(1, 0, 20, 0));
		buttonPanel.setBounds(10, 253, 441, 23);
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		// The button panel stretches horizontally but has no weighty. All extra height therefore
		// goes to the tab panel in row 0, which has weighty 1.0.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 10, 10, 10);
		((GridBagLayout) this.getLayout()).setConstraints(buttonPanel, gbc);
		this.add(buttonPanel);
		buttonOK = new Button();
		buttonOK.setLabel("OK");
		buttonOK.setBounds(0, 0, 441, 23);
		buttonPanel.add(buttonOK);
		buttonUse = new Button();
		buttonUse.setLabel("Übernehmen");
		buttonUse.setBounds(153, 0, 133, 23);
		buttonPanel.add(buttonUse);
		buttonCancel = new Button();
		buttonCancel.setLabel("Abbrechen");
		buttonCancel.setBounds(306, 0, 133, 23);
		buttonPanel.add(buttonCancel);
		tabPanel1 = new TabPanel();
		// A PropertyVetoException is swallowed here and in the similar blocks below. The property
		// then stays as it was, and construction continues.
		try {
			String[] tempString = new String[5];
			tempString[0] = new String("X");
			tempString[1] = new String("Y");
			tempString[2] = new String("Breite");
			tempString[3] = new String("Höhe");
			tempString[4] = new String("Bezugspunkt");
			tabPanel1.setPanelLabels(tempString);
		} catch (PropertyVetoException e) {
		}
		try {
			// Index 4 is the fifth label, Bezugspunkt, so the window opens on the grab mode page.
			tabPanel1.setCurrentPanelNdx(4);
		} catch (PropertyVetoException e) {
		}
		tabPanel1.setBounds(10, 10, 441, 223);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		((GridBagLayout) this.getLayout()).setConstraints(tabPanel1, gbc);
		this.add(tabPanel1);
		panelX = new Panel();
		// A null layout means the setBounds values below are the final pixel positions inside the
		// page.
		panelX.setLayout(null);
		// The four coordinate pages start hidden. panelGrabMode is not hidden, which matches the
		// Bezugspunkt tab being selected at startup.
		panelX.setVisible(false);
		panelX.setBounds(12, 33, 417, 179);
		tabPanel1.add(panelX);
		textField_xRelOffset = new TextField();
		textField_xRelOffset.setText("0");
		textField_xRelOffset.setBounds(122, 125, 60, 23);
		textField_xRelOffset.setBackground(new Color(16777215));
		panelX.add(textField_xRelOffset);
		choice_xSourceQualifier = new Choice();
		panelX.add(choice_xSourceQualifier);
		choice_xSourceQualifier.setBounds(266, 89, 100, 21);
		choice_xSourceQualifier.setBackground(new Color(16777215));
		choice_xSourceName = new Choice();
		panelX.add(choice_xSourceName);
		choice_xSourceName.setBounds(98, 89, 100, 21);
		choice_xSourceName.setBackground(new Color(16777215));
		textField_xAbs = new TextField();
		textField_xAbs.setText("20");
		textField_xAbs.setBounds(98, 29, 60, 23);
		textField_xAbs.setBackground(new Color(16777215));
		panelX.add(textField_xAbs);
		// Together with label2 and label1, these labels make the relative row read as
		// "source.getCoord(qualifier).x + offset".
		label3 = new Label(").x");
		label3.setBounds(374, 89, 26, 23);
		panelX.add(label3);
		label2 = new Label(".getCoord(");
		label2.setBounds(206, 89, 72, 23);
		panelX.add(label2);
		label1 = new Label("+");
		label1.setBounds(98, 125, 21, 23);
		panelX.add(label1);
		radioButtonGroupPanelX = new RadioButtonGroupPanel();
		try {
			radioButtonGroupPanelX.setSelectedRadioButtonIndex(1);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanelX.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanelX.setLayout(null);
		radioButtonGroupPanelX.setBounds(0, 24, 84, 96);
		panelX.add(radioButtonGroupPanelX);
		rb_xRel = new Checkbox("Relativ:");
		rb_xRel.setBounds(10, 63, 70, 23);
		// For X, Relativ is added to the group before Absolut; for Y, width and height, the order
		// is reversed. The explicit setState calls decide which box starts ticked.
		radioButtonGroupPanelX.add(rb_xRel);
		rb_xAbs = new Checkbox("Absolut:");
		rb_xAbs.setBounds(10, 3, 70, 23);
		radioButtonGroupPanelX.add(rb_xAbs);
		// Ticks Absolut for X, so the page starts in absolute mode with the value 20.
		rb_xAbs.setState(true);
		panelY = new Panel();
		panelY.setLayout(null);
		panelY.setVisible(false);
		panelY.setBounds(12, 33, 417, 179);
		tabPanel1.add(panelY);
		textField_yRelOffset = new TextField();
		textField_yRelOffset.setText("0");
		textField_yRelOffset.setBounds(122, 125, 60, 23);
		textField_yRelOffset.setBackground(new Color(16777215));
		panelY.add(textField_yRelOffset);
		choice_ySourceQualifier = new Choice();
		panelY.add(choice_ySourceQualifier);
		choice_ySourceQualifier.setBounds(266, 89, 100, 21);
		choice_ySourceQualifier.setBackground(new Color(16777215));
		choice_ySourceName = new Choice();
		panelY.add(choice_ySourceName);
		choice_ySourceName.setBounds(98, 89, 100, 21);
		choice_ySourceName.setBackground(new Color(16777215));
		textField_yAbs = new TextField();
		textField_yAbs.setText("40");
		textField_yAbs.setBounds(98, 29, 60, 23);
		textField_yAbs.setBackground(new Color(16777215));
		panelY.add(textField_yAbs);
		label4 = new Label("+");
		label4.setBounds(98, 125, 12, 23);
		panelY.add(label4);
		label6 = new Label(".getCoord(");
		label6.setBounds(206, 89, 72, 23);
		panelY.add(label6);
		label5 = new Label(").y");
		label5.setBounds(374, 89, 26, 23);
		panelY.add(label5);
		radioButtonGroupPanelY = new RadioButtonGroupPanel();
		try {
			radioButtonGroupPanelY.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanelY.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanelY.setLayout(null);
		radioButtonGroupPanelY.setBounds(0, 24, 84, 96);
		panelY.add(radioButtonGroupPanelY);
		rb_yAbs = new Checkbox("Absolut:");
		rb_yAbs.setBounds(10, 3, 70, 23);
		radioButtonGroupPanelY.add(rb_yAbs);
		rb_yAbs.setState(true);
		rb_yRel = new Checkbox("Relativ:");
		rb_yRel.setBounds(10, 63, 70, 23);
		radioButtonGroupPanelY.add(rb_yRel);
		panelWidth = new Panel();
		panelWidth.setLayout(null);
		panelWidth.setVisible(false);
		panelWidth.setBounds(12, 33, 417, 179);
		tabPanel1.add(panelWidth);
		textField_widthRelOffset = new TextField();
		textField_widthRelOffset.setText("0");
		textField_widthRelOffset.setBounds(158, 125, 60, 23);
		textField_widthRelOffset.setBackground(new Color(16777215));
		panelWidth.add(textField_widthRelOffset);
		choice_widthSourceQualifier = new Choice();
		panelWidth.add(choice_widthSourceQualifier);
		choice_widthSourceQualifier.setBounds(266, 89, 100, 21);
		choice_widthSourceQualifier.setBackground(new Color(16777215));
		choice_widthSourceName = new Choice();
		panelWidth.add(choice_widthSourceName);
		choice_widthSourceName.setBounds(98, 89, 100, 21);
		choice_widthSourceName.setBackground(new Color(16777215));
		textField_widthAbs = new TextField();
		textField_widthAbs.setText("100");
		textField_widthAbs.setBounds(98, 29, 60, 23);
		textField_widthAbs.setBackground(new Color(16777215));
		panelWidth.add(textField_widthAbs);
		radioButtonGroupPanelWidth = new RadioButtonGroupPanel();
		try {
			radioButtonGroupPanelWidth.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanelWidth.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanelWidth.setLayout(null);
		radioButtonGroupPanelWidth.setBounds(0, 24, 84, 96);
		panelWidth.add(radioButtonGroupPanelWidth);
		rb_widthAbs = new Checkbox("Absolut:");
		rb_widthAbs.setBounds(10, 3, 70, 23);
		radioButtonGroupPanelWidth.add(rb_widthAbs);
		rb_widthAbs.setState(true);
		rb_widthRel = new Checkbox("Relativ:");
		rb_widthRel.setBounds(10, 63, 70, 23);
		radioButtonGroupPanelWidth.add(rb_widthRel);
		label8 = new Label(".getCoord(");
		label8.setBounds(206, 89, 72, 23);
		panelWidth.add(label8);
		label9 = new Label(").x");
		label9.setBounds(374, 89, 26, 23);
		panelWidth.add(label9);
		// Shows that a relative width is the source's x coordinate minus startX plus the offset.
		// For example, with x 150, startX 20 and offset 5, that gives 135.
		label10 = new Label("- startX +");
		label10.setBounds(98, 125, 62, 23);
		panelWidth.add(label10);
		panelHeight = new Panel();
		panelHeight.setLayout(null);
		panelHeight.setVisible(false);
		panelHeight.setBounds(12, 33, 417, 179);
		tabPanel1.add(panelHeight);
		textField_heightRelOffset = new TextField();
		textField_heightRelOffset.setText("0");
		textField_heightRelOffset.setBounds(158, 125, 60, 23);
		textField_heightRelOffset.setBackground(new Color(16777215));
		panelHeight.add(textField_heightRelOffset);
		choice_heightSourceQualifier = new Choice();
		panelHeight.add(choice_heightSourceQualifier);
		choice_heightSourceQualifier.setBounds(266, 89, 100, 21);
		choice_heightSourceQualifier.setBackground(new Color(16777215));
		choice_heightSourceName = new Choice();
		panelHeight.add(choice_heightSourceName);
		choice_heightSourceName.setBounds(98, 89, 100, 21);
		choice_heightSourceName.setBackground(new Color(16777215));
		textField_heightAbs = new TextField();
		textField_heightAbs.setText("0");
		textField_heightAbs.setBounds(98, 29, 60, 23);
		textField_heightAbs.setBackground(new Color(16777215));
		panelHeight.add(textField_heightAbs);
		radioButtonGroupPanelHeight = new RadioButtonGroupPanel();
		try {
			radioButtonGroupPanelHeight.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanelHeight.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanelHeight.setLayout(null);
		radioButtonGroupPanelHeight.setBounds(0, 24, 84, 96);
		panelHeight.add(radioButtonGroupPanelHeight);
		rb_heightAbs = new Checkbox("Absolut:");
		rb_heightAbs.setBounds(10, 3, 70, 23);
		radioButtonGroupPanelHeight.add(rb_heightAbs);
		rb_heightAbs.setState(true);
		rb_heightRel = new Checkbox("Relativ:");
		rb_heightRel.setBounds(10, 63, 70, 23);
		radioButtonGroupPanelHeight.add(rb_heightRel);
		label7 = new Label(".getCoord(");
		label7.setBounds(206, 89, 72, 23);
		panelHeight.add(label7);
		label11 = new Label(").y");
		label11.setBounds(374, 89, 26, 23);
		panelHeight.add(label11);
		// Height counterpart of label10: the source's y coordinate minus startY plus the offset.
		label12 = new Label("- startY +");
		label12.setBounds(98, 125, 62, 23);
		panelHeight.add(label12);
		panelGrabMode = new Panel();
		panelGrabMode.setLayout(null);
		panelGrabMode.setBounds(12, 33, 417, 179);
		tabPanel1.add(panelGrabMode);
		label_grabMode = new Label("Bezugspunkt");
		label_grabMode.setBounds(14, 29, 85, 23);
		panelGrabMode.add(label_grabMode);
		choice_grabMode = new Choice();
		panelGrabMode.add(choice_grabMode);
		choice_grabMode.setBounds(110, 29, 108, 21);
		choice_grabMode.setBackground(new Color(16777215));

		// Placeholder title; the three-argument constructor replaces it.
		setTitle("Untitled");

		// The four Absolut boxes are ticked again after every box has joined its group, so each
		// group ends with Absolut as its single selection.
		rb_xAbs.setState(true); //Diese Checkboxen erlauben nur 1 Auswahl wenn
		rb_yAbs.setState(true); // sie mit RadioButtonGroupPanel gruppiert sind
		rb_widthAbs.setState(true);
		rb_heightAbs.setState(true);

		SymAction lSymAction = new SymAction();
		buttonOK.addActionListener(lSymAction);
		buttonUse.addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);

		// One SymItem and one SymAction serve all sources; the source checks inside them decide
		// the handler.
		SymItem lSymItem = new SymItem();
		choice_grabMode.addItemListener(lSymItem);
		textField_xAbs.addActionListener(lSymAction);
		choice_xSourceName.addItemListener(lSymItem);
		choice_xSourceQualifier.addItemListener(lSymItem);
		textField_xRelOffset.addActionListener(lSymAction);
		textField_yAbs.addActionListener(lSymAction);
		choice_ySourceName.addItemListener(lSymItem);
		choice_ySourceQualifier.addItemListener(lSymItem);
		textField_yRelOffset.addActionListener(lSymAction);
		textField_widthAbs.addActionListener(lSymAction);
		choice_widthSourceName.addItemListener(lSymItem);
		choice_widthSourceQualifier.addItemListener(lSymItem);
		textField_widthRelOffset.addActionListener(lSymAction);
		textField_heightAbs.addActionListener(lSymAction);
		choice_heightSourceName.addItemListener(lSymItem);
		choice_heightSourceQualifier.addItemListener(lSymItem);
		textField_heightRelOffset.addActionListener(lSymAction);
	}

	/**
	 * Konstruktor, in dem der Titel des Dialogs mitgegeben wird
	 */
	public Editor_CoordRechnerKomponente(String title, 
		Editor_PropertiesRechnerKomponente parent,
		Rechner parent_rechner) {

		// Full setup runs first, then the given title replaces "Untitled".
		this(parent, parent_rechner);
		this.setTitle(title);
	}

	/**
	 * Disables Übernehmen and, through the check in useValues, every live update from this window.
	 * No method in this class enables it again.
	 */
	protected void removeButtonUse() {
		this.buttonUse.setEnabled(false);
	}

}

/*
 * Shows a properties window for one branch of a bus. It has a general page with a name and two
 * appearance checkboxes, and five pages that each set one coordinate of the branch in one of three
 * ways: as an absolute pixel value, as an offset from a chosen component and qualifier, or (for
 * the last three pages only) as switched off. The constructor builds the absolutely positioned AWT
 * widgets, fills them with defaults for a new branch or from the description of an existing one,
 * and attaches listeners last. Pressing Enter in a coordinate text field or picking from any
 * choice marks the matching option and immediately calls useValues. useValues hands this window to
 * the bus editor's changeEdge and keeps the edge it returns in the shared edge field. OK applies
 * once more and closes; Cancel hides and disposes the window and shows the bus editor again.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.component.SimpleEdge;
import talrolin.baukasten.layout.Rechner;

import com.symantec.itools.awt.GridBagConstraintsD;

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
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.RadioButtonGroupPanel;
import symantec.itools.awt.TabPanel;

/**
 * Uses the superclass for window operations such as setTitle, show, setVisible and dispose. Uses
 * parent to read the bus description, list instances and apply every change.
 */
public class Editor_PropertiesSimpleEdge extends Editor_Properties {
	private static final long serialVersionUID = -6552735678547388422L;

	/**
	 * Bus editor that opened this window. It applies changes via changeEdge and supplies the bus
	 * orientation and the window position. Its own parent field provides instance names,
	 * components and their descriptions.
	 */
	private Editor_PropertiesSimpleBus parent;
	/**
	 * Bus the branch belongs to. It is read only in the constructor, to number a new branch and to
	 * copy the bus flags as the branch's default appearance.
	 */
	private SimpleBus bus;
	/**
	 * Branch being edited; null for a new one. useValues overwrites it with whatever changeEdge
	 * returns, so later applies and OK pass that returned edge rather than the one given to the
	 * constructor.
	 */
	private SimpleEdge edge;
	
	
	/**
	 * Row of OK, Übernehmen (apply) and Abbrechen (cancel), laid out by a one-row GridLayout with
	 * 20-pixel horizontal gaps.
	 */
	Panel buttonPanel = new Panel();
	Button buttonOK = new Button();
	Button buttonUse = new Button();
	Button buttonCancel = new Button();
	/**
	 * Holds six pages in insertion order: panelAllgemein, then panelC1 to panelC5. The label
	 * arrays set in the constructor follow this order, and page index 5 is panelC5.
	 */
	TabPanel tabPanel1 = new TabPanel();
	Panel panelAllgemein = new Panel();
	Label label2 = new Label();
	/**
	 * Mirrors the SimpleBus.WITH_GATES bit. Neither checkbox has a listener, so toggling one
	 * applies nothing until Übernehmen, OK or another field's action.
	 */
	Checkbox cb_WITH_GATE = new Checkbox();
	Checkbox cb_WITH_SOLDER_DOT = new Checkbox();
	TextField textField_Name = new TextField();
	Label label30 = new Label();
	Panel panelC1 = new Panel();
	/**
	 * Each coordinate page N has the same set of widgets: an absolute text field, a source-name
	 * choice, a qualifier choice shown in parentheses, a relative offset field, and option buttons
	 * in a RadioButtonGroupPanel. Index N-1 identifies the page in the description and qualifier
	 * calls.
	 */
	TextField textField_c1Abs = new TextField();
	Choice choice_c1SourceName = new Choice();
	Choice choice_c1SourceQualifier = new Choice();
	Label label6 = new Label();
	Label label_c1 = new Label();
	TextField textField_c1RelOffset = new TextField();
	RadioButtonGroupPanel radioButtonGroupPanelC1 = new RadioButtonGroupPanel();
	Checkbox rb_c1Abs = new Checkbox();
	Checkbox rb_c1Rel = new Checkbox();
	Label label1 = new Label();
	Label label3 = new Label();
	Label label7 = new Label();
	Label label4 = new Label();
	Panel panelC2 = new Panel();
	TextField textField_c2Abs = new TextField();
	Choice choice_c2SourceName = new Choice();
	Choice choice_c2SourceQualifier = new Choice();
	Label label8 = new Label();
	Label label_c2 = new Label();
	TextField textField_c2RelOffset = new TextField();
	Label label10 = new Label();
	Label label19 = new Label();
	RadioButtonGroupPanel radioButtonGroupPanelC2 = new RadioButtonGroupPanel();
	Checkbox rb_c2Abs = new Checkbox();
	Checkbox rb_c2Rel = new Checkbox();
	Label label5 = new Label();
	Label label9 = new Label();
	Panel panelC3 = new Panel();
	TextField textField_c3Abs = new TextField();
	Choice choice_c3SourceName = new Choice();
	Choice choice_c3SourceQualifier = new Choice();
	Label label11 = new Label();
	Label label12 = new Label();
	TextField textField_c3RelOffset = new TextField();
	Label label13 = new Label();
	Label label14 = new Label();
	/**
	 * Pages 3 to 5 use groups named radioButtonGroupPanel1 to radioButtonGroupPanel3, each with a
	 * third option, Aus. Pages 1 and 2 offer only Absolut and Relativ.
	 */
	RadioButtonGroupPanel radioButtonGroupPanel1 = new RadioButtonGroupPanel();
	Checkbox rb_c3Abs = new Checkbox();
	Checkbox rb_c3Rel = new Checkbox();
	Checkbox rb_c3Off = new Checkbox();
	Label label15 = new Label();
	Label label16 = new Label();
	Panel panelC4 = new Panel();
	TextField textField_c4Abs = new TextField();
	Choice choice_c4SourceName = new Choice();
	Choice choice_c4SourceQualifier = new Choice();
	Label label17 = new Label();
	Label label18 = new Label();
	TextField textField_c4RelOffset = new TextField();
	Label label20 = new Label();
	Label label21 = new Label();
	RadioButtonGroupPanel radioButtonGroupPanel2 = new RadioButtonGroupPanel();
	Checkbox rb_c4Abs = new Checkbox();
	Checkbox rb_c4Rel = new Checkbox();
	Checkbox rb_c4Off = new Checkbox();
	Label label22 = new Label();
	Label label23 = new Label();
	Panel panelC5 = new Panel();
	Choice choice_c5SourceQualifier = new Choice();
	TextField textField_c5Abs = new TextField();
	Choice choice_c5SourceName = new Choice();
	Label label24 = new Label();
	Label label25 = new Label();
	TextField textField_c5RelOffset = new TextField();
	Label label26 = new Label();
	Label label27 = new Label();
	RadioButtonGroupPanel radioButtonGroupPanel3 = new RadioButtonGroupPanel();
	Checkbox rb_c5Abs = new Checkbox();
	Checkbox rb_c5Rel = new Checkbox();
	Checkbox rb_c5Off = new Checkbox();
	Label label28 = new Label();
	Label label29 = new Label();


   /**
    * One action listener shared by the three buttons and all ten coordinate text fields. It
    * dispatches by comparing the event source by identity. A TextField fires it when Enter is
    * pressed.
    */
   class SymAction implements ActionListener {
   public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         if (object == buttonOK)
            buttonOK_Clicked(event);
         else if (object == buttonUse)
            buttonUse_Clicked(event);
         else if (object == buttonCancel)
            buttonCancel_Clicked(event);
         else if (object == textField_c1Abs)
            textFieldC1Abs_Action(event);
         else if (object == textField_c1RelOffset)
            textFieldC1RelOffset_Action(event);
         else if (object == textField_c2Abs)
            textFieldC2Abs_Action(event);
         else if (object == textField_c2RelOffset)
            textFieldC2RelOffset_Action(event);
         else if (object == textField_c3Abs)
            textFieldC3Abs_Action(event);
         else if (object == textField_c3RelOffset)
            textFieldC3RelOffset_Action(event);
         else if (object == textField_c4Abs)
            textFieldC4Abs_Action(event);
         else if (object == textField_c4RelOffset)
            textFieldC4RelOffset_Action(event);
         else if (object == textField_c5Abs)
            textFieldC5Abs_Action(event);
         else if (object == textField_c5RelOffset)
            textFieldC5RelOffset_Action(event);
      }
   }


   /**
    * One item listener for the Aus options of pages 3 and 4 and for all ten choices, dispatched by
    * source identity. The Absolut and Relativ options and page 5's Aus have no listener, so
    * selecting them alone applies nothing.
    */
   class SymItem implements ItemListener {
   public void itemStateChanged(ItemEvent event) {
         Object object = event.getSource();
         if (object == rb_c3Off)
            rbC3Off_Action(event);
         else if (object == rb_c4Off)
            rbC4Off_Action(event);
         else if (object == choice_c1SourceName)
            choiceC1SourceName_Action(event);
         else if (object == choice_c1SourceQualifier)
            choiceC1SourceQualifier_Action(event);
         else if (object == choice_c2SourceName)
            choiceC2SourceName_Action(event);
         else if (object == choice_c2SourceQualifier)
            choiceC2SourceQualifier_Action(event);
         else if (object == choice_c3SourceName)
            choiceC3SourceName_Action(event);
         else if (object == choice_c3SourceQualifier)
            choiceC3SourceQualifier_Action(event);
         else if (object == choice_c4SourceName)
            choiceC4SourceName_Action(event);
         else if (object == choice_c4SourceQualifier)
            choiceC4SourceQualifier_Action(event);
         else if (object == choice_c5SourceName)
            choiceC5SourceName_Action(event);
         else if (object == choice_c5SourceQualifier)
            choiceC5SourceQualifier_Action(event);
      }
   }
		
	/**
	 * The text-field and choice handlers of every page follow one pattern: select the option the
	 * edited widget belongs to, then apply at once. For example, typing an offset and pressing
	 * Enter switches that page to Relativ even if Absolut was selected.
	 */
	void textFieldC5RelOffset_Action(ActionEvent event) {
		this.rb_c5Rel.setState(true);
		useValues();
	}

	void choiceC5SourceQualifier_Action(ItemEvent event) {
		this.rb_c5Rel.setState(true);
		useValues();
	}

	/**
	 * After a new source component is picked, the qualifier choice and the component looked up by
	 * that name go to setChoiceItems. If the chosen name equals parent.d.getQualifier(4), that
	 * entry is preselected; otherwise the choice keeps whatever selection setChoiceItems leaves.
	 * The change is applied only after that.
	 */
	void choiceC5SourceName_Action(ItemEvent event) {
		this.rb_c5Rel.setState(true);
		String sourceName = choice_c5SourceName.getSelectedItem();
		parent.parent.setChoiceItems(choice_c5SourceQualifier,
				parent.parent.getComponent(sourceName));
		if (sourceName.equals(parent.d.getQualifier(4))) {
			choice_c5SourceQualifier.select(sourceName);
		}
		useValues();
	}

	void textFieldC5Abs_Action(ActionEvent event) {
		this.rb_c5Abs.setState(true);
		useValues();
	}

	void textFieldC4RelOffset_Action(ActionEvent event) {
		this.rb_c4Rel.setState(true);
		useValues();
	}

	void choiceC4SourceQualifier_Action(ItemEvent event) {
		this.rb_c4Rel.setState(true);
		useValues();
	}

	/**
	 * Same as the page 5 handler, with index 3 tying this fourth page to the fourth qualifier of
	 * parent.d.
	 */
	void choiceC4SourceName_Action(ItemEvent event) {
		this.rb_c4Rel.setState(true);
		String sourceName = choice_c4SourceName.getSelectedItem();
		parent.parent.setChoiceItems(choice_c4SourceQualifier,
				parent.parent.getComponent(sourceName));
		if (sourceName.equals(parent.d.getQualifier(3))) {
			choice_c4SourceQualifier.select(sourceName);
		}
		useValues();
	}

	void textFieldC4Abs_Action(ActionEvent event) {
		this.rb_c4Abs.setState(true);
		useValues();
	}

	void textFieldC3RelOffset_Action(ActionEvent event) {
		this.rb_c3Rel.setState(true);
		useValues();
	}

	void choiceC3SourceQualifier_Action(ItemEvent event) {
		this.rb_c3Rel.setState(true);
		useValues();
	}

	/**
	 * Same as the page 5 handler, with index 2 for the third page.
	 */
	void choiceC3SourceName_Action(ItemEvent event) {
		this.rb_c3Rel.setState(true);
		String sourceName = choice_c3SourceName.getSelectedItem();
		parent.parent.setChoiceItems(choice_c3SourceQualifier,
				parent.parent.getComponent(sourceName));
		if (sourceName.equals(parent.d.getQualifier(2))) {
			choice_c3SourceQualifier.select(sourceName);
		}
		useValues();
	}

	void textFieldC3Abs_Action(ActionEvent event) {
		this.rb_c3Abs.setState(true);
		useValues();
	}

	void textFieldC2RelOffset_Action(ActionEvent event) {
		this.rb_c2Rel.setState(true);
		useValues();
	}

	void choiceC2SourceQualifier_Action(ItemEvent event) {
		this.rb_c2Rel.setState(true);
		useValues();
	}

	/**
	 * Same as the page 5 handler, with index 1 for the second page.
	 */
	void choiceC2SourceName_Action(ItemEvent event) {
		this.rb_c2Rel.setState(true);
		String sourceName = choice_c2SourceName.getSelectedItem();
		parent.parent.setChoiceItems(choice_c2SourceQualifier,
				parent.parent.getComponent(sourceName));
		if (sourceName.equals(parent.d.getQualifier(1))) {
			choice_c2SourceQualifier.select(sourceName);
		}
		useValues();
	}

	void textFieldC2Abs_Action(ActionEvent event) {
		this.rb_c2Abs.setState(true);
		useValues();
	}

	void textFieldC1RelOffset_Action(ActionEvent event) {
		this.rb_c1Rel.setState(true);
		useValues();
	}

	void choiceC1SourceQualifier_Action(ItemEvent event) {
		this.rb_c1Rel.setState(true);
		useValues();
	}

	/**
	 * Same as the page 5 handler, with index 0 for the first page.
	 */
	void choiceC1SourceName_Action(ItemEvent event) {
		this.rb_c1Rel.setState(true);
		String sourceName = choice_c1SourceName.getSelectedItem();
		parent.parent.setChoiceItems(choice_c1SourceQualifier,
				parent.parent.getComponent(sourceName));
		if (sourceName.equals(parent.d.getQualifier(0))) {
			choice_c1SourceQualifier.select(sourceName);
		}
		useValues();
	}

	void textFieldC1Abs_Action(ActionEvent event) {
		this.rb_c1Abs.setState(true);
		useValues();
	}

	// switching a segment off also switches off all following segments
	void rbC3Off_Action(ItemEvent event) {
		rb_c4Off.setState(rb_c3Off.getState());
		rb_c5Off.setState(rb_c3Off.getState());
		useValues();
	}

	/**
	 * The same cascade one step later. Page 5 needs no such handler because no page follows it.
	 */
	void rbC4Off_Action(ItemEvent event) {
		rb_c5Off.setState(rb_c4Off.getState());
		useValues();
	}

	/**
	 * Applies with the current edge but discards the returned edge, since the window is closed
	 * right after.
	 */
	void buttonOK_Clicked(ActionEvent event) {
		parent.changeEdge(edge, this);
		buttonCancel_Clicked(event);
	}

	/**
	 * Hides this window, shows the bus editor again and disposes this one. Values already applied
	 * through useValues stay applied, because nothing here reverts them.
	 */
	void buttonCancel_Clicked(ActionEvent event) {
		this.setVisible(false);
		parent.show();
		this.dispose();
	}

	/**
	 * Apply button: the same path as a field action, but without changing any option.
	 */
	void buttonUse_Clicked(ActionEvent event) {
		useValues();
	}
	
	/**
	 * The only place edge is reassigned. changeEdge receives the current edge and this window, and
	 * its result becomes the edge for the next call. For a new branch the first call passes null.
	 */
	private void useValues() {
		edge = parent.changeEdge(edge, this);
	}
	
	/**
	 * Builds the layout, fills the fields, then wires listeners. parent is dereferenced
	 * unconditionally for orientation, instance names, description and bounds, so it must be
	 * non-null here.
	 */
	public Editor_PropertiesSimpleEdge(SimpleEdge edge,  SimpleBus bus, Editor_PropertiesSimpleBus parent) {
		super();
		
		this.parent=parent;
		this.bus=bus;
		this.edge=edge;
		
		// Outer GridBagLayout: the tab panel sits in row 0 and the button row in row 1, both with
		// weight 1.0 and 10-pixel insets.
		setLayout(new GridBagLayout());
		setBackground(Color.lightGray);
		Font f = new Font("SansSerif", Font.PLAIN, 12);
		setFont(f);
		setSize(494,287);
		// Starts hidden until a caller shows it.
		setVisible(false);
		buttonPanel.setLayout(new GridLayout(1, 0, 20, 0));
		add(buttonPanel, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
		buttonOK.setLabel("OK");
		buttonPanel.add(buttonOK);
		buttonUse.setLabel("Übernehmen");
		buttonPanel.add(buttonUse);
		buttonCancel.setLabel("Abbrechen");
		buttonPanel.add(buttonCancel);
		
		try {
			// Labels for a horizontal bus, replaced further down when the bus is not horizontal. A
			// veto on this first call is silently ignored.
			String[] tempString = new String[6];
			tempString[0]="Allgemein";
			tempString[1]="X1";
			tempString[2]="Y2";
			tempString[3]="X3";
			tempString[4]="Y4";
			tempString[5]="X5";
			tabPanel1.setPanelLabels(tempString);
		} catch (PropertyVetoException e) {
		}
		add(tabPanel1, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
		// Every page uses a null layout with fixed pixel bounds, and all pages share the bounds
		// 12, 33, 450, 179 inside the tab panel.
		panelAllgemein.setLayout(null);
		tabPanel1.add(panelAllgemein);
		panelAllgemein.setBounds(12, 33, 450, 179);
		// Every page except panelC5 starts hidden; setCurrentPanelNdx(5) below opens the window on
		// panelC5.
		panelAllgemein.setVisible(false);
		label2.setText("Name");
		panelAllgemein.add(label2);
		label2.setBounds(14, 17, 48, 23);
		cb_WITH_GATE.setLabel("Tor zum Hauptstrang hin");
		panelAllgemein.add(cb_WITH_GATE);
		cb_WITH_GATE.setBounds(26, 113, 240, 23);
		cb_WITH_SOLDER_DOT.setLabel("Lötpunkt am Hauptstrang");
		panelAllgemein.add(cb_WITH_SOLDER_DOT);
		cb_WITH_SOLDER_DOT.setBounds(26, 137, 168, 23);
		panelAllgemein.add(textField_Name);
		textField_Name.setBackground(Color.white);
		textField_Name.setBounds(62, 17, 96, 23);
		label30.setText("Erscheinungsbild");
		panelAllgemein.add(label30);
		label30.setFont(new Font("Dialog", Font.BOLD, 12));
		label30.setBounds(14, 77, 108, 24);
		
		panelC1.setLayout(null);
		tabPanel1.add(panelC1);
		panelC1.setBounds(12, 33, 450, 179);
		panelC1.setVisible(false);
		panelC1.add(textField_c1Abs);
		textField_c1Abs.setBackground(Color.white);
		textField_c1Abs.setBounds(98, 29, 60, 23);
		choice_c1SourceName.setBackground(Color.white);
		panelC1.add(choice_c1SourceName);
		choice_c1SourceName.setBounds(182, 89, 100, 21);
		choice_c1SourceQualifier.setBackground(Color.white);
		panelC1.add(choice_c1SourceQualifier);
		choice_c1SourceQualifier.setBounds(302, 89, 100, 21);
		label6.setText("(");
		panelC1.add(label6);
		label6.setBounds(290, 89, 18, 23);
		label_c1.setText(")");
		panelC1.add(label_c1);
		label_c1.setBounds(410, 89, 18, 23);
		textField_c1RelOffset.setText("0");
		panelC1.add(textField_c1RelOffset);
		textField_c1RelOffset.setBackground(Color.white);
		textField_c1RelOffset.setBounds(182, 125, 60, 23);
		// Bevel style 3 and an initial index of 0 (Absolut) are set on each group, with vetoes
		// ignored.
		try {
			radioButtonGroupPanelC1.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanelC1.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanelC1.setLayout(null);
		panelC1.add(radioButtonGroupPanelC1);
		radioButtonGroupPanelC1.setBounds(2, 5, 84, 168);
		// Absolut is the initial option on every page; the fill code further down may switch it to
		// Relativ or Aus.
		rb_c1Abs.setState(true);
		rb_c1Abs.setLabel("Absolut:");
		radioButtonGroupPanelC1.add(rb_c1Abs);
		rb_c1Abs.setBounds(8, 22, 70, 23);
		rb_c1Rel.setLabel("Relativ:");
		radioButtonGroupPanelC1.add(rb_c1Rel);
		rb_c1Rel.setBounds(8, 82, 70, 23);
		label1.setText("Pixel vom Busanfang entfernt");
		panelC1.add(label1);
		label1.setBounds(170, 29, 173, 23);
		label3.setText("Pixel verschieben");
		panelC1.add(label3);
		label3.setBounds(254, 125, 110, 23);
		label7.setText("Auf Höhe von");
		panelC1.add(label7);
		label7.setBounds(98, 89, 78, 23);
		label4.setText("beginnen, um");
		panelC1.add(label4);
		label4.setBounds(98, 125, 80, 23);
		panelC2.setLayout(null);
		tabPanel1.add(panelC2);
		panelC2.setBounds(12, 33, 450, 179);
		panelC2.setVisible(false);
		panelC2.add(textField_c2Abs);
		textField_c2Abs.setBackground(Color.white);
		textField_c2Abs.setBounds(98, 29, 60, 23);
		choice_c2SourceName.setBackground(Color.white);
		panelC2.add(choice_c2SourceName);
		choice_c2SourceName.setBounds(206, 89, 100, 21);
		choice_c2SourceQualifier.setBackground(Color.white);
		panelC2.add(choice_c2SourceQualifier);
		choice_c2SourceQualifier.setBounds(326, 89, 100, 21);
		label8.setText("(");
		panelC2.add(label8);
		label8.setBounds(314, 89, 18, 23);
		label_c2.setText(")");
		panelC2.add(label_c2);
		label_c2.setBounds(434, 89, 18, 23);
		textField_c2RelOffset.setText("0");
		panelC2.add(textField_c2RelOffset);
		textField_c2RelOffset.setBackground(Color.white);
		textField_c2RelOffset.setBounds(206, 125, 60, 23);
		label10.setText("überbrücken, um");
		panelC2.add(label10);
		label10.setBounds(98, 125, 107, 23);
		label19.setText("Pixel verschieben");
		panelC2.add(label19);
		label19.setBounds(278, 125, 110, 23);
		try {
			radioButtonGroupPanelC2.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanelC2.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanelC2.setLayout(null);
		panelC2.add(radioButtonGroupPanelC2);
		radioButtonGroupPanelC2.setBounds(2, 5, 84, 168);
		rb_c2Abs.setState(true);
		rb_c2Abs.setLabel("Absolut:");
		radioButtonGroupPanelC2.add(rb_c2Abs);
		rb_c2Abs.setBounds(8, 22, 70, 23);
		rb_c2Rel.setLabel("Relativ:");
		radioButtonGroupPanelC2.add(rb_c2Rel);
		rb_c2Rel.setBounds(8, 82, 70, 23);
		label5.setText("Pixel lang");
		panelC2.add(label5);
		label5.setBounds(170, 29, 67, 23);
		label9.setText("Entfernung bis zu");
		panelC2.add(label9);
		label9.setBounds(98, 89, 102, 23);
		panelC3.setLayout(null);
		tabPanel1.add(panelC3);
		panelC3.setBounds(12, 33, 450, 179);
		panelC3.setVisible(false);
		panelC3.add(textField_c3Abs);
		textField_c3Abs.setBackground(Color.white);
		textField_c3Abs.setBounds(98, 29, 60, 23);
		choice_c3SourceName.setBackground(Color.white);
		panelC3.add(choice_c3SourceName);
		choice_c3SourceName.setBounds(206, 89, 100, 21);
		choice_c3SourceQualifier.setBackground(Color.white);
		panelC3.add(choice_c3SourceQualifier);
		choice_c3SourceQualifier.setBounds(326, 89, 100, 21);
		label11.setText("(");
		panelC3.add(label11);
		label11.setBounds(314, 89, 18, 23);
		label12.setText(")");
		panelC3.add(label12);
		label12.setBounds(434, 89, 18, 23);
		textField_c3RelOffset.setText("0");
		panelC3.add(textField_c3RelOffset);
		textField_c3RelOffset.setBackground(Color.white);
		textField_c3RelOffset.setBounds(206, 125, 60, 23);
		label13.setText("überbrücken, um");
		panelC3.add(label13);
		label13.setBounds(98, 125, 107, 23);
		label14.setText("Pixel verschieben");
		panelC3.add(label14);
		label14.setBounds(278, 125, 110, 23);
		try {
			radioButtonGroupPanel1.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanel1.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanel1.setLayout(null);
		panelC3.add(radioButtonGroupPanel1);
		radioButtonGroupPanel1.setBounds(2, 5, 84, 168);
		rb_c3Abs.setState(true);
		rb_c3Abs.setLabel("Absolut:");
		radioButtonGroupPanel1.add(rb_c3Abs);
		rb_c3Abs.setBounds(8, 22, 70, 23);
		rb_c3Rel.setLabel("Relativ:");
		radioButtonGroupPanel1.add(rb_c3Rel);
		rb_c3Rel.setBounds(8, 82, 70, 23);
		// Aus is offered only from page 3 on, so pages 1 and 2 always have a position set.
		rb_c3Off.setLabel("Aus");
		radioButtonGroupPanel1.add(rb_c3Off);
		rb_c3Off.setBounds(8, 142, 51, 23);
		label15.setText("Pixel lang");
		panelC3.add(label15);
		label15.setBounds(170, 29, 67, 23);
		label16.setText("Entfernung bis zu");
		panelC3.add(label16);
		label16.setBounds(98, 89, 104, 23);
		panelC4.setLayout(null);
		tabPanel1.add(panelC4);
		panelC4.setBounds(12, 33, 450, 179);
		panelC4.setVisible(false);
		panelC4.add(textField_c4Abs);
		textField_c4Abs.setBackground(Color.white);
		textField_c4Abs.setBounds(98, 29, 60, 23);
		choice_c4SourceName.setBackground(Color.white);
		panelC4.add(choice_c4SourceName);
		choice_c4SourceName.setBounds(206, 89, 100, 21);
		choice_c4SourceQualifier.setBackground(Color.white);
		panelC4.add(choice_c4SourceQualifier);
		choice_c4SourceQualifier.setBounds(326, 89, 100, 21);
		label17.setText("(");
		panelC4.add(label17);
		label17.setBounds(314, 89, 18, 23);
		label18.setText(")");
		panelC4.add(label18);
		label18.setBounds(434, 89, 18, 23);
		textField_c4RelOffset.setText("0");
		panelC4.add(textField_c4RelOffset);
		textField_c4RelOffset.setBackground(Color.white);
		textField_c4RelOffset.setBounds(206, 125, 60, 23);
		label20.setText("überbrücken, um");
		panelC4.add(label20);
		label20.setBounds(98, 125, 102, 23);
		label21.setText("Pixel verschieben");
		panelC4.add(label21);
		label21.setBounds(278, 125, 110, 23);
		try {
			radioButtonGroupPanel2.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanel2.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanel2.setLayout(null);
		panelC4.add(radioButtonGroupPanel2);
		radioButtonGroupPanel2.setBounds(2, 5, 84, 168);
		rb_c4Abs.setState(true);
		rb_c4Abs.setLabel("Absolut:");
		radioButtonGroupPanel2.add(rb_c4Abs);
		rb_c4Abs.setBounds(8, 22, 70, 23);
		rb_c4Rel.setLabel("Relativ:");
		radioButtonGroupPanel2.add(rb_c4Rel);
		rb_c4Rel.setBounds(8, 82, 70, 23);
		rb_c4Off.setLabel("Aus");
		radioButtonGroupPanel2.add(rb_c4Off);
		rb_c4Off.setBounds(8, 142, 51, 23);
		label22.setText("Pixel lang");
		panelC4.add(label22);
		label22.setBounds(170, 29, 67, 23);
		label23.setText("Entfernung bis zu");
		panelC4.add(label23);
		label23.setBounds(98, 89, 103, 23);
		panelC5.setLayout(null);
		tabPanel1.add(panelC5);
		panelC5.setBounds(12, 33, 450, 179);
		choice_c5SourceQualifier.setBackground(Color.white);
		panelC5.add(choice_c5SourceQualifier);
		choice_c5SourceQualifier.setBounds(326, 89, 100, 21);
		panelC5.add(textField_c5Abs);
		textField_c5Abs.setBackground(Color.white);
		textField_c5Abs.setBounds(98, 29, 60, 23);
		choice_c5SourceName.setBackground(Color.white);
		panelC5.add(choice_c5SourceName);
		choice_c5SourceName.setBounds(206, 89, 100, 21);
		label24.setText("(");
		panelC5.add(label24);
		label24.setBounds(314, 89, 18, 23);
		label25.setText(")");
		panelC5.add(label25);
		label25.setBounds(434, 89, 18, 23);
		textField_c5RelOffset.setText("0");
		panelC5.add(textField_c5RelOffset);
		textField_c5RelOffset.setBackground(Color.white);
		textField_c5RelOffset.setBounds(206, 125, 60, 23);
		label26.setText("überbrücken, um");
		panelC5.add(label26);
		label26.setBounds(98, 125, 107, 23);
		label27.setText("Pixel verschieben");
		panelC5.add(label27);
		label27.setBounds(278, 125, 110, 23);
		try {
			radioButtonGroupPanel3.setBevelStyle(3);
		} catch (PropertyVetoException e) {
		}
		try {
			radioButtonGroupPanel3.setSelectedRadioButtonIndex(0);
		} catch (PropertyVetoException e) {
		}
		radioButtonGroupPanel3.setLayout(null);
		panelC5.add(radioButtonGroupPanel3);
		radioButtonGroupPanel3.setBounds(2, 5, 84, 168);
		rb_c5Abs.setState(true);
		rb_c5Abs.setLabel("Absolut:");
		radioButtonGroupPanel3.add(rb_c5Abs);
		rb_c5Abs.setBounds(8, 22, 70, 23);
		rb_c5Rel.setLabel("Relativ:");
		radioButtonGroupPanel3.add(rb_c5Rel);
		rb_c5Rel.setBounds(8, 82, 70, 23);
		rb_c5Off.setLabel("Aus");
		radioButtonGroupPanel3.add(rb_c5Off);
		rb_c5Off.setBounds(8, 142, 51, 23);
		label28.setText("Pixel lang");
		panelC5.add(label28);
		label28.setBounds(170, 29, 67, 23);
		label29.setText("Entfernung bis zu");
		panelC5.add(label29);
		label29.setBounds(98, 89, 101, 23);
		try {
			// Opens on page index 5, which is panelC5, the fifth coordinate.
			tabPanel1.setCurrentPanelNdx(5);
		} catch (PropertyVetoException e) {
		}
		
		// Placeholder title; both fill branches below replace it.
		this.setTitle("Untitled");
		
		// For a non-horizontal bus the labels alternate the other way: Y1, X2, Y3, X4, Y5. Unlike
		// the first call, a veto here is logged through Rechner.logException.
		if (!(this.parent.isHorizontalBus())) {
			String[] tempString = new String[6];
			tempString[0]=new String("Allgemein");
			tempString[1]=new String("Y1");
			tempString[2]=new String("X2");
			tempString[3]=new String("Y3");
			tempString[4]=new String("X4");
			tempString[5]=new String("Y5");
			try {			
				tabPanel1.setPanelLabels(tempString);
			} catch (PropertyVetoException error) {
				Rechner.logException(error);
			}
		}

		// Each of the five source-name choices receives the same instance names in the order
		// returned. An empty array leaves all five choices empty.
		String allInstances[] = parent.parent.getAllInstanceNames("");

		for (int i=0; i<allInstances.length; i++) {
			choice_c1SourceName.addItem(allInstances[i]);
			choice_c2SourceName.addItem(allInstances[i]);
			choice_c3SourceName.addItem(allInstances[i]);
			choice_c4SourceName.addItem(allInstances[i]);
			choice_c5SourceName.addItem(allInstances[i]);
		}

		// New branch: the name is "edge" plus the bus edge count plus one, so 3 existing edges
		// give edge4. Pages 1 and 2 start as Absolut with 0 and 20. Pages 3 to 5 start as Aus with
		// 20 already in their absolute fields.
		if (edge==null) {
			this.setTitle("Eigenschaften für neuen Ast");
			this.textField_Name.setText("edge"+(bus.getNumberOfEdges()+1));
			this.textField_c1Abs.setText("0");
			this.textField_c2Abs.setText("20");
			this.textField_c3Abs.setText("20");
			this.textField_c4Abs.setText("20");
			this.textField_c5Abs.setText("20");
			this.rb_c1Abs.setState(true);
			this.rb_c2Abs.setState(true);
			this.rb_c3Off.setState(true);
			this.rb_c4Off.setState(true);
			this.rb_c5Off.setState(true);
			int flags=bus.getFlags();
			// A box is checked only when every bit of its mask is set in the bus flags. The bus
			// appearance becomes the default for the new branch.
			cb_WITH_GATE.setState((flags&SimpleBus.WITH_GATES)==SimpleBus.WITH_GATES);
			cb_WITH_SOLDER_DOT.setState((flags&SimpleBus.WITH_SOLDER_DOTS)==SimpleBus.WITH_SOLDER_DOTS);
		} else {
			// Existing branch: its label finds its description within the bus editor's
			// description, and that description drives the five pages.
			this.setTitle("Eigenschaften für "+edge.getLabel());

			Editor_DescriptionSimpleBus busDescription=parent.getDescription();
			Editor_DescriptionSimpleEdge desc=busDescription.getEdge(edge.getLabel());
			textField_Name.setText(edge.getLabel());
			// Flags come from the edge itself here, tested against the same SimpleBus masks.
			int flags=edge.getFlags();
			cb_WITH_GATE.setState((flags&SimpleBus.WITH_GATES)==SimpleBus.WITH_GATES);
			cb_WITH_SOLDER_DOT.setState((flags&SimpleBus.WITH_SOLDER_DOTS)==SimpleBus.WITH_SOLDER_DOTS);
			// A constant-only coordinate shows as Absolut; otherwise it shows as Relativ with the
			// stored offset. For pages 1 and 2 the absolute field receives evaluate's value in
			// both cases.
			if (desc.isConstantOnly(0))
				rb_c1Abs.setState(true);
			else {
				rb_c1Rel.setState(true);
				textField_c1RelOffset.setText(Integer.toString(desc.getOffset(0)));
			}
			textField_c1Abs.setText(Integer.toString(desc.evaluate(0)));
			// The stored source is shown even for Absolut coordinates. Its instance name is
			// selected, then the qualifier choice is rebuilt for that source before the stored
			// qualifier is selected. The rebuild must come first, because Choice.select by name
			// only picks an item already present.
			String sourceName = parent.parent.getDescription(desc.getSource(0)).getInstanceName();
			choice_c1SourceName.select(sourceName);
			parent.parent.setChoiceItems(choice_c1SourceQualifier, desc.getSource(0));
			choice_c1SourceQualifier.select(desc.getQualifier(0));
			if (desc.isConstantOnly(1))
				rb_c2Abs.setState(true);
			else {
				rb_c2Rel.setState(true);
				textField_c2RelOffset.setText(Integer.toString(desc.getOffset(1)));
			}
			textField_c2Abs.setText(Integer.toString(desc.evaluate(1)));
			sourceName = parent.parent.getDescription(desc.getSource(1)).getInstanceName();
			choice_c2SourceName.select(sourceName);
			parent.parent.setChoiceItems(choice_c2SourceQualifier, desc.getSource(1));
			choice_c2SourceQualifier.select(desc.getQualifier(1));
			// For pages 3 to 5, a constant value of -1 decodes as Aus, and the absolute field is
			// then never set, so it stays empty. Any other constant shows as Absolut with that
			// value.
			if (desc.isConstantOnly(2))
				if (desc.evaluate(2)==-1)
					rb_c3Off.setState(true);
				else {
					rb_c3Abs.setState(true);
					textField_c3Abs.setText(Integer.toString(desc.evaluate(2)));
				}
			else {
				rb_c3Rel.setState(true);
				textField_c3RelOffset.setText(Integer.toString(desc.getOffset(2)));
				textField_c3Abs.setText(Integer.toString(desc.evaluate(2)));
			}
			sourceName = parent.parent.getDescription(desc.getSource(2)).getInstanceName();
			choice_c3SourceName.select(sourceName);
			parent.parent.setChoiceItems(choice_c3SourceQualifier, desc.getSource(2));
			choice_c3SourceQualifier.select(desc.getQualifier(2));
			// The same decoding for index 3 on page 4.
			if (desc.isConstantOnly(3))
				if (desc.evaluate(3)==-1)
					rb_c4Off.setState(true);
				else {
					rb_c4Abs.setState(true);
					textField_c4Abs.setText(Integer.toString(desc.evaluate(3)));
				}
			else {
				rb_c4Rel.setState(true);
				textField_c4RelOffset.setText(Integer.toString(desc.getOffset(3)));
				textField_c4Abs.setText(Integer.toString(desc.evaluate(3)));
			}
			sourceName = parent.parent.getDescription(desc.getSource(3)).getInstanceName();
			choice_c4SourceName.select(sourceName);
			parent.parent.setChoiceItems(choice_c4SourceQualifier, desc.getSource(3));
			choice_c4SourceQualifier.select(desc.getQualifier(3));
			// The same decoding for index 4 on page 5.
			if (desc.isConstantOnly(4))
				if (desc.evaluate(4)==-1)
					rb_c5Off.setState(true);
				else {
					rb_c5Abs.setState(true);
					textField_c5Abs.setText(Integer.toString(desc.evaluate(4)));
				}
			else {
				rb_c5Rel.setState(true);
				textField_c5RelOffset.setText(Integer.toString(desc.getOffset(4)));
				textField_c5Abs.setText(Integer.toString(desc.evaluate(4)));
			}
			sourceName = parent.parent.getDescription(desc.getSource(4)).getInstanceName();
			choice_c5SourceName.select(sourceName);
			parent.parent.setChoiceItems(choice_c5SourceQualifier, desc.getSource(4));
			choice_c5SourceQualifier.select(desc.getQualifier(4));
		}
		
		// Opens at the bus editor's top-left corner, on top of it.
		Rectangle pb = parent.getBounds();
		setLocation(pb.x, pb.y);
	   		
		// Listeners are attached only after every field holds its initial value. The name field,
		// the two checkboxes, rb_c5Off and all Absolut and Relativ options get none.
		SymAction lSymAction = new SymAction();
		this.buttonOK.addActionListener(lSymAction);
		this.buttonUse.addActionListener(lSymAction);
		this.buttonCancel.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		this.rb_c3Off.addItemListener(lSymItem);
		this.rb_c4Off.addItemListener(lSymItem);
		this.textField_c1Abs.addActionListener(lSymAction);
		this.textField_c1RelOffset.addActionListener(lSymAction);
		this.choice_c1SourceName.addItemListener(lSymItem);
		this.choice_c1SourceQualifier.addItemListener(lSymItem);
		this.textField_c2Abs.addActionListener(lSymAction);
		this.textField_c2RelOffset.addActionListener(lSymAction);
		this.choice_c2SourceName.addItemListener(lSymItem);
		this.choice_c2SourceQualifier.addItemListener(lSymItem);
		this.textField_c3Abs.addActionListener(lSymAction);
		this.textField_c3RelOffset.addActionListener(lSymAction);
		this.choice_c3SourceName.addItemListener(lSymItem);
		this.choice_c3SourceQualifier.addItemListener(lSymItem);
		this.textField_c4Abs.addActionListener(lSymAction);
		this.textField_c4RelOffset.addActionListener(lSymAction);
		this.choice_c4SourceName.addItemListener(lSymItem);
		this.choice_c4SourceQualifier.addItemListener(lSymItem);
		this.textField_c5Abs.addActionListener(lSymAction);
		this.textField_c5RelOffset.addActionListener(lSymAction);
		this.choice_c5SourceName.addItemListener(lSymItem);
		this.choice_c5SourceQualifier.addItemListener(lSymItem);
		
	}
	
	/**
	 * Delegates with null for edge, bus and parent.
	 */
	public Editor_PropertiesSimpleEdge() {
		this((SimpleEdge) null, null, null);
	}
	
	/**
	 * Opens the window for a new branch of bus; the null edge selects the defaults path in the
	 * main constructor.
	 */
	public Editor_PropertiesSimpleEdge(SimpleBus bus, Editor_PropertiesSimpleBus parent) {
		this((SimpleEdge) null, bus, parent);
	}

	/**
	 * Overrides show only to add synchronized, delegating straight to the superclass.
	 */
	public synchronized void show() {
		super.show();
	}
}

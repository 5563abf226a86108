/*
 * Edits the four coordinates of a simple bus element (X, Y, Breite, Höhe) in a frame with one tab
 * per coordinate. Each coordinate is either an absolute number or is relative: another component's
 * coordinate, picked by source name and qualifier, plus an offset. Editing any field or choice
 * selects that tab's matching radio button and, through useValues, makes the parent properties
 * editor parse this window and the Rechner repaint, but only while the Übernehmen button is
 * enabled. The inner listeners SymAction and SymItem route each event by its source object to one
 * handler. OK and Abbrechen hide this frame and show the parent again, so the two windows take
 * turns being visible.
 */
package talrolin.baukasten.editor;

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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import symantec.itools.awt.RadioButtonGroupPanel;
import symantec.itools.awt.TabPanel;

public class Editor_CoordSimpleBus extends Frame {
  /**
   * Owning properties editor. Its stored sources and qualifiers (parent.d) are read when a source
   * name changes, its parseCoordWindow is called to apply values, and its label-position choices
   * and label3 are set on OK.
   */
  private Editor_PropertiesSimpleBus parent;
  /**
   * Used to look up a component by its name, to refill qualifier choices for that component, and
   * to repaint after values are applied.
   */
  private Rechner parent_rechner;
  
  /**
   * The radio state is set before useValues, so the parent's parse step already sees the Relativ
   * button selected; a programmatic Checkbox.setState fires no ItemEvent, so this sends no extra
   * event.
   */
  void textFieldHeightRelOffset_Action(ActionEvent event) { // Wenn sich der Relativ-Offset
	rb_heightRel.setState(true);                            //für Höhe ändert, soll die
	useValues();                                            //entsprechende RadioButton
  }                                                         //ausgewählt und
                                                            //'Übernehmen' gedrückt werden
  
  void choiceHeightSourceQualifier_Action(ItemEvent event) {    //auch hier
	rb_heightRel.setState(true);
	useValues();
  }
  
  /**
   * Example: if the name now chosen resolves to the component stored as height source in parent.d,
   * the stored height qualifier is shown again; for any other component the freshly filled list
   * keeps the selection setChoiceItems leaves.
   */
  void choiceHeightSourceName_Action(ItemEvent event) {    //auch hier
	rb_heightRel.setState(true);
	String sourceName = choice_heightSourceName.getSelectedItem();
    // The qualifier list is set from the chosen source before the selection check, so
    // select() works on the items that are now present. The stored qualifier is reselected only
    // when the chosen source is the stored one.
    parent_rechner.setChoiceItems(choice_heightSourceQualifier, parent_rechner.getComponent(sourceName));
    // The == test compares references, so the stored qualifier comes back only when the lookup
    // returns the very object held in parent.d. getComponent runs twice here, once to fill the
    // list and once for this test.
    if (parent_rechner.getComponent(sourceName) == parent.d.getSourceHeight()) { 
      // A programmatic Choice.select fires no ItemEvent, so this does not re-enter the qualifier
      // handler; useValues runs once, below.
      choice_heightSourceQualifier.select(parent.d.getQualifierHeight());
    }
	useValues();
  }
  
  void textFieldHeightAbs_Action(ActionEvent event) { // Wenn sich der Absolut-Inhalt
	rb_heightAbs.setState(true);                      //für Höhe ändert, soll die
	useValues();                                      //entsprechende RadioButton
  }                                                   //ausgewählt und
                                                      //'Übernehmen' gedrückt werden
  
  void textFieldWidthRelOffset_Action(ActionEvent event) { // Wenn sich der Relativ-Inhalt
	rb_widthRel.setState(true);                            // für Breite ändert, soll die
	useValues();                                           // entsprechende RadioButton
  }                                                        // ausgewählt und
                                                           // 'Übernehmen' gedrückt werden
  
  void choiceWidthSourceQualifier_Action(ItemEvent event) {  //auch hier
	rb_widthRel.setState(true);
    useValues();
  }
  
  /**
   * Width counterpart of the height source handler: refill the qualifier list for the new source,
   * restore the stored width qualifier only for the stored width source, then apply.
   */
  void choiceWidthSourceName_Action(ItemEvent event) {        //auch hier
	rb_widthRel.setState(true);
	String sourceName = choice_widthSourceName.getSelectedItem();
    parent_rechner.setChoiceItems(choice_widthSourceQualifier, parent_rechner.getComponent(sourceName));
    if (parent_rechner.getComponent(sourceName) == parent.d.getSourceWidth()) { 
      choice_widthSourceQualifier.select(parent.d.getQualifierWidth());
    }
	useValues();
  }
  
  void textFieldWidthAbs_Action(ActionEvent event) { // Wenn sich der Absolut-Inhalt 
	rb_widthAbs.setState(true);                      // für Breite ändert, soll die
	useValues();                                     // entsprechende RadioButton
  }                                                  // ausgewählt und
                                                     // 'Übernehmen' gedrückt werden
  
  void textFieldYRelOffset_Action(ActionEvent event) { //auch hier
	rb_yRel.setState(true);
	useValues();
  }
  
  void choiceYSourceQualifier_Action(ItemEvent event) {         //auch hier
	rb_yRel.setState(true);
	useValues();
  }
  
  /**
   * Y counterpart: the qualifier list is refilled from the chosen component, and the stored Y
   * qualifier is reselected only when that component is the stored Y source.
   */
  void choiceYSourceName_Action(ItemEvent event) {
	rb_yRel.setState(true);
	String sourceName = choice_ySourceName.getSelectedItem();
    parent_rechner.setChoiceItems(choice_ySourceQualifier, parent_rechner.getComponent(sourceName));
    if (parent_rechner.getComponent(sourceName) == parent.d.getSourceY()) { 
      choice_ySourceQualifier.select(parent.d.getQualifierY());
    }
	useValues();
  }
  
  void textFieldYAbs_Action(ActionEvent event) {        //auch hier
	rb_yAbs.setState(true);
	useValues();
  }
  
  void textFieldXRelOffset_Action(ActionEvent event) {  //auch hier
	rb_xRel.setState(true);
	useValues();
  }
  
  void choiceXSourceQualifier_Action(ItemEvent event) { //auch hier
	rb_xRel.setState(true);
	useValues();
  }
  
  /**
   * X counterpart: refill, reselect the stored X qualifier when the source matches getSourceX,
   * then apply.
   */
  void choiceXSourceName_Action(ItemEvent event) {      //auch hier
	rb_xRel.setState(true);
	String sourceName = choice_xSourceName.getSelectedItem();
    parent_rechner.setChoiceItems(choice_xSourceQualifier, parent_rechner.getComponent(sourceName));
    if (parent_rechner.getComponent(sourceName) == parent.d.getSourceX()) { 
      choice_xSourceQualifier.select(parent.d.getQualifierX());
    }
	useValues();
  }
  
  void textFieldXAbs_Action(ActionEvent event) {  //auch hier
	rb_xAbs.setState(true);
	useValues();
  }
  
  /**
   * OK does not call useValues or parseCoordWindow itself. It only picks which label-position
   * choice the parent offers, marks the coordinates as entered and hands visibility back to the
   * parent.
   */
  void buttonOK_Clicked(ActionEvent event) {
	// A width field that is not a plain integer makes parseInt throw NumberFormatException. The
	// parent then stays hidden and unchanged, and this frame stays open for a correction or for
	// Abbrechen. In Relativ mode the width text is not parsed at all.
	if ((rb_widthAbs.getState()) &&
	      (Integer.parseInt(textField_widthAbs.getText())==0)) { // Absolute Breite 0:
	  	parent.choice_labelPosHorz.setVisible(false);            // vertikale Label-Position
	  	parent.choice_labelPosVert.setVisible(true);             // anbieten, sonst die
    } else {                                                   // horizontale
	  	// Example: Absolut with the default width text 100 lands here, and so does every Relativ
	  	// state, whatever the relative width works out to.
	  	parent.choice_labelPosHorz.setVisible(true);
	  	parent.choice_labelPosVert.setVisible(false);
	}
	// parent.label3 is the parent's own label, not the ").x" label of this frame that shares the
	// name.
	parent.setCoordEntered(true);
	parent.label3.setVisible(true);
	// The parent is shown first and this frame hidden afterwards; Abbrechen does the same in the
	// reverse order.
	parent.show();
    setVisible(false);
  }
  
  void buttonUse_Clicked(ActionEvent event) { // Wenn der Übernehmen-Button gedrückt
	useValues();                              // wird, sollen die Änderungen immer direkt
  }                                           // übernommen und der Rechner neu gezeichnet werden
  
  /**
   * Single gate for applying values. Once removeButtonUse has disabled the button, every handler
   * only toggles a radio button and nothing reaches the parent or the drawing.
   */
  private void useValues() {
	if (buttonUse.isEnabled()) {
	  parent.parseCoordWindow();
      // Repaint runs after parsing, so the redraw follows the values just parsed.
      parent_rechner.repaint();
	} // if
  } // private void useValues

  /**
   * Builds the whole window. Tabs are added to tabPanel1 in the order X, Y, Breite, Höhe to match
   * the four labels. Listeners are attached only at the end, so the default texts and states set
   * while building trigger no handler. The choices receive no items here.
   */
  public Editor_CoordSimpleBus(Editor_PropertiesSimpleBus parent, Rechner parent_rechner) { // Konstruktor
    this.parent = parent;
    this.parent_rechner = parent_rechner;
    setLayout(new GridBagLayout());
    setBackground(Color.lightGray);
    setFont(new Font("SansSerif", Font.PLAIN, 12));
    setSize(461,286);
    setVisible(false);
    // One row with as many columns as buttons and a 20-pixel gap between them, so OK, Übernehmen
    // and Abbrechen share the width equally.
    buttonPanel.setLayout(new GridLayout(1, 0, 20, 0));
    add(buttonPanel, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    buttonOK.setLabel("OK");
    buttonPanel.add(buttonOK);
    buttonUse.setLabel("Übernehmen");
    buttonPanel.add(buttonUse);
    buttonCancel.setLabel("Abbrechen");
    buttonPanel.add(buttonCancel);
    // If the label setter vetoes, the exception is swallowed and the tabs simply stay without
    // these labels.
    try {
		String[] tempString = new String[4];
		tempString[0] = "X";
		tempString[1] = "Y";
		tempString[2] = "Breite";
		tempString[3] = "Höhe";
		tabPanel1.setPanelLabels(tempString);
    } catch (java.beans.PropertyVetoException e) {
    }    
    add(tabPanel1, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    // Null layout: every child is placed by setBounds in pixels. Each tab shares one layout: the
    // Absolut field at the top, the source name, ".getCoord(", qualifier and closing label in the
    // middle row, and the offset below.
    panelX.setLayout(null);
    tabPanel1.add(panelX);
    panelX.setBounds(12,33,417,179);
    panelX.setVisible(false);
    // Start values: X 20, Y 40, Breite 100, Höhe 0; every relative offset starts at 0.
    textField_xAbs.setText("20");
    panelX.add(textField_xAbs);
    textField_xAbs.setBackground(Color.white);
    textField_xAbs.setBounds(98,29,60,23);
    choice_xSourceName.setBackground(Color.white);
    panelX.add(choice_xSourceName);
    choice_xSourceName.setBounds(98,89,100,21);
    choice_xSourceQualifier.setBackground(Color.white);
    panelX.add(choice_xSourceQualifier);
    choice_xSourceQualifier.setBounds(266,89,100,21);
    textField_xRelOffset.setText("0");
    panelX.add(textField_xRelOffset);
    textField_xRelOffset.setBackground(Color.white);
    textField_xRelOffset.setBounds(122,125,60,23);
    // Together with label2 and label1 the X tab reads as the formula source.getCoord(qualifier).x
    // + offset.
    label3.setText(").x");
    panelX.add(label3);
    label3.setBounds(374,89,26,23);
    label2.setText(".getCoord(");
    panelX.add(label2);
    label2.setBounds(206,89,72,23);
    label1.setText("+");
    panelX.add(label1);
    label1.setBounds(98,125,21,23);
    try {
      radioButtonGroupPanelX.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {
    }    
    try {
      radioButtonGroupPanelX.setSelectedRadioButtonIndex(1);
    } catch (java.beans.PropertyVetoException e) {
    }    
    radioButtonGroupPanelX.setLayout(null);
    panelX.add(radioButtonGroupPanelX);
    radioButtonGroupPanelX.setBounds(2,17,84,108);
    rb_xRel.setLabel("Relativ:");
    // The X group adds Relativ before Absolut while the other tabs add Absolut first; the bounds
    // still put Absolut on top and Relativ below.
    radioButtonGroupPanelX.add(rb_xRel);
    rb_xRel.setBounds(8,70,70,23);
    rb_xAbs.setState(true);
    rb_xAbs.setLabel("Absolut:");
    radioButtonGroupPanelX.add(rb_xAbs);
    rb_xAbs.setBounds(8,10,70,23);
    panelY.setLayout(null);
    tabPanel1.add(panelY);
    panelY.setBounds(12,33,417,179);
    // Hidden like panelX and panelWidth; only panelHeight is left visible, because it is the tab
    // opened at start.
    panelY.setVisible(false);
    textField_yAbs.setText("40");
    panelY.add(textField_yAbs);
    textField_yAbs.setBackground(Color.white);
    textField_yAbs.setBounds(98,29,60,23);
    choice_ySourceName.setBackground(Color.white);
    panelY.add(choice_ySourceName);
    choice_ySourceName.setBounds(98,89,100,21);
    choice_ySourceQualifier.setBackground(Color.white);
    panelY.add(choice_ySourceQualifier);
    choice_ySourceQualifier.setBounds(266,89,100,21);
    textField_yRelOffset.setText("0");
    panelY.add(textField_yRelOffset);
    textField_yRelOffset.setBackground(Color.white);
    textField_yRelOffset.setBounds(122,125,60,23);
    label4.setText("+");
    panelY.add(label4);
    label4.setBounds(98,125,12,23);
    label6.setText(".getCoord(");
    panelY.add(label6);
    label6.setBounds(206,89,72,23);
    label5.setText(").y");
    panelY.add(label5);
    label5.setBounds(374,89,26,23);
    try {
      radioButtonGroupPanelY.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {
    }    
    try {
      radioButtonGroupPanelY.setSelectedRadioButtonIndex(0);
    } catch (java.beans.PropertyVetoException e) {
    }    
    radioButtonGroupPanelY.setLayout(null);
    panelY.add(radioButtonGroupPanelY);
    radioButtonGroupPanelY.setBounds(2,17,84,108);
    rb_yAbs.setState(true);
    rb_yAbs.setLabel("Absolut:");
    radioButtonGroupPanelY.add(rb_yAbs);
    rb_yAbs.setBounds(8,10,70,23);
    rb_yRel.setLabel("Relativ:");
    radioButtonGroupPanelY.add(rb_yRel);
    rb_yRel.setBounds(8,70,70,23);
    panelWidth.setLayout(null);
    tabPanel1.add(panelWidth);
    panelWidth.setBounds(12,33,417,179);
    panelWidth.setVisible(false);
    textField_widthAbs.setText("100");
    panelWidth.add(textField_widthAbs);
    textField_widthAbs.setBackground(Color.white);
    textField_widthAbs.setBounds(98,29,60,23);
    choice_widthSourceName.setBackground(Color.white);
    panelWidth.add(choice_widthSourceName);
    choice_widthSourceName.setBounds(98,89,100,21);
    choice_widthSourceQualifier.setBackground(Color.white);
    panelWidth.add(choice_widthSourceQualifier);
    choice_widthSourceQualifier.setBounds(266,89,100,21);
    textField_widthRelOffset.setText("0");
    panelWidth.add(textField_widthRelOffset);
    textField_widthRelOffset.setBackground(Color.white);
    // The offset field starts further right than on the X and Y tabs (158 instead of 122) to make
    // room for the wider "- startX +" label in front of it.
    textField_widthRelOffset.setBounds(158,125,60,23);
    try {
      radioButtonGroupPanelWidth.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {
    }    
    try {
      radioButtonGroupPanelWidth.setSelectedRadioButtonIndex(0);
    } catch (java.beans.PropertyVetoException e) {
    }    
    radioButtonGroupPanelWidth.setLayout(null);
    panelWidth.add(radioButtonGroupPanelWidth);
    radioButtonGroupPanelWidth.setBounds(2,17,84,108);
    rb_widthAbs.setState(true);
    rb_widthAbs.setLabel("Absolut:");
    radioButtonGroupPanelWidth.add(rb_widthAbs);
    rb_widthAbs.setBounds(8,10,70,23);
    rb_widthRel.setLabel("Relativ:");
    radioButtonGroupPanelWidth.add(rb_widthRel);
    rb_widthRel.setBounds(8,70,70,23);
    label8.setText(".getCoord(");
    panelWidth.add(label8);
    label8.setBounds(206,89,72,23);
    label9.setText(").x");
    panelWidth.add(label9);
    label9.setBounds(374,89,26,23);
    // The width tab reads as source.getCoord(qualifier).x - startX + offset.
    label10.setText("- startX +");
    panelWidth.add(label10);
    label10.setBounds(98,125,62,23);
    // No setVisible(false) here, unlike the other three panels, since this fourth panel is the
    // current one.
    panelHeight.setLayout(null);
    tabPanel1.add(panelHeight);
    panelHeight.setBounds(12,33,417,179);
    textField_heightAbs.setText("0");
    panelHeight.add(textField_heightAbs);
    textField_heightAbs.setBackground(Color.white);
    textField_heightAbs.setBounds(98,29,60,23);
    choice_heightSourceName.setBackground(Color.white);
    panelHeight.add(choice_heightSourceName);
    choice_heightSourceName.setBounds(98,89,100,21);
    choice_heightSourceQualifier.setBackground(Color.white);
    panelHeight.add(choice_heightSourceQualifier);
    choice_heightSourceQualifier.setBounds(266,89,100,21);
    textField_heightRelOffset.setText("0");
    panelHeight.add(textField_heightRelOffset);
    textField_heightRelOffset.setBackground(Color.white);
    textField_heightRelOffset.setBounds(158,125,60,23);
    try {
      radioButtonGroupPanelHeight.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {
    }    
    try {
      radioButtonGroupPanelHeight.setSelectedRadioButtonIndex(0);
    } catch (java.beans.PropertyVetoException e) {
    }    
    radioButtonGroupPanelHeight.setLayout(null);
    panelHeight.add(radioButtonGroupPanelHeight);
    radioButtonGroupPanelHeight.setBounds(2,17,84,108);
    rb_heightAbs.setState(true);
    rb_heightAbs.setLabel("Absolut:");
    radioButtonGroupPanelHeight.add(rb_heightAbs);
    rb_heightAbs.setBounds(8,10,70,23);
    rb_heightRel.setLabel("Relativ:");
    radioButtonGroupPanelHeight.add(rb_heightRel);
    rb_heightRel.setBounds(8,70,70,23);
    label7.setText(".getCoord(");
    panelHeight.add(label7);
    label7.setBounds(206,89,72,23);
    label11.setText(").y");
    panelHeight.add(label11);
    label11.setBounds(374,89,26,23);
    label12.setText("- startX +");
    panelHeight.add(label12);
    label12.setBounds(98,125,62,23);
    try {
      // Index 3 is the fourth label, Höhe, so the window opens on the height tab.
      tabPanel1.setCurrentPanelNdx(3);
    } catch (java.beans.PropertyVetoException e) {
    }

    // Placeholder title; the constructor that takes a title replaces it.
    setTitle("Untitled");
    // All four Absolut buttons are set again after the tabs are built, so each tab opens in
    // Absolut mode whatever the group index calls above left.
    rb_xAbs.setState(true);
    rb_yAbs.setState(true);
    rb_widthAbs.setState(true);
    rb_heightAbs.setState(true);

    // One SymAction and one SymItem instance serve every source, telling sources apart by
    // identity. The radio Checkboxes get no listener, so clicking one directly applies nothing
    // until a field, a choice or Übernehmen triggers useValues.
    SymAction lSymAction = new SymAction();
    buttonOK.addActionListener(lSymAction);
    buttonUse.addActionListener(lSymAction);
    buttonCancel.addActionListener(lSymAction);
    textField_xAbs.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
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
  } // public Editor_CoordSimpleBus(Editor_PropertiesSimpleBus parent, Rechner parent_rechner)
  
  /**
   * Chains to the main constructor first, which sets "Untitled", then overrides the title.
   */
  public Editor_CoordSimpleBus(String title, Editor_PropertiesSimpleBus parent, Rechner parent_rechner) { // Konstruktor 2
	this(parent, parent_rechner);
    setTitle(title);
  }
  
  /**
   * Disables rather than removes: the button stays visible but greyed, and useValues stops
   * applying changes from then on.
   */
  protected void removeButtonUse() {
	buttonUse.setEnabled(false);
  } // protected void removeButtonUse()
  
  /**
   * The widgets are field initializers, which Java runs before the constructor body, so each one
   * exists when the constructor lays it out.
   */
  Panel buttonPanel = new Panel();
  Button buttonOK = new Button();
  Button buttonUse = new Button();
  Button buttonCancel = new Button();
  TabPanel tabPanel1 = new TabPanel();
  Panel panelX = new Panel();
  TextField textField_xAbs = new TextField();
  Choice choice_xSourceName = new Choice();
  Choice choice_xSourceQualifier = new Choice();
  TextField textField_xRelOffset = new TextField();
  /**
   * Distinct from parent.label3, which buttonOK_Clicked makes visible.
   */
  Label label3 = new Label();
  Label label2 = new Label();
  Label label1 = new Label();
  RadioButtonGroupPanel radioButtonGroupPanelX = new RadioButtonGroupPanel();
  Checkbox rb_xRel = new Checkbox();
  Checkbox rb_xAbs = new Checkbox();
  Panel panelY = new Panel();
  TextField textField_yAbs = new TextField();
  Choice choice_ySourceName = new Choice();
  Choice choice_ySourceQualifier = new Choice();
  TextField textField_yRelOffset = new TextField();
  Label label4 = new Label();
  Label label6 = new Label();
  Label label5 = new Label();
  RadioButtonGroupPanel radioButtonGroupPanelY = new RadioButtonGroupPanel();
  Checkbox rb_yAbs = new Checkbox();
  Checkbox rb_yRel = new Checkbox();
  Panel panelWidth = new Panel();
  TextField textField_widthAbs = new TextField();
  Choice choice_widthSourceName = new Choice();
  Choice choice_widthSourceQualifier = new Choice();
  TextField textField_widthRelOffset = new TextField();
  RadioButtonGroupPanel radioButtonGroupPanelWidth = new RadioButtonGroupPanel();
  Checkbox rb_widthAbs = new Checkbox();
  Checkbox rb_widthRel = new Checkbox();
  Label label8 = new Label();
  Label label9 = new Label();
  Label label10 = new Label();
  Panel panelHeight = new Panel();
  TextField textField_heightAbs = new TextField();
  Choice choice_heightSourceName = new Choice();
  Choice choice_heightSourceQualifier = new Choice();
  TextField textField_heightRelOffset = new TextField();
  RadioButtonGroupPanel radioButtonGroupPanelHeight = new RadioButtonGroupPanel();
  Checkbox rb_heightAbs = new Checkbox();
  Checkbox rb_heightRel = new Checkbox();
  Label label7 = new Label();
  Label label11 = new Label();
  Label label12 = new Label();
  /**
   * Routes button and text-field Enter events to their handlers; a source not listed is ignored.
   * The method synchronizes on the single shared listener instance.
   */
  class SymAction implements java.awt.event.ActionListener {
    public synchronized void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == buttonOK)
        buttonOK_Clicked(event);
      else if(object == buttonUse)
        buttonUse_Clicked(event);
      else if(object == buttonCancel) {
    	// Abbrechen undoes nothing: values already pushed to the parent through useValues stay,
    	// and the parent's label choices and entered flag are left as they were.
    	setVisible(false);
    	parent.show();
      }else if (object == textField_xAbs)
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
   * Routes selection changes from the eight choices; the name choices refill their qualifier list
   * before applying, the qualifier choices only apply.
   */
  class SymItem implements java.awt.event.ItemListener {
    public synchronized void itemStateChanged(java.awt.event.ItemEvent event) {
      Object object = event.getSource();
      if (object == choice_xSourceName)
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
} // public class Editor_CoordSimpleBus extends Frame

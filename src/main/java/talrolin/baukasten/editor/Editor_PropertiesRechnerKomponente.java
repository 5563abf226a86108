/*
 * Edits the properties of one component in a Rechner layout. initialize stores the component
 * wrapper and its description and places the dialog at the component's lower-right corner. When
 * both are present, prepareWindows fills this form, the shared coordinate dialog (coordEnter) and,
 * for memory components, the extended dialog (ramEnter). OK runs parseWindows, which writes
 * type-specific settings, coordinates, label text, name and class back to the description and
 * component, then notifies the Rechner and the component. Cancel and closing the window hide the
 * dialog without writing anything back. If initialize ran without a source or description, an
 * error is printed and OK acts like Cancel.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.EditableLabel;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.PipelineRegister;
import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.Register16Split;
import talrolin.baukasten.component.Register8;
import talrolin.baukasten.layout.Rechner;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Eigenschaften-Dialog für Rechnerkomponenten.
 */
public class Editor_PropertiesRechnerKomponente extends Editor_PropertiesSimpleBus {

    private static final long serialVersionUID = 1776792470505881566L;

    /**
     * Layout that hosts the edited component; used for the screen position, instance-name lists,
     * lookups by name, reference rewiring and repainting.
     */
    protected Rechner parent_rechner;

    /**
     * Short class name set in initialize; it selects the type-specific branches in prepareWindows
     * and parseWindows and decides whether the editable checkbox stays visible.
     */
    private String componentType;

    /**
     * Wrapper of the component being edited; null when the dialog was opened unprepared, and
     * replaced in parseWindows when a Register16 is switched to another type.
     */
    private RKWrapper source;
    /**
     * Description of the edited component; it is replaced together with source when the type
     * changes, so later writes go to the new component.
     */
    protected Editor_Description d;

    /**
     * Coordinate dialog, created once in the constructor; prepareWindows fills it,
     * parseCoordWindow reads it, and buttonOK_Clicked disposes it.
     */
    private Editor_CoordRechnerKomponente coordEnter;
    /**
     * Extended memory dialog; stays null until prepareWindows handles an EditableMemory or
     * TagMemory.
     */
    private Editor_PropertiesEditableMemory ramEnter;

    /**
     * Starts true and is only read and written through the getter and setter overrides below.
     */
    private boolean coordEntered = true;
    /**
     * When true, OK and Cancel dispose this dialog after hiding it, so the instance cannot be
     * shown again.
     */
    private boolean disposeFinally;

    Panel propertiesPanel;
    Label label_componentType;
    Label label1;
    Label label2;
    Button buttonCoordinates;
    TextField textField_Name;
    TextArea textArea1;
    Choice choice_componentType;
    Button buttonEnhanced;
    Checkbox checkbox_editable;
    Panel buttonPanel;
    Button buttonOK;
    Button buttonCancel;

    /**
     * Reachable only after prepareWindows has created ramEnter, because buttonEnhanced stays
     * disabled until that branch enables it.
     */
    void buttonEnhanced_Clicked(ActionEvent event) {
        ramEnter.show();
    }

    /**
     * Only shows the dialog; its values are read back on OK through parseCoordWindow.
     */
    void buttonCoordinates_Clicked(ActionEvent event) {
        coordEnter.show();
    }

    @Override
    void buttonCancel_Clicked(ActionEvent event) {
        // Hides the dialog and repaints without transferring any field, so edits made in this
        // dialog or in coordEnter are dropped; windowClosing also lands here, with a null event.
        setVisible(false);
        parent_rechner.repaint();

        if (source != null) // unvorbereitet geöffnet (siehe initialize)
            source.propertiesWindowCloseNotify();

        // Runs after the close notification so that source is told before the window's resources
        // are released.
        if (disposeFinally) {
            this.dispose();
        }
    }

    @Override
    void buttonOK_Clicked(ActionEvent event) {
        // unvorbereitet (ohne source oder d) gibt es nichts zu übernehmen
        if ((source == null) || (d == null)) {
            // Delegating to Cancel keeps the repaint, the close notification and the optional
            // dispose in one place.
            buttonCancel_Clicked(event);
            return;
        }
        // Must run before componentChanged, because parseWindows may replace source with a new
        // wrapper of another type; componentChanged and the close notification then see the new
        // wrapper.
        parseWindows();

        parent_rechner.componentChanged(source);
        setVisible(false);
        // The coordinate values were consumed by parseCoordWindow inside parseWindows, so the
        // coordinate dialog is hidden and released here.
        coordEnter.setVisible(false);
        coordEnter.dispose();
        parent_rechner.repaint();

        source.propertiesWindowCloseNotify();

        if (disposeFinally) {
            this.dispose();
        }
    }

    /**
     * Without a source or description, initialize prints the "both null" error and still shows the
     * empty dialog; OK then behaves like Cancel.
     */
    public void initialize(Class componentType) {
        initialize(componentType, null, null);
    }

    public void initialize(Class componentType, RKWrapper src, Editor_Description desc) {
        this.componentType = Editor.getShortClassName(componentType);  // SimpleBus, Register16, Misc, PipelineStageLabel...
        this.source = src;  // Quelle ist die Komponente, deren Eigenschaften hier geändert werden.
        this.d = desc;  // Element mit Beschreibungen der geänderten Komponente.

        // Places both dialogs at the component's lower-right corner translated into screen
        // coordinates; e.g. a corner at (100, 40) in a Rechner whose screen origin is (200, 150)
        // puts the dialog at (300, 190). getLocationOnScreen needs the Rechner to be showing.
        if (source != null) {
            Point p = source.getCoordinates("rightBottom");
            p.translate(parent_rechner.getLocationOnScreen().x, parent_rechner.getLocationOnScreen().y);
            this.setLocation(p.x, p.y);
            this.coordEnter.setLocation(p.x, p.y);
        }

        // Only Register16 uses the editable flag; prepareWindows reads it and parseWindows writes
        // it for that type.
        if (!this.componentType.equals("Register16")) {
            checkbox_editable.setVisible(false);
        }

        // The form is filled only when both source and description exist; in the other three cases
        // an error is printed and the form keeps its previous or empty contents.
        if ((source != null) && (d != null)) {
            prepareWindows();
        } else if ((source == null) && (d == null)) {
            Rechner.out("FEHLER in Editor_PropertiesRechnerKomponente: source und d sind null!");
        } else if (source == null) {
            Rechner.out("FEHLER in Editor_PropertiesRechnerKomponente: source ist null!");
        } else {
            Rechner.out("FEHLER in Editor_PropertiesRechnerKomponente: d ist null!");
        }
        // The dialog is shown in every case, including the error cases above.
        show();
    }

    public Editor_PropertiesRechnerKomponente(Rechner parent_rechner, boolean disposeFinally) {
        // The superclass builds a bus dialog; removeAll below discards its widgets, and this
        // constructor builds its own form.
        super(parent_rechner, disposeFinally);

        this.parent_rechner = parent_rechner;
        this.disposeFinally = disposeFinally;

        coordEnter = new Editor_CoordRechnerKomponente(this, parent_rechner);

        coordEnter.setVisible(false);

        ramEnter = null;

        // die vom Bus-Dialog geerbten Felder werden hier nicht gebraucht
        removeAll();
        // Two GridBag rows: row 0 holds the properties panel, which takes all extra height
        // (weighty 1), and row 1 holds the button panel, which only stretches horizontally.
        GridBagLayout gridBagLayout;
        gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        setVisible(false);
        setSize(249, 381);
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        setBackground(new Color(0xc0c0c0));
        propertiesPanel = new Panel();
        // Null layout, so the setBounds calls on the panel's children below are their final
        // absolute positions.
        propertiesPanel.setLayout(null);
        propertiesPanel.setBounds(10, 10, 229, 351);

        GridBagConstraints gbc;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 0, 10);
        ((GridBagLayout) getLayout()).setConstraints(propertiesPanel, gbc);
        add(propertiesPanel);
        label_componentType = new Label("Typ", Label.LEFT);
        label_componentType.setBounds(2, 170, 60, 23);
        propertiesPanel.add(label_componentType);
        label1 = new Label("Name", Label.LEFT);
        label1.setBounds(2, 50, 48, 23);
        propertiesPanel.add(label1);
        label2 = new Label("Text", Label.LEFT);
        label2.setBounds(2, 86, 36, 23);
        propertiesPanel.add(label2);
        buttonCoordinates = new Button();
        buttonCoordinates.setLabel("Koordinaten...");
        buttonCoordinates.setBounds(2, 2, 96, 23);
        propertiesPanel.add(buttonCoordinates);
        textField_Name = new TextField();
        textField_Name.setBounds(62, 50, 132, 23);
        textField_Name.setBackground(new Color(0xffffff));
        propertiesPanel.add(textField_Name);
        textArea1 = new TextArea();
        textArea1.setBounds(62, 86, 132, 72);
        textArea1.setBackground(new Color(0xffffff));
        propertiesPanel.add(textArea1);
        choice_componentType = new Choice();
        propertiesPanel.add(choice_componentType);
        choice_componentType.setBounds(86, 170, 108, 23);
        choice_componentType.setBackground(new Color(0xffffff));
        buttonEnhanced = new Button();
        buttonEnhanced.setLabel("Erweitert...");
        buttonEnhanced.setBounds(122, 2, 96, 23);
        propertiesPanel.add(buttonEnhanced);
        // Disabled by default; prepareWindows enables it only for memory components, after
        // ramEnter exists.
        buttonEnhanced.setEnabled(false);
        checkbox_editable = new Checkbox("Editierbar");
        checkbox_editable.setBounds(2, 206, 83, 23);
        propertiesPanel.add(checkbox_editable);
        buttonPanel = new Panel();
        // One row with as many columns as buttons, so OK and Cancel share the width equally with a
        // 20-pixel gap; the layout manager overrides their setBounds values.
        GridLayout gridLayout = new GridLayout(1, 0);
        gridLayout.setHgap(20);
        gridLayout.setVgap(0);
        buttonPanel.setLayout(gridLayout);
        buttonPanel.setBounds(10, 348, 229, 23);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0D;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        ((GridBagLayout) getLayout()).setConstraints(buttonPanel, gbc);
        add(buttonPanel);
        buttonOK = new Button();
        buttonOK.setLabel("OK");
        buttonOK.setBounds(0, 0, 229, 23);
        buttonPanel.add(buttonOK);
        buttonCancel = new Button();
        buttonCancel.setLabel("Abbrechen");
        buttonCancel.setBounds(124, 0, 104, 23);
        buttonPanel.add(buttonCancel); 
        
        // Generic title; prepareWindows replaces it with the instance name.
        setTitle("Eigenschaften für SimpleBus");
        setVisible(false);

        // A single handler serves the window-closing event and all four buttons.
        EventHandler eventHandler = new EventHandler();
        this.addWindowListener(eventHandler);

        buttonCoordinates.addActionListener(eventHandler);
        buttonOK.addActionListener(eventHandler);
        buttonCancel.addActionListener(eventHandler);
        buttonEnhanced.addActionListener(eventHandler);
    }

    /**
     * Setzt die Auswahlmöglichkeiten auf die Werte des ausgewählten Bausteins
     */
    private void prepareWindows() {
        // The list fills the four source-name choices, so every coordinate can be tied to another
        // instance in the layout.
        String[] allInstances = parent_rechner.getAllInstanceNames(d.getInstanceName());
        
        // The choices are cleared first so that preparing the dialog again does not duplicate
        // entries.
        coordEnter.choice_xSourceName.removeAll();
        coordEnter.choice_ySourceName.removeAll();
        coordEnter.choice_widthSourceName.removeAll();
        coordEnter.choice_heightSourceName.removeAll();

        coordEnter.choice_xSourceQualifier.removeAll();
        coordEnter.choice_ySourceQualifier.removeAll();
        coordEnter.choice_widthSourceQualifier.removeAll();
        coordEnter.choice_heightSourceQualifier.removeAll();
        
        for (int i = 0; i < allInstances.length; i++) {
            coordEnter.choice_xSourceName.addItem(allInstances[i]);
            coordEnter.choice_ySourceName.addItem(allInstances[i]);
            coordEnter.choice_widthSourceName.addItem(allInstances[i]);
            coordEnter.choice_heightSourceName.addItem(allInstances[i]);
        }
        
        // For Register16, the type choice offers the five classes parseWindows can convert the
        // register into, and the checkbox mirrors the register's current editable state.
        if (componentType.equals("Register16")) {
            choice_componentType.removeAll();

            choice_componentType.addItem("Register16");
            choice_componentType.addItem("Register16Split");
            choice_componentType.addItem("Register8");
            choice_componentType.addItem("EditableLabel");
            choice_componentType.addItem("PipelineRegister");

            checkbox_editable.setState(((Register16) source.getRK()).isEditable());
        } else if (componentType.equals("ALU")) {
            label_componentType.setText("Ausrichtung");
            choice_componentType.removeAll();

            choice_componentType.addItem("v");
            choice_componentType.addItem("^");
            choice_componentType.addItem("<");
            choice_componentType.addItem(">");
        } else if (componentType.equals("EditableMemory") || componentType.equals("TagMemory")) {
            buttonEnhanced.setEnabled(true);
            ramEnter = new Editor_PropertiesEditableMemory("Erweitert: Neues " + componentType, this, parent_rechner);

            coordEnter.rb_widthAbs.setEnabled(false);
            coordEnter.rb_widthRel.setEnabled(false);
            coordEnter.textField_widthAbs.setEnabled(false);
            coordEnter.choice_widthSourceName.setEnabled(false);
            coordEnter.choice_widthSourceQualifier.setEnabled(false);
            coordEnter.textField_widthRelOffset.setEnabled(false);
            coordEnter.rb_heightAbs.setEnabled(false);
            coordEnter.rb_heightRel.setEnabled(false);
            coordEnter.textField_heightAbs.setEnabled(false);
            coordEnter.choice_heightSourceName.setEnabled(false);
            coordEnter.choice_heightSourceQualifier.setEnabled(false);
            coordEnter.textField_heightRelOffset.setEnabled(false);
        }

        // A separate check that runs after the branch above, so ramEnter has already been created
        // here.
        if (componentType.equals("EditableMemory") || componentType.equals("TagMemory")) {
            ramEnter.setTitle("Erweitert: " + d.getInstanceName());
            EditableMemory ram = (EditableMemory) source.getRK();

            // Values are selected by their decimal string, so the extended dialog's choices must
            // contain matching entries; parseWindows parses them back with Integer.parseInt.
            ramEnter.widthChoice.select(Integer.toString(ram.getSizeInCells().width));
            ramEnter.heightChoice.select(Integer.toString(ram.getSizeInCells().height));
            ramEnter.cacheSizeChoice.select(Integer.toString(ram.getMemorySize()));
            ramEnter.bitWidthChoice.select(Integer.toString(ram.getBitWidth()));
            ramEnter.lineSizeChoice.select(Integer.toString(ram.getLineSize()));

            try {
                ramEnter.programChoice.select(d.getProgram());
            } catch (IllegalArgumentException e) {
                ramEnter.programChoice.select(0);
            }

            // Index 0 stands for yes and index 1 for no in all three yes/no choices; parseWindows
            // reads index 0 as true.
            if (ram.isEditable()) {
                ramEnter.editableChoice.select(0);
            } else {
                ramEnter.editableChoice.select(1);
            }

            if (ram.opcodesAreShowing()) {
                ramEnter.opcodeChoice.select(0);
            } else {
                ramEnter.opcodeChoice.select(1);
            }

            if (ram.breakpointsAllowed()) {
                ramEnter.breakpointChoice.select(0);
            } else {
                ramEnter.breakpointChoice.select(1);
            }
        }

        setTitle("Eigenschaften für " + d.getInstanceName());
        coordEnter.setTitle("Koordinaten für " + d.getInstanceName());

        textField_Name.setText(d.getInstanceName());

        // Joins the label lines with newlines and no trailing newline; e.g. {"A", "B"} becomes
        // "A\nB", which parseWindows splits back into the same two lines.
        String temp = new String("");
        String[] label = source.getLabel();

        for (int i = 0; i < label.length; i++) {
            if (i == label.length - 1) {
                temp += label[i];
            } else {
                temp += label[i] + "\n";
            }
        }

        textArea1.setText(temp);
        choice_componentType.select(d.getClassName());

        // Grab modes are the qualifiers the component itself offers, refilled on every call before
        // the stored mode is selected.
        String[] grabModes = source.getPossibleQualifiers();

        coordEnter.choice_grabMode.removeAll();
        for (int i = 0; i < grabModes.length; i++) {
            coordEnter.choice_grabMode.addItem(grabModes[i]);
        }
        coordEnter.choice_grabMode.select(d.getGrabMode());
        
        // The relative offset is only filled in relative mode, while the absolute field always
        // shows the evaluated position, so switching to absolute starts from where the component
        // currently is.
        if (d.isConstantOnlyX()) {
            coordEnter.rb_xAbs.setState(true);
        } else {
            coordEnter.rb_xRel.setState(true);
            coordEnter.textField_xRelOffset.setText(Integer.toString(d.getOffsetX()));
        }
        coordEnter.textField_xAbs.setText(Integer.toString(d.evaluateX()));

        // The description refers to its source component; its instance name is looked up so it
        // matches an entry in the name choice.
        String sourceName = (parent_rechner.getDescription(d.getSourceX())).getInstanceName();
        coordEnter.choice_xSourceName.select(sourceName);
        
        // The qualifier choice is refilled for the source component before the stored qualifier is
        // selected; otherwise the selection might have no matching entry.
        parent_rechner.setChoiceItems(coordEnter.choice_xSourceQualifier, d.getSourceX());
        coordEnter.choice_xSourceQualifier.select(d.getQualifierX());

        // Y, width and height repeat the x pattern: mode radio, relative offset, evaluated
        // absolute value, source name and qualifier.
        if (d.isConstantOnlyY()) {
            coordEnter.rb_yAbs.setState(true);
        } else {
            coordEnter.rb_yRel.setState(true);
            coordEnter.textField_yRelOffset.setText(Integer.toString(d.getOffsetY()));
        }

        coordEnter.textField_yAbs.setText(Integer.toString(d.evaluateY()));
        sourceName = (parent_rechner.getDescription(d.getSourceY())).getInstanceName();
        coordEnter.choice_ySourceName.select(sourceName);
        parent_rechner.setChoiceItems(coordEnter.choice_ySourceQualifier, d.getSourceY());
        coordEnter.choice_ySourceQualifier.select(d.getQualifierY());

        if (d.isConstantOnlyWidth()) {
            coordEnter.rb_widthAbs.setState(true);
        } else {
            coordEnter.rb_widthRel.setState(true);
            coordEnter.textField_widthRelOffset.setText(Integer.toString(d.getOffsetWidth()));
        }

        coordEnter.textField_widthAbs.setText(Integer.toString(d.evaluateWidth()));
        sourceName = (parent_rechner.getDescription(d.getSourceWidth())).getInstanceName();
        coordEnter.choice_widthSourceName.select(sourceName);
        parent_rechner.setChoiceItems(coordEnter.choice_widthSourceQualifier, d.getSourceWidth());
        coordEnter.choice_widthSourceQualifier.select(d.getQualifierWidth());

        if (d.isConstantOnlyHeight()) {
            coordEnter.rb_heightAbs.setState(true);
        } else {
            coordEnter.rb_heightRel.setState(true);
            coordEnter.textField_heightRelOffset.setText(Integer.toString(d.getOffsetHeight()));
        }

        coordEnter.textField_heightAbs.setText(Integer.toString(d.evaluateHeight()));
        sourceName = (parent_rechner.getDescription(d.getSourceHeight())).getInstanceName();
        coordEnter.choice_heightSourceName.select(sourceName);
        parent_rechner.setChoiceItems(coordEnter.choice_heightSourceQualifier, d.getSourceHeight());
        coordEnter.choice_heightSourceQualifier.select(d.getQualifierHeight());
    }

    @Override
    public boolean getCoordEntered() {
        return coordEntered;
    }

    @Override
    public void setCoordEntered(boolean b) {
        coordEntered = b;
    }

    @Override
    public synchronized void show() {
        super.show();
    }

    class EventHandler extends WindowAdapter implements ActionListener {

        @Override
        public void windowClosing(WindowEvent event) {
            // Closing the window counts as Cancel; the null event is never read by
            // buttonCancel_Clicked.
            buttonCancel_Clicked(null);
        }

        @Override
        public synchronized void actionPerformed(ActionEvent event) {
            // Dispatch compares identities with the four button fields, so each button must keep
            // this handler and its field reference.
            if (event.getSource() == buttonCoordinates) {
                buttonCoordinates_Clicked(event);
            } else if (event.getSource() == buttonOK) {
                buttonOK_Clicked(event);
            } else if (event.getSource() == buttonCancel) {
                buttonCancel_Clicked(event);
            } else if (event.getSource() == buttonEnhanced) {
                buttonEnhanced_Clicked(event);
            }
        }
    }

    /**
     * Order: type-specific settings, then coordinates, label and finally name and class, so that a
     * type swap has already replaced source and d before the generic values are written.
     */
    private void parseWindows() {
        if (componentType.equals("Register16")) {
            // A conversion happens only if a different class was chosen; each branch writes that
            // class's default size into the absolute fields (e.g. Register16Split gives 64 x 27),
            // which parseCoordWindow applies only when absolute mode is selected.
            if (!choice_componentType.getSelectedItem().equals(d.getClassName())) {
                RKWrapper oldSource = source;
                String cType = choice_componentType.getSelectedItem();

                if (cType.equals("Register16")) {
                    coordEnter.textField_widthAbs.setText(Integer.toString(50));
                    coordEnter.textField_heightAbs.setText(Integer.toString(27));

                    source = (new Register16("", 20, 20, "left", parent_rechner)).getWrapper();
                } else if (cType.equals("Register16Split")) {
                    coordEnter.textField_widthAbs.setText(Integer.toString(64));
                    coordEnter.textField_heightAbs.setText(Integer.toString(27));

                    source = (new Register16Split("", 20, 20, "left", parent_rechner)).getWrapper();
                } else if (cType.equals("Register8")) {
                    coordEnter.textField_widthAbs.setText(Integer.toString(36));
                    coordEnter.textField_heightAbs.setText(Integer.toString(27));

                    source = (new Register8("", 20, 20, "left", parent_rechner)).getWrapper();
                } else if (cType.equals("EditableLabel")) {
                    coordEnter.textField_widthAbs.setText(Integer.toString(50));
                    coordEnter.textField_heightAbs.setText(Integer.toString(27));

                    source = (new EditableLabel(20, 20, "left", parent_rechner)).getWrapper();
                } else if (cType.equals("PipelineRegister")) {
                    coordEnter.textField_widthAbs.setText(Integer.toString(50));
                    coordEnter.textField_heightAbs.setText(Integer.toString(27));

                    source = (new PipelineRegister("", 20, 20, "left", parent_rechner)).getWrapper();
                }

                // References to the old wrapper are moved to the new one, the old one is disposed,
                // and d switches to the new wrapper's description, so all later writes go to the
                // new component.
                parent_rechner.changeReferences(oldSource, Register16.class, source);
                oldSource.dispose();
                oldSource = null;
                d = source.getDescription();
            }

            ((Register16) source.getRK()).setEditable(checkbox_editable.getState());
        } else if (componentType.equals("ALU")) {
            ((ALU) source.getRK()).setOrientation(choice_componentType.getSelectedItem());
        } else if (componentType.equals("EditableMemory") || componentType.equals("TagMemory")) {
            // beim TagMemory ist nichts zu übernehmen
            if (componentType.equals("EditableMemory")) {
                // Each selection is parsed as an integer; a missing or non-numeric entry throws
                // NumberFormatException, which stops buttonOK_Clicked before componentChanged
                // runs.
                int cellX = Integer.parseInt(ramEnter.widthChoice.getSelectedItem());
                int cellY = Integer.parseInt(ramEnter.heightChoice.getSelectedItem());
                int ramSize = Integer.parseInt(ramEnter.cacheSizeChoice.getSelectedItem());
                int bitWidth = Integer.parseInt(ramEnter.bitWidthChoice.getSelectedItem());
                int lineSize = Integer.parseInt(ramEnter.lineSizeChoice.getSelectedItem());
                String program = ramEnter.programChoice.getSelectedItem();
                // Each flag stays false unless its choice sits at index 0, matching the mapping
                // prepareWindows uses.
                boolean allowBreakpoints = false;
                boolean showOpcodes = false;
                boolean editable = false;

                if (ramEnter.editableChoice.getSelectedIndex() == 0) {
                    editable = true;
                }

                if (ramEnter.opcodeChoice.getSelectedIndex() == 0) {
                    showOpcodes = true;
                }

                if (ramEnter.breakpointChoice.getSelectedIndex() == 0) {
                    allowBreakpoints = true;
                }

                EditableMemory ram = (EditableMemory) source.getRK();

                // The memory is first reinitialized with the chosen geometry; line size, program
                // and flags are then applied to the reinitialized memory, and the program is also
                // stored in d so prepareWindows can select it next time.
                ram.initialize("", 10, 10, cellX, cellY, ramSize, bitWidth, parent_rechner);
                ram.setLineSize(lineSize);
                ram.initRam(program);
                d.setProgram(program);
                ram.setEditable(editable);
                ram.showOpcodes(showOpcodes);
                ram.allowBreakpoints(allowBreakpoints);
            }
        }

        // Coordinates are read after a possible type swap, so they land in the new description.
        parseCoordWindow();

        // Splits the text at '\n': newlines are counted, count + 1 empty strings are allocated,
        // and characters are appended to the current line; e.g. "A\nB\n" gives {"A", "B", ""} and
        // empty text gives {""}. Other characters, including '\r', stay inside the line.
        String str = textArea1.getText();
        int numberOfCRs = 0;

        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).equals("\n")) {
                numberOfCRs++;
            }
        }

        String[] strArray = new String[numberOfCRs + 1];
        int j = 0;

        for (int i = 0; i <= numberOfCRs; i++) {
            strArray[i] = new String("");
        }

        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).equals("\n")) {
                j++;
            } else {
                strArray[j] += str.substring(i, i + 1);
            }
        }

        // Only these four types keep every line; all other types receive just the first line.
        if (componentType.equals("SimpleBus") || componentType.equals("Misc") || componentType.equals("Mux") || componentType.equals("PipelineStageLabel")) {
            source.setLabel(strArray);
        } else {
            String[] strArray2 = new String[1];
            strArray2[0] = strArray[0];
            source.setLabel(strArray2);
        }

        // Written last; after a Register16 swap this stores the newly chosen class in the new
        // description.
        d.setInstanceName(textField_Name.getText());
        d.setClassName(choice_componentType.getSelectedItem());
    }
    
   @Override
   protected void parseCoordWindow() {
	   // unvorbereitet gibt es keine Beschreibung, in die zu übernehmen wäre
	   if (d == null)
	       return;
	   // The selected item is null when the grab-mode choice is empty, which falls back to
	   // "leftTop".
	   String grabMode = coordEnter.choice_grabMode.getSelectedItem();
	   
       if (grabMode == null) {
           grabMode = new String("leftTop");
       }

       d.setGrabMode(grabMode);

       // The relative form is always written first and is overwritten by the absolute value when
       // that radio is set, so the relative-offset field must hold an integer even in absolute
       // mode, or parseInt throws.
       d.setX(parent_rechner.getComponent(coordEnter.choice_xSourceName.getSelectedItem()), coordEnter.choice_xSourceQualifier.getSelectedItem(), Integer.parseInt(coordEnter.textField_xRelOffset.getText()));

       if (coordEnter.rb_xAbs.getState()) {
           d.setX(Integer.parseInt(coordEnter.textField_xAbs.getText()));
       }

       // Y, width and height follow the same write-relative-then-override-if-absolute order as x.
       d.setY(parent_rechner.getComponent(coordEnter.choice_ySourceName.getSelectedItem()), coordEnter.choice_ySourceQualifier.getSelectedItem(), Integer.parseInt(coordEnter.textField_yRelOffset.getText()));

       if (coordEnter.rb_yAbs.getState()) {
           d.setY(Integer.parseInt(coordEnter.textField_yAbs.getText()));
       }

       d.setWidth(parent_rechner.getComponent(coordEnter.choice_widthSourceName.getSelectedItem()), coordEnter.choice_widthSourceQualifier.getSelectedItem(), Integer.parseInt(coordEnter.textField_widthRelOffset.getText()));

       if (coordEnter.rb_widthAbs.getState()) {
           d.setWidth(Integer.parseInt(coordEnter.textField_widthAbs.getText()));
       }

       d.setHeight(parent_rechner.getComponent(coordEnter.choice_heightSourceName.getSelectedItem()), coordEnter.choice_heightSourceQualifier.getSelectedItem(), Integer.parseInt(coordEnter.textField_heightRelOffset.getText()));

       if (coordEnter.rb_heightAbs.getState()) {
           d.setHeight(Integer.parseInt(coordEnter.textField_heightAbs.getText()));
       }
       
       // Recomputes layout positions from the descriptions just updated, so relative coordinates
       // that depend on this component follow the change.
       parent_rechner.updateCoordinates();
   }
}

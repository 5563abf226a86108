/*
 * An AWT window that shows a two-column form of memory settings (cell size, address space, line
 * size, data width, cache policy, loaded program, and yes/no flags) above an OK and an Abbrechen
 * button. The constructor builds everything in one pass: a label panel in grid cell (0,0), a
 * choice panel in cell (1,0), and a button panel spanning both columns in row 1. Labels and
 * choices are added in the same order to two one-column GridLayouts, so each label lines up with
 * its choice by position. Both buttons go through one shared listener that hides this frame and
 * reopens the parent properties window. show() moves the frame to a fixed spot before displaying
 * it.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.layout.Rechner;

import java.awt.Button;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Properties-Dialog für ein editierbares Speicherelement. */
public class Editor_PropertiesEditableMemory extends Frame
{
    private Rechner parent_rechner;
    /**
     * The window reopened by hideThisAndShowParent when either button is clicked; if it is null,
     * that click throws a NullPointerException.
     */
    private Editor_PropertiesRechnerKomponente parent;

    /**
     * The label at position i in labelPanel belongs to the choice at position i in choicePanel, so
     * adding, removing or reordering a setting must be done in both panels.
     */
    Panel labelPanel;
    Label widthLabel;
    Label heightLabel;
    Label cacheSizeLabel;
    Label lineSizeLabel;
    Label bitWidthLabel;
    Label associativityLabel;
    Label writeModeLabel;
    Label replaceModeLabel;
    Label programLabel;
    Label editableLabel;
    Label opcodeLabel;
    Label breakpointLabel;
    Panel choicePanel;
    /**
     * Each choice holds its options as display strings, and its starting selection is set by index
     * right after its items are added.
     */
    Choice widthChoice;
    Choice heightChoice;
    Choice cacheSizeChoice;
    Choice lineSizeChoice;
    Choice bitWidthChoice;
    Choice associativityChoice;
    Choice writeModeChoice;
    Choice replaceModeChoice;
    Choice programChoice;
    Choice editableChoice;
    Choice opcodeChoice;
    Choice breakpointChoice;
    Panel buttonPanel;
    Button buttonOK;
    Button buttonCancel;

	/**Konstruktor mit Parent als Argument. */
	public Editor_PropertiesEditableMemory(Editor_PropertiesRechnerKomponente parent, Rechner parent_rechner)
	{
        this.parent_rechner = parent_rechner;
        this.parent = parent;
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        // The frame stays hidden after construction until a caller shows it.
        setVisible(false);
        // The size matches the child bounds below: label panel 10 to 139, gap, choice panel 149 to
        // 272, plus a 10 px right inset gives 282 in width; the button row ends at 373 + 23 = 396,
        // plus a 10 px inset and the frame border, within 411.
        setSize(282, 411);
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        setBackground(new Color(0xc0c0c0));
        labelPanel = new Panel();
        // Zero rows means GridLayout adds one row per component in a single column, so the twelve
        // labels share the panel height equally with 5 px gaps. The setBounds calls on children
        // are recomputed when the layout managers run.
        labelPanel.setLayout(new GridLayout(0, 1, 5, 5));
        labelPanel.setBounds(10, 10, 129, 339);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The panel stretches in both directions when the frame is resized.
        gbc.fill = GridBagConstraints.BOTH;
        // A 10 px margin on all four sides; the choice panel below uses a left inset of 0, so the
        // gap between the two columns comes from this panel's right inset alone.
        gbc.insets = new Insets(10,10,10,10);
        ((GridBagLayout)getLayout()).setConstraints(labelPanel, gbc);
        add(labelPanel);
        // Right-aligned, so the text sits next to its choice.
        widthLabel = new Label("Breite in Zellen", Label.RIGHT);
        widthLabel.setBounds(0, 0, 129, 23);
        labelPanel.add(widthLabel);
        heightLabel = new Label("Höhe in Zellen", Label.RIGHT);
        heightLabel.setBounds(0, 28, 129, 23);
        labelPanel.add(heightLabel);
        cacheSizeLabel = new Label("Wörter im Adreßraum", Label.RIGHT);
        cacheSizeLabel.setBounds(0, 56, 129, 23);
        cacheSizeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelPanel.add(cacheSizeLabel);
        lineSizeLabel = new Label("Größe der 'lines'", Label.RIGHT);
        lineSizeLabel.setBounds(0, 84, 129, 23);
        lineSizeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelPanel.add(lineSizeLabel);
        bitWidthLabel = new Label("Datenbreite (Bits)", Label.RIGHT);
        bitWidthLabel.setBounds(0, 112, 129, 23);
        labelPanel.add(bitWidthLabel);
        associativityLabel = new Label("Assoziativität", Label.RIGHT);
        associativityLabel.setBounds(0, 140, 129, 23);
        associativityLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelPanel.add(associativityLabel);
        writeModeLabel = new Label("Schreibmodus", Label.RIGHT);
        writeModeLabel.setBounds(0, 168, 129, 23);
        writeModeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelPanel.add(writeModeLabel);
        replaceModeLabel = new Label("Ersetzungsstrategie", Label.RIGHT);
        replaceModeLabel.setBounds(0, 196, 129, 23);
        replaceModeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelPanel.add(replaceModeLabel);
        programLabel = new Label("Geladenes Programm", Label.RIGHT);
        programLabel.setBounds(0, 224, 129, 23);
        labelPanel.add(programLabel);
        editableLabel = new Label("Editierbar", Label.RIGHT);
        editableLabel.setBounds(0, 252, 99, 26);
        labelPanel.add(editableLabel);
        opcodeLabel = new Label("Opcodes anzeigen", Label.RIGHT);
        opcodeLabel.setBounds(0, 280, 129, 23);
        labelPanel.add(opcodeLabel);
        breakpointLabel = new Label("Breakpoints zulassen", Label.RIGHT);
        breakpointLabel.setBounds(0, 308, 129, 23);
        labelPanel.add(breakpointLabel);
        choicePanel = new Panel();
        choicePanel.setLayout(new GridLayout(0, 1, 5, 5));
        choicePanel.setBounds(149, 10, 123, 339);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10,0,10,10);
        ((GridBagLayout)getLayout()).setConstraints(choicePanel, gbc);
        add(choicePanel);
        widthChoice = new Choice();
        widthChoice.addItem("1");
        widthChoice.addItem("2");
        widthChoice.addItem("4");
        widthChoice.addItem("8");
        // Choice.select(int) throws IllegalArgumentException only for an index outside the item
        // list; the items were just added, so each empty catch here is reached only if an index
        // and its item list get out of step.
        try { widthChoice.select(0); }
        catch(IllegalArgumentException e) { }
        widthChoice.setBounds(0, 0, 123, 23);
        widthChoice.setBackground(new Color(0xffffff));
        choicePanel.add(widthChoice);
        heightChoice = new Choice();
        heightChoice.addItem("4");
        heightChoice.addItem("8");
        // Index 1 preselects "8" cells in height.
        try { heightChoice.select(1); }
        catch(IllegalArgumentException e) { }
        heightChoice.setBounds(0, 28, 123, 23);
        heightChoice.setBackground(new Color(0xffffff));
        choicePanel.add(heightChoice);
        cacheSizeChoice = new Choice();
        cacheSizeChoice.addItem("8");
        cacheSizeChoice.addItem("16");
        cacheSizeChoice.addItem("32");
        cacheSizeChoice.addItem("256");
        // Index 3 preselects the last entry, "256" words.
        try { cacheSizeChoice.select(3); }
        catch(IllegalArgumentException e) { }
        cacheSizeChoice.setBounds(0, 56, 123, 23);
        cacheSizeChoice.setBackground(new Color(0xffffff));
        choicePanel.add(cacheSizeChoice);
        lineSizeChoice = new Choice();
        lineSizeChoice.addItem("1");
        lineSizeChoice.addItem("2");
        lineSizeChoice.addItem("4");
        try { lineSizeChoice.select(0); }
        catch(IllegalArgumentException e) { }
        lineSizeChoice.setBounds(0, 84, 123, 23);
        lineSizeChoice.setBackground(new Color(0xffffff));
        choicePanel.add(lineSizeChoice);
        bitWidthChoice = new Choice();
        bitWidthChoice.addItem("8");
        bitWidthChoice.addItem("16");
        bitWidthChoice.addItem("32");
        // Index 1 preselects a data width of "16" bits.
        try { bitWidthChoice.select(1); }
        catch(IllegalArgumentException e) { }
        bitWidthChoice.setBounds(0, 112, 123, 23);
        bitWidthChoice.setBackground(new Color(0xffffff));
        choicePanel.add(bitWidthChoice);
        associativityChoice = new Choice();
        associativityChoice.addItem("direct mapped");
        associativityChoice.addItem("zweifach");
        associativityChoice.addItem("vierfach");
        associativityChoice.addItem("voll");
        try { associativityChoice.select(0); }
        catch(IllegalArgumentException e) { }
        associativityChoice.setBounds(0, 140, 123, 23);
        associativityChoice.setBackground(new Color(0xffffff));
        choicePanel.add(associativityChoice);
        // The three cache-policy choices (associativity, write mode, replacement) show their first
        // item but cannot be changed by the user; their labels stay enabled.
        associativityChoice.setEnabled(false);
        writeModeChoice = new Choice();
        writeModeChoice.addItem("write through");
        writeModeChoice.addItem("write back");
        try { writeModeChoice.select(0); }
        catch(IllegalArgumentException e) { }
        writeModeChoice.setBounds(0, 168, 123, 23);
        writeModeChoice.setBackground(new Color(0xffffff));
        choicePanel.add(writeModeChoice);
        writeModeChoice.setEnabled(false);
        replaceModeChoice = new Choice();
        replaceModeChoice.addItem("zufällig");
        replaceModeChoice.addItem("least recently used");
        try { replaceModeChoice.select(0); }
        catch(IllegalArgumentException e) { }
        replaceModeChoice.setBounds(0, 196, 123, 23);
        replaceModeChoice.setBackground(new Color(0xffffff));
        choicePanel.add(replaceModeChoice);
        replaceModeChoice.setEnabled(false);
        programChoice = new Choice();
        // Eighteen program names, with "Zero" at index 0 as the default selection.
        programChoice.addItem("Zero");
        programChoice.addItem("Address");
        programChoice.addItem("3Address");
        programChoice.addItem("VNR_LoadAbs");
        programChoice.addItem("VNR_LoadStore");
        programChoice.addItem("VNR_Calculate");
        programChoice.addItem("VNR_Jump");
        programChoice.addItem("AllCommands");
        programChoice.addItem("LoadStore");
        programChoice.addItem("LoadStore2");
        programChoice.addItem("Power");
        programChoice.addItem("CacheTest");
        programChoice.addItem("CacheTest2");
        programChoice.addItem("ReplaceTest");
        programChoice.addItem("BubbleSort");
        programChoice.addItem("MIPS_Instructions");
        programChoice.addItem("MIPS_Single");
        programChoice.addItem("MIPS_Random");
        try { programChoice.select(0); }
        catch(IllegalArgumentException e) { }
        programChoice.setBounds(0, 224, 123, 23);
        programChoice.setBackground(new Color(0xffffff));
        choicePanel.add(programChoice);
        editableChoice = new Choice();
        // "Ja" at index 0 makes yes the default for this choice and for the opcode and breakpoint
        // choices below.
        editableChoice.addItem("Ja");
        editableChoice.addItem("Nein");
        try { editableChoice.select(0); }
        catch(IllegalArgumentException e) { }
        editableChoice.setBounds(0, 252, 123, 23);
        editableChoice.setBackground(new Color(0xffffff));
        choicePanel.add(editableChoice);
        opcodeChoice = new Choice();
        opcodeChoice.addItem("Ja");
        opcodeChoice.addItem("Nein");
        try { opcodeChoice.select(0); }
        catch(IllegalArgumentException e) { }
        opcodeChoice.setBounds(0, 280, 123, 23);
        opcodeChoice.setBackground(new Color(0xffffff));
        choicePanel.add(opcodeChoice);
        breakpointChoice = new Choice();
        breakpointChoice.addItem("Ja");
        breakpointChoice.addItem("Nein");
        try { breakpointChoice.select(0); }
        catch(IllegalArgumentException e) { }
        breakpointChoice.setBounds(0, 308, 123, 23);
        breakpointChoice.setBackground(new Color(0xffffff));
        choicePanel.add(breakpointChoice);
        buttonPanel = new Panel();
        // One row with columns added per component: the two buttons split 262 px minus a 20 px
        // gap, giving 121 px each, the same widths their setBounds calls give.
        buttonPanel.setLayout(new GridLayout(1, 0, 20, 0));
        buttonPanel.setBounds(10, 373, 262, 23);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        // Spanning both grid columns puts the buttons under the label and choice panels together.
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The buttons widen with the frame but keep their own height. Its weighty of 1.0 still
        // shares extra height with row 0.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10,10,10,10);
        ((GridBagLayout)getLayout()).setConstraints(buttonPanel, gbc);
        add(buttonPanel);
        buttonOK = new Button();
        buttonOK.setLabel("OK");
        buttonOK.setBounds(0, 0, 121, 23);
        buttonPanel.add(buttonOK);
        buttonCancel = new Button();
        buttonCancel.setLabel("Abbrechen");
        buttonCancel.setBounds(141, 0, 121, 23);
        buttonPanel.add(buttonCancel);
        // Default title; the three-argument constructor replaces it.
        setTitle("Untitled");
        // One listener serves both buttons and tells them apart by event source.
        SymAction lSymAction = new SymAction();
        buttonCancel.addActionListener(lSymAction);
        buttonOK.addActionListener(lSymAction);
    }

    /**Konstruktor mit Parent und Titel als Argument. */
    public Editor_PropertiesEditableMemory(String title, Editor_PropertiesRechnerKomponente parent, Rechner parent_rechner)
    {
        // All layout is built by the two-argument constructor; only the title differs.
        this(parent, parent_rechner);
        setTitle(title);
    }

    /**Sorgt dafür, daß dieses Fenster in einer bestimmten Position erscheint. */
    public synchronized void show()
    {
            // Positionieren des Dialog-Fensters
            setLocation(50, 50);
            // The location is reset before every display, so the frame reappears at (50,50) even
            // after the user has moved it. Component.setVisible(true) routes through show(), so
            // callers using setVisible get the same placement.
            super.show();
    } // show()

    /**Blendet dieses Fenster aus und das Parent-Fenster ein. */
    void hideThisAndShowParent(ActionEvent event)
    {
        // Hiding first and then showing the parent leaves just one of the two windows visible at a
        // time.
        setVisible(false); // auf unsichtbar schalten
        parent.show();
    } // hideThisAndShowParent()

    /**Reagiert auf Buttons. */
    class SymAction implements ActionListener
    {
        /**
         * The source is compared by reference to the two button fields; events from any other
         * component match neither branch and do nothing. Each recognised button ends in
         * hideThisAndShowParent.
         */
        public synchronized void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == buttonCancel)
            {
                // Anwender hat "Abbrechen" geklickt
                hideThisAndShowParent(event);
            }
            else if (object == buttonOK)
            {
                // Anwender hat "OK" geklickt
                hideThisAndShowParent(event);
            }
        }
    } // class SymAction
} // class Editor_PropertiesEditableMemory

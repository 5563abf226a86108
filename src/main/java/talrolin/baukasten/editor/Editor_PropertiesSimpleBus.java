/*
 * Implements the AWT dialog that edits a SimpleBus: its name, multi-line label, label position,
 * the three flag checkboxes, its coordinates through a companion Editor_CoordSimpleBus window, and
 * new branches through Editor_PropertiesSimpleEdge. The constructor builds the widgets and the
 * hidden coordinate window, and initialize() then binds the bus and its description, places the
 * dialog and fills the fields through prepareWindows(). On OK, parseWindows() writes the fields
 * back into the bus and description, starting with the coordinates in parseCoordWindow(), and the
 * Rechner parent is told of the change. Branch dialogs call back into changeEdge(), which rebuilds
 * a branch in both the bus and its description and can move the bus checkboxes to their mixed
 * state.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.component.SimpleEdge;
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
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.awt.StateCheckBox;

/**
 * Dieses Fenster dient der Eingabe der Eigenschaften des Standard-Busses.
 */
public class Editor_PropertiesSimpleBus extends Editor_Properties {
	private static final long serialVersionUID = -7591332024694817822L;

	/** parent ist die Oberflaeche, die diese Rechnerkomponente erzeugt. */
	protected Rechner parent;
	/** s repraesentiert die zu konfigurierende SimpleBus. */
	private SimpleBus s;
	/** d ist die Beschreibung der SimpleBus. */
	protected Editor_DescriptionSimpleBus d;

	/** 
	 * coordEnter ist das Fenster, in das die Koordinaten des SimpleBus eingegeben werden.
	 */
	private Editor_CoordSimpleBus coordEnter;

	/**
	 * createNew gibt an, ob d neu erzeugt wird (true) oder eine schon bestehende darstellt (false).
	 */
	private boolean createNew = false;

	/** 
	 * coordEntered gibt an, ob die Koordinaten eingegeben wurden.
	 */
	private boolean coordEntered = true;

	/**
	 * Ist disposeFinally true, so wird dieses Fenster dispose()t, wenn es ausgeblendet
	 * wird. */
	private boolean disposeFinally;

	Panel propertiesPanel;
	Label label1;
	Label label2;
	Button button_Coordinates;
	TextField textField_Name;
	Label label3;
	/**
	 * The horizontal and vertical label-position choices occupy the same spot in the panel, and
	 * prepareWindows() shows only one of them, picked by whether the bus width is zero.
	 */
	Choice choice_labelPosHorz;
	Choice choice_labelPosVert;
	Checkbox cb_BLACK_ROOT;
	Button buttonAddEdge;
	TextArea textArea1;
	/**
	 * The three-state boxes are read and set as 0, 1 or 2, where 2 is the mixed value used when
	 * the branches of the bus disagree on the flag.
	 */
	StateCheckBox cb_WITH_GATES;
	StateCheckBox cb_WITH_SOLDER_DOTS;
	Label label4;
	Label label10;
	Panel buttonPanel;
	Button buttonOK;
	Button buttonCancel;

	/**
	 * Oeffnet das Fenster, in dem die Koordinaten eingegeben werden.
	 */
	void button_Coordinates_Clicked(ActionEvent event) {
		// The coordinate window is built once in the constructor and only shown or hidden here, so
		// any values typed into it stay in place until OK parses them.
		coordEnter.show();
	}

	@Override
	void buttonCancel_Clicked(ActionEvent event) {
		// hide properties window
		this.setVisible(false);
		// Repainting the parent and notifying the bus happen before the optional dispose, so the
		// bus is told the dialog closed even when the dialog stays alive for reuse.
		parent.repaint();
		s.propertiesWindowCloseNotify();
		if (disposeFinally)
			this.dispose();
	}

	@Override
	void buttonOK_Clicked(ActionEvent event) {

		// For a new bus whose coordinates are not yet marked entered, OK stores nothing and
		// instead hides this dialog and opens the coordinate window; in every other case it parses
		// both windows, reports the change, then hides and disposes the coordinate window.
		if (createNew) {
			if (coordEntered) {

				// parse window text and store changes
				parseWindows();
				parent.componentChanged(s.getWrapper());

				// hide properties window and coordinate window
				this.setVisible(false);
				coordEnter.setVisible(false);
				coordEnter.dispose();

				// dispose, if disposeFinally is set
				if (disposeFinally)
					this.dispose();

			} else {
				// take coordinates !
				this.setVisible(false);
				button_Coordinates_Clicked(event);
			}
		} else {
			// parse window text and store changes
			parseWindows();
			parent.componentChanged(s.getWrapper());

			// hide properties window and coordinate window
			this.setVisible(false);
			coordEnter.setVisible(false);
			coordEnter.dispose();

			// dispose, if disposeFinally is set
			if (disposeFinally)
				this.dispose();
		}
	}

	public void initialize() {
		// Passing two nulls reaches the "s und d sind null" error branch below and still shows the
		// dialog with its placeholder contents.
		initialize(null, null);
	}

	/**
	 * Setzt die SimpleBus, die konfiguriert werden soll, und die dazugehörige Beschreibung.
	 * Ist <code>s</code> oder <code>d</code> null, so wird ein Fehler ausgegeben.
	 */
	public void initialize(SimpleBus bus, Editor_DescriptionSimpleBus desc) {

		// set fields
		s = bus;
		d = desc;

		// position this window
		if (s != null) {
			// The dialog opens at the bus's bottom-right corner in screen coordinates: for
			// example, a corner at (100, 50) inside a parent whose screen origin is (20, 30) gives
			// the location (120, 80). AWT's getLocationOnScreen requires the parent to be showing.
			Point p = s.getCoordinates("rightBottom");
			p.translate(parent.getLocationOnScreen().x, parent.getLocationOnScreen().y);
			this.setLocation(p.x, p.y);
			coordEnter.setLocation(p.x, p.y);
		}

		// Only when both bus and description are present are the fields filled; if either is
		// missing, an error is printed and the dialog is still shown with the constructor
		// defaults.
		if ((s != null) && (d != null)) {
			// init from existing bus
			createNew = false;
			prepareWindows();
		} else if ((s == null) && (d == null)) {
			Rechner.out("FEHLER in Editor_PropertiesRechnerKomponente: s und d sind null!");
		} else if ((s == null))
			Rechner.out("FEHLER in Editor_PropertiesRechnerKomponente: s ist null!");
		else
			Rechner.out("FEHLER in Editor_PropertiesRechnerKomponente: d ist null!");

		// show this window
		this.show();
	}

	/**
	 * Erzeugt das mit dem Automatikcode konstruierte Fenster, das im Moment nur Platzhalterinhalte hat.
	 * Dies dient zum Initialisieren der graphischen Oberfläche.
	 */
	public Editor_PropertiesSimpleBus(Rechner parent, boolean disposeFinally) {
		// initialise this dialog
		this.parent = parent;
		this.disposeFinally = disposeFinally;
		// The coordinate window gets this dialog as its owner and starts hidden; it must exist
		// before initialize() runs, because initialize() positions it and prepareWindows() fills
		// its choices.
		coordEnter = new Editor_CoordSimpleBus(this, parent);
		coordEnter.setVisible(false);
		GridBagLayout gridBagLayout;
		gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		this.setVisible(false);
		// The panels use absolute bounds inside a GridBagLayout; the properties panel takes row 0
		// with all extra space, and the button panel takes row 1.
		this.setSize(245, 378);
		this.setFont(new Font("SansSerif", Font.PLAIN, 12));
		this.setBackground(new Color(12632256));
		// properties panel
		propertiesPanel = new Panel();
		propertiesPanel.setLayout(null);
		propertiesPanel.setBounds(10, 10, 225, 325);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 10, 0, 10);
		((GridBagLayout) this.getLayout()).setConstraints(propertiesPanel, gridBagConstraints);
		this.add(propertiesPanel);
		label1 = new Label("Name");
		label1.setBounds(2, 50, 48, 23);
		propertiesPanel.add(label1);
		label2 = new Label("Text");
		label2.setBounds(2, 86, 36, 23);
		propertiesPanel.add(label2);
		button_Coordinates = new Button();
		button_Coordinates.setLabel("Koordinaten...");
		button_Coordinates.setBounds(2, 2, 90, 23);
		propertiesPanel.add(button_Coordinates);
		textField_Name = new TextField();
		textField_Name.setText("bus1");
		textField_Name.setBounds(62, 50, 132, 23);
		textField_Name.setBackground(new Color(16777215));
		propertiesPanel.add(textField_Name);
		label3 = new Label("Textposition");
		label3.setBounds(2, 158, 80, 23);
		propertiesPanel.add(label3);
		choice_labelPosHorz = new Choice();
		choice_labelPosHorz.addItem("start, top");
		choice_labelPosHorz.addItem("start, bottom");
		choice_labelPosHorz.addItem("end, top");
		choice_labelPosHorz.addItem("end, bottom");
		try {
			// Selecting index 0 right after adding four items cannot be out of range, so the
			// IllegalArgumentException handler stays empty.
			choice_labelPosHorz.select(0);
		} catch (IllegalArgumentException e) {
		}
		propertiesPanel.add(choice_labelPosHorz);
		choice_labelPosHorz.setBounds(86, 159, 108, 21);
		choice_labelPosHorz.setBackground(new Color(16777215));
		choice_labelPosVert = new Choice();
		choice_labelPosVert.addItem("left, start");
		choice_labelPosVert.addItem("right, start");
		choice_labelPosVert.addItem("left, end");
		choice_labelPosVert.addItem("right, end");
		try {
			choice_labelPosVert.select(0);
		} catch (IllegalArgumentException e) {
		}
		propertiesPanel.add(choice_labelPosVert);
		choice_labelPosVert.setBounds(86, 159, 84, 21);
		choice_labelPosVert.setBackground(new Color(16777215));
		cb_BLACK_ROOT = new Checkbox("  BLACK_ROOT");
		cb_BLACK_ROOT.setBounds(2, 194, 110, 14);
		propertiesPanel.add(cb_BLACK_ROOT);
		cb_BLACK_ROOT.setState(true);
		buttonAddEdge = new Button();
		buttonAddEdge.setLabel("Neuer Ast...");
		buttonAddEdge.setBounds(122, 2, 77, 23);
		propertiesPanel.add(buttonAddEdge);
		textArea1 = new TextArea();
		textArea1.setBounds(62, 86, 132, 60);
		textArea1.setBackground(new Color(16777215));
		propertiesPanel.add(textArea1);
		cb_WITH_GATES = new StateCheckBox();
		try {
			// setStyle may be vetoed through the bean property mechanism, and a veto here leaves
			// the box in its default style.
			cb_WITH_GATES.setStyle(1);
		} catch (PropertyVetoException e) {
		}
		cb_WITH_GATES.setBounds(2, 218, 14, 14);
		propertiesPanel.add(cb_WITH_GATES);
		cb_WITH_SOLDER_DOTS = new StateCheckBox();
		try {
			cb_WITH_SOLDER_DOTS.setStyle(1);
		} catch (PropertyVetoException e) {
		}
		cb_WITH_SOLDER_DOTS.setBounds(2, 242, 14, 14);
		propertiesPanel.add(cb_WITH_SOLDER_DOTS);
		label4 = new Label("WITH_GATES");
		label4.setBounds(26, 218, 90, 14);
		propertiesPanel.add(label4);
		label10 = new Label("WITH_SOLDER_DOTS");
		label10.setBounds(26, 242, 141, 14);
		propertiesPanel.add(label10);
		// button panel
		buttonPanel = new Panel();
		// A GridLayout with one row and any number of columns gives OK and Cancel equal widths
		// with a 20-pixel gap, so the bounds set on the buttons below are overridden by the
		// layout.
		buttonPanel.setLayout(new GridLayout(1, 0, 20, 0));
		buttonPanel.setBounds(10, 345, 225, 23);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		((GridBagLayout) this.getLayout()).setConstraints(buttonPanel, gridBagConstraints);
		this.add(buttonPanel);
		buttonOK = new Button();
		buttonOK.setLabel("OK");
		buttonOK.setBounds(0, 0, 225, 23);
		buttonPanel.add(buttonOK);
		buttonCancel = new Button();
		buttonCancel.setLabel("Abbrechen");
		buttonCancel.setBounds(122, 0, 102, 23);
		buttonPanel.add(buttonCancel);

		this.setTitle("Eigenschaften für SimpleBus");
		this.setVisible(false);

		// One listener instance serves all four buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		button_Coordinates.addActionListener(lSymAction);
		buttonOK.addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);
		buttonAddEdge.addActionListener(lSymAction);
	}

	/**
	 * Erzeugt das mit dem Automatikcode konstruierte Fenster, das im Moment nur Platzhalterinhalte hat.
	 * Dies dient zum Initialisieren der graphischen Oberfläche.
	 */
	public Editor_PropertiesSimpleBus(String title, Rechner parent, boolean disposeFinally) {
		// Delegating first builds the whole dialog, and the title set afterwards replaces the
		// default title.
		this(parent, disposeFinally);
		this.setTitle(title);
	}

	/** Prepares the windows. Fills the source choices of the coordinate window;
	 * for an existing bus inits all fields with values from the description,
	 * otherwise sets default values for a new bus. */
	private void prepareWindows() {

		// coord window
		String[] allInstances = parent.getAllInstanceNames(d.getInstanceName());
		// Each of the four source choices receives the same list of instance names, so the
		// coordinate fields below can select a source by name.
		for (int i = 0; i < allInstances.length; i++) {
			coordEnter.choice_xSourceName.addItem(allInstances[i]);
			coordEnter.choice_ySourceName.addItem(allInstances[i]);
			coordEnter.choice_widthSourceName.addItem(allInstances[i]);
			coordEnter.choice_heightSourceName.addItem(allInstances[i]);
		}

		// init
		if (!createNew) {
			// prepare window titles
			this.setTitle("Eigenschaften für " + d.getInstanceName());
			coordEnter.setTitle("Koordinaten für " + d.getInstanceName());

			// preparing elements that don't have to be edited
			textField_Name.setText(d.getInstanceName());

			// initialize text-area
			String temp = new String("");
			String[] label = s.getLabel();

			// The label lines are joined with newlines and none after the last one, so a label
			// {"Another", "bus"} becomes "Another\nbus", the same form that parseWindows() splits
			// again.
			for (int i = 0; i < label.length; i++) {
				if (i == (label.length - 1))
					temp += label[i];
				else
					temp += label[i] + "\n";
			}
			textArea1.setText(temp);

			// initialize label position
			String[] lp = s.getLabelPosition();
			// A width of zero treats the bus as vertical: the vertical choice is shown, and the
			// stored pair, for example {"left", "end"}, is joined into "left, end" to match an
			// item text.
			if (d.evaluateWidth() == 0) {
				// label position vertical
				choice_labelPosHorz.setVisible(false);
				choice_labelPosVert.show();
				choice_labelPosHorz.select(0);
				choice_labelPosVert.select(lp[0] + ", " + lp[1]);
			} else {
				// label position horizontal
				choice_labelPosHorz.setVisible(true);
				choice_labelPosVert.setVisible(false);
				choice_labelPosHorz.select(lp[0] + ", " + lp[1]);
				choice_labelPosVert.select(0);
			}

			// flags: 1 = BLACK_ROOT, 2 = WITH_GATES, 4 = WITH_SOLDER_DOTS
			int flags = s.getFlags();
			int uFlags = s.getUniqueFlags();
			// BLACK_ROOT is a plain checkbox, while the other two flags map to three states: state
			// 2 if the unique flags lack the bit, otherwise 1 or 0 depending on whether the bit is
			// set in the flags.
			cb_BLACK_ROOT.setState((flags & SimpleBus.BLACK_ROOT) == SimpleBus.BLACK_ROOT);
			try {
				if ((uFlags & SimpleBus.WITH_GATES) != SimpleBus.WITH_GATES)
					cb_WITH_GATES.setState(2);
				else if ((flags & SimpleBus.WITH_GATES) == SimpleBus.WITH_GATES)
					cb_WITH_GATES.setState(1);
				else
					cb_WITH_GATES.setState(0);
				if ((uFlags & SimpleBus.WITH_SOLDER_DOTS) != SimpleBus.WITH_SOLDER_DOTS)
					cb_WITH_SOLDER_DOTS.setState(2);
				else if ((flags & SimpleBus.WITH_SOLDER_DOTS) == SimpleBus.WITH_SOLDER_DOTS)
					cb_WITH_SOLDER_DOTS.setState(1);
				else
					cb_WITH_SOLDER_DOTS.setState(0);
			} catch (PropertyVetoException error) {
				// A vetoed state change is only logged, and the remaining setup continues.
				Rechner.logException(error);
			}

			// initialize all components of coordWindow
			if (d.isConstantOnlyX())
				coordEnter.rb_xAbs.setState(true);
			else {
				coordEnter.rb_xRel.setState(true);
				coordEnter.textField_xRelOffset.setText(Integer.toString(d.getOffsetX()));
			}
			coordEnter.textField_xAbs.setText(Integer.toString(d.evaluateX()));
			String sourceName = parent.getDescription(d.getSourceX()).getInstanceName();
			coordEnter.choice_xSourceName.select(sourceName);
			// The qualifier choice is filled for the current source component before its stored
			// qualifier is selected; selecting first would find no matching item.
			parent.setChoiceItems(coordEnter.choice_xSourceQualifier, d.getSourceX());
			coordEnter.choice_xSourceQualifier.select(d.getQualifierX());

			if (d.isConstantOnlyY())
				coordEnter.rb_yAbs.setState(true);
			else {
				coordEnter.rb_yRel.setState(true);
				coordEnter.textField_yRelOffset.setText(Integer.toString(d.getOffsetY()));
			}
			coordEnter.textField_yAbs.setText(Integer.toString(d.evaluateY()));
			sourceName = parent.getDescription(d.getSourceY()).getInstanceName();
			coordEnter.choice_ySourceName.select(sourceName);
			parent.setChoiceItems(coordEnter.choice_ySourceQualifier, d.getSourceY());
			coordEnter.choice_ySourceQualifier.select(d.getQualifierY());

			if (d.isConstantOnlyWidth())
				coordEnter.rb_widthAbs.setState(true);
			else {
				coordEnter.rb_widthRel.setState(true);
				coordEnter.textField_widthRelOffset.setText(Integer.toString(d.getOffsetWidth()));
			}
			coordEnter.textField_widthAbs.setText(Integer.toString(d.evaluateWidth()));
			sourceName = parent.getDescription(d.getSourceWidth()).getInstanceName();
			coordEnter.choice_widthSourceName.select(sourceName);
			parent.setChoiceItems(coordEnter.choice_widthSourceQualifier, d.getSourceWidth());
			coordEnter.choice_widthSourceQualifier.select(d.getQualifierWidth());

			if (d.isConstantOnlyHeight())
				coordEnter.rb_heightAbs.setState(true);
			else {
				coordEnter.rb_heightRel.setState(true);
				coordEnter.textField_heightRelOffset.setText(Integer.toString(d.getOffsetHeight()));
			}
			coordEnter.textField_heightAbs.setText(Integer.toString(d.evaluateHeight()));
			sourceName = parent.getDescription(d.getSourceHeight()).getInstanceName();
			coordEnter.choice_heightSourceName.select(sourceName);
			parent.setChoiceItems(coordEnter.choice_heightSourceQualifier, d.getSourceHeight());
			coordEnter.choice_heightSourceQualifier.select(d.getQualifierHeight());
		} else {
			// prepare window titles
			this.setTitle("Eigenschaften für neuen Bus");
			coordEnter.setTitle("Koordinaten für neuen Bus");

			// default name and text
			Vector v = parent.getComponentVector(SimpleBus.class);
			// Defaults count the existing buses: with two buses already present, the name becomes
			// "bus3" and the initial y value becomes 40 * 3 = 120.
			textField_Name.setText("bus" + Integer.toString(v.size() + 1, 10));
			textArea1.setText("Another\nbus");

			// init coordinates window
			coordEnter.textField_yAbs.setText(Integer.toString(40 * (v.size() + 1)));

			// hide label position
			label3.setVisible(false);
			choice_labelPosHorz.setVisible(false);
			choice_labelPosVert.setVisible(false);
		}
	}

	/** Liefert das Beschreibungsobjekt des Busses. */
	public Editor_DescriptionSimpleBus getDescription() {
		return d;
	}

	/** Zeigt an, ob die Koordinaten bereits eingegeben wurden. */
	public boolean getCoordEntered() {
		return coordEntered;
	}

	/** Setzt, ob die Koordinaten bereits eingegeben wurden. */
	public void setCoordEntered(boolean b) {
		coordEntered = b;
	}

	/** Gibt an, ob ein neuer Bus erzeugt wird. */
	public boolean getCreateNew() {
		return createNew;
	}

	/** This method returns true, if the bus
	 * is mainly horizontal, or if there is no description.
	 */
	public boolean isHorizontalBus() {
		// Without a description, the bus counts as horizontal, which also leaves branch
		// coordinates unswapped in addEdge().
		if (d == null) {
			return true;
		} else {
			return d.isHorizontalBus();
		}
	}

	/** Shows the properties of this component in a graphical (dialog) window. */
	@Override
	public synchronized void show() {
		super.show();
	}

	/** Oeffnet das Properties-Frame fuer den Ast. */
	void showPropertiesForEdge(ActionEvent event) {
		// The branch dialog receives the bus and this dialog, which it can use to call
		// changeEdge().
		new Editor_PropertiesSimpleEdge(s, this).show();
	}

	/** Parse strings of this window and write values in the description. */
	private void parseWindows() {

		// check coordinates
		parseCoordWindow();

		// create new table for each line of textArea1
		String str = textArea1.getText();
		int i, j, numberOfCRs = 0;
		// The first pass counts newlines to size the array, which has one more entry than there
		// are newlines; the second pass appends each character to the current entry and moves to
		// the next entry at each newline. For example, "a\nb\n" gives {"a", "b", ""}, and an empty
		// text gives {""}.
		for (i = 0; i < str.length(); i++)
			if ((str.substring(i, i + 1)).equals("\n"))
				++numberOfCRs;
		String[] strArray = new String[numberOfCRs + 1];
		j = 0;
		for (i = 0; i <= numberOfCRs; i++)
			strArray[i] = new String("");
		for (i = 0; i < str.length(); i++)
			if ((str.substring(i, i + 1)).equals("\n"))
				++j;
			else
				strArray[j] += str.substring(i, i + 1);

		// array of scanned strings is now in strArray
		// set label and instance name
		s.setLabel(strArray);
		d.setInstanceName(textField_Name.getText());

		// flags: 1 = BLACK_ROOT, 2 = WITH_GATES, 4 = WITH_SOLDER_DOTS
		int flags = 0, flagMask = 0;
		if (cb_BLACK_ROOT.getState())
			flags += SimpleBus.BLACK_ROOT;
		if (cb_WITH_SOLDER_DOTS.getState() == 1) {
			flags += SimpleBus.WITH_SOLDER_DOTS;
			flagMask += SimpleBus.WITH_SOLDER_DOTS;
		} else if (cb_WITH_SOLDER_DOTS.getState() == 0) {
			flagMask += SimpleBus.WITH_SOLDER_DOTS;
		}

		if (cb_WITH_GATES.getState() == 1) {
			flags += SimpleBus.WITH_GATES;
			flagMask += SimpleBus.WITH_GATES;
		} else if (cb_WITH_GATES.getState() == 0) {
			flagMask += SimpleBus.WITH_GATES;
		}
		s.setFlags(flags, flagMask);

		// label position
		String labelPos,
			labelPosX = new String(""),
			labelPosY = new String("");
		// The same width-zero test as in prepareWindows() picks which of the two choices holds the
		// label position.
		if (d.evaluateWidth() == 0)
			labelPos = choice_labelPosVert.getSelectedItem();
		else
			labelPos = choice_labelPosHorz.getSelectedItem();
		boolean firstPart = true;
		// The item text is split at the comma, and the extra i++ skips the single space after it:
		// "start, top" gives labelPosX = "start" and labelPosY = "top". An item without a comma
		// would leave labelPosY empty.
		for (i = 0; i < labelPos.length(); i++)
			if ((labelPos.substring(i, i + 1)).equals(",")) {
				i++;
				firstPart = false;
			} else if (firstPart)
				labelPosX += labelPos.substring(i, i + 1);
			else
				labelPosY += labelPos.substring(i, i + 1);
		s.setLabelPosition(labelPosX, labelPosY);
	}

	/** Parse coordinates. */
	protected void parseCoordWindow() {
		if (coordEnter == null) {
			if (createNew)
				Rechner.out("FEHLER in Editor_PropertiesSimpleBus.parseCoordWindow(): Neuer Bus, aber keine Koordinaten eingegeben!");
			else
				Rechner.out("FEHLER in Editor_PropertiesSimpleBus.parseCoordWindow(): Koordinaten des Busses wurden nicht verändert.");
		} else {
			// x-coord
			d.setX(
				parent.getComponent(coordEnter.choice_xSourceName.getSelectedItem()),
				coordEnter.choice_xSourceQualifier.getSelectedItem(),
				Integer.parseInt(coordEnter.textField_xRelOffset.getText()));
			if (coordEnter.rb_xAbs.getState())
				d.setX(Integer.parseInt(coordEnter.textField_xAbs.getText()));

			// y-coord
			d.setY(
				parent.getComponent(coordEnter.choice_ySourceName.getSelectedItem()),
				coordEnter.choice_ySourceQualifier.getSelectedItem(),
				Integer.parseInt(coordEnter.textField_yRelOffset.getText()));
			if (coordEnter.rb_yAbs.getState())
				d.setY(Integer.parseInt(coordEnter.textField_yAbs.getText()));

			// width
			d.setWidth(
				parent.getComponent(coordEnter.choice_widthSourceName.getSelectedItem()),
				coordEnter.choice_widthSourceQualifier.getSelectedItem(),
				Integer.parseInt(coordEnter.textField_widthRelOffset.getText()));
			if (coordEnter.rb_widthAbs.getState())
				d.setWidth(Integer.parseInt(coordEnter.textField_widthAbs.getText()));

			// height
			d.setHeight(
				parent.getComponent(coordEnter.choice_heightSourceName.getSelectedItem()),
				coordEnter.choice_heightSourceQualifier.getSelectedItem(),
				Integer.parseInt(coordEnter.textField_heightRelOffset.getText()));
			if (coordEnter.rb_heightAbs.getState())
				d.setHeight(Integer.parseInt(coordEnter.textField_heightAbs.getText()));

			// An existing bus triggers a recomputation of all dependent coordinates in the parent;
			// in the other branch, only this bus gets its bounds from the freshly evaluated
			// description.
			if (!createNew) {
				// update all coordinates
				parent.updateCoordinates();
			} else {
				// set initial coordinates 
				s.setBounds(d.evaluateX(), d.evaluateY(), d.evaluateWidth(), d.evaluateHeight());
			}
		}
	}

	// AST

	/** Fuegt den eingegebenen Ast zur SimpleBus und zu ihrer Beschreibung hinzu. */
	private SimpleEdge addEdge(Editor_PropertiesSimpleEdge prop) {

		// Inits
		if (prop == null) {
			Rechner.out("FEHLER in Editor_PropertiesSimpleEdge.addEdge(): Null übergeben!");
			return null;
		}
		if (s == null) {
			Rechner.out("FEHLER in Editor_PropertiesSimpleEdge.addEdge(): SimpleBus ist null!");
			return null;
		}
		if (d == null) {
			Rechner.out("FEHLER in Editor_PropertiesSimpleEdge.addEdge(): Description ist null");
			return null;
		}
		// The new branch description is tied to the bus description, and every one of its
		// coordinates is reset to -1 so that optional coordinates left off stay at -1.
		Editor_DescriptionSimpleEdge dse = new Editor_DescriptionSimpleEdge(d);

		// label
		String label = prop.textField_Name.getText();
		dse.setLabel(label);
		// Coordinates 0, 2 and 4 are positions along x, and 1 and 3 along y; each one fills only
		// its own axis and sets the other to 0. An absolute first coordinate of 30 gives x1 = 30,
		// y1 = 0.
		int x1 = -1, y1 = -1, x2 = -1, y2 = -1, x3 = -1, y3 = -1, x4 = -1, y4 = -1, x5 = -1, y5 = -1;
		for (int i = 0; i < Editor_DescriptionSimpleEdge.NUMBER_OF_COORDINATES; i++)
			dse.setCoord(i, -1);

		if (prop.rb_c1Abs.getState()) {
			x1 = Integer.parseInt(prop.textField_c1Abs.getText());
			y1 = 0;
			dse.setCoord(0, x1);
		} else {
			dse.setCoord(
				0,
				parent.getComponent(prop.choice_c1SourceName.getSelectedItem()),
				prop.choice_c1SourceQualifier.getSelectedItem(),
				Integer.parseInt(prop.textField_c1RelOffset.getText()));
			// In relative mode, the local value is the evaluated result from the branch
			// description, so the bus receives plain numbers while the description keeps the
			// reference.
			x1 = dse.evaluate(0);
			y1 = 0;
		}

		if (prop.rb_c2Abs.getState()) {
			x2 = 0;
			y2 = Integer.parseInt(prop.textField_c2Abs.getText());
			dse.setCoord(1, y2);
		} else {
			dse.setCoord(
				1,
				parent.getComponent(prop.choice_c2SourceName.getSelectedItem()),
				prop.choice_c2SourceQualifier.getSelectedItem(),
				Integer.parseInt(prop.textField_c2RelOffset.getText()));
			x2 = 0;
			y2 = dse.evaluate(1);
		}

		// optional coordinates 3 to 5
		if (prop.rb_c3Off.getState()) {
			// nop
		} else if (prop.rb_c3Abs.getState()) {
			x3 = Integer.parseInt(prop.textField_c3Abs.getText());
			y3 = 0;
			dse.setCoord(2, x3);
		} else {
			dse.setCoord(
				2,
				parent.getComponent(prop.choice_c3SourceName.getSelectedItem()),
				prop.choice_c3SourceQualifier.getSelectedItem(),
				Integer.parseInt(prop.textField_c3RelOffset.getText()));
			x3 = dse.evaluate(2);
			y3 = 0;
		}
		if (prop.rb_c4Off.getState()) {
			// nop
		} else if (prop.rb_c4Abs.getState()) {
			x4 = 0;
			y4 = Integer.parseInt(prop.textField_c4Abs.getText());
			dse.setCoord(3, y4);
		} else {
			dse.setCoord(
				3,
				parent.getComponent(prop.choice_c4SourceName.getSelectedItem()),
				prop.choice_c4SourceQualifier.getSelectedItem(),
				Integer.parseInt(prop.textField_c4RelOffset.getText()));
			x4 = 0;
			y4 = dse.evaluate(3);
		}
		if (prop.rb_c5Off.getState()) {
			// nop
		} else if (prop.rb_c5Abs.getState()) {
			x5 = Integer.parseInt(prop.textField_c5Abs.getText());
			y5 = 0;
			dse.setCoord(4, x5);
		} else {
			dse.setCoord(
				4,
				parent.getComponent(prop.choice_c5SourceName.getSelectedItem()),
				prop.choice_c5SourceQualifier.getSelectedItem(),
				Integer.parseInt(prop.textField_c5RelOffset.getText()));
			x5 = dse.evaluate(4);
			y5 = 0;
		}

		// edge flags (2 = gate, 4 = solder dot); bus checkboxes become mixed (2) if they differ
		int flag = 0;
		try {
			if (prop.cb_WITH_GATE.getState()) {
				flag += SimpleBus.WITH_GATES;
				if (cb_WITH_GATES.getState() == 0)
					cb_WITH_GATES.setState(2);
			} else if (cb_WITH_GATES.getState() == 1)
				cb_WITH_GATES.setState(2);

			if (prop.cb_WITH_SOLDER_DOT.getState()) {
				flag += SimpleBus.WITH_SOLDER_DOTS;
				if (cb_WITH_SOLDER_DOTS.getState() == 0)
					cb_WITH_SOLDER_DOTS.setState(2);
			} else if (cb_WITH_SOLDER_DOTS.getState() == 1)
				cb_WITH_SOLDER_DOTS.setState(2);
		} catch (PropertyVetoException error) {
			Rechner.logException(error);
		}
		// The repaints make the changed box states visible, since setState is called outside
		// normal user interaction.
		cb_WITH_GATES.repaint();
		cb_WITH_SOLDER_DOTS.repaint();

		// Koordinaten vertauschen, falls der Bus nicht horizontal ist
		if (!this.isHorizontalBus()) {
			int t = x1;
			x1 = y1;
			y1 = t;
			t = x2;
			x2 = y2;
			y2 = t;
			t = x3;
			x3 = y3;
			y3 = t;
			t = x4;
			x4 = y4;
			y4 = t;
			t = x5;
			x5 = y5;
			y5 = t;
		}

		// add this edge
		s.addEdge(label, x1, y1, x2, y2, x3, y3, x4, y4, x5, y5);
		s.setFlag(label, flag);
		d.addEdge(dse);
		return s.getEdge(label);
	}

	/** Entfernt einen alten und fuegt einen neuen Ast hinzu. */
	public SimpleEdge changeEdge(SimpleEdge e, Editor_PropertiesSimpleEdge prop) {
		// The old branch is removed by label from both the bus and the description before the new
		// one is added, so keeping the label unchanged does not leave a duplicate. If prop is
		// null, addEdge() returns null after the old branch is already gone.
		if (e != null) {
			s.removeEdge(e.getLabel());
			d.removeEdge(e.getLabel());
		}
		SimpleEdge se = addEdge(prop);
		// Coordinates are updated and the parent repainted even when addEdge() reported an error
		// and returned null.
		parent.updateCoordinates();
		parent.repaint();
		return se;
	}

	/**
	 * Dispatches each button event to its handler by comparing the source with the button fields,
	 * and ignores events from any other source.
	 */
	class SymAction implements ActionListener {
		@Override
		public synchronized void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == button_Coordinates)
				button_Coordinates_Clicked(event);
			else if (object == buttonOK)
				buttonOK_Clicked(event);
			else if (object == buttonCancel)
				buttonCancel_Clicked(event);
			else if (object == buttonAddEdge)
				showPropertiesForEdge(event);
		}
	}
}

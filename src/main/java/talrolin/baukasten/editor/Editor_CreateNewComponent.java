/*
 * A frame that lets the user pick one component type from a grid of radio checkboxes and then
 * creates that component. OK walks the checkboxes in a fixed order and passes the first checked
 * type to createNewComponent. That method builds the component at (20,20) with the parent Editor,
 * registers its position and may open its properties window. It then refreshes the editor's tree
 * and repaints it, after which the frame hides and the editor's control window is shown again.
 * Cancel only hides the frame and shows the control window. The inner SymAction routes both
 * buttons' events, and show() places the frame at the control window's top-left corner.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.Adder;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.Misc;
import talrolin.baukasten.component.Mux;
import talrolin.baukasten.component.PipelineRegister;
import talrolin.baukasten.component.PipelineStageLabel;
import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.component.TagMemory;
import talrolin.baukasten.layout.Rechner;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.RadioButtonGroupPanel;

/**
 * Die Komponente, die es erlaubt, Komponenten zu erzeugen.
 */
public class Editor_CreateNewComponent extends Frame {
	private static final long serialVersionUID = 2399239573461939089L;
	
	/**
	 * Owning editor, which supplies the cursors, the component lists, the control window and the
	 * tree refresh used below.
	 */
	private Editor parent;
	
	/**
	 * Closes the chooser without creating anything and returns to the editor's control window.
	 */
	void buttonCancel_Clicked(ActionEvent event)
	{
		this.setVisible(false);
		parent.editor_Control.show();
	}

	/**
	 * Only the first checked box in this chain is acted on; if none is checked, anyIsSelected
	 * turns false and the frame stays open.
	 */
	void buttonOK_Clicked(ActionEvent event)
	{
		boolean anyIsSelected = true;
		
		if (rb_Register16.getState())
			showPropertiesForNew(Register16.class);
		else if (rb_SimpleBus.getState())
			showPropertiesForNewBus();
		else if (rb_PipelineRegister.getState())
			showPropertiesForNew(PipelineRegister.class);
		else if (rb_PipelineStageLabel.getState())
			showPropertiesForNew(PipelineStageLabel.class);
		else if (rb_Misc.getState())
			showPropertiesForNew(Misc.class);
		else if (rb_Mux.getState())
			showPropertiesForNew(Mux.class);
		else if (rb_EditableMemory.getState())
			showPropertiesForNew(EditableMemory.class);
		else if (rb_TagMemory.getState()) {
			// A TagMemory is only created when at least one EditableMemory already exists; with
			// zero, an EditableMemory is created instead.
			if (parent.getComponentVector(EditableMemory.class).size() < 1) {
				showPropertiesForNew(EditableMemory.class);
			} else
				showPropertiesForNew(TagMemory.class);
		} else if (rb_ALU.getState())
			showPropertiesForNew(ALU.class);
		else if (rb_Adder.getState())
			showPropertiesForNew(Adder.class);
		else
			anyIsSelected = false;
		
		if (anyIsSelected) {
			this.setVisible(false);
			parent.editor_Control.show();
		}
	}
	
	/**
	 * Zeigt die Eigenschaften der angegebenen Komponente an. Bei dieser wird es sich in der Regel um eine frisch erzeugte, neue Komponente handeln.
	 * @param componentType	Der Typ der Komponente.
	 */
	private void showPropertiesForNew(Class componentType) {
		// The wait cursor is set on this frame only, for the span of the createNewComponent call.
		setCursor(parent.WAIT_CURSOR);	// Zeiger auf Sanduhr umstellen

		createNewComponent(componentType);
	
		setCursor(parent.DEFAULT_CURSOR);	// Zeiger auf Normalform umstellen
	}
	
	/**
	 * Zeigt die Eigenschaften einer neu zu erzeugenden Bus-Komponente an.
	 */
	private void showPropertiesForNewBus() {
		// Does the same as showPropertiesForNew(SimpleBus.class).
		setCursor(parent.WAIT_CURSOR);	// Zeiger auf Sanduhr umstellen

		createNewComponent(SimpleBus.class);
	
		setCursor(parent.DEFAULT_CURSOR);	// Zeiger auf Normalform umstellen
	}
	
	/**
	 * Konstruktor für die interne Anwendung.
	 */
	public Editor_CreateNewComponent(Editor parent) {
		this.parent = parent;
		
		setLayout(new GridBagLayout());
		setBackground(Color.lightGray);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setSize(340,225);
		setVisible(false);
		try {
			// Property vetoes are ignored here and below, so a rejected bevel style or
			// preselection leaves the panel's default.
			radioButtonGroupPanel1.setBevelStyle(1);
		} catch (PropertyVetoException e) {}
		try {
			// Index 2 matches rb_Register16 in the order the checkboxes are added below;
			// rb_Register16 is also checked directly, making it the default choice.
			radioButtonGroupPanel1.setSelectedRadioButtonIndex(2);
		} catch (PropertyVetoException e) {}
		// Five rows of two hold the ten checkboxes, filled row by row in add order.
		radioButtonGroupPanel1.setLayout(new GridLayout(5,2,0,0));
		add(radioButtonGroupPanel1, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		rb_SimpleBus.setLabel("SimpleBus");
		radioButtonGroupPanel1.add(rb_SimpleBus);
		rb_Mux.setLabel("Mux");
		radioButtonGroupPanel1.add(rb_Mux);
		rb_Register16.setState(true);
		rb_Register16.setLabel("Register16");
		radioButtonGroupPanel1.add(rb_Register16);
		rb_Misc.setLabel("Misc");
		radioButtonGroupPanel1.add(rb_Misc);
		rb_ALU.setLabel("ALU");
		radioButtonGroupPanel1.add(rb_ALU);
		rb_PipelineRegister.setLabel("PipelineRegister");
		radioButtonGroupPanel1.add(rb_PipelineRegister);
		rb_Adder.setLabel("Adder");
		radioButtonGroupPanel1.add(rb_Adder);
		rb_EditableMemory.setLabel("EditableMemory");
		radioButtonGroupPanel1.add(rb_EditableMemory);
		rb_PipelineStageLabel.setLabel("PipelineStageLabel");
		radioButtonGroupPanel1.add(rb_PipelineStageLabel);
		rb_TagMemory.setLabel("TagMemory");
		radioButtonGroupPanel1.add(rb_TagMemory);
		// One row with as many columns as buttons and a 20-pixel gap between OK and Abbrechen.
		buttonPanel.setLayout(new GridLayout(1,0,20,0));
		add(buttonPanel, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		buttonOK.setLabel("OK");
		buttonPanel.add(buttonOK);
		buttonCancel.setLabel("Abbrechen");
		buttonPanel.add(buttonCancel);
		setTitle("Neue Komponente erzeugen");
		rb_Register16.setState(true);
		
		// Auswahl "TagMemory" wird nicht angeboten
		rb_TagMemory.setEnabled(false);
		setVisible(false);

		// One listener instance serves both buttons and tells them apart by event source.
		SymAction symAction = new SymAction();
		buttonCancel.addActionListener(symAction);
		buttonOK.addActionListener(symAction);
	}
	
	/**
	 * Same setup as the other constructor, but the default title is replaced by the given one.
	 */
	public Editor_CreateNewComponent(String title,Editor parent) {
		this(parent);
		setTitle(title);
	}
	
	@Override
	public synchronized void show()
	{
		// The frame opens over the control window's top-left corner, so it appears where the user
		// was working.
		Rectangle pb = parent.editor_Control.getBounds();
		
		setLocation(pb.x, pb.y);
		super.show();
	}

	/**
	 * Erzeugt eine neue Komponente vom angegebenen Typ an einer vereinbarten Stelle.
	 * @param targetType	Typ der zu erzeugenden Komponente
	 */
	private void createNewComponent(Class targetType) {
		// Each branch builds the component at x=20, y=20 with empty labels and keeps only its
		// wrapper. A type without a branch (TagMemory has none) leaves source null and only logs
		// an error.
		RKWrapper source = null;
		
		if (targetType.equals(SimpleBus.class))
			source = new SimpleBus("", 20, 20, 100, 0, parent).getWrapper();
		else if (targetType.equals(Register16.class))
			source = new Register16("", 20, 20, "left", parent).getWrapper();
		else if (targetType.equals(ALU.class))
			source = new ALU("", 20, 20, "leftInput", parent).getWrapper();
		else if (targetType.equals(Adder.class))
			source = new Adder("", 20, 20, "leftInput", parent).getWrapper();
		else if (targetType.equals(EditableMemory.class))
			source = new EditableMemory("", 20, 20, 1, 8, 256, 32, parent).getWrapper();
		else if (targetType.equals(Misc.class)) {
			// Misc and Mux take their title as an array, given here as one empty line.
			String[] title = {""};
			source = new Misc(title, 20, 20, 20, 20, "left", parent).getWrapper();
		}
		else if (targetType.equals(Mux.class)) {
			String[] title = {""};
			source = new Mux(title, 20, 20, 20, 20, "upperInput", parent).getWrapper();
		}
		else if (targetType.equals(PipelineRegister.class))
			source = new PipelineRegister("", 20, 20, 20, 20, "left", parent).getWrapper();
		else if (targetType.equals(PipelineStageLabel.class))
			source = new PipelineStageLabel("", "", 20, 20, 20, 20, "left", parent).getWrapper();
		
		if (source == null)
			Rechner.out("FEHLER in Editor_CreateNewComponent.createNewComponent(): Unbekannter <i>target type</i>: " + targetType + "!");
		else
		{
			source.getDescription();
			// The wrapper's current left-top corner and size are read back and registered with
			// grab mode "leftTop", e.g. a Register16 built at (20,20) registers x=20, y=20.
			source.registerPosition(source.getCoordinates("leftTop").x, source.getCoordinates("leftTop").y, source.getSize().width, source.getSize().height, "leftTop");
	
			// Eigenschaften nur dann automatisch anzeigen, wenn dies systemweit gewünscht ist.
			if (parent.showPropertiesAfterCreation)
				source.showPropertiesWindow();
		}
		
		// The tree refresh and repaint run whether or not a component was created.
		parent.updateTree(targetType);
		parent.repaint();
	}

	/**
	 * These field initializers run before the constructor body, so the widgets already exist when
	 * the constructor configures and adds them.
	 */
	RadioButtonGroupPanel radioButtonGroupPanel1 = new RadioButtonGroupPanel();
	Checkbox rb_SimpleBus = new Checkbox();
	Checkbox rb_Mux = new Checkbox();
	Checkbox rb_Register16 = new Checkbox();
	Checkbox rb_Misc = new Checkbox();
	Checkbox rb_ALU = new Checkbox();
	Checkbox rb_PipelineRegister = new Checkbox();
	Checkbox rb_Adder = new Checkbox();
	Checkbox rb_EditableMemory = new Checkbox();
	Checkbox rb_PipelineStageLabel = new Checkbox();
	Checkbox rb_TagMemory = new Checkbox();
	Panel buttonPanel = new Panel();
	Button buttonOK = new Button();
	Button buttonCancel = new Button();
	
	class SymAction implements ActionListener
	{
		@Override
		public synchronized void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			
			if (object == buttonCancel)
				buttonCancel_Clicked(event);
			else if (object == buttonOK)
				buttonOK_Clicked(event);
		}
	}
}

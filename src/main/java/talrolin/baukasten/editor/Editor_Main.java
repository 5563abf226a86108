package talrolin.baukasten.editor;

import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.AboutRechnerDialog;
import talrolin.baukasten.ui.widget.YesNoDialog;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import symantec.itools.awt.StatusBar;
import symantec.itools.awt.TreeNode;
import symantec.itools.awt.TreeView;

public class Editor_Main extends Frame implements ActionListener
{
	private static final long serialVersionUID = -9043068765842042976L;
	private Editor parent;

	/**
	 * called by ActionListeners
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object origin = e.getSource();

		// Menu items are told apart by identity. Any YesNoDialog event is taken as the answer to
		// the delete-all question.
		if (origin == aboutMI)
			aboutMI_Action(e);
		else if (origin == loadMI)
			loadMI_Action(e);
		else if (origin == saveAsMI)
			saveAsMI_Action(e);
		else if (origin == createCodeMI)
			createCodeMI_Action(e);
		else if (origin == deleteAllMI)
			deleteAllMI_Action(e);		
		else if (origin instanceof YesNoDialog)		
		{
			// Sicherheitsabfrage vor dem Löschen des gesamten Aufbaus
			if (e.getActionCommand().equals("yes"))
			{
				// alles löschen
				parent.removeAllComponents();
			}		
		}
	}
	
	/**
	 * Connection strategy: Forward Event Source to Method.
	 */
	void deleteAllMI_Action(ActionEvent event)
	{
		// Frage den Benutzer, ob er wirklich alles loeschen will
		YesNoDialog ynd = new YesNoDialog(this, "Aufbau löschen", true);
		// The dialog is modal. Its answer comes back through actionPerformed with the dialog as
		// source.
		ynd.show(); // show this modal dialog
	}
	
	/**
	 * Connection strategy: Forward Event Source to Method.
	 */
	void createCodeMI_Action(ActionEvent event)
	{
		parent.createCode();
	}
	
	/**
	 * Speichert den Aufbau in einer Datei auf der Platte
	 * Connection strategy: Forward Event Source to Method.
	 */
	void saveAsMI_Action(ActionEvent event)
	{
		// FileDialog öffnen
		saveFileDialog1.show();
		// abgebrochen: nichts speichern
		if (saveFileDialog1.getFile() == null)
			return;
		System.out.println("Sie haben die Datei '"+saveFileDialog1.getFile()+"' im Verzeichnis '"+saveFileDialog1.getDirectory()+"' gewählt.");
		// Aufruf des Datei-Speicher-Vorgangs
		parent.saveAll(saveFileDialog1.getDirectory()+saveFileDialog1.getFile());
	}
	
	/**
	 * Connection strategy: Forward Event Source to Method.
	 */
	void loadMI_Action(ActionEvent event)
	{
		// FileDialog öffnen
		openFileDialog1.show();
		// abgebrochen: nichts laden
		if (openFileDialog1.getFile() == null)
			return;
		System.out.println("Sie haben die Datei '"+openFileDialog1.getFile()+"' im Verzeichnis '"+openFileDialog1.getDirectory()+"' gewählt.");
		// Aufruf des Dateilade-Vorgangs
		parent.loadAll(openFileDialog1.getDirectory()+openFileDialog1.getFile());
	}
	
	/**
	 * Connection strategy: Forward Event Source to Method.
	 */
	void aboutMI_Action(ActionEvent event)
	{
		// Zeigt ein AboutRechner Dialog (modal)
    AboutRechnerDialog infobox = new AboutRechnerDialog(this.parent, this);
    infobox.setVisible(true);
	}
		
	/**
	 * Liest das Kontextmenu eines links markierten Eintrags aus,
	 * und stellt es dar.
	 * Connection strategy: Forward Event Source to Method.
	 */
	void buttonChange_Clicked(MouseEvent event)
	{
		// Every exit path below must restore the default cursor, or the wait cursor stays.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String parentName = "";
		Class parentClass = null;
		
		TreeNode selectedNode = treeView1.getSelectedNode();

		if (selectedNode != null)
		{
			// Depth 0 is the root, which has nothing to edit.
			if (selectedNode.getDepth() < 1)
			{
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			
			// Gibt es einen Vater (0 = root / 1 = Komponentenklasse / 2 = BusEdge)?
			try
			{
				// The parent node's text is used as a fully qualified class name. If it does not
				// load, parentClass stays null.
				parentName = selectedNode.getParent().getText();
				parentClass = Class.forName(parentName);
			}
			catch (ClassNotFoundException cnfe)
			{	// Vater ist ein Bus (Tiefe 2): parentName bleibt dessen Name
			}
			
			if (selectedNode.getDepth() == 1)
			{
				// hole Komponente von Editor
				RKWrapper rkwo = parent.getComponent(parentClass, selectedNode.getText());
				// und zeige ihr Eigenschaftsfenster
				rkwo.showPropertiesWindow();
			}
			else if (selectedNode.getDepth() == 2)
			{	// SimpleBus-Edge-Eigenschaften

				// suche nach der Beschreibung fuer simple Busse
				Vector desc = parent.getDescriptionVector(SimpleBus.class);

				// The SimpleBus description and component vectors are indexed in parallel. The
				// same busCounter picks the matching bus from both.
				for (int busCounter = 0; busCounter < desc.size(); busCounter++)
				{
					Editor_DescriptionSimpleBus d = (Editor_DescriptionSimpleBus)desc.elementAt(busCounter);
					// Wenn der Name des Busses mit der Beschreibung uebereinstimmt, ist es einer der gesuchten Busse
					if (d.getInstanceName().equals(parentName))
					{
						// zugehoeriger Bus ...
						SimpleBus s = (SimpleBus)parent.getComponentVector(SimpleBus.class).elementAt(busCounter).getRK();

						// The editor's shared bus window is reused only if it exists and is not on
						// screen. Otherwise a fresh one is built, so the edge window always has a
						// bus window to return to.
						if ((parent.propBusEnter != null) && (!parent.propBusEnter.isShowing()))
						{
							parent.propBusEnter.initialize(s, d);
							// The bus window is initialized but kept hidden. Only the edge window
							// is shown.
							parent.propBusEnter.setVisible(false);
							// ... und entsprechende Edge-Auswahl anzeigen
							Editor_Properties p = new Editor_PropertiesSimpleEdge(s.getEdge(selectedNode.getText()), s, parent.propBusEnter);
							p.show();
						}
						else
						{
							Editor_PropertiesSimpleBus psb = new Editor_PropertiesSimpleBus(parent, true);
							psb.initialize(s, d);
							psb.setVisible(false);
							// ... und entsprechende Edge-Auswahl anzeigen
							Editor_Properties p = new Editor_PropertiesSimpleEdge(s.getEdge(selectedNode.getText()), s, psb);
							p.show();
						}

						// Only the first bus with a matching name is handled.
						break;
					}
				}
			}
		} // if

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Löscht die links markierte Komponente bzw. Bus-Edge.
	 * Connection strategy: Forward Event Source to Method.
	 */
	void buttonDelete_Clicked(MouseEvent event)
	{
		String parentName = "", selectedName = "";
		Class parentClass = null;
		
		TreeNode selectedNode = treeView1.getSelectedNode();
		// With nothing selected, even the repaint at the end is skipped.
		if (selectedNode == null)
			return;
		if (selectedNode.getDepth() >= 1)
		{
			// Gibt es einen Vater (0 = root / 1 = Komponentenklasse / 2 = BusEdge)?
			try
			{
				parentName = selectedNode.getParent().getText();
				parentClass = Class.forName(parentName);
			}
			catch (ClassNotFoundException cnfe)
			{	// Vater ist ein Bus (Tiefe 2): parentName bleibt dessen Name
			}
		}
		selectedName = selectedNode.getText();
		
		if (selectedNode.getDepth() == 1)
		{	// Komponente direkt gefunden; angeklickte Objekte sollen weg

			// finde Komponente && erzeuge Referenztabelle
			Vector v = parent.getDescriptionVector(parentClass);

			for (int i = 0; i < v.size();i++)
			{
				Editor_Description d = (Editor_Description)v.elementAt(i);

				if (d.getInstanceName().equals(selectedName))
				{
					// gesuchte Komponente
					RKWrapper wrappedOldComponent = d.getOwner();

					// entferne alle Beziehungen der Komponente
					parent.changeReferences( wrappedOldComponent, parentClass, null);

					// lösche gewrappte Komponente
					wrappedOldComponent.dispose();

					// aktualisiere Baumansicht
					parent.updateTree(parentClass);
					// Stops at the first description with the selected name.
					break;
				}
			}
		}
		else if (selectedNode.getDepth() == 2)
		{	// Falls eine Edge gelöscht werden soll
			
			// suche nach der Beschreibung fuer simple Busse
			Vector desc = parent.getDescriptionVector(SimpleBus.class);

			for (int busCounter = 0; busCounter < desc.size(); busCounter++)
			{
				Editor_DescriptionSimpleBus d = (Editor_DescriptionSimpleBus)desc.elementAt(busCounter);
				// Wenn der Name des Busses mit der Beschreibung uebereinstimmt, ist es einer der gesuchten Busse
				if (d.getInstanceName().equals(parentName))
				{
					// entferne alle Beziehungen der Edge
					parent.changeReferences( parent.getComponentVector(SimpleBus.class).elementAt(busCounter),
						SimpleBus.class, null, selectedName);
					// entferne Edge
					SimpleBus s = (SimpleBus)parent.getComponentVector(SimpleBus.class).elementAt(busCounter).getRK();
					s.removeEdge(selectedName);
					// und aus der Beschreibung herausnehmen
					d.removeEdge(selectedName);
					// aktualisiere Baumansicht
					parent.updateTree(SimpleBus.class, parentName);
					break;
				}
			}
		}
		
		// Anzeige erneuern
		parent.repaint();
	}
	
	/**
	 * Erzeugt eine neue Komponente
	 * Connection strategy: Forward Event Source to Method.
	 */
	void buttonNew_Clicked(MouseEvent event)
	{
		// zeigt den compCreator
		parent.newComponentCreator.show();
		// dann unsichtbar werden
		this.setVisible(false);
	}
	
	/**
	 * Constructor
	 */
	public Editor_Main(Editor parent)
	{
		super();
		setLayout(new java.awt.GridBagLayout());
		setBackground(java.awt.Color.lightGray);
		setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		// pack() at the end of the constructor resizes the frame to its preferred size.
		setSize(374,266);
		setVisible(false);
		// The dialogs already exist here, because field initializers run before the constructor
		// body.
		openFileDialog1.setMode(java.awt.FileDialog.LOAD);
		openFileDialog1.setTitle("Aufbau laden");
		saveFileDialog1.setMode(java.awt.FileDialog.SAVE);
		saveFileDialog1.setTitle("Aufbau speichern");
		String[] l_String = new String[1];
		l_String[0] = "(keine Komponenten)";
		// A placeholder entry stays until components are listed.
		treeView1.setTreeStructure(l_String);
		add(treeView1, new com.symantec.itools.awt.GridBagConstraintsD(0,0,1,1,1,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.BOTH,new java.awt.Insets(0,0,0,0),0,0));
		// Any number of rows in one column, 5 pixels apart horizontally and 20 vertically.
		buttonPanel.setLayout(new java.awt.GridLayout(0,1,5,20));
		add(buttonPanel, new com.symantec.itools.awt.GridBagConstraintsD(1,0,1,1,0,1,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.VERTICAL,new java.awt.Insets(15,10,15,10),0,0));
		buttonNew.setActionCommand("Neu...");
		buttonNew.setLabel("Neu");
		buttonPanel.add(buttonNew);
		buttonChange.setLabel("Ändern");
		buttonPanel.add(buttonChange);
		buttonDelete.setLabel("Löschen");
		buttonPanel.add(buttonDelete);
		buttonCreateOutput.setLabel("Code erzeugen");
		buttonPanel.add(buttonCreateOutput);
		try {
			// A vetoed property change is ignored and the default is kept.
			statusBar1.setBevelStyle(0);
		} catch (java.beans.PropertyVetoException e) {}
		;
		try {
			statusBar1.setStatusText("Zeigen Sie auf eine Schaltfläche.");
		} catch (java.beans.PropertyVetoException e) {}
		;
		add(statusBar1, new com.symantec.itools.awt.GridBagConstraintsD(0,1,2,1,0,0,java.awt.GridBagConstraints.CENTER,java.awt.GridBagConstraints.HORIZONTAL,new java.awt.Insets(10,0,0,0),0,0));
		statusBar1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
		setTitle("Editor für Baukasten");
		// Registers this status bar statically with Rechner.
		Rechner.setStatusBar(statusBar1);
		fileMenu.setLabel("Datei");
		fileMenu.add(loadMI);
		loadMI.setLabel("Laden...");
		fileMenu.add(saveAsMI);
		saveAsMI.setLabel("Speichern unter...");
		fileMenu.addSeparator();
		fileMenu.add(deleteAllMI);
		deleteAllMI.setLabel("Aufbau löschen");
		fileMenu.addSeparator();
		fileMenu.add(createCodeMI);
		createCodeMI.setLabel("Code erzeugen");
		menuBar1.add(fileMenu);
		setupMenu.setLabel("Einstellungen");
		showPropertiesCBMI.setLabel("Eigenschaften sofort anzeigen");
		showPropertiesCBMI.setState(false);
		setupMenu.add(showPropertiesCBMI);
		menuBar1.add(setupMenu);
		helpMenu.setLabel("Hilfe");
		helpMenu.add(aboutMI);
		aboutMI.setLabel("Info");
		menuBar1.add(helpMenu);
		// Marks this menu as the help menu of the bar. AWT may place it apart from the others.
		menuBar1.setHelpMenu(helpMenu);
		setMenuBar(menuBar1);

		// Schanzpunkt sichern
		this.parent = parent;

		// Copies the checkbox's initial state (off) to the editor, so both agree before any item
		// event.
		parent.showPropertiesAfterCreation = showPropertiesCBMI.getState();

		// Verkabelung der ActionListeners, ItemListeners, Unter-Frames
		aboutMI.addActionListener(this);
		loadMI.addActionListener(this);
		saveAsMI.addActionListener(this);
		createCodeMI.addActionListener(this);
		deleteAllMI.addActionListener(this);

		//Add a listener for mouse events.
		SymMouse aSymMouse = new SymMouse();
		// Buttons react on mouse press through SymMouse, not through action events.
		buttonNew.addMouseListener(aSymMouse);
		buttonChange.addMouseListener(aSymMouse);
		buttonDelete.addMouseListener(aSymMouse);
		buttonCreateOutput.addMouseListener(aSymMouse);
		treeView1.addMouseListener(aSymMouse);

		//Add a listener for item events.
		SymItem lSymItem = new SymItem();
		showPropertiesCBMI.addItemListener(lSymItem);
		pack();
	}

	/**
	 * Constructor
	 */
	public Editor_Main(String title, Editor parent)
	{
		this(parent);
		setTitle(title);		
	}
	/**
	 * Connection: Editor_Main
	 */
	public synchronized void show()
	{
		// The position is set again on every show, at the top edge.
		this.setLocation(parent.WIDTH + 10, 0);
		super.show();
	}

	FileDialog openFileDialog1 = new FileDialog(this);
	FileDialog saveFileDialog1 = new FileDialog(this);
	TreeView treeView1 = new TreeView();
	Panel buttonPanel = new java.awt.Panel();
	Button buttonNew = new java.awt.Button();
	Button buttonChange = new java.awt.Button();
	Button buttonDelete = new java.awt.Button();
	Button buttonCreateOutput = new java.awt.Button();
	StatusBar statusBar1 = new symantec.itools.awt.StatusBar();
	MenuBar menuBar1 = new java.awt.MenuBar();
	Menu fileMenu = new java.awt.Menu();
	MenuItem loadMI = new java.awt.MenuItem();
	MenuItem saveAsMI = new java.awt.MenuItem();
	MenuItem deleteAllMI = new java.awt.MenuItem();
	MenuItem createCodeMI = new java.awt.MenuItem();
	Menu setupMenu = new Menu();
	CheckboxMenuItem showPropertiesCBMI = new CheckboxMenuItem("Eigenschaften sofort anzeigen");
	Menu helpMenu = new java.awt.Menu();
	MenuItem aboutMI = new java.awt.MenuItem();
	
	class SymMouse extends java.awt.event.MouseAdapter{
		/**
		 * connection
		 */
		@Override
		public void mousePressed(MouseEvent event){
		Object object = event.getSource();
			if (object == buttonNew)
				buttonNew_Clicked(event);
			else if (object == buttonChange)
				buttonChange_Clicked(event);
			else if (object == buttonDelete)
				buttonDelete_Clicked(event);
			else if (object == buttonCreateOutput)				
				parent.createCode();	
		}

	@Override
	public void mouseEntered(MouseEvent event) {
				Object object = event.getSource();
				String message = "";

				// Sources not listed here clear the status text.
				if (object == buttonNew)
					message = "Erzeugt eine neue Komponente";
				else if (object == buttonChange)
					message = "Zeigt das Kontextmenü der links ausgewählten Komponente";
				else if (object == buttonDelete)
					message = "Löscht die links ausgewählte Komponente";
				else if (object == buttonCreateOutput)
					message = "Erzeugt den Java-Code für Ihren Aufbau";
				else if (object == treeView1)
					message = "Markieren Sie eine Komponente zum Löschen oder Ändern";
				try {
					statusBar1.setStatusText(message);
				} catch (java.beans.PropertyVetoException e) {}
	  }
	} // class SymMouse

	class SymItem implements ItemListener {
		/**
		 * Connection: ItemEvent: itemStateChanged()
		 */
		@Override
		public void itemStateChanged(ItemEvent event) {
		 Object object = event.getSource();
			// Only the checkbox item is handled. Its state is forwarded to the editor on every
			// change.
			if (object == showPropertiesCBMI)
				showPropertiesCBMI_ItemStateChanged(event);
		}
	} // class SymItem

	/**
	 * Connection strategy: Forward Event Source to Method.
	 */
	void showPropertiesCBMI_ItemStateChanged(ItemEvent event)
	{
		parent.showPropertiesAfterCreation = showPropertiesCBMI.getState();
	}
}

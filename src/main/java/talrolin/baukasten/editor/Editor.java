/*
 * Editor is a Rechner used at design time to place and configure components, list them in a tree
 * view, and turn the layout into the Java source of a standalone Rechner subclass. init builds the
 * control window and the creation dialog and switches Beans into design time, while the
 * simulation, cache and window commands inherited from Rechner become no-ops. Changes come back
 * through removeComponent and componentChanged, which rebuild the tree with updateTree and
 * repaint. createCode prints the generated class to standard output, with createCodeForComponent
 * and createCodeForAll writing the per-component and per-method parts. saveAll and loadAll write
 * and read the element list as serialized objects in a fixed file.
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
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.Beans;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.awt.TreeNode;
import symantec.itools.lang.Context;

/**
 * Einfacher Editor fuer Aufbauten aus Komponenten des Rechner-Baukastens.
 * Der Editor ist selbst eine Subklasse von Rechner.
 */
public class Editor extends Rechner {

    /**
     * Fixes the serialization identity of the class, so serialized instances stay compatible as
     * long as this value is kept.
     */
    private static final long serialVersionUID = 3870940860349701717L;

    ///// Konstanten Anfang /////

    public final static String VERSIONSTRING = "Baukasten: Editor 0.3.1";

    ///// Konstanten Ende /////

    private Class lastTargetType = null;
    /**
     * Name of the component last written by createCodeForComponent. The bus-edge branch compares
     * it with the current bus name to decide whether a blank line is printed before the edge.
     */
    private String lastInstanceName = "";

    /** Komponenten des Editors */
    protected Editor_Main editor_Control;
    /**
     * Dialog for creating new components; init creates it and stop hides it.
     */
    protected Editor_CreateNewComponent newComponentCreator;
    /**
     * Property dialogs start as null in init, which is why stop checks both before hiding them.
     */
    protected Editor_PropertiesRechnerKomponente propEnter;
    protected Editor_PropertiesSimpleBus propBusEnter;

    /** true = Properties der neuen Komponente werden nach deren Erzeugung automatisch angezeigt */
    public boolean showPropertiesAfterCreation;


    /**
     * All setup happens later in init; the constructor only hands the configuration to Rechner.
     */
    public Editor (RechnerConfig rechnerConfig) {
        super (rechnerConfig);
    }

    @Override
    public String getAppletInfo() {
        return "Einfacher Editor für Konstrukte aus den Elementen des Rechner-Baukastens von Erika Beispiel";
    }

    @Override
    public String getVersionString() {
        return VERSIONSTRING;
    }


    @Override
    public void init() {
        // Passes the document base from the configuration to the Symantec Context before any
        // Symantec-based window is created further down in this method.
        Context.setDocumentBase(getRechnerConfig().getDocumentBase());
        System.out.println(VERSIONSTRING);
        System.out.println("Initialisierung - Anfang");

        // Groesse des Fensters ermitteln
        Rectangle bounds = getBounds();
        // von der Startseite aus ist das Panel hier noch 0x0 gross
        if (bounds.isEmpty()) bounds.setSize(640, 480);
        // Width and height come from the panel bounds, or from the 640x480 fallback when the panel
        // has not been laid out yet. They are used both for initialize and for the final setSize.
        int x = bounds.width;
        int y = bounds.height;

        // Puts Beans into design time for the whole editing session; destroy resets it.
        Beans.setDesignTime(true);
        // The same dimension is passed twice, so the drawing area and the second size given to
        // initialize are equal.
        initialize(new Dimension (x, y), new Dimension (x, y));

        // These Rechner fields are set after initialize, so they apply to every component drawn in
        // the editor from now on.
        LINEWIDTH = 3;  // für einmal dicke Linien
        STRIPEWIDTH = 6;

        // erzeuge alle Elemente des Editors
        editor_Control = new Editor_Main("Editor", this);
        // The component creator receives this editor so that new components can be added to it.
        newComponentCreator = new Editor_CreateNewComponent(this);
        propEnter = null;
        propBusEnter = null;

        System.out.println("Initialisierung - Ende");
        // The control window is shown at the end of the setup; start shows it again after a stop
        // has hidden it.
        editor_Control.show();

        // Position des Versionsstrings setzen
        versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 10;
        versionStringY = HEIGHT - getHeight(DIALOGFONT);

        repaint();

        // A null layout leaves component positions to explicit coordinates instead of an AWT
        // layout manager.
        setLayout(null);
        setSize(x, y);
    }


    @Override
    public void start() {
        super.start();
        // Redisplays the control window that stop hid.
        editor_Control.show();
    }

    @Override
    public void stop() {
        super.stop();
        // Hides every editor window along with the applet; the two property dialogs are only
        // touched when they exist.
        editor_Control.setVisible(false);
    	newComponentCreator.setVisible(false);
    	if (propEnter != null) propEnter.setVisible(false);
		if (propBusEnter != null) propBusEnter.setVisible(false);
    }

    /**
     * Die Entwurfszeit gilt nur fuer den Editor, nicht fuer danach gestartete Aufbauten.
     */
    @Override
    public void destroy() {
        super.destroy();
        // Design time is switched off after the Rechner teardown, so layouts started later run
        // outside design time.
        Beans.setDesignTime(false);
    }


    /**
     *  Zeichnet Hintergrund, alle Komponenten und den Versionsstring
     *  in den Offscreen-Puffer und kopiert diesen auf den Bildschirm.
     */
    @Override
    public synchronized void paint(Graphics onScreenGC) {
        // Without an offscreen buffer nothing is drawn and the screen is not touched.
        if (offScreenGC == null) {
            return;
        }
        offScreenGC.setColor(BACKGROUND);
        offScreenGC.fillRect(0, 0, WIDTH, HEIGHT);  // lösche Hintergrund
        // Order matters: background first, then components, then the version string on top, and
        // only then is the finished buffer copied to the screen, so no half-drawn frame is shown.
        paintComponents(offScreenGC);               // zeichne Komponenten
        offScreenGC.setColor(Color.black);
        offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY); // Versionsstring
        onScreenGC.drawImage(offScreenImage, 0, 0, this);
    }

    /**
     * Always reports that nothing was drawn, so in the editor there is no separate pass that
     * paints only activated components.
     */
    @Override
    public synchronized boolean paintActivated()  { return false; }
    /**
     * Draws into the given Graphics instead of the offscreen buffer and copies nothing to the
     * screen, leaving out the one component given. The caller decides what to do with the result.
     */
    @Override
    public void paintAllBut(Graphics g, RKWrapper notThisOne) {

        // lösche Hintergrund
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, WIDTH, HEIGHT);

        // zeichne Komponenten, außer der einen
        for (int i=0; i<componentTypes.length; i++) {
            // Component types are drawn in the order of componentTypes, so components of later
            // types overlap those of earlier types.
            Enumeration e = getComponentVector(componentTypes[i]).elements();
            while ( e.hasMoreElements() ){
                RKWrapper source = (RKWrapper)e.nextElement();
                if ( !source.equals(notThisOne) ) {
                    source.paint(g);
                }
            }
        }
        g.setColor(Color.black);
        g.drawString(VERSIONSTRING, versionStringX, versionStringY); // Versionsstring
    }
    @Override
    public synchronized void paintComponents (Graphics offScreenGC) {
        // zeichne Komponenten
        for (int i=0; i<componentTypes.length; i++) {
            // Same walk as paintAllBut, without an exclusion and without the background or version
            // string, which paint draws itself.
            Enumeration e = getComponentVector(componentTypes[i]).elements();
            while ( e.hasMoreElements() ){
                RKWrapper source = (RKWrapper)e.nextElement();
                source.paint(offScreenGC);
            }
        }
    }


    // im Editor ohne Funktion
    @Override
    public void deactivateAll()                 {}
    /**
     * These refresh hooks have nothing to do in the editor, because its components are not
     * animated.
     */
    @Override
    public void scrollAll()                     {}
    @Override
    public void updateAll()                     {}

    @Override
    public void invalidateAllImageCaches()      {}

    @Override
    public void showInfoTip (Point p) {
        // Linear search over elements: the first element that contains the point decides, and the
        // search stops there even when that element has no tip text.
        int i = 0;
        while (i<elements.size()) {
            if (! elements.elementAt(i).intersectsWith (p) ) {
                i++;
            } else {
                String itt = elements.elementAt(i).getInfoTipText (p);
                if (itt != "") {
                    // Tip text goes to the browser status line and not into a drawn tooltip.
                    showStatus (itt);
                }
                break;
            }
        }
    }

    @Override
    public void showAllOpcodes (boolean b)      {}


    // Kommandos, die an Rechnerfenster gekoppelt sind, werden nicht beachtet

    @Override
    public void showWindow (String name) {}
    @Override
    public void hideWindow (String name) {}

    /**
     * The simulation controls of Rechner have no effect while editing.
     */
    @Override
    public void stopSimulation () {}
    @Override
    public void goUntilBreakpoint () {}
    @Override
    public void singleInstruction (boolean doRepaint) {}
    @Override
    public void singleInstructionBack (boolean doRepaint) {}
    @Override
    public void demonstrate () {}
    @Override
    public void demonstrate (boolean doRepaint) {}
    @Override
    public void demonstrateBack () {}
    @Override
    public void bufferComputer () {}
    @Override
    public void setComputer () {}

    /**
     * No cache components are built in the editor, so creating and removing cache resources does
     * nothing.
     */
    @Override
    public void initCacheComponents (int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {}
    @Override
    public void removeCacheRessources () {}



    /**
     *  Ermittelt die Anzahl aller gespeicherten 'Kanten' des Editors.
     */
    private int getNumberOfEdges() {
        // Adds up the edges of every bus description; only descriptions of the SimpleBus type are
        // counted.
        int number = 0;
        Enumeration e = getDescriptionVector (SimpleBus.class).elements();
        while (e.hasMoreElements()) {
            Editor_DescriptionSimpleBus ds = (Editor_DescriptionSimpleBus)e.nextElement();
            number += ds.getNumberOfEdges();
        }
        return number;
    }


    /**
     * Baut den gesamten Tree neu auf und klappt alle Kategorien auf.
     * Ist updatedElement nicht leer, wird zusaetzlich dieses Element
     * innerhalb der Kategorie updatedCategory aufgeklappt.
     */

    public void updateTree() {
        // String.class matches no category node, so all categories are expanded and no element is
        // singled out.
        updateTree (String.class, "");
    }

    public void updateTree (Class updatedCategory) {
        updateTree (updatedCategory, "");
    }

    public void updateTree (Class updatedCategory, String updatedElement) {
        // create actual tree structure
        Vector temp = new Vector(20,10);
        for (int i=0; i<componentTypes.length; i++) {
            Vector vd = getDescriptionVector( componentTypes[i]);
            // Buses are handled separately because their descriptions also carry edges, which are
            // listed below the bus.
            boolean busesNow = componentTypes[i].equals (SimpleBus.class);
            // A category line is only added when it has at least one instance, so empty types do
            // not show up in the tree.
            if (vd.size() > 0) {
                temp.addElement (componentTypes[i].getName());
            }
            Enumeration e = vd.elements();
            while (e.hasMoreElements()) {
                if (busesNow) {
                    Editor_DescriptionSimpleBus ds = (Editor_DescriptionSimpleBus)e.nextElement();
                    temp.addElement (new String (" " + ds.getInstanceName()));
                    for (int j=0; j<ds.getNumberOfEdges(); j++) {
                        // The edge labels are in the same order as the edge count, so index j runs
                        // over every edge of this bus.
                        String[] edgeLabels = ds.getEdgeLabels();
                        temp.addElement (new String ("  " + edgeLabels[j]));
                    }
                } else {
                    Editor_Description d = (Editor_Description)e.nextElement();
                    temp.addElement (" " + d.getInstanceName());
                }
            }
        }
        // With no components at all the tree still gets one line, this placeholder text.
        String[] tempString = { "(keine Komponenten)" };
        if (temp.size() > 0) {
            tempString = new String[temp.size()];
            temp.copyInto (tempString);
        }
        // Replaces the whole tree content; expansion state is rebuilt below, because the new
        // structure starts from the root again.
        editor_Control.treeView1.setTreeStructure (tempString);

        // Ursprung speichern und expand-en
        TreeNode tn, tnroot, updatedCategoryNode;
        // The root can be missing, for example before a structure exists; in that case only the
        // redraw below runs.
        tnroot = editor_Control.treeView1.getRootNode();
        if (tnroot != null) {
            tn = tnroot.getChild();
            updatedCategoryNode = null;
            while (tn != null) {
                // Every top-level category is expanded, and the node whose text equals the full
                // class name of updatedCategory is remembered.
                tn.expand();
                if ( tn.getText().equals(updatedCategory.getName()) ) {
                    updatedCategoryNode = tn;
                }
                tn = tn.getSibling();
            }

            // evtl. Komponente in Subtree suchen
            if (! updatedElement.equals("") ) {
                tn = updatedCategoryNode.getChild();
                while ( (!tn.getText().equals(updatedElement)) && (tn.getSibling()!=null) ) {
                    tn = tn.getSibling();
                }
                tn.expand();
            }
        }

        // aktualisieren
        editor_Control.treeView1.redraw();
    }



    /**
     * Prints the source of a class named MeinAufbau to standard output in a fixed order: header,
     * field declarations, constructor and standard methods, init with all instantiations in
     * dependency order, then the generated paint, activation, scroll, update, lock and stub
     * methods.
     */
    public void createCode () {
        // Instance names whose code has been fully written. A bus is only added once its start and
        // all its edges are written.
        Vector updated = new Vector(10,1);
        // Maps a bus instance name to a Vector of the edge labels already written for it,
        // including "start" for the bus itself.
        Hashtable updatedEdges = new Hashtable(getComponentVector(SimpleBus.class).size() + 10);

        // header
        System.out.println("package talrolin.baukasten.layout;\n");
        System.out.println("import talrolin.baukasten.component.*;");
        System.out.println("import talrolin.baukasten.ui.SimControl;");
        System.out.println("import java.applet.*;");
        System.out.println("import java.awt.*;");
        System.out.println("import java.awt.image.*;");
        System.out.println("import java.lang.*;");
        System.out.println("import java.util.*;");
        System.out.println("import java.net.*;");
        System.out.println("\n\n");
        System.out.println("/**");
        System.out.println(" *  Mein Aufbau");
        System.out.println(" *  aus Komponenten des Rechnerbaukastens");
        System.out.println(" *  von Erika Beispiel");
        System.out.println(" *");
        System.out.println(" *  @author     (Der Rechnerbaukasten-Editor)");
        System.out.println(" *  @version    0.1.0  (erste Testversion)");
        System.out.println(" */");
        System.out.println("public class MeinAufbau extends Rechner");
        System.out.println("{");
        System.out.println("    ///// Konstanten Anfang /////");
        System.out.println("");
        System.out.println("    public final static String VERSIONSTRING = \"Mein Aufbau 0.1.0\";");
        System.out.println("");
        System.out.println("    ///// Konstanten Ende /////");
        System.out.println("");
        System.out.println("");


        // Deklarationen erzeugen
        for (int i=0; i<componentTypes.length; i++) {
            // Pads the class name to a fixed column. For example, "Mux" has length 3, so the gap
            // is one space plus 15 more, and the instance names line up at column 18 plus one.
            int longestType = 18; // feste Spaltenbreite fuer den Klassennamen
            Vector vd = getDescriptionVector (componentTypes[i]);
            if (vd.size() > 0) {
                String gap = new String(" ");
                String className = getShortClassName(componentTypes[i]);
                for (int j=className.length(); j<longestType; j++) {
                    gap += " ";
                }
                for (int j=0; j<vd.size(); j++) {
                    String iname = ((Editor_Description)vd.elementAt(j)).getInstanceName();
                    System.out.println("    private   " + className + gap + iname + ";");
                }
                System.out.println("");
            }
        }
        // The generated class keeps its own control window in this field; the tail of init creates
        // it.
        System.out.println("private SimControl SimControl;");
        System.out.println("");
        System.out.println("");
        // The generated constructor only forwards the configuration, as the editor's own
        // constructor does.
        System.out.println("    public MeinAufbau(RechnerConfig rechnerConfig)");
        System.out.println("    {");
        System.out.println("        super(rechnerConfig);");
        System.out.println("    }");
        System.out.println("");


        // Standardmethoden
        System.out.println("    public String getAppletInfo()");
        System.out.println("    {");
        System.out.println("        return \"Mein Aufbau aus Komponenten des Rechner-Baukastens von Erika Beispiel\";");
        System.out.println("    }");
        System.out.println("");
        System.out.println("    public String getVersionString()");
        System.out.println("    {");
        System.out.println("        return VERSIONSTRING;");
        System.out.println("    }");
        System.out.println("");
        System.out.println("");


        System.out.println("    public void init()");
        System.out.println("    {");
        System.out.println("        System.out.println(VERSIONSTRING);");
        System.out.println("");
        // The current editor size is written as literals, so the generated layout has the size the
        // editor had when the code was created.
        System.out.println("        initialize(new Dimension(" + WIDTH + ", " + HEIGHT + "), new Dimension(" + WIDTH + ", " + HEIGHT + ")); // definiert in Klasse Rechner");
        System.out.println("\n\n");
        // These locals are declared once in the generated init, because the code written by
        // createCodeForComponent assigns arrayLabel, coordX, coordY, dimWidth, dimHeight and c0 to
        // c4 again for each component.
        System.out.println("        String[] arrayLabel = null;");
        System.out.println("        int coordX, coordY, dimWidth, dimHeight;");
        System.out.println("        coordX = coordY = dimWidth = dimHeight = 0;");
        System.out.println("        int c0, c1, c2, c3, c4;");
        System.out.println("        c0 = c1 = c2 = c3 = c4 = 0;\n\n");


        // create instantiations; a component is emitted only after all components it refers to
        while( getAllInstanceNames("").length > updated.size()) {
            int numberUpdated = 0;
            for (int i=0; i<componentTypes.length; i++) {
                Vector ve = getComponentVector (componentTypes[i]);
                Vector vd = getDescriptionVector(componentTypes[i]);

                for (int j=0; j<ve.size(); j++) {
                    // Relies on element j of the component vector and element j of the description
                    // vector belonging to the same component of this type.
                    Editor_Description d = (Editor_Description)vd.elementAt(j);
                    if (! (d instanceof Editor_DescriptionSimpleBus) ) {
                        if (! updated.contains (d.getInstanceName()) ) {
                            boolean canBeUpdated = true;
                            // A component can be written only when every coordinate that is not a
                            // constant refers to a component that is already written; constant
                            // coordinates need nothing.
                            for (int k=0; k<d.getNumberOfCoordinates(); k++) {
                                if (! d.isConstantOnly(k)) {
                                    if (! updated.contains (getDescription(d.getSource(k)).getInstanceName())) {
                                        // A reference into a bus is satisfied when the particular
                                        // edge named by the qualifier has been written, even if
                                        // the bus as a whole is not complete yet.
                                        if (d.getSource(k).getRK() instanceof SimpleBus) {
                                            Vector updatedEdgesOfSource = (Vector)updatedEdges.get(getDescription(d.getSource(k)).getInstanceName());
                                            if ( (updatedEdgesOfSource == null)             ||
                                                 (updatedEdgesOfSource.size() < 1)          ||
                                                 (! updatedEdgesOfSource.contains(d.getQualifier(k))) ) {
                                                canBeUpdated = false;
                                                break;
                                            }
                                        } else {
                                            canBeUpdated = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Written components count as progress for this pass; the name also
                            // unblocks components that refer to this one in the same or a later
                            // pass.
                            if (canBeUpdated) {
                                createCodeForComponent ((RKWrapper)ve.elementAt(j), d, componentTypes[i]);
                                updated.addElement (d.getInstanceName());
                                numberUpdated++;
                            }
                        }
                    } else {
                        // Bus
                        if (! updated.contains (d.getInstanceName()) ) {
                            // get list of edges - use index 0 for "start", index 1-x for the rest
                            String tempLabels[] = ((Editor_DescriptionSimpleBus)d).getEdgeLabels();
                            // Index 0 is "start", the bus itself, and the edge labels follow from
                            // index 1 on. For example, a bus with edges a and b gives start, a, b.
                            String edgeLabels[] = new String[tempLabels.length+1];
                            edgeLabels[0] = "start";
                            for (int counter=0; counter<tempLabels.length; counter++) {
                                edgeLabels[counter+1] = tempLabels[counter];
                            }

                            // load updatedEdges of this Bus and additional data for updated test
                            Editor_DescriptionSimpleBus parentDescription = (Editor_DescriptionSimpleBus)d;
                            // Continues with the edges already written for this bus in earlier
                            // passes, or starts an empty list on the first visit.
                            Vector updatedEdgesOfBus;
                            if (updatedEdges.containsKey (d.getInstanceName())) {
                                updatedEdgesOfBus = (Vector)updatedEdges.get (parentDescription.getInstanceName());
                            } else {
                                updatedEdgesOfBus = new Vector(1,1);
                            }

                            for (int jj=0; jj<edgeLabels.length; jj++) {
                                if (! updatedEdgesOfBus.contains (edgeLabels[jj])) {
                                    // Edges are only considered once "start" is written, because
                                    // edge code uses the bus's start coordinates; in one pass
                                    // start and then its ready edges can all be written in order.
                                    if (edgeLabels[jj].equals("start") || updatedEdgesOfBus.contains ("start")) {

                                        // can the part which is described by d be updated ?
                                        if (! edgeLabels[jj].equals("start")) {
                                            // From here d is the description of the part being
                                            // checked, either the edge or the bus itself, so the
                                            // same dependency test as above can be applied.
                                            d = parentDescription.getEdge (edgeLabels[jj]);
                                        } else {
                                            d = parentDescription;
                                        }

                                        boolean canBeUpdated = true;
                                        for (int k=0; k<d.getNumberOfCoordinates(); k++) {
                                            if (! d.isConstantOnly(k)) {
                                                if (! updated.contains (getDescription(d.getSource(k)).getInstanceName())) {
                                                    if (d.getSource(k).getRK() instanceof SimpleBus) {
                                                        Vector updatedEdgesOfSource = (Vector)updatedEdges.get(getDescription(d.getSource(k)).getInstanceName());
                                                        if ( (updatedEdgesOfSource == null)             ||
                                                             (updatedEdgesOfSource.size() < 1)          ||
                                                             (! updatedEdgesOfSource.contains(d.getQualifier(k))) ) {
                                                            canBeUpdated = false;
                                                            break;
                                                        }
                                                    } else {
                                                        canBeUpdated = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Only the single part is written here. The whole bus is
                                        // passed together with the label, and
                                        // createCodeForComponent picks the part.
                                        if (canBeUpdated) {
                                            // save component update in consideration of create edges in bus.
                                            numberUpdated++;
                                            updatedEdgesOfBus.addElement (edgeLabels[jj]);
                                            createCodeForComponent ((RKWrapper)ve.elementAt(j), parentDescription, componentTypes[i], edgeLabels[jj]);
                                            // The bus is complete once start plus every edge is
                                            // recorded. For example, a bus with 3 edges needs 4
                                            // entries.
                                            if (updatedEdgesOfBus.size() >= parentDescription.getNumberOfEdges() + 1) {
                                                updated.addElement (parentDescription.getInstanceName());
                                            }
                                        }
                                    }
                                }
                            }
                            // Stores the list even when it is new or unchanged, so later passes
                            // and components that refer to this bus see what has been written.
                            updatedEdges.put (parentDescription.getInstanceName(), updatedEdgesOfBus);
                        }
                    }
                }
            }

            // A pass that writes nothing cannot make progress, so the remaining components refer
            // to each other in a cycle. The loop stops, and the tail below is still printed.
            if (numberUpdated == 0) {
                out ("FEHLER in Editor.createCode(): Es gibt zyklische Referenzen!");
                break;
            }
        }


        // tail
        System.out.println("\n\n        SimControl = new SimControl((Rechner) this);");
        System.out.println("        SimControl.setTitle(\"Rechner steuern\");");
        System.out.println("");
        System.out.println("        show();");
        System.out.println("        SimControl.show();");
        System.out.println("");
        System.out.println("        versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;");
        System.out.println("        versionStringY = DIALOGFONTHEIGHT;");
        System.out.println("");
        System.out.println("        repaint();");
        System.out.println("    } /* end init */");
        System.out.println("");


        System.out.println("    public synchronized void paint (Graphics onScreenGC)");
        System.out.println("    {");
        System.out.println("        Rectangle size = getBounds();");
        System.out.println("");
        System.out.println("        // Flaeche des Applets loeschen");
        System.out.println("        offScreenGC.setColor (BACKGROUND);");
        System.out.println("        offScreenGC.fillRect(0, 0, size.width, size.height);");
        System.out.println("");
        System.out.println("        // Komponenten neu zeichnen");
        // Writes one paint call per instance of every component type, in the order of
        // componentTypes.
        createCodeForAll ("        ",".paint(offScreenGC)");
        System.out.println("");
        System.out.println("        offScreenGC.setColor(Color.black);");
        System.out.println("        offScreenGC.setFont(DIALOGFONT);");
        System.out.println("");
        System.out.println("        offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);");
        System.out.println("");
        System.out.println("        onScreenGC.drawImage(offScreenImage, 0, 0, this);");
        System.out.println("    } /* end paint */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public synchronized boolean paintActivated()");
        System.out.println("    {");
        System.out.println("        boolean anyDrawn = false;");
        // Each component's paintActivated result is ORed in, so the buffer is copied when at least
        // one of them drew something.
        createCodeForAll ("        anyDrawn |= ", ".paintActivated(offScreenGC)");
        System.out.println("");
        System.out.println("        if (anyDrawn)  // mindestens eine Komponente hat etwas gezeichnet");
        System.out.println("            getGraphics().drawImage(offScreenImage, 0, 0, this);");
        System.out.println("        return anyDrawn;");
        System.out.println("    } /* end paintActivated */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public void stop()");
        System.out.println("    {");
        System.out.println("        super.stop();  // Alle Threads anhalten und beseitigen");
        System.out.println("");
        System.out.println("        if (SimControl != null)");
        System.out.println("            SimControl.setVisible(false);");
        System.out.println("    }");
        System.out.println("");
        System.out.println("    public void start()");
        System.out.println("    {");
        System.out.println("        super.start();  // Alle Threads erzeugen und starten");
        System.out.println("");
        System.out.println("        Rectangle bounds = getBounds();");
        System.out.println("        if (SimControl != null)");
        System.out.println("        {");
        System.out.println("            Rectangle bbounds = SimControl.getBounds();");
        System.out.println("            int x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);");
        System.out.println("            SimControl.setLocation(x, bounds.y);");
        System.out.println("            SimControl.show();");
        System.out.println("        }");
        System.out.println("    }");
        System.out.println("");
        System.out.println("");
        System.out.println("    public void deactivateAll()");
        System.out.println("    {");
        System.out.println("        if (! activationLocked)");
        System.out.println("        {");
        createCodeForAll ("            ", ".deactivate()");
        System.out.println("");
        System.out.println("        }");
        System.out.println("    } /* end deactivateAll */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public synchronized void scrollAll()");
        System.out.println("    {");
        System.out.println("        if (! activationLocked)");
        System.out.println("        {");
        // Only the types in componentTypesScroll get scroll calls, then a paintActivated call for
        // the same types before the buffer is copied.
        createCodeForAll ("            ", componentTypesScroll, ".scroll()");
        System.out.println("");
        createCodeForAll ("            ", componentTypesScroll, ".paintActivated(offScreenGC)");
        System.out.println("");
        System.out.println("            getGraphics().drawImage(offScreenImage, 0, 0, this);");
        System.out.println("        }");
        System.out.println("    } /* end scrollAll */");
        System.out.println("");
        System.out.println("");
        System.out.println("    /**");
        System.out.println("     *  Alle Komponenten, die zwischen ihrem eigentlichem Wert (value)");
        System.out.println("     *  und dem gerade sichtbaren Wert (displayValue) unterscheiden,");
        System.out.println("     *  führen ein \"displayValue = value\" durch.");
        System.out.println("     */");
        System.out.println("    public void updateAll()");
        System.out.println("    {");
        // Update, image cache and opcode calls are written only for the instances of their own
        // type lists.
        createCodeForAll ("        ", componentTypesUpdate, ".updateValues()");
        System.out.println("    } /* end updateAll */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public void lockAll()");
        System.out.println("    // Keine Komponente reagiert mehr auf activate(),");
        System.out.println("    // activateCompared() oder deactivate().");
        System.out.println("    {");
        System.out.println("        activationLocked = true;");
        System.out.println("");
        createCodeForAll ("        ", ".lock()");
        System.out.println("    } /* end lockAll */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public void unlockAll()");
        System.out.println("    // Alle Komponenten reagieren wieder auf activate(),");
        System.out.println("    // activateCompared() und deactivate().");
        System.out.println("    {");
        System.out.println("        activationLocked = false;");
        createCodeForAll ("        ", ".unlock()");
        System.out.println("    } /* end unlockAll */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public synchronized void invalidateAllImageCaches()");
        System.out.println("    {");
        createCodeForAll ("        ", componentTypesInvalidateImageCache, ".invalidateImageCache()");
        System.out.println("    } /* end invalidateAllImageCaches */");
        System.out.println("");
        System.out.println("");
        System.out.println("    public void showAllOpcodes(boolean b)");
        System.out.println("    {");
        System.out.println("        showOpcodes = b;");
        createCodeForAll ("        ", componentTypesShowOpcodes, ".showOpcodes(b)");
        System.out.println("");
        System.out.println("        repaint();");
        System.out.println("    }");
        System.out.println("");
        System.out.println("");
        // Commands without a meaning for a plain layout are written as empty methods, except
        // demonstrate(), which forwards to demonstrate(true).
        System.out.println("    public void stopSimulation() {}");
        System.out.println("    public void showWindow(String name) {}");
        System.out.println("    public void hideWindow(String name) {}");
        System.out.println("    public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {}");
        System.out.println("    public void removeCacheRessources() {}");
        System.out.println("");
        System.out.println("    public void demonstrate()");
        System.out.println("    {");
        System.out.println("        demonstrate(true);");
        System.out.println("    }");
        System.out.println("    public void demonstrate(boolean doRepaint) {}");
        System.out.println("    public void demonstrateBack() {}");
        System.out.println("    public void bufferComputer() {}");
        System.out.println("    public void setComputer() {}");
        System.out.println("");
        System.out.println("    public void singleInstruction(boolean doRepaint) {}");
        System.out.println("    public void singleInstructionBack(boolean doRepaint) {}");
        System.out.println("    public void goUntilBreakpoint() {}");
        System.out.println("");
        System.out.println("    public void showInfoTip(Point p) {}");
        System.out.println("");
        System.out.println("} /* end MeinAufbau */");
    }


    /**
     * An empty edge label means a component that is not a bus, so its full coordinates are
     * written.
     */
    private void createCodeForComponent (RKWrapper source, Editor_Description d, Class componentType) {
        createCodeForComponent (source, d, componentType, "");
    }


    /**
     * Prints the code that creates one component. For a bus, edgeLabel chooses the part: "start"
     * writes the bus constructor and anything else writes one addEdge call. Coordinate references
     * use the instance names of already written components, which createCode's ordering
     * guarantees.
     */
    private void createCodeForComponent (RKWrapper source, Editor_Description d, Class componentType, String edgeLabel) {

        // Edge coordinate strings, either a number or the name of a generated variable c0, c1 and
        // so on; unset entries stay empty.
        String[] c = new String[Editor_DescriptionSimpleEdge.NUMBER_OF_COORDINATES];
        String qualifier = d.getClassName();
        String[] label = source.getLabel();
        // The grab mode is written as a quoted string followed by the argument separator.
        String grabMode =  "\"" + d.getGrabMode() + "\", ";

        for (int i=0; i<c.length; i++) {
            c[i] = "";
        }

        // calculate coordinates of source
        String x, y, width, height;
        // Position and size are only computed for the bus itself or a plain component; edges get
        // theirs from the code in the bus branch below.
        if (edgeLabel.equals("") || edgeLabel.equals("start")) {
            // Register types print the class name from the description, because one component type
            // covers several register classes; other types print the Class object, whose text
            // starts with "class ".
            if (componentType.equals(Register16.class)) {
                System.out.println ("\n// " + qualifier + ": " + d.getInstanceName());
            } else {
                System.out.println ("\n// " + componentType + ": " + d.getInstanceName());
            }
            // A constant coordinate is written as a literal; otherwise the generated code reads
            // the referenced point of the source component into coordX and adds the offset.
            if (d.isConstantOnlyX()) {
                x = Integer.toString( d.getOffsetX());
            } else {
                System.out.print ("coordX = " + getDescription(d.getSourceX()).getInstanceName() +
                                  ".getCoordinates(\"" + d.getQualifierX() + "\").x");
                if (d.getOffsetX() == 0) {
                    System.out.println (";");
                } else {
                    System.out.println (" + " + Integer.toString( d.getOffsetX()) + ";");
                }
                x = "coordX";
            }
            if (d.isConstantOnlyY()) {
                y = Integer.toString( d.getOffsetY());
            } else {
                System.out.print ("coordY = " + getDescription(d.getSourceY()).getInstanceName() +
                                  ".getCoordinates(\"" + d.getQualifierY() + "\").y");
                if (d.getOffsetY() == 0) {
                    System.out.println (";");
                } else {
                    System.out.println (" + " + Integer.toString( d.getOffsetY()) + ";");
                }
                y = "coordY";
            }
            // Width is the referenced x minus the already computed x plus the offset. For example,
            // x constant 20, source alu at qualifier "out" and offset 5 give the line dimWidth =
            // alu.getCoordinates("out").x - 20 + 5;
            if (d.isConstantOnlyWidth()) {
                width = Integer.toString( d.getOffsetWidth()) + ", ";
            } else {
                System.out.print ("dimWidth = " + getDescription(d.getSourceWidth()).getInstanceName() +
                                  ".getCoordinates(\"" + d.getQualifierWidth() + "\").x");
                if (d.getOffsetWidth() == 0) {
                    System.out.println (" - " + x + ";");
                } else {
                    System.out.println (" - " + x + " + " + Integer.toString( d.getOffsetWidth()) + ";");
                }
                width = "dimWidth, ";
            }
            // Height works like width, using y and the referenced point's y value.
            if (d.isConstantOnlyHeight()) {
                height = Integer.toString( d.getOffsetHeight()) + ", ";
            } else {
                System.out.print ("dimHeight = " + getDescription(d.getSourceHeight()).getInstanceName() +
                                  ".getCoordinates(\"" + d.getQualifierHeight() + "\").y");
                if (d.getOffsetHeight() == 0) {
                    System.out.println (" - " + y + ";");
                } else {
                    System.out.println (" - " + y + " + " + Integer.toString( d.getOffsetHeight()) + ";");
                }
                height = "dimHeight, ";
            }
            // The separators are added only now, because width and height above need x and y
            // without them.
            x  += ", ";
            y  += ", ";
        } else {
            // Edge parts need no position arguments, but the strings must not be null for the
            // string concatenation further down.
            height = width = y = x = ""; // brauche ich für folgende Abfragen!
        }


        // generate code for instantiations
        String intro = d.getInstanceName() + " = new ";

        if (componentType.equals (SimpleBus.class)) {

            // The bus object is read directly to copy its flags and label position into the
            // generated code.
            String busName = d.getInstanceName();
            SimpleBus bus = (SimpleBus)source.getRK();

            // set up flags
            int f = bus.getFlags();
            String flags;
            // Known flag values are written as SimpleBus constants or sums of them; any other
            // value is written as a plain number. For example, 3 becomes "SimpleBus.BLACK_ROOT +
            // SimpleBus.WITH_GATES".
            if (f == 0) {
                flags = "SimpleBus.NONE";
            } else if (f == 1) {
                flags = "SimpleBus.BLACK_ROOT";
            } else if (f == 2) {
                flags = "SimpleBus.WITH_GATES";
            } else if (f == 4) {
                flags = "SimpleBus.WITH_SOLDER_DOTS";
            } else if (f == 3) {
                flags = "SimpleBus.BLACK_ROOT + SimpleBus.WITH_GATES";
            } else if (f == 5) {
                flags = "SimpleBus.BLACK_ROOT + SimpleBus.WITH_SOLDER_DOTS";
            } else {
                flags = Integer.toString (f);
            }


            // The bus constructor gets the full label array and the flags; the label position is
            // set in a separate call.
            if (edgeLabel.equals("start")) {
                // create code for basic bus
                System.out.println ("arrayLabel = new String[" + label.length + "];");
                for (int i=0; i<label.length; i++) {
                    System.out.println ("arrayLabel[" + i   + "] = \"" + label[i]   + "\";");
                }
                System.out.println (intro + "SimpleBus(arrayLabel, " + x + y + width + height +
                                    flags + ", (Rechner) this);");
                String l[] = bus.getLabelPosition();
                System.out.println (busName + ".setLabelPosition(\"" + l[0] + "\", \"" + l[1] + "\");");
            } else {
                // create code for edges in bus
                int busFlags = f;
                // Removes BLACK_ROOT from the value that edges are compared with. For example, bus
                // flags 3 leave 2 here, so an edge with flags 2 needs no extra setFlag line.
                if ( (busFlags & SimpleBus.BLACK_ROOT) == SimpleBus.BLACK_ROOT) {
                    busFlags -= SimpleBus.BLACK_ROOT; // Flag 1 (BLACK_ROOT) gilt nur fuer den Bus selbst
                }
                // The edge description supplies the per-coordinate sources, qualifiers and offsets
                // used below.
                Editor_DescriptionSimpleEdge dse = ((Editor_DescriptionSimpleBus)d).getEdge (edgeLabel);


                // Separates the edges of a new bus from the code written before them.
                if ( ! lastInstanceName.equals (busName) ) {
                    System.out.println ("");
                }

                // The first constant coordinate with offset -1 ends the list passed to addEdge.
                // For example, if c2 is such a constant, only c0 and c1 are passed.
                int coordinatesUsed = Editor_DescriptionSimpleEdge.NUMBER_OF_COORDINATES;
                for (int j=0; j<Editor_DescriptionSimpleEdge.NUMBER_OF_COORDINATES; j++) {
                    if (dse.isConstantOnly(j)) {
                        c[j] = Integer.toString (dse.getOffset(j));
                        // Constant entries stay literals; a -1 only shortens the list when it
                        // comes before an earlier cut.
                        if ( dse.getOffset(j) == -1 && j < coordinatesUsed) {
                            coordinatesUsed = j;
                        }
                    } else {
                        // A referenced coordinate becomes a variable cj. The generated line reads
                        // the source point, then subtracts the bus start and earlier values of the
                        // same direction, as built below.
                        System.out.print ("c" + j + " = " + getDescription(dse.getSource(j)).getInstanceName() +
                                          ".getCoordinates(\"" + dse.getQualifier(j) + "\")");
                        // A horizontal bus reads x at even indices and y at odd ones. A vertical
                        // bus the other way round.
                        String axis = (((Editor_DescriptionSimpleBus)d).isHorizontalBus() == ((j % 2) == 0)) ? ".x" : ".y";
                        System.out.print (axis);
                        // Generated values are relative to the bus start. From index 2 on, each
                        // also subtracts the earlier values of the same direction, so c4
                        // subtracts both c0 and c2.
                        String prevOffsets = busName + ".getCoordinates(\"start\")" + axis;
                        // For a horizontal bus and j = 4, the generated line reads c4 =
                        // src.getCoordinates("q").x - bus.getCoordinates("start").x - c2 - c0,
                        // with the edge's own offset added when it is not zero.
                        for (int k=j-2; k>=0; k-=2) {
                            prevOffsets += " - " + c[k];
                        }
                        if (dse.getOffset(j) == 0) {
                            System.out.println (" - " + prevOffsets + ";");
                        } else {
                            System.out.println (" - " + prevOffsets + " + " +
                                                dse.getOffset(j) + ";");
                        }
                        // Later indices of the same direction refer to this variable in their own
                        // subtraction.
                        c[j] = "c" + j;
                    }
                }
                // Each used value becomes an (x, y) pair with the other axis 0, alternating
                // between the two directions. On a horizontal bus even indices move in x and odd
                // ones in y; on a vertical bus it is the reverse.
                System.out.print (busName + ".addEdge(\"" + dse.getInstanceName() + "\"");
                for (int j=0; j<coordinatesUsed; j++) {
                    if ( ((Editor_DescriptionSimpleBus)d).isHorizontalBus() ) {
                        if ( (j % 2) == 0) {
                            System.out.print (", " + c[j] + ", 0");
                        } else {
                            System.out.print (", 0, " + c[j]);
                        }
                    } else {
                        if ( (j % 2) != 0) {
                            System.out.print (", " + c[j] + ", 0");
                        } else {
                            System.out.print (", 0, " + c[j]);
                        }
                    }
                }
                System.out.println (");");


                // correct bus flags if necessary
                f = bus.getFlags( dse.getInstanceName() );
                // An edge's own flags are only written when they differ from the bus flags without
                // BLACK_ROOT; otherwise the edge keeps what it inherits.
                if (f != busFlags) {
                    if (f == 0) {
                        flags = "SimpleBus.NONE";
                    } else if (f == 1) {
                        flags = "SimpleBus.BLACK_ROOT";
                    } else if (f == 2) {
                        flags = "SimpleBus.WITH_GATES";
                    } else if (f == 4) {
                        flags = "SimpleBus.WITH_SOLDER_DOTS";
                    } else if (f == 3) {
                        flags = "SimpleBus.BLACK_ROOT + SimpleBus.WITH_GATES";
                    } else if (f == 5) {
                        flags = "SimpleBus.BLACK_ROOT + SimpleBus.WITH_SOLDER_DOTS";
                    } else {
                        flags = Integer.toString (f);
                    }
                    System.out.println (busName + ".setFlag(\"" + dse.getInstanceName() + "\", " + flags + ");");
                }

            }

        } else if (componentType.equals (Register16.class)) {
            // Register16 covers several classes, so the constructor name is the description's
            // class name; setEditable then copies the current editable state into the generated
            // code.
            String regName = d.getInstanceName();
            Register16 reg = (Register16)source.getRK();
            // EditableLabel is only placed by position; label text, width and height are left out
            // of its constructor.
            if (qualifier.equals("EditableLabel")) { // ohne Text und Groesse
                System.out.println (intro + "EditableLabel(" + x + y + grabMode + "(Rechner) this);");
            } else {
                System.out.println (intro + qualifier + "(\"" + label[0] + "\", " +
                                    x + y + width + height + grabMode + "(Rechner) this);");
            }
            System.out.println (regName + ".setEditable(" + reg.isEditable() + ");");

        } else if (componentType.equals (ALU.class)) {
            // For the ALU the description's class name is passed as a quoted constructor argument
            // and not used as the class.
            System.out.println (intro + "ALU(\"" + label[0] + "\", " +
                                x + y + width + height + grabMode + "\"" + qualifier + "\", (Rechner) this);");

        } else if (componentType.equals (Adder.class)) {
            System.out.println (intro + "Adder(\"" + label[0] + "\", " +
                                x + y + width + height + grabMode + "(Rechner) this);");

        } else if (componentType.equals (EditableMemory.class)) {
            // The memory constructor gets its size in cells instead of a width and height,
            // followed by memory size and bit width taken from the live object.
            String ramName = d.getInstanceName();
            EditableMemory ram = (EditableMemory)source.getRK();

            // create specials string for a RAM
            String ramSpecials = "";
            Dimension cell = ram.getSizeInCells();
            ramSpecials = ramSpecials + Integer.toString(cell.width) + ", " + Integer.toString(cell.height) + ", ";
            ramSpecials = ramSpecials + ram.getMemorySize() + ", " + ram.getBitWidth() + ", ";

            System.out.println (intro + "EditableMemory(\"" + label[0] + "\", " + x + y + ramSpecials +
                                "(Rechner) this);");
            System.out.println (ramName + ".setLineSize(" + ram.getLineSize() + ");");
            // The program text from the description is written into the initRam call, so the
            // generated layout starts with the same memory contents; the following calls copy
            // editing, opcode and breakpoint settings.
            System.out.println (ramName + ".initRam(\"" + d.getProgram() + "\");");
            System.out.println (ramName + ".setEditable(" + ram.isEditable() + ");");
            System.out.println (ramName + ".showOpcodes(" + ram.opcodesAreShowing() + ");");
            System.out.println (ramName + ".allowBreakpoints(" + ram.breakpointsAllowed() + ");");

        } else if (componentType.equals (Misc.class)) {
            // Misc and Mux take their whole label array, filled line by line in the generated code
            // before the constructor.
            System.out.println ("arrayLabel = new String[" + label.length + "];");
            for (int i=0; i<label.length; i++) {
                System.out.println ("arrayLabel[" + i + "] = \"" + label[i] + "\";");
            }
            System.out.println (intro + "Misc(arrayLabel, " + x + y + width + height +
                                grabMode + "(Rechner) this);");

        } else if (componentType.equals (Mux.class)) {
            System.out.println ("arrayLabel = new String[" + label.length + "];");
            for (int i=0; i<label.length; i++) {
                System.out.println ("arrayLabel[" + i     + "] = \"" + label[i]     + "\";");
            }
            System.out.println (intro + "Mux(arrayLabel, " + x + y + width + height + grabMode +
                                "(Rechner) this);");

        } else if (componentType.equals (PipelineRegister.class)) {
            System.out.println (intro + "PipelineRegister(\"" + label[0] + "\", " +
                                x + y + width + height + grabMode + "(Rechner) this);");

        } else if (componentType.equals (PipelineStageLabel.class)) {
            // A pipeline stage label takes two label lines and is activated right after creation
            // in the generated code.
            System.out.println (intro + "PipelineStageLabel(\"" + label[0] + "\", \"" + label[1] +
                                "\", " + x + y + width + height + grabMode + "(Rechner) this);");
            // activate new PipelineStageLabel
            System.out.println (d.getInstanceName() + ".activate();");
        }

        // Records what was written last; the bus-edge branch uses the name to group edges of the
        // same bus.
        lastTargetType = componentType;
        lastInstanceName = d.getInstanceName();
    }


    /**
     * Uses every component type, in the order of componentTypes.
     */
    private void createCodeForAll (String leftGap, String methodCall) {
        createCodeForAll (leftGap, componentTypes, methodCall);
    }


    private void createCodeForAll (String leftGap, Class[] types, String methodCall) {
        for (int i=0; i<types.length; i++) {
            // Pads instance names to 12 columns. For example, "pc" gets one space plus 10 more, so
            // the method call starts at column 13; names of 12 or more characters get a single
            // space.
            int longestInstanceName = 12; // feste Spaltenbreite fuer den Instanznamen
            // PipelineRegister steckt bei Register16
            if (!java.util.Arrays.asList(componentTypes).contains(types[i])) continue;
            // Types with no instances print nothing at all, not even a blank line.
            Vector vd = getDescriptionVector(types[i]);
            for (int j=0; j<vd.size(); j++) {
                String innerGap = new String(" ");
                String iname = ((Editor_Description)vd.elementAt(j)).getInstanceName();
                for (int k=iname.length(); k<longestInstanceName; k++) {
                    innerGap += " ";
                }
                System.out.println (leftGap + iname + innerGap + methodCall + ";");
                // A blank line follows the last instance of each type, separating the groups in
                // the generated method.
                if (j == vd.size()-1) { // insert and empty line after last element
                    System.out.println ("");
                }
            }
        }
    }


    @Override
    public void removeComponent (RKWrapper component) {

        // A null component is ignored, so neither removal nor a tree rebuild happens.
        if (component == null) {
            return;
        }

        // The component is removed first, so the rebuilt tree no longer lists it; its category is
        // passed to updateTree.
        super.removeComponent(component);

        // update your tree view
        updateTree (component.getComponentType());

        repaint();
    }


    @Override
    public void componentChanged (RKWrapper component) {
        // Any change to a component rebuilds the whole tree and redraws the editor.
        updateTree (component.getComponentType());
        repaint();
    }


    /**
     * Speichert den aktuellen Aufbau serialisiert in der Datei "hugo.bke".
     *
     * @param fileName   Dateiname fuer Fehlermeldungen
     */
    public void saveAll (String fileName) {
        // File format: the number of elements as an int, then each element as a serialized object.
        // loadAll reads it back in the same order. fileName only appears in error messages.
        // The file is closed on every path, also when writing an element fails.
        try (FileOutputStream f = new FileOutputStream ("hugo.bke")) {
            // The ObjectOutputStream wraps the file stream, so closing it also flushes and closes
            // the file; the try block closes the file again on exit.
            ObjectOutputStream s = new ObjectOutputStream (f);
            s.writeInt (elements.size());
            for (int i=0; i<elements.size(); i++) {
                s.writeObject (elements.elementAt(i));
            }
            s.flush();
            s.close();
        }
        catch (IOException error) {
            // The error text is only added when the exception has one.
            String message = "!";
            if (error.getMessage() != null) {
                message = ": " + error.getMessage() + "!";
            }
            Rechner.out ("FEHLER beim Anlegen der Datei \"" + fileName + "\"" + message);
        }

        // Tree and screen are refreshed even after a failed save.
        updateTree();
        repaint();
    }


    public void loadAll (String fileName) {
        // Both streams are kept outside the try, so the finally block can tell whether only the
        // file was opened.
        ObjectInputStream s = null;
        FileInputStream f = null;
        try {
            f = new FileInputStream ("hugo.bke");
            s = new ObjectInputStream (f);
        }
        catch (FileNotFoundException error) {
            Rechner.out ("FEHLER: Kann die Datei \"" + fileName + "\" nicht finden!");
            return;
        }
        catch (StreamCorruptedException error) {
            Rechner.out ("FEHLER: " + error.toString());
            return;
        }
        catch (IOException error) {
            Rechner.out ("FEHLER: " + error.toString());
            return;
        }
        finally {
            // A file without a readable stream header is closed here.
            if (s == null && f != null) {
                try { f.close(); } catch (IOException error) { }
            }
        }

        try {
            // Reads the count written by saveAll and then exactly that many objects, in the saved
            // order.
            int numberOfComponents = s.readInt();
            for (int i=0; i<numberOfComponents; i++) {
                RKWrapper source = (RKWrapper)s.readObject();
                // Each read component is first given this editor as parent, then its listeners,
                // resources and resize points are set up again, and only then is it added.
                source.setParent (this);
                source.addListeners();
                source.addRessources();
                source.moveResizePoints();
                addComponent (source);
            }
            // On an error, the components read so far stay added, and the method returns without
            // rebuilding the tree; the stream is closed in the finally block either way.
        }
        catch (ClassNotFoundException error) {
            String message = "!";
            if (error.getMessage() != null) {
                message = ": " + error.getMessage() + "!";
            }
            Rechner.out ("FEHLER: Kann den Klassencode nicht finden" + message);
            return;
        }
        catch (OptionalDataException error) {
            Rechner.out ("FEHLER: " + error.toString());
            return;
        }
        catch (IOException error) {
            Rechner.out ("FEHLER: " + error.toString());
            return;
        }
        finally {
            // The stream is closed after a complete read as well as after each error.
            try { s.close(); } catch (IOException error) { }
        }

        // The tree is only rebuilt after every component was read.
        updateTree();
        repaint();
    }




    ///// Globale Funktionen /////

    /**
     * Changes a fully qualified class name to its shortname.
     *
     * @param componentType     class
     *
     * @return                  shortname
     */
    public final static String getShortClassName (Class componentType) {
        // For example, "talrolin.baukasten.component.Mux" becomes "Mux". A name without a dot is
        // returned unchanged.
        String className = componentType.getName();
        // lastIndexOf finds the last dot, so only the part after the package remains.
        int dotIndex = className.lastIndexOf(".");
        if (dotIndex >= 0) {
            className = className.substring(dotIndex + 1);
        }
        return className;
    }

} /* end Editor */

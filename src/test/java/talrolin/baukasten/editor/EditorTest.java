/*
 * Runs the layout editor as a user would, by calling its button and menu handlers and dispatching
 * mouse events: creating every component type, editing properties and coordinates, adding bus
 * branches, deleting, saving and loading, and generating Java source. Helper methods click entries
 * in the tree view, find the frames that opened, and answer dialogs from a separate thread. After
 * each test the layout is stopped, design-time mode is switched off again and the save file
 * hugo.bke is removed.
 */
package talrolin.baukasten.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import symantec.itools.awt.TreeNode;
import symantec.itools.awt.TreeView;
import talrolin.baukasten.Start;
import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.layout.Rechner;

/** Der Editor, bedient wie von der Startseite aus: Neu, Aendern, Busse, Loeschen, Speichern, Code. */
class EditorTest {

    @AfterEach
    void stop() {
        Start.stop();
        // global gesetzt vom Editor, andere Aufbauten sollen nicht im Entwurfsmodus laufen
        Beans.setDesignTime(false);
        new File("hugo.bke").delete();
    }

    /** "Neu", Typ waehlen, "OK". */
    static void neu(Editor ed, Checkbox typ) {
        Start.onEdt(() -> {
            ed.editor_Control.buttonNew_Clicked(null);
            typ.setState(true);
            ed.newComponentCreator.buttonOK_Clicked(null);
        });
    }

    /** Die Eintraege der Baumansicht von oben nach unten (alle aufgeklappt). */
    static void zeilen(TreeNode n, List<TreeNode> v) {
        for (TreeNode c = n.getChild(); c != null; c = c.getSibling()) {
            c.expand();
            v.add(c);
            zeilen(c, v);
        }
    }

    /**
     * Returns the texts of all tree rows in display order.
     */
    static List<String> baum(Editor ed) {
        List<TreeNode> v = new Vector<>();
        zeilen(ed.editor_Control.treeView1.getRootNode(), v);
        return v.stream().map(TreeNode::getText).toList();
    }

    /** Klickt in der Baumansicht auf die Zeile mit diesem Text. */
    static void waehle(Editor ed, String text) {
        Start.onEdt(() -> {
            TreeView tv = ed.editor_Control.treeView1;
            int h = tv.getFontMetrics(tv.getFont()).getHeight() + 2;
            tv.dispatchEvent(new MouseEvent(tv, MouseEvent.MOUSE_PRESSED, 0, 0, 100,
                    baum(ed).indexOf(text) * h + h / 2, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(text, ed.editor_Control.treeView1.getSelectedNode().getText());
    }

    /** Das zuletzt geoeffnete sichtbare Fenster dieser Art. */
    static <T extends Frame> T fenster(Class<T> typ) {
        T f = null;
        for (Frame w : Frame.getFrames()) {
            if (w.isShowing() && typ.isInstance(w)) {
                f = typ.cast(w);
            }
        }
        return f;
    }

    /**
     * Modifiers equal to META_DOWN_MASK make the event a right click with BUTTON3; everything else
     * is sent as BUTTON1.
     */
    static void maus(Component c, int id, int x, int y, int modifiers) {
        c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, x, y, 1, false,
                modifiers == InputEvent.META_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
    }

    @Test
    void neuErzeugtJedeArtAnIhrerStelleUndImBaum() {
        Editor ed = Start.layout(Editor.class);
        Editor_CreateNewComponent n = ed.newComponentCreator;
        // Nine type checkboxes, created one after the other.
        Checkbox[] typen = {n.rb_SimpleBus, n.rb_Mux, n.rb_Register16, n.rb_Misc, n.rb_ALU,
            n.rb_PipelineRegister, n.rb_Adder, n.rb_EditableMemory, n.rb_PipelineStageLabel};
        for (Checkbox t : typen) {
            neu(ed, t);
        }
        // jeweils an (20,20), bezogen auf den Punkt, mit dem der Editor sie anlegt
        String[][] erwartet = {{"simpleBus_1", "start"}, {"mux_1", "upperInput"},
            {"register16_1", "left"}, {"misc_1", "left"}, {"alu_1", "leftInput"},
            {"register16_2", "left"}, {"adder_1", "leftInput"}, {"editableMemory_1", "leftTop"},
            {"pipelineStageLabel_1", "left"}};
        for (String[] e : erwartet) {
            // The editor places each new component with its own reference point at (20,20), so the
            // point to check depends on the type.
            assertEquals(new Point(20, 20), ed.getComponent(e[0]).getCoordinates(e[1]), e[0]);
            assertTrue(baum(ed).contains(e[0]), e[0]);
        }
        // The pipeline register type is named like a register, which is why it becomes
        // register16_2.
        assertEquals("PipelineRegister", ed.getComponent("register16_2").getRK().getClass().getSimpleName());
        assertTrue(ed.editor_Control.isShowing());
    }

    @Test
    void aendernSetztNameTextKoordinatenUndGroesse() {
        Editor ed = Start.layout(Editor.class);
        neu(ed, ed.newComponentCreator.rb_Register16);
        neu(ed, ed.newComponentCreator.rb_ALU);
        waehle(ed, "register16_1");
        Start.onEdt(() -> {
            ed.editor_Control.buttonChange_Clicked(null);
            Editor_PropertiesRechnerKomponente p = fenster(Editor_PropertiesRechnerKomponente.class);
            // "Editierbar" ist fuer Register zu sehen und liegt obenauf
            assertSame(p.checkbox_editable, p.findComponentAt(SwingUtilities.convertPoint(p.checkbox_editable, 2, 2, p)));
            p.textField_Name.setText("pc");
            p.textArea1.setText("PC");
            p.checkbox_editable.setState(false);
            p.buttonCoordinates_Clicked(null);
            Editor_CoordRechnerKomponente k = fenster(Editor_CoordRechnerKomponente.class);
            // y relativ: 10 unter dem Ausgang der ALU
            k.choice_ySourceName.select("alu_1");
            k.choiceYSourceName_Action(null);
            k.choice_ySourceQualifier.select("output");
            k.textField_yRelOffset.setText("10");
            k.textFieldYRelOffset_Action(null);
            k.textField_xAbs.setText("100");
            k.textFieldXAbs_Action(null);
            k.buttonOK_Clicked(null);
            p.buttonOK_Clicked(null);
        });
        RKWrapper pc = ed.getComponent("pc");
        assertEquals("PC", pc.getLabel()[0]);
        assertFalse(((Register16) pc.getRK()).isEditable());
        assertTrue(baum(ed).contains("pc"));
        Point aus = ed.getComponent("alu_1").getCoordinates("output");
        // leftTop of the renamed register follows from those settings: x 100, y equal to the ALU
        // output y plus 10.
        assertEquals(new Point(100, aus.y + 10), pc.getCoordinates("leftTop"));

        // dreht man die ALU, folgt das Register ihrem Ausgang
        waehle(ed, "alu_1");
        Start.onEdt(() -> {
            ed.editor_Control.buttonChange_Clicked(null);
            Editor_PropertiesRechnerKomponente p = fenster(Editor_PropertiesRechnerKomponente.class);
            // Choosing ">" changes the ALU's orientation, which moves its output; the relative y
            // coordinate must then be recalculated.
            p.choice_componentType.select(">");
            p.buttonOK_Clicked(null);
        });
        assertEquals(ed.getComponent("alu_1").getCoordinates("output").y + 10, pc.getCoordinates("leftTop").y);
        // Confirms the output really moved, so that the previous check is not passed by chance.
        assertTrue(aus.y != pc.getCoordinates("leftTop").y - 10);

        // den rechten unteren Resize-Punkt um (30,20) ziehen
        int breite = pc.getSize().width, hoehe = pc.getSize().height;
        Start.onEdt(() -> {
            // Resize point index 3 is the lower right one; dragging it from (3,3) to (33,23) adds
            // 30 to the width and 20 to the height.
            Component rp = pc.getResizePoints()[3];
            maus(rp, MouseEvent.MOUSE_PRESSED, 3, 3, InputEvent.BUTTON1_DOWN_MASK);
            maus(rp, MouseEvent.MOUSE_DRAGGED, 33, 23, InputEvent.BUTTON1_DOWN_MASK);
            maus(rp, MouseEvent.MOUSE_RELEASED, 33, 23, 0);
        });
        // A deviation of one pixel is allowed.
        assertEquals(breite + 30, pc.getSize().width, 1);
        assertEquals(hoehe + 20, pc.getSize().height, 1);
        // The stored description must give the same width as the component on screen.
        assertEquals(pc.getSize().width, pc.getDescription().evaluateWidth());

        // nur mit dem Typ geoeffnet (ohne Komponente): Uebernehmen, OK und Abbrechen gehen ohne Fehler
        Start.onEdt(() -> {
            // A properties window built only from a type, without a component, must handle
            // coordinates, Apply, OK and Cancel and close afterwards.
            Editor_PropertiesRechnerKomponente p = new Editor_PropertiesRechnerKomponente(ed, true);
            p.initialize(Register16.class);
            p.buttonCoordinates_Clicked(null);
            fenster(Editor_CoordRechnerKomponente.class).buttonUse_Clicked(null);
            p.buttonOK_Clicked(null);
            assertFalse(p.isShowing());
            p = new Editor_PropertiesRechnerKomponente(ed, true);
            p.initialize(Register16.class);
            p.buttonCancel_Clicked(null);
            assertFalse(p.isShowing());
        });
    }

    @Test
    void busMitAstUeberEigenschaftenKoordinatenUndAstfenster() {
        Editor ed = Start.layout(Editor.class);
        neu(ed, ed.newComponentCreator.rb_Register16);
        neu(ed, ed.newComponentCreator.rb_SimpleBus);
        waehle(ed, "simpleBus_1");
        Start.onEdt(() -> {
            ed.editor_Control.buttonChange_Clicked(null);
            Editor_PropertiesSimpleBus p = fenster(Editor_PropertiesSimpleBus.class);
            p.textField_Name.setText("dbus");
            p.textArea1.setText("Datenbus");
            p.button_Coordinates_Clicked(null);
            Editor_CoordSimpleBus k = fenster(Editor_CoordSimpleBus.class);
            // The bus is set to y 150 and width 300; starting at x 20 it ends at (320,150).
            k.textField_yAbs.setText("150");
            k.textFieldYAbs_Action(null);
            k.textField_widthAbs.setText("300");
            k.textFieldWidthAbs_Action(null);
            k.buttonOK_Clicked(null);
            // "Neuer Ast...": 100 den Bus entlang, dann bis unter das Register, mit Tor
            p.showPropertiesForEdge(null);
            Editor_PropertiesSimpleEdge a = fenster(Editor_PropertiesSimpleEdge.class);
            a.textField_Name.setText("reg");
            a.textField_c1Abs.setText("100");
            a.choice_c2SourceName.select("register16_1");
            a.choiceC2SourceName_Action(null);
            a.choice_c2SourceQualifier.select("bottom");
            a.choiceC2SourceQualifier_Action(null);
            a.cb_WITH_GATE.setState(true);
            a.buttonOK_Clicked(null);
            p.buttonOK_Clicked(null);
        });
        SimpleBus bus = (SimpleBus) ed.getComponent("dbus").getRK();
        Point unten = ed.getComponent("register16_1").getCoordinates("bottom");
        assertEquals("Datenbus", bus.getLabel()[0]);
        assertEquals(new Point(320, 150), bus.getCoordinates("end"));
        // The branch end is x 20 + 100 = 120 at the height of the register's bottom point.
        assertEquals(new Point(120, unten.y), bus.getCoordinates("reg"));
        assertEquals(SimpleBus.WITH_GATES, bus.getFlags("reg"));

        // Ast im Baum waehlen, "Aendern": drittes Teilstueck 30 weiter, Loetpunkt statt Tor
        waehle(ed, "reg");
        Start.onEdt(() -> {
            ed.editor_Control.buttonChange_Clicked(null);
            Editor_PropertiesSimpleEdge a = fenster(Editor_PropertiesSimpleEdge.class);
            // A third segment of 30 moves the end to x 150; the flags are switched from gate to
            // solder dot.
            a.textField_c3Abs.setText("30");
            a.textFieldC3Abs_Action(null);
            a.cb_WITH_GATE.setState(false);
            a.cb_WITH_SOLDER_DOT.setState(true);
            a.buttonOK_Clicked(null);
            fenster(Editor_PropertiesSimpleBus.class).buttonOK_Clicked(null);
        });
        assertEquals(new Point(150, unten.y), bus.getCoordinates("reg"));
        assertEquals(SimpleBus.WITH_SOLDER_DOTS, bus.getFlags("reg"));

        waehle(ed, "reg");
        Start.onEdt(() -> ed.editor_Control.buttonDelete_Clicked(null));
        assertFalse(bus.existsEdge("reg"));
        // Deleting the selected branch removes it from the bus, from the stored description and
        // from the tree.
        assertEquals(0, ((Editor_DescriptionSimpleBus) bus.getDescription()).getNumberOfEdges());
        assertFalse(baum(ed).contains("reg"));
    }

    @Test
    void loeschenEntferntDieAuswahlAufbauLoeschenNachRueckfrageAlles() {
        Editor ed = Start.layout(Editor.class);
        neu(ed, ed.newComponentCreator.rb_Register16);
        neu(ed, ed.newComponentCreator.rb_ALU);
        waehle(ed, "register16_1");
        Start.onEdt(() -> ed.editor_Control.buttonDelete_Clicked(null));
        assertNull(ed.getComponent("register16_1"));
        // After the register is deleted only the ALU type node and its instance are left in the
        // tree.
        assertEquals(List.of("talrolin.baukasten.component.ALU", "alu_1"), baum(ed));

        // Datei -> "Aufbau loeschen": die Rueckfrage wird mit "Ja" beantwortet
        sobaldSichtbar(w -> w instanceof Dialog && jaKnopf((Dialog) w) != null, w -> {
            Button b = jaKnopf((Dialog) w);
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Ja"));
        });
        Start.onEdt(() -> ed.editor_Control.deleteAllMI_Action(null));
        assertEquals(0, ed.getAllInstanceNames("").length);
        // An empty layout shows one placeholder row in the tree.
        assertEquals(List.of("(keine Komponenten)"), baum(ed));
    }

    /** Wartet in einem eigenen Thread auf ein sichtbares Fenster der Art und bedient es auf dem Event-Thread. */
    static void sobaldSichtbar(Predicate<Window> art, Consumer<Window> bedienen) {
        new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && art.test(w)) {
                        EventQueue.invokeLater(() -> bedienen.accept(w));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    /**
     * Only direct child components of the dialog are searched; null if none is labelled "Ja".
     */
    static Button jaKnopf(Dialog d) {
        for (Component b : d.getComponents()) {
            if (b instanceof Button && ((Button) b).getLabel().equals("Ja")) {
                return (Button) b;
            }
        }
        return null;
    }

    /** Name, Klasse, Lage, Groesse und Text jeder Komponente, bei Bussen auch die Astenden. */
    static String aufbau(Editor ed) {
        StringBuilder b = new StringBuilder();
        for (Class<?> t : Rechner.componentTypes) {
            for (RKWrapper w : ed.getComponentVector(t)) {
                b.append(w.getDescription().getInstanceName()).append(w.getRK().getClass().getSimpleName())
                    .append(w.getCoordinates("leftTop")).append(w.getSize()).append(Arrays.toString(w.getLabel()));
                if (w.getRK() instanceof SimpleBus) {
                    b.append(((SimpleBus) w.getRK()).getCoordinates("edge1"));
                }
                b.append('\n');
            }
        }
        return b.toString();
    }

    @Test
    void gespeicherterAufbauKommtGleichUndBedienbarZurueck() {
        Editor ed = Start.layout(Editor.class);
        Editor_CreateNewComponent n = ed.newComponentCreator;
        neu(ed, n.rb_Register16);
        // "Speichern unter..." ohne Dateiwahl geschlossen: es wird nichts gespeichert
        new File("hugo.bke").delete();
        sobaldSichtbar(w -> w instanceof FileDialog, w -> w.setVisible(false));
        Start.onEdt(() -> ed.editor_Control.saveAsMI_Action(null));
        assertFalse(new File("hugo.bke").exists());
        // das Register an eine andere Stelle ziehen
        Start.onEdt(() -> {
            // The press at (22,12) lies on the register; dragging by (200,100) moves its leftTop
            // to (220,105), the value checked below.
            maus(ed, MouseEvent.MOUSE_PRESSED, 22, 12, InputEvent.BUTTON1_DOWN_MASK);
            maus(ed, MouseEvent.MOUSE_DRAGGED, 222, 112, InputEvent.BUTTON1_DOWN_MASK);
            maus(ed, MouseEvent.MOUSE_RELEASED, 222, 112, 0);
        });
        for (Checkbox t : new Checkbox[] {n.rb_SimpleBus, n.rb_Mux, n.rb_Misc, n.rb_ALU,
            n.rb_PipelineRegister, n.rb_Adder, n.rb_EditableMemory, n.rb_PipelineStageLabel}) {
            neu(ed, t);
        }
        // dem Bus einen Ast geben
        Start.onEdt(() -> {
            // Adds a branch with default values, confirmed in the branch window and then in the
            // bus window.
            ed.getComponent("simpleBus_1").showPropertiesWindow();
            fenster(Editor_PropertiesSimpleBus.class).showPropertiesForEdge(null);
            fenster(Editor_PropertiesSimpleEdge.class).buttonOK_Clicked(null);
            fenster(Editor_PropertiesSimpleBus.class).buttonOK_Clicked(null);
        });
        String vorher = aufbau(ed);
        assertTrue(vorher.contains("register16_1Register16java.awt.Point[x=220,y=105]"), vorher);

        // Save, remove all components, load again: the description string has to match the one
        // before saving.
        Start.onEdt(() -> ed.saveAll("hugo.bke"));
        Start.onEdt(ed::removeAllComponents);
        assertEquals("", aufbau(ed));
        Start.onEdt(() -> ed.loadAll("hugo.bke"));
        assertEquals(vorher, aufbau(ed));
        assertTrue(baum(ed).contains("edge1"));

        // die Listener sind wieder da: Rechtsklick oeffnet die Eigenschaften, Ziehen verschiebt
        RKWrapper reg = ed.getComponent("register16_1");
        // The loaded register again has its eight resize points.
        assertEquals(8, reg.getResizePoints().length);
        // A right click on the register must open its properties window, showing that the mouse
        // listeners were attached again on loading.
        Start.onEdt(() -> maus(ed, MouseEvent.MOUSE_PRESSED, 230, 115, InputEvent.META_DOWN_MASK));
        assertNotNull(fenster(Editor_PropertiesRechnerKomponente.class));
        Start.onEdt(() -> {
            fenster(Editor_PropertiesRechnerKomponente.class).buttonCancel_Clicked(null);
            maus(ed, MouseEvent.MOUSE_PRESSED, 230, 115, InputEvent.BUTTON1_DOWN_MASK);
            // Dragging by (10,20) moves leftTop from (220,105) to (230,125).
            maus(ed, MouseEvent.MOUSE_DRAGGED, 240, 135, InputEvent.BUTTON1_DOWN_MASK);
            maus(ed, MouseEvent.MOUSE_RELEASED, 240, 135, 0);
        });
        assertEquals(new Point(230, 125), reg.getCoordinates("leftTop"));
    }

    @Test
    void erzeugterCodeEinesZweierAufbausUebersetzt() throws Exception {
        Editor ed = Start.layout(Editor.class);
        neu(ed, ed.newComponentCreator.rb_Register16);
        neu(ed, ed.newComponentCreator.rb_SimpleBus);
        // ein Ast, der bis unter das Register reicht (beide Teilstuecke relativ)
        Start.onEdt(() -> {
            ed.getComponent("simpleBus_1").showPropertiesWindow();
            fenster(Editor_PropertiesSimpleBus.class).showPropertiesForEdge(null);
            Editor_PropertiesSimpleEdge a = fenster(Editor_PropertiesSimpleEdge.class);
            a.choice_c1SourceName.select("register16_1");
            a.choiceC1SourceName_Action(null);
            a.choice_c1SourceQualifier.select("bottom");
            a.choiceC1SourceQualifier_Action(null);
            a.choice_c2SourceName.select("register16_1");
            a.choiceC2SourceName_Action(null);
            a.choice_c2SourceQualifier.select("bottom");
            a.choiceC2SourceQualifier_Action(null);
            a.buttonOK_Clicked(null);
            fenster(Editor_PropertiesSimpleBus.class).buttonOK_Clicked(null);
        });
        assertEquals(ed.getComponent("register16_1").getCoordinates("bottom"),
                ((SimpleBus) ed.getComponent("simpleBus_1").getRK()).getCoordinates("edge1"));
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // createCode writes to System.out; output is redirected into a buffer, and the finally
        // block restores the original stream even on an error.
        Start.onEdt(() -> {
            System.setOut(new PrintStream(code, true));
            try {
                ed.createCode();
            } finally {
                System.setOut(out);
            }
        });
        Path dir = Files.createTempDirectory("meinaufbau");
        try {
            // The source is written under the package path of MeinAufbau so that javac accepts it.
            Path src = dir.resolve("talrolin/baukasten/layout/MeinAufbau.java");
            Files.createDirectories(src.getParent());
            Files.write(src, code.toByteArray());
            // The classpath is the location that Rechner was loaded from, so the generated class
            // compiles against the program's own classes.
            String cp = new File(Rechner.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
            int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
                    "-nowarn", "-encoding", System.getProperty("file.encoding"), "-cp", cp,
                    "-d", dir.toString(), src.toString());
            // Return code 0 means the compile succeeded; on failure the message shows the
            // generated source.
            assertEquals(0, rc, code.toString());
            assertTrue(Files.exists(dir.resolve("talrolin/baukasten/layout/MeinAufbau.class")));
        } finally {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse path order deletes files before the directories that hold them.
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}

/*
 * Starts PerformanceTest and PerformanceTestShadows inside AppletWrapper under a temporary
 * security manager, then reads their printed report from the text area of the window with the
 * matching title. RechnerApplet gets an AppletStub that serves parameters from a map, and the
 * tests check init, stop and destroy and a missing class parameter.
 */
package talrolin.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.net.URL;
import java.security.Permission;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.MeinAufbau;
import talrolin.baukasten.layout.RechnerApplet;
import valdelia.AppletWrapper;

/** Die Applets, so gestartet wie im README: im AppletWrapper bzw. mit Parametern. */
class AppletTest {

    /**
     * Disposing every window after each test keeps output from finding a frame with the same title
     * left over from an earlier test.
     */
    @AfterEach
    void close() {
        Start.stop();
    }

    /** Der Text des Fensters mit diesem Titel. */
    static String output(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof Frame && title.equals(((Frame) w).getTitle())) {
                // The frame's first component is assumed to be the TextArea holding the output;
                // the method returns null if no frame has this title.
                return ((TextArea) ((Frame) w).getComponent(0)).getText();
            }
        }
        return null;
    }

    /** Wie im Sandkasten des Browsers: die Applets duerfen java.home nicht lesen. */
    static void sandboxed(Runnable r) {
        // Every permission check passes except reading java.home. Within checkPropertyAccess the
        // class stack is this manager, then System, then the caller of getProperty, so index 2 is
        // the class that asked for the property.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkPermission(Permission p, Object context) { }
            public void checkPropertyAccess(String key) {
                if (key.equals("java.home") && getClassContext()[2].getPackageName().equals("talrolin.applet"))
                    throw new SecurityException(key);
            }
        });
        // The security manager is removed in finally, so later tests run without it even when r
        // fails.
        try { r.run(); } finally { System.setSecurityManager(null); }
    }

    @Test
    void performanceTestListsPropertiesTwentyRunsAndTheTotal() {
        // A one-element array lets the lambda store the wrapper for the checks after sandboxed
        // returns.
        AppletWrapper[] wrapper = new AppletWrapper[1];
        sandboxed(() -> wrapper[0] = new AppletWrapper(new PerformanceTest(), 500, 300));
        String text = output("Ausgabe");
        assertTrue(text.contains("java.version: " + System.getProperty("java.version")));
        assertTrue(text.contains("\u00fcber das Netz geladen"));
        // With limit -1, split keeps trailing empty pieces, so n occurrences of the marker give n
        // + 1 pieces.
        assertEquals(20, text.split("Berechnung Nr\\.", -1).length - 1);
        assertTrue(text.contains("Gesamtzeit f\u00fcr 20 Durchl\u00e4ufe"));
        // der Wrapper zeigt sich so, wie verlangt
        assertTrue(wrapper[0].isVisible());
        assertEquals(new Dimension(500, 300), wrapper[0].getSize());
        assertEquals(PerformanceTest.class.getName(), wrapper[0].getTitle());
        // Kodebasis aus einem kurzen Unix-Pfad
        String dir = System.getProperty("user.dir");
        // The code base is read from user.dir when getCodeBase is called, so the property is set
        // just before the call and restored in finally.
        try {
            System.setProperty("user.dir", "/tmp");
            assertEquals("file:/tmp", wrapper[0].getCodeBase().toString());
        } finally {
            System.setProperty("user.dir", dir);
        }
    }

    @Test
    void performanceTestShadowsReportsTheThreeDrawingMethods() {
        sandboxed(() -> new AppletWrapper(new PerformanceTestShadows(), 430, 270));
        String text = output("Output");
        assertTrue(text.contains("loaded over the Net"));
        assertEquals(3, text.split(" took ", -1).length - 1);
        assertTrue(text.endsWith("--- end of tests ---\n"));
    }

    static RechnerApplet applet(Map<String, String> params) {
        RechnerApplet applet = new RechnerApplet();
        // Parameters come from the given map, a missing key gives null, and every URL and the
        // context are null.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        return applet;
    }

    @Test
    void rechnerAppletStartsTheLayoutNamedByItsClassParameter() {
        // leere Parameter kommen vom Browser als eigene (nicht interne) Strings
        RechnerApplet applet = applet(Map.of("class", MeinAufbau.class.getName(),
                "numberbase", new String(""), "fontsize", new String("")));
        // init runs on the event thread, as Start does for layouts.
        Start.onEdt(applet::init);
        assertTrue(applet.getAppletInfo().startsWith("Mein Aufbau"));

        // Seite verlassen: der Browser ruft stop und destroy, das Fenster geht mit
        Frame frame = (Frame) Start.field(applet, "m_frame");
        Start.onEdt(() -> {
            applet.stop();
            applet.destroy();
        });
        assertFalse(frame.isVisible());
    }

    @Test
    void rechnerAppletWithoutClassReportsIt() {
        Applet applet = applet(Map.of());
        // init is called directly here, not on the event thread, so the exception reaches the
        // assertion unwrapped.
        assertEquals("Parameter 'class' fehlt.", assertThrows(IllegalArgumentException.class, applet::init).getMessage());
    }
}

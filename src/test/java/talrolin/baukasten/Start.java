/*
 * Test helpers that run a Rechner layout like the start page does. layout turns "key=value"
 * strings into a RechnerConfigImpl and calls initApplet and start on the event thread. stop tears
 * the layout down and disposes every window. click, field and onEdt support the tests that drive
 * the layout. Each helper that touches the components goes through onEdt, so it blocks until the
 * event thread has finished the work.
 */
package talrolin.baukasten;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerApplet;
import talrolin.baukasten.layout.RechnerConfigImpl;

/** Startet einen Aufbau so, wie die Startseite es tut (auf dem Event-Thread). */
public final class Start {

    private Start() {
    }

    /** @param params Paare "schluessel=wert" */
    @SuppressWarnings("unchecked")
    public static <T extends Rechner> T layout(Class<T> type, String... params) {
        Map<String, String> map = new HashMap<>();
        for (String p : params) {
            // The string is split at the first '=', so a value may itself contain '='; a parameter
            // without '=' makes substring throw.
            map.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        // The array carries the result out of the lambda; invokeAndWait ensures it is set before
        // the cast below.
        Rechner[] r = new Rechner[1];
        onEdt(() -> {
            r[0] = RechnerApplet.initApplet(type.getName(), new RechnerConfigImpl(map, null));
            r[0].start();
        });
        return (T) r[0];
    }

    /** Beendet den Aufbau und schliesst alle Fenster (Steuerfenster, Meldungen, Applets). */
    public static void stop() {
        onEdt(() -> {
            RechnerApplet.stopApplet();
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // Every window in the process is disposed, not only those of this layout.
                w.dispose();
            }
        });
    }

    /** Klickt wie die Maus: Druecken und Loslassen bei (x,y). */
    public static void click(Component c, int x, int y) {
        onEdt(() -> {
            // Both events are dispatched synchronously on the event thread, so any listener
            // reaction has finished when click returns.
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_PRESSED, x, y));
            c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, x, y));
        });
    }

    public static MouseEvent mouse(Component c, int id, int x, int y) {
        // Time 0, no modifiers, click count 1, not a popup trigger, left button.
        return new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /** Liest ein (auch privates) Feld, auch aus einer Oberklasse. */
    public static Object field(Object o, String name) {
        // The search starts at the runtime class, so a field in a subclass hides a field of the
        // same name in a superclass.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new IllegalArgumentException(name);
    }

    public static void onEdt(Runnable r) {
        try {
            // Exceptions thrown by r, assertion failures included, arrive wrapped in
            // InvocationTargetException and are rethrown here as RuntimeException; invokeAndWait
            // cannot be called from the event thread itself.
            EventQueue.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

package talrolin.baukasten;

import java.awt.EventQueue;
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
            map.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        Rechner[] r = new Rechner[1];
        onEdt(() -> {
            r[0] = RechnerApplet.initApplet(type.getName(), new RechnerConfigImpl(map, null));
            r[0].start();
        });
        return (T) r[0];
    }

    public static void stop() {
        onEdt(RechnerApplet::stopApplet);
    }

    public static void onEdt(Runnable r) {
        try {
            EventQueue.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

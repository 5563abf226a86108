package valdelia;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Bettet einen <src>Applet</src> in einen <src>Frame</src> ein, damit er als
 * eigenständiges Programm laufen kann.
 * <src>AppletWrapper</src> implementiert <src>AppletContext</src> und
 * <src>AppletStub</src>; die meisten Methoden sind dabei ohne Wirkung.
 */
public class AppletWrapper extends Frame implements
                AppletContext,
                AppletStub {

/**
 * Prima Konstruktor
 * @param applet der einzubettende Applet
 * @param x die gewünschte Breite des Frames
 * @param y die gewünschte Höhe des Frames
 */
public AppletWrapper(Applet applet, int x, int y) {

	// The stub is set before init, so the applet's calls to getCodeBase, getParameter and the like
	// are answered by this frame.
	show();
	resize(x, y);
	this.add("Center", applet);
	show();
	applet.setStub(this);
	applet.init();
	this.setTitle(applet.getClass().getName());
	show();
	applet.start();

} // Konstruktor der Klasse AppletWrapper

/**
 * tut nichts
 * @param x die gewünschte Breite
 * @param y die gewünschte Höhe
 */
public void appletResize(int x, int y) {}

/**
 * liefert immer null
 */
public Applet getApplet(String name) { return null; }

/**
 * get sich selbst
 */
public AppletContext getAppletContext() { return this; }

/**
 * liefert immer null
 */
public Enumeration getApplets() { return null; }

/**
 * liefert immer null
 */
public AudioClip getAudioClip(URL url) {
	return null;
}

/**
 * Liefert die Kodebasis als <aquo>file:/</aquo>-URL, aufgebaut aus der
 * Systemeigenschaft <B>user.dir</B>; ein abschließendes "Klassen" wird
 * abgeschnitten, Backslashes werden zu Slashes.
 * @return die Kodebasis, oder <src>null</src>, wenns nicht geht
 */
public URL getCodeBase() {
	String dir = System.getProperty("user.dir");
	dir = dir.replace('|', ':');
	// Strips a trailing "Klassen" in any case. Example: "C:\proj\Klassen" becomes "C:\proj\",
	// which yields file:/C:/proj/.
	if(dir.regionMatches(true, dir.length() - 7, "Klassen", 0, 7))
		dir = dir.substring(0, dir.length() - 7);
	StringBuffer b = new StringBuffer();
	String temp;
	for(int i = 0; i < dir.length(); i++)
	{
		temp=dir.substring(i, i + 1);
		if(temp.equals("\\")) b.append("/");
		else b.append(dir.substring(i, i + 1));
	}
	try { return new URL((dir.startsWith("/") ? "file:" : "file:/") + b.toString()); }
	catch (MalformedURLException e) { }
	return null;
}

/**
 * Liefert dieselben Information über die Dokumentbasis, die man von den meisten Browsern
 * kennt. Siehe {@link #getCodeBase}
 * @return die Kodebasis, oder <src>null</src>, wenns nicht geht
 */
public URL getDocumentBase() {
	return this.getCodeBase();
}

/**
 * get Image ab URL
 */
public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
}

/**
 * relative Version von getImage
 * @param url – die Basis-URL.
 * @param bild – der Name des Bildes.
 * @see #getCodeBase
 */
public Image getImage(
		URL url,
		String bild) {
	// Resolved as a relative URL: without a trailing slash, the last path segment of url is
	// replaced by bild.
	try { return this.getImage(new URL(url, bild)); }
	catch (MalformedURLException e) { }
	return null;
}

/**
 * get null
 */
public String getParameter(String key) {
	// Applets in this wrapper never see any parameters.
	return null;
}

/**
 * zum Beenden des Programms
 * @param event das <src>Event</src>
 */
public boolean handleEvent(Event event) {
	// Closing the window ends the whole JVM.
	if (event.id == Event.WINDOW_DESTROY) System.exit(0);
	return super.handleEvent(event);
}

/**
 * isActive sagt immer true
 */
public boolean isActive() { return true; }

/**
 * Nix
 * @param url – mit dieser URL läuft's nicht
 */
public void showDocument(URL url) {}

/**
 * Nix
 * @param url – mit dieser URL läuft's nicht
 * @param target – wohin das Ziel soll
 */
public void showDocument(URL url, String target) {}

/**
 * nix
 */
public void showStatus(String statusBar) { }

/**
 * Die Streams, die Applets unter einem Schlüssel ablegen
 */
private HashMap<String, InputStream> streams = new HashMap<String, InputStream>();

/**
 * legt einen Stream ab; null entfernt ihn
 */
public void setStream(String key, InputStream stream) {
	if (stream == null) streams.remove(key);
	else streams.put(key, stream);
}

public InputStream getStream(String key) { return streams.get(key); }

public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
} // Klasse AppletWrapper

// Ersatz (Stand-in) fuer symantec.itools.net.RelativeURL, fuer dieses Projekt geschrieben:
// loest einen relativen Pfad gegen Context.getDocumentBase() auf.
package symantec.itools.net;

import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.lang.Context;

public class RelativeURL {
    /** Ohne Dokument-Basis wirft new URL(null, ...) eine MalformedURLException. */
    public static URL getURL(String relative) throws MalformedURLException {
        return new URL(Context.getDocumentBase(), relative);
    }
}

// Ersatz (Stand-in) fuer symantec.itools.lang.Context, fuer dieses Projekt geschrieben:
// merkt sich die Dokument-Basis, gegen die RelativeURL aufloest.
package symantec.itools.lang;

import java.net.URL;

public class Context {
    private static URL documentBase;

    public static void setDocumentBase(URL base) {
        documentBase = base;
    }

    public static URL getDocumentBase() {
        return documentBase;
    }
}

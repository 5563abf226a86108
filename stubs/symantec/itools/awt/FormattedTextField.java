// Ersatz (Stand-in) fuer symantec.itools.awt.FormattedTextField, fuer dieses Projekt geschrieben:
// TextField mit Maske: je Zeichen eine Maskenstelle ('9' = Ziffer, sonst beliebig), die Laenge
// der Maske begrenzt die Eingabe.
package symantec.itools.awt;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class FormattedTextField extends TextField {
    private String mask;

    public FormattedTextField() {
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    public FormattedTextField(int columns) {
        super(columns);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    /** Darf Zeichen c an der Stelle pos (Maskenzeichen m) stehen? */
    protected boolean accepts(char c, char m, int pos) {
        return m != '9' || (c >= '0' && c <= '9');
    }

    /** Unpassende Tastenanschlaege werden verschluckt, Steuerzeichen gehen immer durch. */
    protected void processKeyEvent(KeyEvent e) {
        char c = e.getKeyChar();
        if (e.getID() == KeyEvent.KEY_TYPED && mask != null && !Character.isISOControl(c)) {
            int pos = getSelectionStart();
            if (getText().length() - (getSelectionEnd() - pos) >= mask.length()
                    || !accepts(c, mask.charAt(pos), pos))
                e.consume();
        }
        super.processKeyEvent(e);
    }
}

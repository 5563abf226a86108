// Ersatz (Stand-in) fuer symantec.itools.awt.util.dialog.DialogBox, fuer dieses Projekt
// geschrieben: Dialog mit einem (von Unterklassen gesetzten) okButton; Schliessen verbirgt ihn.
package symantec.itools.awt.util.dialog;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DialogBox extends Dialog {
    protected Button okButton;

    public DialogBox(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
    }
}

// Ersatz (Stand-in) fuer symantec.itools.awt.util.dialog.ModalDialog, fuer dieses Projekt
// geschrieben: eine modale DialogBox.
package symantec.itools.awt.util.dialog;

import java.awt.Frame;

public class ModalDialog extends DialogBox {
    public ModalDialog(Frame parent, String title) {
        super(parent, title, true);
    }
}

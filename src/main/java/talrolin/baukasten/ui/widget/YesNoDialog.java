package talrolin.baukasten.ui.widget;

import talrolin.baukasten.layout.Rechner;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;

import symantec.itools.awt.WrappingLabel;
import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

/**
 * Ein Dialogfenster, hier konkret: wenn man dem User eine Ja-Nein-Frage stellen will.
 * Ein YesNoDialog kann nur angezeigt werden, wenn sein Parent ein
 * ActionListener ist. Dann wird immer ein ActionEvent ausgeloest, wenn eine
 * Entscheidung des Users feststeht. Seine actionCommands sind "yes" und "no".
 * Außerdem wird zentriert angezeigt - es sei denn natürlich, daß die 'setVisible'-Methode
 * aus irgendeinem anderen Grund überschrieben wird.
 */
public class YesNoDialog extends Dialog
{

/**
 * <src>YesNoDialog</src>-Konstruktor
 * @param parent ein Frame, der ActionListener implementieren muß
 * @param modal Sollen andere Eingaben wirklich gesperrt werden, bis der Dialog zugemacht wird?
 */
public YesNoDialog(Frame parent, boolean modal)
{
	// Only a parent that implements ActionListener receives the answer; any other parent gets an
	// error message and the dialog is disposed at once, with listener left unset.
	super(parent, modal);
	if (parent instanceof ActionListener)
		listener = (ActionListener)parent;
	else
	{
		Rechner.out("FEHLER bei Erzeugung eines YesNoDialog: parent muß java.awt.event.ActionListener implementieren!");
		this.dispose();
	}
}

/**
 * <src>YesNoDialog</src>-Konstruktor
 * @param parent ein Frame, der ActionListener implementieren muß
 * @param title für den foenstereigenen Tellerrand
 * @param modal Sollen andere Eingaben wirklich gesperrt werden, bis der Dialog zugemacht wird?
 */
public YesNoDialog(Frame parent, String title, boolean modal) {
	// Delegates first so the listener check runs before the title is set.
	this(parent, modal);
	setTitle(title);
}

/**
 * die Initialiserung der Komponenten
 */
public void addNotify() {
	// The components are built only once super.addNotify has created the native peer. The
	// listeners are also added here, but only at the first call.
	super.addNotify();

	GridBagLayout gridBagLayout = new GridBagLayout();

	setLayout(gridBagLayout);

	setBackground(Color.lightGray);
	setFont(new Font("SansSerif", Font.PLAIN, 12));
	setSize(286, 156);
	// Calls the overridden setVisible; with false no centering takes place.
	setVisible(false);
	// If the image cannot be loaded, the dialog is shown without the symbol.
	try {
		dialogSymbol.setImageURL(RelativeURL.getURL("bilder/achtung_ausrufezeichen.gif"));
	} catch(MalformedURLException mue) {
	} catch(java.beans.PropertyVetoException pve) {
	}
	add(dialogSymbol,
		new GridBagConstraintsD(0, 0, 1, 1,
		 						0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
								new Insets(12, 12, 0, 0), 0, 0));
	try {
		message1.setText("Der gesamte Aufbau soll unwiderruflich gelöscht werden.");
	} catch(java.beans.PropertyVetoException e) {
	}
	// The first message spans columns 1 to 3 and rows 0 to 1, the second takes row 2, and the
	// buttons share row 3.
	add(message1,
		new GridBagConstraintsD(1, 0, 3, 2,
		 						0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
								new Insets(12, 16, 0, 34), 0, 0));
	try {
		message2.setText("Wollen Sie das wirklich tun?");
	} catch(java.beans.PropertyVetoException e) {
	}
	add(message2,
		new GridBagConstraintsD(1, 2, 3, 1,
		 						0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
								new Insets(0, 16, 0, 34), 0, 0));
	buttonYes.setLabel("Ja");
	// The internal padding of 69 and 56 pixels widens the buttons beyond their label width.
	add(buttonYes,
		new GridBagConstraintsD(0, 3, 2, 1,
		 						0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
								new Insets(24, 36, 20, 0), 69, 5));
	buttonNo.setLabel("Nein");
	add(buttonNo,
		new GridBagConstraintsD(2, 3, 1, 1,
		 						0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
								new Insets(24, 12, 20, 0), 56, 5));
	// addNotify runs after the constructors, so this default title is set only when no title was
	// passed to the constructor.
	if (getTitle().length() == 0) setTitle("Alles löschen");

	if (buttonYes.getActionListeners().length > 0) return;
	SymWindow lSymWindow = new SymWindow();
	addWindowListener(lSymWindow);
	SymAction lSymAction = new SymAction();
	buttonYes.addActionListener(lSymAction);
	buttonNo.addActionListener(lSymAction);
}

/**
 * Der Dialog wird auf dem Parent zentriert angezeigt
 * (solange diese Methode nicht überschrieben wird).
 */
public void setVisible(boolean visible) {
	if(visible) {
		// The dialog is centred on its owner frame. Example: owner x=100, width=600 and dialog
		// width 286 give x = 100 + (600-286)/2 = 257.
		Rectangle r = this.getParent().getBounds(),
							 ar = this.getBounds();
		this.setLocation(r.x + (r.width - ar.width) / 2,
						 r.y + (r.height - ar.height) / 2);
	}
	super.setVisible(visible);		// show/hide the dialog box
}

ImageViewer dialogSymbol = new ImageViewer();
WrappingLabel message1 = new WrappingLabel();
WrappingLabel message2 = new WrappingLabel();
Button buttonYes = new Button();
Button buttonNo = new Button();

/** Wer hat das angefordert? */
private ActionListener listener;


class SymWindow extends WindowAdapter {
	public void windowClosing(WindowEvent event) {
		Object object = event.getSource();
		// Only the closing of this dialog counts; closing it is answered like "no".
		if (object == YesNoDialog.this)
			Dialog1_WindowClosing(event);
	}
}

class SymAction implements ActionListener {
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == buttonYes)
			buttonYes_Action(event);
		else if (object == buttonNo)
			buttonNo_Action();
	}
}

/**
 * Dialogfenster zugemacht, dann wird 'Nein' emuliert
 * @param event das <src>WindowEvent</src>
 */
void Dialog1_WindowClosing(WindowEvent event) {
	buttonNo_Action();
}

/**
 * YesButton wurde gedrückt, ein ActionEvent mit actionCommand "yes" wird ausgelöst
 * @param event das <src>ActionEvent</src>
 */
void buttonYes_Action(ActionEvent event) {
	// The listener is called before dispose, and the event source is this dialog. Each answer
	// sends exactly one event and then closes the dialog.
	listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "yes"));
	this.dispose();
}

/**
 * NoButton wurde gedrückt, ein ActionEvent mit actionCommand "no" wird ausgelöst
 */
void buttonNo_Action() {
	listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "no"));
	this.dispose();
}

} // class(YesNoDialog)

/*
 * A DialogBox holding a ProgressBar and an optional button. The shorter constructors fill in the
 * title "Progress", the button label "Cancel" and modal true, then pass on to the four-argument
 * constructor. setProgress forwards amounts to the bar, and the bar is laid out when the dialog's
 * peer is created.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.layout.Rechner;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.PropertyVetoException;

import symantec.itools.awt.util.ProgressBar;
import symantec.itools.awt.util.dialog.DialogBox;

public class ProgressDialog extends DialogBox
{
	public ProgressDialog(Frame parent, String title, String button, boolean modal)
	{
        super(parent, title, modal);
		
		// A null label leaves okButton, which this class does not declare, unset, so the dialog
		// has no button.
		if (button != null)
		{
	        okButton = new Button(button);
	        okButton.setBounds(getInsets().left+178,getInsets().top+22,47,29);		
	        add(okButton);
		}
    }

    public ProgressDialog( Frame parent)
	{
		this(parent, true);
	}
	public ProgressDialog( Frame parent, boolean modal)
	{
		this(parent, "Progress", modal);
	}
	public ProgressDialog(Frame parent, String title, boolean modal)
	{
		this(parent, title, "Cancel", modal);
	}
	public void setProgress(int amount)
	{
		// Vetoed updates are logged, and the bar keeps its previous progress.
		if (bar != null)
		{
		    try
		    {
				bar.updateProgress(amount);
		    }
		    catch (PropertyVetoException error)
		    {
				Rechner.logException(error);
		    }
		}
	}
    public void addNotify()
	{
	    super.addNotify();
	    // Layout, size and the bar are applied only once the peer exists, after the parent's
	    // addNotify.
	    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
	    setSize(270,73);
		setVisible(false);
	    add(bar);
	}
	
	ProgressBar bar = new ProgressBar();
}

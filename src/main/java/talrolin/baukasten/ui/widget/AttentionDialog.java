/*
 * Shows a modal message with a text label, an OK button and an optional image, built on
 * ModalDialog. The constructors set only the label text and the image; addNotify lays out the
 * label and button once the native peer exists.
 */
package talrolin.baukasten.ui.widget;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.net.URL;

import symantec.itools.awt.util.dialog.ModalDialog;
import symantec.itools.multimedia.ImageViewer;

public class AttentionDialog extends ModalDialog
{
	private static final long serialVersionUID = -3831505062092521097L;

	public AttentionDialog(Frame parent, String title, String body, URL icon)
	{
		super(parent, title);

		label1.setText(body);
		// The image is added before addNotify appends the label and button, so in the centered
		// FlowLayout it comes first in the row.
		if(icon != null)
		{
			ImageViewer img = new ImageViewer(icon);
			this.add(img);
		}
	}
	public AttentionDialog(Frame parent)
	{
		this(parent, "Attention", "Event", null);
	}
	public AttentionDialog(Frame parent, boolean modal)
	{
		this(parent);
	}
	public AttentionDialog(Frame parent, String body, boolean modal)
	{
		this(parent, "Attention", body, null);
	}

	public void addNotify()
	{
		super.addNotify();

		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		setSize(270, 73);
		setVisible(false);

		add(label1);
		okButton.setLabel("OK");
		add(okButton);
	}

	Label label1 = new Label();
	Button okButton = new Button();
}

/*
 * A popup menu with cut, copy and paste items and a block-mode checkbox, all acting on one
 * HTMLTextArea. Copy puts the area's whole text on the system clipboard, cut copies and then
 * empties the area, and paste replaces the whole text with the clipboard string. actionPerformed
 * and itemStateChanged pick the handler by comparing the event source with each item.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.layout.Rechner;

import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class HTMLTextArea_ContextMenu extends PopupMenu implements ActionListener, ItemListener {

	private static final long serialVersionUID = 5699097608759582842L;

	private HTMLTextArea parent_textArea;

	MenuItem cutText;
	MenuItem copyText;
	MenuItem pasteText;
	CheckboxMenuItem blockMode;

	void cut_Action(ActionEvent event) {
		copy_Action(event);
		parent_textArea.setText("");
	}
	
	void copy_Action(ActionEvent event) {
		// put text into clipboard
		Clipboard cl = parent_textArea.getToolkit().getSystemClipboard();
		StringSelection contents = new StringSelection(parent_textArea.getText());
		// The same StringSelection is passed as both contents and clipboard owner.
		cl.setContents(contents, contents);
		
	}
	
	void paste_Action(ActionEvent event) {
		Clipboard cl = parent_textArea.getToolkit().getSystemClipboard();
		// Clipboard contents that are absent or not a string leave the text unchanged; any
		// exception while reading them is logged, and the text stays as it was.
		Transferable contents = cl.getContents(this);
	    	if (contents != null &&
	    		contents.isDataFlavorSupported(DataFlavor.stringFlavor))
	    	{
	    	    try
			{
	    		parent_textArea.setText((String)contents.getTransferData(DataFlavor.stringFlavor));
	    	    }
			catch (Exception error)
			{
				Rechner.logException(error);
			}
		}				
	}
	
	void blockMode_StateChanged(ItemEvent event) {
		parent_textArea.setBlockMode(blockMode.getState());
	}
	
	public void actionPerformed(ActionEvent event) {
		Object target = event.getSource();
		if (target== cutText) {
			cut_Action(event); return;
		}
		if (target == copyText) {
			copy_Action(event);	return;
		}
		if (target == pasteText) {
			paste_Action(event); return;
		}
	}

	public void itemStateChanged(ItemEvent event) {
		Object target = event.getSource();
		if (target== blockMode) {
			blockMode_StateChanged(event); return;
		}
	}
		
	public HTMLTextArea_ContextMenu(HTMLTextArea parent_textArea) {
		super("Bearbeiten");
		this.parent_textArea = parent_textArea;
		cutText = new MenuItem("Ausschneiden"); add(cutText);
		copyText = new MenuItem("Kopieren"); add(copyText);
		pasteText = new MenuItem("Einfügen"); add(pasteText);
		// An AWT menu shows an item labelled "-" as a separator line.
		add(new MenuItem("-"));
		blockMode= new CheckboxMenuItem("Blocksatz"); add(blockMode);

		cutText.addActionListener(this);
		copyText.addActionListener(this);
		pasteText.addActionListener(this);
		blockMode.addItemListener(this);
		// setState does not fire an item event, so bringing the checkbox in line with the area's
		// current block mode does not call back into setBlockMode.
		blockMode.setState(parent_textArea.getBlockMode());
	}

	public HTMLTextArea_ContextMenu(String title, HTMLTextArea parent_textArea) {
		this(parent_textArea);
		// Builds the same menu, then replaces the default label with the given title.
		setLabel(title);
	}
		
}

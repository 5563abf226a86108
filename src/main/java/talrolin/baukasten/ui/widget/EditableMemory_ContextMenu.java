/*
 * Popup menu for an EditableMemory with three entries: typing in a program in an
 * EditableMemory_ProgramChange window, loading a program file into the memory, and saving the
 * memory as a program file. actionPerformed routes each item's event by source to its handler.
 * Load and save run a file dialog owned by a hidden Frame and keep the chosen path in programFile.
 * Both return at once when the Rechner reports that file dialogs are unsupported, and the
 * constructor disables their menu items in that case too.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.EditableMemory_ProgramChange;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditableMemory_ContextMenu extends PopupMenu implements ActionListener
{
	private static final long serialVersionUID = 6350659641840716846L;
	private EditableMemory parent_memory;
	private Rechner parent_rechner;


	MenuItem pasteProgram;
	MenuItem loadProgram;
	MenuItem saveProgram;

	/**
	 * Writes the text that EditableMemory_ProgramChange.commentProgram builds from all memory
	 * values. Failures to open, write or close are each reported through Rechner.out, and the
	 * dialog and the frame are disposed on both the cancel path and the normal path.
	 */
	void saveProgram_Action(java.awt.event.ActionEvent event)
	{
		if(!parent_rechner.fileDialogIsSupported()) return;
		// The frame exists only to give the FileDialog the Frame owner its constructor requires.
		Frame dummy = new Frame();
		dummy.setVisible(false);
		FileDialog saveDialog = new FileDialog(dummy, "Programm speichern", FileDialog.SAVE);
		saveDialog.setFile("*.prg");
		saveDialog.setVisible(true);
		String path = saveDialog.getDirectory()+saveDialog.getFile();
		// A null directory or file name means the dialog was cancelled.
		if(saveDialog.getDirectory() != null && saveDialog.getFile() != null)
		{
			String filename = saveDialog.getFile();
			// A name ending in ".*.*" loses those four characters; for example, "test.prg.*.*"
			// becomes "test.prg".
			if(filename.endsWith(".*.*"))
			{
				filename = filename.substring(0, filename.length() - 4);
			}
			programFile = new File(saveDialog.getDirectory(), filename);
		}
		else
		{
			// dialog was cancelled
			saveDialog.setVisible(false);
			saveDialog.dispose();
			dummy.dispose();
			return;
		}

		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(programFile);
		}
		catch (IOException error) {Rechner.out("Fehler beim Anlegen der Datei!");}
		// A null stream means creating the file failed, which has already been reported, so
		// nothing is written.
		if(fos != null)
		{
			String prg = EditableMemory_ProgramChange.commentProgram(parent_memory.getAllValues(), parent_memory);
			byte[] contents = new byte[prg.length()];
			// This String.getBytes overload keeps only the low eight bits of each char, so each
			// character yields exactly one byte and contents is exactly prg.length() long.
			prg.getBytes(0, prg.length(), contents, 0);
			try
			{
				fos.write(contents);
			}
			catch (IOException error) {Rechner.out("Fehler beim Schreiben in die Datei!");}

			try
			{

				fos.close();
			}
			catch (IOException error) {Rechner.out("Fehler beim Schließen der Datei!");}
		}
		saveDialog.setVisible(false);
		saveDialog.dispose();
		dummy.dispose();
	}

	/**
	 * Reads the chosen file into memory through initRam and repaints the memory. If the path is
	 * not a regular file, nothing is loaded, but the dialog and frame are still disposed.
	 */
	void loadProgram_Action(java.awt.event.ActionEvent event)
	{
		if(!parent_rechner.fileDialogIsSupported()) return;
		Frame dummy = new Frame();
		dummy.setVisible(false);
		FileDialog loadDialog = new FileDialog(dummy, "Programm laden", FileDialog.LOAD);
		loadDialog.setFile("*.prg");
		loadDialog.setVisible(true);
		String path = loadDialog.getDirectory()+loadDialog.getFile();
		if(loadDialog.getDirectory() != null && loadDialog.getFile() != null)
		{
			programFile = new File(loadDialog.getDirectory(), loadDialog.getFile());
		}
		else
		{
			// dialog was cancelled
			loadDialog.setVisible(false);
			loadDialog.dispose();
			dummy.dispose();
			return;
		}
		if(programFile.isFile())
		{
			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream(programFile);
			}
			catch (FileNotFoundException error) {Rechner.out("Ich kann die Datei nicht finden!");}
			if(fis != null)
			{
				byte[] contents = new byte[65536];
				int programLength = 0;
				try
				{
					// At most 65536 bytes are taken, in a single read call. An empty file makes
					// read return -1, so the loop below is skipped and initRam receives an empty
					// string.
					programLength = fis.read(contents, 0, 65536);
				}
				catch (IOException error) {Rechner.out("Fehler beim Lesen aus der Datei!");}
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < programLength; i++)
				{
					// Dropping byte 13 turns CR LF line ends into plain LF, and each remaining
					// byte becomes one char.
					if(contents[i] != 13) sb.append((char)contents[i]);
				}
				parent_memory.initRam(sb.toString());
				// Paints the memory at once with the Rechner's Graphics, which is disposed right
				// after painting.
				java.awt.Graphics g = parent_rechner.getGraphics();
				parent_memory.paint(g);
				g.dispose();
				try
				{
					fis.close();
				}
				catch (IOException error) {Rechner.out("Fehler beim Schließen der Datei!");}
			}
		}
		loadDialog.setVisible(false);
		loadDialog.dispose();
		dummy.dispose();
	}

	private File programFile;

	/**
	 * Opens the program entry window for this memory, centered on the screen by the Rechner.
	 */
	void pasteProgram_Action(java.awt.event.ActionEvent event)
	{
		EditableMemory_ProgramChange pc = new EditableMemory_ProgramChange(parent_memory);
		parent_rechner.centerOnScreen(pc);
	}

	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object target = event.getSource();
		if(target == saveProgram)
		{
			saveProgram_Action(event);
			return;
		}
		if(target == loadProgram)
		{
			loadProgram_Action(event);
			return;
		}
		if(target == pasteProgram)
		{
			pasteProgram_Action(event);
			return;
		}
	}

	public EditableMemory_ContextMenu(EditableMemory parent_memory)
	{
		super("EditableMemory");
		this.parent_memory = parent_memory;
		// The Rechner is taken from the memory's parent field, so the memory must already be
		// attached to one.
		parent_rechner = parent_memory.parent;
		pasteProgram = new MenuItem("Eingeben...");
		add(pasteProgram);
		loadProgram = new MenuItem("Laden...");
		add(loadProgram);
		saveProgram = new MenuItem("Speichern unter...");
		add(saveProgram);
		// Greys out load and save when file dialogs are unsupported; their handlers also check
		// this and return early.
		if(!parent_rechner.fileDialogIsSupported())
		{
			loadProgram.setEnabled(false);
			saveProgram.setEnabled(false);
		}
		pasteProgram.addActionListener(this);
		loadProgram.addActionListener(this);
		saveProgram.addActionListener(this);
	}

	public EditableMemory_ContextMenu(String title, EditableMemory parent_memory)
	{
		this(parent_memory);
		setLabel(title);
	}
}

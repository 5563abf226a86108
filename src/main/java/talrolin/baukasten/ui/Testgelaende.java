/*
 * Builds a small fixed-layout test window holding one formatted text field and one button, and
 * logs their events to the console. The constructor places the components at pixel positions and
 * registers inner listener classes; each listener checks the event source and forwards to a
 * handler method. On the first addNotify the frame grows by its border insets and every component
 * is shifted by them, so the constructor's coordinates count from the client area. Closing the
 * window disposes it.
 */
package talrolin.baukasten.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import symantec.itools.awt.FormattedTextField;

public class Testgelaende extends Frame {
	private static final long serialVersionUID = 2580402140890778098L;

	public Testgelaende() {
		// With no layout manager the setBounds calls below are absolute pixel positions; addNotify
		// later offsets them by the insets.
		setLayout(null);
		setBackground(Color.lightGray);
		setSize(274,148);
		setVisible(false);
		FormattedTextFieldAnyRadix1.setColumns(6);
		FormattedTextFieldAnyRadix1.setMask("-----");
		FormattedTextFieldAnyRadix1.setText("0000");
		FormattedTextFieldAnyRadix1.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		add(FormattedTextFieldAnyRadix1);
		FormattedTextFieldAnyRadix1.setBounds(12,12,180,48);
		button1.setLabel("button");
		add(button1);
		button1.setBounds(48,84,60,40);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		// One SymAction instance serves both the text field and the button, telling them apart by
		// event source.
		SymAction lSymAction = new SymAction();
		FormattedTextFieldAnyRadix1.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey();
		FormattedTextFieldAnyRadix1.addKeyListener(aSymKey);
		button1.addActionListener(lSymAction);
		setTitle("Testgel\u00e4nde f\u00fcr Beans");
	}

	public Testgelaende(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Zeigt das Fenster an
	 */
	public synchronized void show() {
		// Each call to show moves the window back to screen position (50, 50).
		setLocation(50, 50);
		super.show();
	}

	/**
	 * Hilfsmethode fuer Frame
	 */
	public void addNotify() {
		// The size is read before super.addNotify because insets are only known once the peer
		// exists; with insets 4/4/23/4 the 274x148 frame becomes 282x175.
		Dimension d = getSize();
		super.addNotify();
		// The flag keeps a later addNotify, such as after dispose and a new show, from growing the
		// frame and shifting components twice.
		if (fComponentsAdjusted)
			return;
		// Ausgleich der fuer die Fensterraender benoetigten Groesse
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
		// Alle Komponenten des Containers muessen verschoben werden.
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			// With left inset 4 and top inset 23 the field moves from (12,12) to (16,35).
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		// Nur das erste addNotify verschiebt die Komponenten
		fComponentsAdjusted = true;
	}

	// Wird von addNotify gesetzt
	boolean fComponentsAdjusted = false;

	FormattedTextField FormattedTextFieldAnyRadix1 = new FormattedTextField();

	java.awt.Button button1 = new java.awt.Button();

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Only a closing event from this frame itself reaches the handler.
			if (object == Testgelaende.this)
				Frame1_WindowClosing(event);
		}
	}

	void Frame1_WindowClosing(java.awt.event.WindowEvent event) {
		dispose();
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == FormattedTextFieldAnyRadix1)
				FormattedTextFieldAnyRadix1_actionPerformed(event);
			else if (object == button1)
				button1_Action(event);
		}
	}

	void FormattedTextFieldAnyRadix1_actionPerformed(java.awt.event.ActionEvent event) {
		System.out.println("Eine Taste wurde gedr\u00fcckt: " + event.toString());
	}

	class SymKey extends java.awt.event.KeyAdapter {
		public void keyPressed(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == FormattedTextFieldAnyRadix1)
				FormattedTextFieldAnyRadix1_keyPressed(event);
		}
	}

	void FormattedTextFieldAnyRadix1_keyPressed(java.awt.event.KeyEvent event) {
		System.out.println("Eine Taste wurde gedr\u00fcckt: " + event.toString());
	}

	void button1_Action(java.awt.event.ActionEvent event) {
		// Text wird in die Konsole geschrieben!
		System.out.println("Auf den Knopf geklickt!");
	}
}

/*
 * A frame that shows an error message in an HTMLTextArea, below a title label and above an OK
 * button. It implements Editable only with methods that do nothing or report that it is not
 * editable. Each new message places itself 25 pixels further along for every message already
 * showing, using the shared counter Rechner.numberOfErrorMessagesShowing; the constructor raises
 * the counter and closeWindow lowers it. The parsed message text is also printed to standard
 * output.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.component.Editable;
import talrolin.baukasten.editor.ResizePoint;
import talrolin.baukasten.layout.Rechner;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ErrorMessage extends Frame implements Editable {

	private static final long serialVersionUID = 2742486291837834303L;

	/*
	 * Editable implementation...
	 */
	public synchronized void resizePointPressedNotify(ResizePoint rp, MouseEvent e) {}
	public synchronized void resizePointReleasedNotify(ResizePoint rp, MouseEvent e) {}
	/**
	 * Returns the dragged point unchanged, so resize points attached to this window do not adjust
	 * the drag.
	 */
	public synchronized Point resizePointDraggedNotify(ResizePoint rp, Point p, MouseEvent e) { return p; }

	public void setEditable(boolean b){}
	public boolean isEditable(){ return false; }
	public void setEditableStatusVisible(boolean b){ ; }
	public boolean getEditableStatusVisible() { return false; }

	Button buttonOK;
	Label titleLabel;
	HTMLTextArea messageLabel;
	
	public ErrorMessage(String message) {
		//{{INIT_CONTROLS
		GridBagLayout gridBagLayout;
		gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		setVisible(false);
		// The size is set before placement, because the cascade below centres the window using
		// this size.
		setSize(396,246);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setBackground(new Color(12632256));
		buttonOK = new Button();
		buttonOK.setLabel("OK");
		buttonOK.setBounds(182,208,31,23);
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 30, 10, 30);
		((GridBagLayout)getLayout()).setConstraints(buttonOK, gbc);
		this.add(buttonOK);
		titleLabel = new Label("Es ist ein Fehler aufgetreten:");
		titleLabel.setBounds(10,15,171,23);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 0, 10);
		((GridBagLayout)getLayout()).setConstraints(titleLabel, gbc);
		this.add(titleLabel);
		setTitle("FEHLER");
		messageLabel = new HTMLTextArea(Rechner.SMALLFONT);
		messageLabel.setText(message);
		messageLabel.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 10, 10);
		gridBagLayout.setConstraints(messageLabel, gbc);
		this.add(messageLabel);
		// }}

		if (Rechner.numberOfErrorMessagesShowing < 0) {
			System.out.println("ErrorMessage: negative number of messages showing: "
					   + Rechner.numberOfErrorMessagesShowing);
			Rechner.numberOfErrorMessagesShowing = 0;
		}

		// cascade messages
		Rectangle bounds = getBounds();
		Point point;
		// Centres the window on a 640x480 area, then shifts it by 25 pixels per message showing,
		// wrapping with modulo. At 396x246 with two messages showing, the window starts at (122,
		// 117) and moves to (172, 167).
		point = new Point((640 - bounds.width) / 2, (480 - bounds.height) / 2);
		point.x = (point.x + Rechner.numberOfErrorMessagesShowing * 25) % 640;
		point.y = (point.y + Rechner.numberOfErrorMessagesShowing * 25) % 480;
		setLocation(point.x, point.y);
		Rechner.numberOfErrorMessagesShowing += 1;
		
		System.out.println(messageLabel.getParsedText().parsedText);

		EventHandler eventHandler = new EventHandler(); 
		buttonOK.addActionListener(eventHandler);
		addWindowListener(eventHandler);

	}

	public ErrorMessage (String title, String subTitle, String message) {
		// The message goes through the one-argument constructor, which also counts and places the
		// window; after that, the default subtitle and window title are replaced.
		this(message);
		titleLabel.setText(subTitle);
		setTitle(title);
	}
	
	public void setMessageText(String str) {
		messageLabel.setText(str);
	}
	

	class EventHandler extends WindowAdapter implements ActionListener {
		public void windowClosing(WindowEvent event) {
			System.out.println("ErrorMessage.windowClosing()");
			closeWindow(true);
		}
		public void actionPerformed(ActionEvent event) {
			System.out.println("ErrorMessage.actionPerformed()");
			if (event.getSource() == buttonOK)
				closeWindow(true);
		}		
	}	
	/**
	 * Hides the window and, with dispose, releases it. Closing the window and the OK button both
	 * dispose it. In both cases the counter drops by one.
	 */
	public void closeWindow(boolean dispose) {
		// The counter drops on every call, so two calls on one window lower it twice; the next
		// constructor resets any negative value to zero.
		Rechner.numberOfErrorMessagesShowing -= 1;
		setVisible(false);
		if (dispose) dispose();
	}
}

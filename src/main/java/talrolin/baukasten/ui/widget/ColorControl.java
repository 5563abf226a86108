/*
 * Lets the user pick one of four display colours of a Rechner and adjust it with red, green and
 * blue sliders, writing each change straight into the Rechner's public colour fields. Clicking an
 * image button records which colour is being edited and loads its current value into the sliders.
 * Every slider move then rebuilds the colour, updates the preview labels and repaints the Rechner.
 * The role constants serve both as originalColor indices and as the cases in showColor, and all
 * components sit at fixed bounds in null layouts.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.awt.BorderPanel;
import symantec.itools.awt.ImageButton;
import symantec.itools.awt.Label3D;
import symantec.itools.awt.shape.Rect;

public class ColorControl extends Frame
{
	private Rechner parent;
	/**
	 * Holds the colour role the sliders edit. It stays NONE (-1) until a button is clicked, so
	 * slider moves before that update only the preview and write nothing back.
	 */
	private int colorToBeChanged = -1;
	/**
	 * Holds a snapshot of the Rechner's four memory colours as they were when the window was
	 * built, indexed by ACTIVATED, COMPARED, VALID and DIRTY.
	 */
	private Color originalColor[];

	public ColorControl(Rechner parent)
	{
		this.parent = parent;

		// The size 4 matches the role constants 0 to 3 used as indices below.
		originalColor = new Color[4];
		originalColor[ACTIVATED] = parent.MEM_COLOR_ACTIVATED;
		originalColor[COMPARED] = parent.MEM_COLOR_COMPARED;
		originalColor[VALID] = parent.MEM_COLOR_VALID;
		originalColor[DIRTY] = parent.MEM_COLOR_DIRTY;



		// With a null layout, each component's position comes only from the setBounds calls that
		// follow.
		setLayout(null);
		setVisible(false);
		setSize(442,477);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setBackground(new Color(12632256));
		panelRGB = new BorderPanel();
		// The bean setter is declared to throw PropertyVetoException; a veto is ignored and
		// construction continues with the default bevel.
		try
		{
			panelRGB.setBevelStyle(1);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		panelRGB.setLayout(null);
		panelRGB.setBounds(36,288,348,168);
		add(panelRGB);
		labelRed = new Label("0", Label.CENTER);
		labelRed.setBounds(194,12,48,23);
		labelRed.setFont(new Font("Dialog", Font.BOLD, 12));
		labelRed.setForeground(new Color(16777215));
		labelRed.setBackground(new Color(0));
		panelRGB.add(labelRed);
		labelGreen = new Label("0", Label.CENTER);
		labelGreen.setBounds(194,60,48,23);
		labelGreen.setFont(new Font("Dialog", Font.BOLD, 12));
		labelGreen.setForeground(new Color(16777215));
		labelGreen.setBackground(new Color(0));
		panelRGB.add(labelGreen);
		labelBlue = new Label("0", Label.CENTER);
		labelBlue.setBounds(194,108,48,23);
		labelBlue.setFont(new Font("Dialog", Font.BOLD, 12));
		labelBlue.setForeground(new Color(16777215));
		labelBlue.setBackground(new Color(0));
		panelRGB.add(labelBlue);
		labelRGB = new Label3D();
		try
		{
			labelRGB.setBorderedColor(new Color(16711680));
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		try
		{
			labelRGB.setText("     ");
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		labelRGB.setBounds(266,12,51,120);
		labelRGB.setBackground(new Color(0));
		panelRGB.add(labelRGB);
		// The arguments are value 0, visible amount 64, minimum 0 and maximum 319. The largest
		// reachable value is 319 - 64 = 255, so getValue always fits Color's 0 to 255 channel
		// range.
		sliderRed = new Scrollbar(Scrollbar.HORIZONTAL, 0, 64, 0, 319);
		sliderRed.setBounds(14,12,156,20);
		panelRGB.add(sliderRed);
		sliderGreen = new Scrollbar(Scrollbar.HORIZONTAL, 0, 64, 0, 319);
		sliderGreen.setBounds(14,60,156,20);
		panelRGB.add(sliderGreen);
		sliderBlue = new Scrollbar(Scrollbar.HORIZONTAL, 0, 64, 0, 319);
		sliderBlue.setBounds(14,108,156,20);
		panelRGB.add(sliderBlue);
		panel1 = new Panel();
		panel1.setLayout(null);
		panel1.setBounds(12,12,424,277);
		add(panel1);
		imageButtonActivated = new ImageButton();
		try
		{
			// The image path is resolved against the Rechner configuration's document base. Any
			// exception, including a malformed URL, is swallowed, and the button is still added,
			// just without its image.
			imageButtonActivated.setImageURL(new URL(parent.getRechnerConfig().getDocumentBase(), "bilder/farben/aktiv.gif"));
		}
		catch(MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		catch(Exception e)
		{
		}
		imageButtonActivated.setBounds(228,12,174,48);
		panel1.add(imageButtonActivated);
		imageButtonTagCompared = new ImageButton();
		try
		{
			imageButtonTagCompared.setImageURL(new URL(parent.getRechnerConfig().getDocumentBase(), "bilder/farben/tag_compare.gif"));
		}
		catch(MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		catch(Exception e)
		{
		}
		imageButtonTagCompared.setBounds(276,96,122,48);
		panel1.add(imageButtonTagCompared);
		imageButtonValid = new ImageButton();
		try
		{
			imageButtonValid.setImageURL(new URL(parent.getRechnerConfig().getDocumentBase(), "bilder/farben/valid.gif"));
		}
		catch(MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		catch(Exception e)
		{
		}
		imageButtonValid.setBounds(336,174,46,35);
		panel1.add(imageButtonValid);
		imageButtonDirty = new ImageButton();
		try
		{
			imageButtonDirty.setImageURL(new URL(parent.getRechnerConfig().getDocumentBase(), "bilder/farben/dirty.gif"));
		}
		catch(MalformedURLException e)
		{
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		catch(Exception e)
		{
		}
		imageButtonDirty.setBounds(336,222,46,34);
		panel1.add(imageButtonDirty);
		label1 = new Label("Schriftfarbe: Lese-/Schreib-");
		label1.setBounds(12,12,192,23);
		panel1.add(label1);
		label2 = new Label("hätte ohne Cache hier gelesen/geschrieben");
		label2.setBounds(12,132,252,23);
		panel1.add(label2);
		label3 = new Label("vergleicht Adresse; Hauptspeicher");
		label3.setBounds(12,108,192,24);
		panel1.add(label3);
		label4 = new Label("Hintergrundfarbe: \"valid\" (Daten sind im Cache)");
		label4.setBounds(12,180,312,23);
		panel1.add(label4);
		label5 = new Label("Hintergrundfarbe: \"dirty\" (\"valid\" und im Cache geändert)");
		label5.setBounds(12,228,324,23);
		panel1.add(label5);
		label6 = new Label("zugriff in einem RAM; ALU rechnet");
		label6.setBounds(12,36,191,24);
		panel1.add(label6);
		label7 = new Label("Schriftfarbe: Tag-Speicher");
		label7.setBounds(12,84,192,23);
		panel1.add(label7);
		rect1 = new Rect();
		try
		{
			rect1.setBevelStyle(1);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		rect1.setBounds(0,72,420,96);
		panel1.add(rect1);
		rect2 = new Rect();
		try
		{
			rect2.setBevelStyle(1);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		rect2.setBounds(0,0,420,72);
		panel1.add(rect2);
		rect3 = new Rect();
		try
		{
			rect3.setBevelStyle(1);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		rect3.setBounds(0,168,420,48);
		panel1.add(rect3);
		rect4 = new Rect();
		try
		{
			rect4.setBevelStyle(1);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}
		rect4.setBounds(0,216,420,48);
		panel1.add(rect4);

		setTitle("Farbeinstellungen");

		// One listener object of each kind serves all four buttons or all three sliders and
		// dispatches by event source.
		SymAction lSymAction = new SymAction();
		imageButtonActivated.addActionListener(lSymAction);
		imageButtonTagCompared.addActionListener(lSymAction);
		imageButtonValid.addActionListener(lSymAction);
		imageButtonDirty.addActionListener(lSymAction);
		SymAdjustment lSymAdjustment = new SymAdjustment();
		sliderRed.addAdjustmentListener(lSymAdjustment);
		sliderGreen.addAdjustmentListener(lSymAdjustment);
		sliderBlue.addAdjustmentListener(lSymAdjustment);
	}

	/**
	 * Builds the full window through the other constructor, then replaces its default title.
	 */
	public ColorControl(String title, Rechner parent)
	{
		this(parent);
		setTitle(title);
	}

	static public final int NONE = -1;
	static public final int ACTIVATED = 0;
	static public final int COMPARED = 1;
	static public final int VALID = 2;
	static public final int DIRTY = 3;

	BorderPanel panelRGB;
	Label labelRed;
	Label labelGreen;
	Label labelBlue;
	Label3D labelRGB;
	Scrollbar sliderRed;
	Scrollbar sliderGreen;
	Scrollbar sliderBlue;
	Panel panel1;
	ImageButton imageButtonActivated;
	ImageButton imageButtonTagCompared;
	ImageButton imageButtonValid;
	ImageButton imageButtonDirty;
	Label label1;
	Label label2;
	Label label3;
	Label label4;
	Label label5;
	Label label6;
	Label label7;
	Rect rect1;
	Rect rect2;
	Rect rect3;
	Rect rect4;

	/**
	 * Compares the event source by identity to route it to the matching button handler; other
	 * sources are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if( object == imageButtonActivated )
				imageButtonActivated_actionPerformed(event);
			else if( object == imageButtonTagCompared )
				imageButtonTagCompared_actionPerformed(event);
			else if( object == imageButtonValid )
				imageButtonValid_actionPerformed(event);
			else if( object == imageButtonDirty )
				imageButtonDirty_actionPerformed(event);
		}
	}

	class SymAdjustment implements java.awt.event.AdjustmentListener
	{
		public void adjustmentValueChanged(AdjustmentEvent event)
		{
			Object object = event.getSource();
			if( object == sliderRed )
				sliderRed_AdjustmentValueChanged(event);
			else if( object == sliderGreen )
				sliderGreen_AdjustmentValueChanged(event);
			else if( object == sliderBlue )
				sliderBlue_AdjustmentValueChanged(event);
		}
	}

	/**
	 * The event itself is not needed, because showColor reads all three sliders afresh.
	 */
	void sliderRed_AdjustmentValueChanged(AdjustmentEvent event)
	{
		showColor();
	}

	void sliderGreen_AdjustmentValueChanged(AdjustmentEvent event)
	{
		showColor();
	}

	void sliderBlue_AdjustmentValueChanged(AdjustmentEvent event)
	{
		showColor();
	}

	/**
	 * Makes ACTIVATED the edited role and loads the sliders from MEM_COLOR_ACTIVATED, although
	 * showColor writes three ACTIVATED fields for this role.
	 */
	void imageButtonActivated_actionPerformed(ActionEvent event)
	{
		colorToBeChanged = ACTIVATED;
		setSliders(parent.MEM_COLOR_ACTIVATED);
	}

	void imageButtonTagCompared_actionPerformed(ActionEvent event)
	{
		colorToBeChanged = COMPARED;
		setSliders(parent.MEM_COLOR_COMPARED);
	}

	void imageButtonValid_actionPerformed(ActionEvent event)
	{
		colorToBeChanged = VALID;
		setSliders(parent.MEM_COLOR_VALID);
	}

	void imageButtonDirty_actionPerformed(ActionEvent event)
	{
		colorToBeChanged = DIRTY;
		setSliders(parent.MEM_COLOR_DIRTY);
	}

	/**
	 * Tints each channel label with its pure channel and shows the number; for example, a red
	 * slider at 200 gives labelRed background (200,0,0) and text "200". The three values are then
	 * combined into the preview colour and stored into the field chosen by colorToBeChanged.
	 */
	private void showColor()
	{
		labelRed.setBackground(new Color(sliderRed.getValue(), 0, 0));
		labelGreen.setBackground(new Color(0, sliderGreen.getValue(), 0));
		labelBlue.setBackground(new Color(0, 0, sliderBlue.getValue()));
		labelRed.setText(""+sliderRed.getValue());
		labelGreen.setText(""+sliderGreen.getValue());
		labelBlue.setText(""+sliderBlue.getValue());
		Color result = new Color(sliderRed.getValue(), sliderGreen.getValue(), sliderBlue.getValue());
		labelRGB.setBackground(result);
		labelRGB.repaint();
		// ACTIVATED sets the memory, register and ALU colours together, while the other roles
		// change only their memory colour. NONE matches no case, so nothing is stored.
		switch (colorToBeChanged)
		{
			case ACTIVATED:
				parent.MEM_COLOR_ACTIVATED = result;
				parent.REG_COLOR_ACTIVATED = result;
				parent.ALU_COLOR_ACTIVATED = result;
				break;
			case COMPARED:
				parent.MEM_COLOR_COMPARED = result;
				break;
			case VALID:
				parent.MEM_COLOR_VALID = result;
				break;
			case DIRTY:
				parent.MEM_COLOR_DIRTY = result;
				break;
		}
		// Runs even when no role is selected, so the Rechner repaints on every slider move.
		parent.repaint();
	}

	/**
	 * AWT's Scrollbar.setValue fires no AdjustmentEvent, so showColor is called explicitly, once,
	 * after all three values are set.
	 */
	private void setSliders(Color c)
	{
		sliderRed.setValue(c.getRed());
		sliderGreen.setValue(c.getGreen());
		sliderBlue.setValue(c.getBlue());
		showColor();
	}
}

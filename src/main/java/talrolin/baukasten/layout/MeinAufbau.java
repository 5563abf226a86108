/*
 * Builds a small 400 by 300 layout with one editable 16-bit register, one ALU and a simulation
 * control window, and draws them through an offscreen image. paint clears that image, draws both
 * components and the version string, then copies it to the screen; paintActivated redraws only
 * activated parts and copies the image only when something changed. lockAll and unlockAll set
 * activationLocked, which deactivateAll and scrollAll check first. The stepping, buffering, info
 * tip and window methods are left empty.
 */
package talrolin.baukasten.layout;

import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Spielwiese für eigene Aufbauten ;-)
 *
 */
public class MeinAufbau extends Rechner
{
	private static final long serialVersionUID = 7289638945129112556L;

	static final String VERSIONSTRING = "Mein Aufbau 0.1.0";
	
	private Register16 Register16_1;
	private ALU ALU_1;
	private SimControl SimControl;

	/**
	 * Konstruktor. 
	 */
	public MeinAufbau(RechnerConfig rechnerConfig)
	{
		super(rechnerConfig);
	}


	public String getAppletInfo()
	{
		return "Mein Aufbau aus Komponenten des Rechner-Baukastens von Erika Beispiel";
	}


	public String getVersionString()
	{
		return VERSIONSTRING;
	}


	public void init()
	{
		System.out.println(VERSIONSTRING);
		
		initialize(new Dimension(400,300), new Dimension(400,300));


		// Startwerte, Inhalte, ... zu Beginn:
		String[] arrayLabel;
		arrayLabel = null;
		int dimHeight=0, dimWidth=0, coordY=0, coordX=0;
		
		int c5=0, c4=0, c3=0, c2=0, c1=0;


		// Einige Register
		Register16_1 = new Register16("My Register16", 20, 40, 50, 28, "left", this);
		Register16_1.setEditable(true);
		ALU_1 = new ALU("My ALU", 20, 80, 144, 80, "leftInput", "v", this);
		
		
		// Fenster fuer Simulationssteuerung erzeugen
		SimControl = new SimControl(this);
		SimControl.setTitle("Rechner steuern");
	
		// Startposition bei this.start() erst determinieren !!!
		show();
		SimControl      .show();

		// Right-aligns the version string: its x is WIDTH minus the text width minus a 5-pixel
		// margin, and its y of one dialog font height keeps the baseline low enough that the text
		// is not cut off at the top.
		versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
		versionStringY = DIALOGFONTHEIGHT;
		repaint(); 
		// With no layout manager, the components stay at the absolute coordinates given to their
		// constructors.
		setLayout(null);
		setSize(430, 270);
	}

	
	/**
	 * Methode zum Zeichnen des eigentlichen Bildes.
	 *
	 */
	public synchronized void paint(Graphics onScreenGC)
	{
		// Filling the whole bounds first removes anything left in the offscreen image from the
		// previous frame.
		Rectangle size = getBounds();
		offScreenGC.setColor(BACKGROUND);
		offScreenGC.fillRect(0, 0, size.width, size.height);

		Register16_1.paint(offScreenGC);
		ALU_1.paint(offScreenGC);

		offScreenGC.setColor(Color.black);
		offScreenGC.setFont(DIALOGFONT);
		offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);

		// Copying the finished image in one call shows the frame at once instead of piece by
		// piece.
		onScreenGC.drawImage(offScreenImage, 0, 0, this);
	}

	
	public synchronized boolean paintActivated()
	{
		boolean anythingPainted = false;
		// The non-short-circuit |= runs both calls, so the ALU still draws even when the register
		// already reported true.
		anythingPainted |= Register16_1.paintActivated(offScreenGC);
		anythingPainted |= ALU_1.paintActivated(offScreenGC);

		// When neither component drew anything, the screen is left untouched.
		if (anythingPainted) getGraphics().drawImage(offScreenImage, 0, 0, this);

		return anythingPainted;
	}


	/**
	 * Methode zum Ueberdecken der Inherited Methode stop(). Blendet das Steuerfenster aus.
	 */
	public void stop()
	{
		super.stop(); 
		if (SimControl        != null) SimControl        .setVisible(false);
	}


	/**
	 * Die Methode start() richtet das Steuerfenster neben dem Hauptfenster aus
	 * und zeigt es wieder an.
	 */
	public void start()
	{
		super.start();

		// Position und Groesse des Hauptfensters ermitteln.
		Rectangle bounds  = getBounds();

		// The window exists only after init, so this check keeps start from failing if it runs
		// earlier.
		if (SimControl        != null)
		{
			Rectangle  bbounds        = SimControl       .getBounds();
			int            x=0;
			
			// Dann Fenster ausrichten und anzeigen, ohne rechts ueber den Bildschirm hinauszuragen
			x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);
			SimControl         .setLocation(x, bounds.y);
			SimControl         .show();
		}
	}


	/*
	 * Ab hier die Verwaltung der Komponenten; die leeren Routinen werden von den
	 * Komponenten "verlangt", sind hier aber nicht wichtig.
	 */
	
	public void deactivateAll()
	{
		// While locked, components keep their activated state because deactivation is skipped.
		if (activationLocked == false)
		{
			Register16_1.deactivate();
			ALU_1.deactivate();
		}
	}


	public synchronized void scrollAll()
	{
		if (activationLocked == false)
		{
			boolean anythingPainted = false;

			if (anythingPainted) getGraphics().drawImage(offScreenImage, 0, 0, this);
		}
	}


	public void updateAll()
	{
		Register16_1.updateValues();
		ALU_1.updateValues();
	}

	public void lockAll()
	{
		// The flag is set before the components are locked, so deactivateAll already does nothing
		// while they are being locked.
		activationLocked=true;
		Register16_1.lock();
		ALU_1.lock();
	}

	public void unlockAll()
	{
		activationLocked=false;
		Register16_1.unlock();
		ALU_1.unlock();
	}

	public synchronized void invalidateAllImageCaches(){}


	public void showAllOpcodes(boolean b)
	{
		showOpcodes = b; 
		repaint();
	}


	public void demonstrate()
	{
		demonstrate(true);
	}


	public void demonstrateBack()
	{
	}


	public void demonstrate(boolean doRepaint)
	{
	}


	public void singleInstruction(boolean doRepaint)
	{
	}


	public void singleInstructionBack(boolean doRepaint)
	{
	}


	public void bufferComputer()
	{
	}


	public void setComputer()
	{
	}


	public void showInfoTip(Point p)
	{
	}


	public void goUntilBreakpoint()
	{
	}


	public void stopSimulation(){}

	public void showWindow(String name){}

	public void hideWindow(String name){}

	public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative){}

	public void removeCacheRessources(){}

}

/***** MeinAufbau *************************************************************/

package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.baukasten.TimerThread;
import talrolin.baukasten.component.EditableLabel;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.model.DescriptionLibrary;
import talrolin.baukasten.ui.Komponenten_Register_Control;
import talrolin.baukasten.ui.widget.HTMLTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import symantec.itools.awt.InfoTipManager;

/**
 * Demonstrates a single 16-bit register. A value is taken from the input port into the register on
 * a clock pulse, and the output port shows it. It also listens for components being hidden, so
 * that the typed value is taken when the input cell is hidden.
 */
public class Komponenten_Register extends Rechner implements ComponentListener
{
	private static final long  serialVersionUID = 7904652009979740930L;


	public static final String VERSIONSTRING = "Komponenten: Register 1.0.1";

	public static final int CONTROLHEIGHT = 30;

	private int              paintCount = 0;



	private SimpleBus                    inputBus;
	private SimpleBus                    outputBus;
	private SimpleBus                    resetBus;
	private SimpleBus                    clockBus;

	private Register16                   register;

	private Komponenten_Register_Control komponenten_Register_Control;


	private DescriptionLibrary   descriptionLibrary;

	private HTMLTextArea         helpText;

	public  EditableLabel        inputPort;
	private EditableLabel        outputPort;

	private int                  randomNumber;
	private boolean              randomFlag;

	public boolean               useRandomNumbers;

	private TimerThread          dotMoveThread;


	public          boolean      ready = false;



	/**
	 * Konstruktor 
	 *
	 */
	public Komponenten_Register(RechnerConfig rechnerConfig)
	{
		super(rechnerConfig);
	}



	public String getAppletInfo()
	{
		return "Demonstration der Rechner-Komponente 'Register'";
	}


	public String getVersionString()
	{
		return VERSIONSTRING;
	}



	public void init()
	{
		System.out.println(VERSIONSTRING);
		System.out.println("Initialisierung - Anfang");

		initialize(new Dimension(580,340), new Dimension(580,340));

		Point coord;

		useRandomNumbers = true;

		register = new Register16("Beispielregister", (WIDTH - 50) / 2, 60, "left", this);

		// Bus fuer den Dateningang erzeugen
		coord           = register.getCoordinates("left");
		inputBus        = new SimpleBus("Dateneingang", coord.x - 155, coord.y, 155, 0, this);

		// Bus fuer den Datenausgang erzeugen
		coord           = register.getCoordinates("right");
		outputBus       = new SimpleBus("Datenausgang", coord.x, coord.y, 155, 0, this);
		outputBus.setLabelPosition("end", "top");

		// Bus fuer das Taktsignal erzeugen
		coord           = register.getCoordinates("bottom");
		clockBus        = new SimpleBus("Takt", coord.x - 20, coord.y,  0, 60, this);
		clockBus.setLabelPosition("left", "start");

		// Bus fuer das Reset-Signal erzeugen
		resetBus        = new SimpleBus("Reset", coord.x + 20 - LINEWIDTH, coord.y,  0, 60, this);
		resetBus.setLabelPosition("right", "start");

		// Eingabefeld am Dateneingang anschliessen
		coord           = inputBus.getCoordinates("start");
		inputPort       = new EditableLabel(coord.x, coord.y, "right", this);
		// The input can be edited by hand only when random numbers are switched off.
		inputPort.setEditable(!useRandomNumbers);
		inputPort.inputCell.addComponentListener(this);

		// Ausgabefeld am Datenausgang anschliessen
		coord           = outputBus.getCoordinates("end");
		outputPort      = new EditableLabel(coord.x, coord.y, "left", this);
		outputPort.setEditable(false);

		// Verbindungen erledigen
		inputBus.setConnection("start",  inputPort, IN);
		inputBus.setConnection("end",    register,  OUT);
		outputBus.setConnection("start", register,  IN);
		outputBus.setConnection("end",   outputPort, OUT);




		// ---- Fenster fuer Simulatio erzeugen -----------------------------------

		komponenten_Register_Control = new Komponenten_Register_Control(this);
		komponenten_Register_Control.setTitle("Register steuern");
		// Scales the control window with the small font, based on size 12. Example: font size 15
		// gives 1.25, so 468 by 237 pixels.
		double faktor = SMALLFONTSIZE / 12.0;
		komponenten_Register_Control.setSize((int)(375.0 * faktor), (int)(190.0 * faktor));

		// Erklaerungsfenster
		coord = clockBus.getCoordinates("end");
		// The help area starts below the "Steuerwerk" box that paint() draws at the clock bus end.
		coord.translate(0, CONTROLHEIGHT + LINEWIDTH + 6);

		helpText = new HTMLTextArea(SMALLFONT, 4, 70);
		helpText.setText("Hier werden Hilfetexte erscheinen.");
		helpText.setLocation(0, coord.y);
		helpText.setSize(WIDTH - 4, HEIGHT - coord.y - 26);
		descriptionLibrary = new DescriptionLibrary();

		add(helpText, "South");

		setEditableStatusVisibleForAll(true);


		dotMoveThread = new TimerThread(DOTMOVETIME, "dotmover", this);
		dotMoveThread.start();

		// Initialisierung fertig
		System.out.println("Initialisierung - Ende");
		komponenten_Register_Control.setVisible(true);
		helpText.setVisible(true);

		// 0x0201 is the start state that every cycle returns to.
		n_state = NORMAL;
		c_state = n_state;

		// The register starts with the same value as the input port.
		register.setValue(inputPort.getValue());
		register.activate();
		register.deactivate();

		randomNumber = 0;
		randomFlag   = true;

		versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
		initializationFinished = true;
		repaint(); 
	}



	/**
	 * Methode zum Ueberdecken der Inherited Methode stop(). Haelt den Laufpunkt-Timer an
	 * und blendet das Steuerfenster aus.
	 *
	 */
	public void stop()
	{
		super.stop();

		if (dotMoveThread != null) dotMoveThread.setRunning(false);
		komponenten_Register_Control.setVisible(false);
	}



	/**
	 * Die Methode start() richtet das Steuerfenster neben dem Hauptfenster aus
	 * und zeigt es wieder an.
	 *
	 */
	public void start()
	{
		super.start();

		// Position und Groesse des Hauptfensters ermitteln.
		Rectangle bounds  = getBounds();
		Rectangle bbounds = komponenten_Register_Control.getBounds();

		// Dann Fenster ausrichten und anzeigen, ohne rechts ueber den Bildschirm hinauszuragen
		int x = Math.min(bounds.x + bounds.width + 6, getScreenSize().width - bbounds.width);
		komponenten_Register_Control.setLocation(x, bounds.y);
		komponenten_Register_Control.setVisible(true);
	}




	/**
	 * Methode zum Zeichnen des eigentlichen Bildes.
	 *
	 */
	public synchronized void paint(Graphics onScreenGC)
	{
		// Nothing is drawn until init() has set everything up.
		if (!initializationHasFinished()) return;

		Rectangle size = getBounds();
		offScreenGC.setColor(BACKGROUND);
		offScreenGC.fillRect(0, 0, size.width, size.height);

		paintComponents(offScreenGC);

		offScreenGC.setColor(Color.BLACK);

		String stw        = new String("Steuerwerk");
		int labelHeight    = getHeight(DIALOGFONT);
		int labelWidth     = stringWidth(DIALOGFONT, stw);

		Point coord  = clockBus.getCoordinates("end");
		Point coord2 = resetBus.getCoordinates("end");
		coord.translate(  -20, 0);
		// After this, coord2.x holds the box width, not a position. The box reaches from 20 pixels
		// left of the clock bus to 20 pixels right of the reset bus.
		coord2.translate(  20 - coord.x, 0);
		offScreenGC.drawRect(coord.x,   coord.y,   coord2.x,   CONTROLHEIGHT);
		// The second rectangle, inset by one pixel, makes the frame two pixels thick.
		offScreenGC.drawRect(coord.x+1, coord.y+1, coord2.x-2, CONTROLHEIGHT-2);

		offScreenGC.setFont(DIALOGFONT);
		offScreenGC.drawString(stw, coord.x + (coord2.x - labelWidth)/ 2,   coord.y + (CONTROLHEIGHT + labelHeight)/ 2 - 2);

		paintCount++;
		System.out.println("paint(" + onScreenGC.hashCode() + ") - " + paintCount);	
		offScreenGC.drawString(VERSIONSTRING, versionStringX, 10);
		onScreenGC.drawImage(offScreenImage, 0, 0, this);
	}




	/**
	 * Zeichnet alle Komponenten des Rechners.
	 * 
	 * Fuer die Textbereiche wird nur repaint() aufgerufen.
	 *
	 */
	public synchronized void paintComponents(Graphics g)
	{
		if (inputBus    != null) 	inputBus.paint(g);
		if (outputBus   != null) 	outputBus.paint(g);
		if (clockBus    != null) 	clockBus.paint(g);
		if (resetBus    != null) 	resetBus.paint(g);           
		if (register    != null) 	register.paint(g);

		if (inputPort   != null) 	inputPort.paint(g);
		if (outputPort  != null) 	outputPort.paint(g);

		// Textbereiche schreiben
		if (helpText    != null)	helpText.repaint();
	}



	/**
	 * Zeichnet alle aktivierten Komponenten in das Offscreen-Bild. Wurde dabei etwas
	 * gezeichnet, so wird das gesamte Bild auf den Schirm gebracht und true zurueckgegeben.
	 *
	 */
	public synchronized boolean paintActivated()
	{   
		Graphics g        = offScreenGC;
		boolean anythingPainted  = false;
		
		anythingPainted |= inputBus.paintActivated(g);
		anythingPainted |= outputBus.paintActivated(g);
		anythingPainted |= clockBus.paintActivated(g);
		anythingPainted |= resetBus.paintActivated(g);
		anythingPainted |= register.paintActivated(g);

		anythingPainted |= inputPort.paintActivated(g);
		anythingPainted |= outputPort.paintActivated(g);

		// The offscreen image is copied to the screen only when some component changed.
		if (anythingPainted)
				getGraphics().drawImage(this.offScreenImage, 0, 0, this);

		return anythingPainted;
	}




	/**
	 * Deaktiviert alle Komponenten des Rechners.
	 *
	 */
	public void deactivateAll()
	{
		inputBus.deactivate();			
		outputBus.deactivate();
		clockBus.deactivate();
		resetBus.deactivate();
		register.deactivate();

		inputPort.deactivate();
		outputPort.deactivate();
	}




	/**
	 * Startet ein scroll fuer alle Busse und zeichnet die aktivierten neu. 
	 *
	 */
	public synchronized void scrollAll()
	{
		inputBus.scroll();
		outputBus.scroll();
		clockBus.scroll();
		resetBus.scroll();

		boolean anythingPainted = false;

		anythingPainted |= inputBus.paintActivated(offScreenGC);
		anythingPainted |= outputBus.paintActivated(offScreenGC);
		anythingPainted |= clockBus.paintActivated(offScreenGC);
		anythingPainted |= resetBus.paintActivated(offScreenGC);

		if (anythingPainted)
				getGraphics().drawImage(offScreenImage, 0, 0, this);
	}





	public void updateAll()
	{
		register.updateValues();
		inputPort.updateValues();
		outputPort.updateValues();
	}



	/**
	 * Uebernimmt die angezeigten Werte wieder in Register und Ports.
	 *
	 */
	public void downdateAll()
	{
		register.setValue(register  .getDisplayValue());
		inputPort.setValue(inputPort         .getDisplayValue());
		outputPort.setValue(outputPort         .getDisplayValue());
	}




	/**
	 * Invalidiert alle image-Caches der Komponenten. Diese muessen dann neu gezeichnet werden,
	 * was z.B. noetig wird, wenn die Schriftart gewechselt wird.
	 *
	 */
	public synchronized void invalidateAllImageCaches()
	{
		inputBus.invalidateImageCache();
		outputBus.invalidateImageCache();
		clockBus.invalidateImageCache();
		resetBus.invalidateImageCache();
	}




	/**
	 * Bestimmt fuer den Punkt p = (x,y), ob sich die Pointerposition mit einem
	 * Element des Rechners deckt, und zeigt den passenden InfoTip an.
	 * 
	 * Die Groesse des InfoTips wird an die darzustellenden Zeichen angepasst.
	 *
	 */
	public void showInfoTip(Point p)
	{
		if (infoTipLabel == null) return;

		String    itt = "";
		Color     bg  = Color.yellow;

		// The first hit wins. The clock and reset buses give no tip, and with no hit the text
		// stays empty.
		if      (inputBus.intersectsWith(p))                 itt = "Dateneingang: "             + inputBus.getInfoTipText(p);
		else if (outputBus.intersectsWith(p))                itt = "Datenausgang: "             + outputBus.getInfoTipText(p);
		else if (register.intersectsWith(p))                 itt = "Register: "                 + register.getInfoTipText(p);
		else if (inputPort.intersectsWith(p))                itt = inputPort   .getInfoTipText(p);
		else if (outputPort.intersectsWith(p))               itt = outputPort  .getInfoTipText(p);

		int stringWidth = stringWidth(SMALLFONT, itt);
		int gap = 16;

		// Falls wir jetzt nach rechts aus dem Fenster fallen wuerden, muessen wir InfoTip nach links verschieben.
		if (p.x + gap + stringWidth > getBounds().width)
				p = new Point(p.x - stringWidth - 3*gap/2, p.y);

		// Falls wir jetzt nach unten aus dem Fenster fallen wuerden, muessen wir InfoTip nach oben verschieben.
		if (p.y + SMALLFONTHEIGHT > getBounds().height)
				p = new Point(p.x, p.y - SMALLFONTHEIGHT);

		InfoTipManager.draw( p.x + gap, p.y, itt, SMALLFONTMETRICS, bg, Color.black);
		Rectangle b = infoTipPanel.getBounds();
		infoTipLabel.setText(itt);
		infoTipLabel.setBounds(0, 0, b.width, b.height);
		infoTipLabel.setBackground(bg);
	}



	public synchronized void timerWokeUp(String title)
	{
		// Only the "dotmover" timer is handled here; all other timers go to the superclass.
		if  (title.equalsIgnoreCase("dotmover"))
		{
			if (clockBus.getMoveDotMode())
					if (clockBus.moveDot(true))
					{
						// When moveDot(true) returns true, the next demonstration step follows by
						// itself.
						demonstrate(true);
						paintActivated();
					}
					else // Zum exakten Zeichnen des Punktes, bei 'dauerhaftem' MoveDotModus
					{
						clockBus.paint(offScreenGC);
						getGraphics().drawImage(offScreenImage, 0, 0, this);
					}
		}
		else
				super.timerWokeUp(title);
	}




	public int getDemonstrationStep()
	{
		return demonstrationStep;
	}




	/**
	 * Stoppt die Simulation und setzt alle wichtigen Werte auf 0 zurueck.
	 *
	 */
	public void stopSimulation()
	{
		demonstrationReady = true;

		n_state = NORMAL;
		c_state = n_state;

		// Clears the undo history, so "back" cannot return past a stop.
		simBuffer.removeAllElements();
		demonstrationStep = 1;

		register.setValue(0);
		inputPort.setValue(0);
		outputPort.setValue(0);

		helpText.setText(descriptionLibrary.helpText_Komponenten_Register(c_state, 1));

		updateAll();
		deactivateAll();
		repaint();
	}




	/**
	 * Fuer diese Komponente ohne Bedeutung.
	 *
	 */
	public void goUntilBreakpoint()
	{
	}




	/**
	 * Fuehrt einen kompletten Arbeitsschritt im Rechner aus.
	 *
	 */
	public void singleInstruction(boolean doRepaint)
	{
		demonstrationReady = true;

		// If we are already in the start state, one step is forced, otherwise the while loop would
		// not run at all. After that, steps run until the state comes back to 0x0201.
		if (c_state == NORMAL) singleStep(false);
		while (c_state != NORMAL)         singleStep(false);

		// With demonstrationReady true, this call only sets demonstrationStep to 1 and clears the
		// flag; the loop then runs the steps silently, so the register takes the input in step 4.
		demonstrate();
		while (!demonstrationReady) demonstrate(false);

		updateAll();
		deactivateAll();
		repaint();
	}




	/**
	 * Geht einen Arbeitsschritt im Rechner zurueck. Alle wichtigen Daten werden wieder
	 * auf den Stand vor dem letzten Arbeitsschritt gesetzt.
	 * 
	 */
	public void singleInstructionBack(boolean doRepaint)
	{
		setComputer();
		updateAll();
		deactivateAll();
		repaint();
		demonstrationReady = true;
		demonstrate();
		// Makes the next step start a new cycle at the start state.
		n_state = NORMAL;
	}




	/**
	 * Sichert die aktuellen Werte von Eingang, Register und Ausgang auf simBuffer.
	 *
	 */
	public synchronized void bufferComputer()
	{
		// The order input, register, output must match indices 0, 1 and 2 in setComputer().
		Vector v = new Vector(3);
		v.addElement(new Integer(inputPort.getValue()));
		v.addElement(new Integer(register.getValue()));
		v.addElement(new Integer(outputPort.getValue()));
		simBuffer.push(v);
	}




	/**
	 * Stellt den Rechner (die Daten) wieder auf den alten Zustand zurueck. Dabei gibt es kein
	 * repaint !
	 * 
	 * Wichtig ist, dass wir die Reihenfolge in bufferComputer() auch hier beibehalten!
	 *
	 */
	public synchronized void setComputer()
	{
		try
		{
			// Popping an empty simBuffer throws NoMoreDataException. The values are then left as
			// they are.
			Vector v = (Vector)simBuffer.pop();
			inputPort.setValue(((Integer)v.elementAt(0)).intValue());
			register.setValue(((Integer)v.elementAt(1)).intValue());
			outputPort.setValue(((Integer)v.elementAt(2)).intValue());
		}
		catch (NoMoreDataException e)
		{
			System.out.println("\"<\": Keine weiteren Arbeitsschritte mehr gespeichert!");
		}
	}




	/**
	 * Implementierung des eigentlichen Arbeitens des Simulators. Bei jedem Aufruf wird der nun
	 * auszufuehrende Schritt anhand c_state bestimmt und komplett ausgefuehrt.
	 * 
	 * Bei einem unbekannten Zustand wird c_state auf UNKNOWN_COMMAND gesetzt.
	 *
	 */
	public void singleStep(boolean doRepaint)
	{
		if (demonstrationReady)
		{
			if (doRepaint)
			{
				deactivateAll();
				helpText.setText(descriptionLibrary.helpText_Komponenten_Register(c_state, 99));
				repaint();
			}

			// Folgezustand uebernehmen
			c_state = n_state;   

			switch (c_state)
			{ 
			// Every step first saves input, register and output on simBuffer so the cycle can be
			// undone. Every case returns n_state to 0x0201, so one call is one whole cycle.
			case NORMAL:    bufferComputer();       
				// randomFlag is false only while demonstrateBack() replays a cycle, so the replay
				// reuses the earlier randomNumber. The range is 0 to 32767, since Math.random()
				// never returns 1.
				if (randomFlag) randomNumber = (int)(Math.random() * Math.pow(2,15));

				if (useRandomNumbers) inputPort.setValue(randomNumber);
				n_state = NORMAL;
				break;

			case RESET:    bufferComputer();       
				register.setValue(0);
				outputPort.setValue(register.getValue());

				n_state = NORMAL;
				break;



			default:	out("     --- Unbekannte Vorgehensweise! ---");
				// demonstrate() ends an unknown state at once by setting demonstrationReady.
				c_state = UNKNOWN_COMMAND;
				n_state = NORMAL;
				demonstrationReady = true;
				break;
			}
		}
	}


	public void demonstrate()
	{
		demonstrate(true);
	}  


	/**
	 * Geht die Arbeitsschritte im Rechner im Detail durch.
	 * 
	 * Innerhalb eines Rechentaktes kann man sich mit demonstrationStep durch diesen Takt bewegen. Dieses
	 * wird am Ende um 1 inkrementiert. Im letzten Schritt eines Taktes wird demonstrationReady = true
	 * gesetzt und der naechste Befehl kann ausgefuehrt werden.
	 * 
	 * Der Hilfetext wird nach c_state und demonstrationStep ausgewaehlt.
	 *
	 */
	public void demonstrate(boolean doRepaint)
	{
		if (demonstrationReady)
		{
			demonstrationReady = false;
			demonstrationStep  = 1;
		}
		else
		{
			switch (c_state)
			{
			case NORMAL: switch (demonstrationStep)
			{
			case 1: inputPort.activate();
			inputPort.setEditable(false);
			break;

			case 2: inputPort.setEditable(false);
			inputBus.activate("start",  "end");
			break;

			// Locking is repeated in each step, because any step can be reached directly by
			// demonstrateBack().
			case 3: inputPort.setEditable(false);
			clockBus.setMoveDotMode(true);
			clockBus.activate("end", "start");
			break;

			// The register takes the input value only in the clock step, and the output follows at
			// once. deactivateAll() clears the highlighting of steps 1 to 3 before the final path
			// is shown. demonstrationReady ends the cycle.
			case 4: register.setValue(inputPort.getValue());
			outputPort.setValue(register.getValue());
			deactivateAll();
			register.activate();
			// With random numbers the input field stays read-only.
			if (!useRandomNumbers) inputPort.setEditable(true);

			outputBus.activate("start", "end");
			outputPort.activate();

			demonstrationReady = true;
			break;
			}
			break;

			case RESET: switch (demonstrationStep)
			{
			case 1: resetBus.activate("end", "start");
			inputPort.setEditable(true);
			break;

			case 2: register.activate();
			inputPort.setEditable(true);
			outputBus.activate("start", "end");
			outputPort.activate();
			demonstrationReady = true;
			break;
			}
			break;

			case UNKNOWN_COMMAND:
				demonstrationReady = true;
				break;
			}

			if (doRepaint)
			{
				// Hilfetext ausgeben
				helpText.setText(descriptionLibrary.helpText_Komponenten_Register(c_state, demonstrationStep));
				helpText.repaint();
			}
			demonstrationStep++;
		}
	}




	/**
	 * Geht im Rechnertakt einen Detailschritt zurueck, d.h. innerhalb eines Taktes.
	 * 
	 * Zuerst werden mit setComputer() die Werte vom Beginn des Taktes wiederhergestellt und
	 * der Takt neu berechnet. Anschliessend wird bis zum vorherigen Detailschritt erneut
	 * demonstriert.
	 *
	 */
	public void demonstrateBack()
	{
		// At demonstrationStep 1 nothing has been shown in this cycle yet, so there is nothing to
		// go back to.
		if (demonstrationStep > 1)
		{
			setComputer();
			updateAll();
			deactivateAll();

			demonstrationReady = true;

			// The replay must load the same input value again, so no new random number is drawn.
			randomFlag = false;
			int old_n_state = n_state;

			// demonstrationStep soll sich hier nicht aendern !!!
			n_state = c_state;
			singleStep(false);

			n_state  = old_n_state;
			randomFlag = true;

			// ds is the step we return to, and the replay stops one step before it. Example:
			// demonstrationStep 4 gives ds 3. The loop runs step 1 silently, then
			// demonstrate(true) runs step 2 and shows its help text.
			int ds  = demonstrationStep-1;

			demonstrationStep  = 1;
			demonstrationReady = false;
			while (demonstrationStep < ds-1) demonstrate(false);

			// With ds 1 no step is replayed. Only the prompt is shown, and the input field is
			// unlocked again when manual input is used.
			if (ds > 1)  demonstrate(true);
			else
			{
				helpText.setText("\nBitte dr\u00fccken Sie \"&gt;\".");
				inputPort.setEditable(!useRandomNumbers);
			}

			paintActivated();
		}
	}


	public void componentHidden(ComponentEvent e)
	{
		// Registered on the input cell in init(). Hiding the cell takes the typed value into the
		// input port; simBuffer keeps only the snapshots taken at the start of each cycle.
		inputPort.setValue(inputPort.getDisplayValue());
	}


	public void componentShown(ComponentEvent e){}
	public void componentMoved(ComponentEvent e){}
	public void componentResized(ComponentEvent e){}


	public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative){}
	public void removeCacheRessources(){}
	public void showAllOpcodes(boolean b){}
	public void showWindow(String name){}
	public void hideWindow(String name){}

}
/***** Komponenten_Register **************************************************************/

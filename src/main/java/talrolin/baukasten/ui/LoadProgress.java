package talrolin.baukasten.ui;

import talrolin.baukasten.layout.Rechner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Vector;

/**
 * This class displays an increasing bar like a progress indicator.
 * It's sized so that you can use it for indicating the progression of a processing.
 */

public class LoadProgress extends Frame {

    private static final long serialVersionUID = 7916361800735142447L;

    // Anzahl der Zeichen des Indikatorfeldes.
    public static final int WAITLENGTH		= 90;
    public static final String WAITCHAR		= "|";
	
    private String waitbarText;
	private String [] wbt;
	private double factor;

	private int startTime;
	private Vector stats;

	private Rechner parent;
	
    /**
     * Constructor: initializes the object.
     *
     * @param messageText the message to display
     * @param maxInc the maximun number of increments for the waitbar
     * @param parent the parent of the window
     */
    public LoadProgress(String messageText, int maxInc, Rechner parent) {
        super("Bitte beachten");

		this.parent = parent;

		// initialize given number of increments
		factor = (double) WAITLENGTH / (double) maxInc;
		// Indices run from 0 to maxInc, so inc(n) needs 0 <= n <= maxInc.
		wbt = new String[maxInc + 1];
		wbt[0] = "";
		int i, j;
		for (i = 1; i <= maxInc; i++) {
			String str = new String("");
			// The count is truncated, e.g. maxInc 7 gives factor about 12.86, so wbt[1] has 12
			// characters and wbt[7] has 90.
			for (j = 1; j <= (int) (factor * i); j++) str += WAITCHAR;
			wbt[i] = str;
		}

		// The cast keeps only the low 32 bits, but differences between two such values stay
		// correct for intervals under about 24 days.
		startTime = (int) System.currentTimeMillis();
		stats = new Vector(50, 10);

		// no layoutmanager
		setLayout(null);
		// set background
		setBackground(Color.lightGray);
		// set size
		setSize(325, 232);
		// switch off
		setVisible(false);

		// message can't be edited
		message.setEditable(false);
		// add to container
		add(message);
		// font we want to use
		message.setFont(new Font("SansSerif", Font.BOLD, 12));
		// location
		message.setBounds(24, 36, 280, 117);

		// waitbar can't be edited
		waitbar.setEditable(false);
		// add to container
		add(waitbar);
		// font we want to use 
		waitbar.setFont(new Font("Dialog", Font.BOLD, 10));
		// location
		waitbar.setBounds(24, 168, 280, 20);
    
        // Titel setzen
        setTitle("Laden der Klassen");

    	// Nachricht setzen
        message.setText(messageText);

 	    // in der Mitte positionieren
    	Dimension d = parent.getScreenSize();
    	// setSize has already run, so the 325 by 232 frame is centered on the parent's screen
    	// size.
    	setLocation((d.width - getBounds().width) / 2, (d.height - getBounds().height) / 2);
    
    	// anzeigen
     	setVisible(true);

		waitbarText = "";
    }

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Every show, including the one in the constructor, also raises the window.
		if (visible) toFront();
	}

	/**
	 * The method increments the working waitbar by the given number and redraws this.
	 *
	 * @param inc the number of increments to use
	 */ 	 
	public void inc(int inc) {
		// Each entry is (milliseconds since the previous call or construction, increment), stored
		// as a Point.
		stats.addElement(new Point(((int) System.currentTimeMillis()) - startTime, inc));
		startTime = (int) System.currentTimeMillis();
		// append as much as indicated in inc 
		waitbarText = waitbarText + wbt[inc];
		waitbar.setText(waitbarText);
	}

	public void inc() {
		// The default step of 5 needs maxInc of at least 5.
		inc(5);
	}
    
    /**
     * Erhöht den Fortschrittsbalken um ein Inkrement.
     */
    public void timerWokeUp(String str) {
	    // The argument is ignored; each wake-up adds one increment.
	    inc(1);
	}

	public void dispose() {
		dispose(false);
	}

    public void dispose(boolean showStatistics) {

		if (showStatistics) {
			System.out.println();
			System.out.println("Statistik einer LoadProgress");
			System.out.println("=============================\n");
			
			System.out.println("Aufrufe von inc(): " + stats.size());
			Point p;
			int i, ist_sum = 0, lifetime = 0;
			for (i = 0; i < stats.size(); i++) {
				p = (Point) stats.elementAt(i);
				lifetime += p.x;
				ist_sum += p.y;
			}
			System.out.println("Summe der Parameter von inc(): " + ist_sum);
			
			System.out.println("Lebenszeit: " + lifetime + " ms\n");
			
			System.out.println("Aufruf Nr., IST-Parameter, SOLL-Parameter");
			System.out.println("-----------------------------------------");
			double shouldBe;
			if (lifetime == 0) lifetime = stats.size();	// due to quick loadings, each call counts 1 ms as below
			for (i = 0; i < stats.size(); i++) {
				p = (Point) stats.elementAt(i);
				if (p.x == 0) p.x = 1;	// due to quick loadings
				// Integer arithmetic, e.g. 90 * 200 / 1000 gives 18.
				shouldBe = WAITLENGTH * p.x / lifetime;
				System.out.println(i + ", " + p.y + ", " + ((int) (shouldBe)));
			}

			System.out.println();
		}

        super.dispose();
	}

    // Das Textfeld mit der Mitteilung
    TextArea message = new TextArea(7, 33);
	// the waitbar
    TextField waitbar = new TextField(33);
}

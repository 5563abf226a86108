/*
 * Applet benchmark that opens an output frame next to itself, lists JVM and OS properties, then
 * times OUTERLOOP runs of a floating-point loop. Each run's time and the total are printed to the
 * console and the text area. All of this runs synchronously inside init, so init returns only
 * after every run finishes. stop disposes the frame and sets a flag, so a later start repeats init
 * from scratch. The methods after calculateInner have empty bodies and do nothing when called.
 */
package talrolin.applet;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextArea;

public class PerformanceTest extends Applet
{
	public final static String VERSIONSTRING = "Geschwindigkeitstest f\u00fcr Java-Code 0.3.0";
	
	/**
	 * Twenty timed runs, each of INNERLOOP iterations.
	 */
	public static final int OUTERLOOP = 20;
	public static final int INNERLOOP = 4000;
    /**
     * Exponent of the 2^32 scale used in the timed arithmetic.
     */
    public static final int NUMBERBASE = 32;
    
	/**
	 * Tells start whether the frame was disposed and init must run again.
	 */
	private boolean hasBeenStopped = false;
    private Frame frame;
	private TextArea textArea;
	
	private Graphics g;
	
    @Override
    public String getAppletInfo()
    {
    	return VERSIONSTRING;
    }
    
    @Override
    public void init()
    {	
    	g = getGraphics();
    	
		frame = new Frame();
		frame.setTitle("Ausgabe");	
    	Rectangle bounds = this.getBounds();	
		frame.setLayout(new BorderLayout());
		frame.show();
		
		
		textArea = new TextArea("");
		frame.add("Center", textArea);
		// Placed just right of the applet's own bounds, 350 by 450 pixels.
		frame.setBounds(bounds.x + bounds.width, bounds.y, 350, 450);
		
		textArea.append("java.class.version: " + System.getProperty("java.class.version") + "\n");
		textArea.append("java.vendor: " + System.getProperty("java.vendor") + "\n");
		textArea.append("java.vendor.url: " + System.getProperty("java.vendor.url") + "\n");
		textArea.append("java.version: " + System.getProperty("java.version") + "\n");
		textArea.append("os.arch: " + System.getProperty("os.arch") + "\n");
		textArea.append("os.name: " + System.getProperty("os.name") + "\n");
		// The default value marks java.home as absent, also where the sandbox refuses to read it, and
		// the message treats that as an applet loaded over the network.
		String text = "[nicht verf\u00fcgbar]";
		try { text = System.getProperty("java.home", text); } catch (SecurityException e) { }
		if (text.equals("[nicht verf\u00fcgbar]"))
			textArea.append("  Dieses applet wurde \u00fcber das Netz geladen\n" + 
				            "  (java.home ist nicht zugreifbar).\n\n");
		else
			textArea.append("  Dieses applet wurde lokal geladen\n  (java.home: " + 
					text + ").\n\n");
		
		text = new String(VERSIONSTRING + "\n");
    	text = new String(text + "--------------------------------------------------------------\n");
		System.out.print(text);
		textArea.append(text);
	  	// Shown and painted before the runs, so the header is visible while they block.
	  	show();
	   	paint(g);
		
		calculate();

		setLayout(null);
		setSize(430, 270);
		
    }
    
    @Override
    public void stop()
    {
        hasBeenStopped = true;
        frame.setVisible(false);
        frame.dispose();
    }

    @Override
    public void start()
    {
        // The first start after init does nothing; only after stop is everything rebuilt and
        // rerun.
        if ( hasBeenStopped ) init();
    }
	
	private void calculate()
	{
		int result = 0;
		int erg = 0;
	
		for (int i = 1; i <= OUTERLOOP; i++)
		{
			erg = calculateInner();
			
			String text = new String("Berechnung Nr. " + Integer.toString(i) + 
					" ben\u00f6tigte " + Integer.toString(erg) + " ms.");
			System.out.println(text);
			textArea.append(text + "\n");
			// Painted at once so each result line appears while later runs are still going.
			textArea.paint(g);
			// The total is the sum of the per-run millisecond counts.
			result += erg;
		}
		
		String text = new String("--------------------------------------------------------\n");
		text = new String(text + "Gesamtzeit f\u00fcr " + Integer.toString(OUTERLOOP) + " Durchl\u00e4ufe: " + 
			Integer.toString(result) + " ms\n");
		System.out.print(text);
		textArea.append(text);
	}
	
	private int calculateInner()
	{
		// Wall-clock timing; a run shorter than the clock's granularity reports 0 ms.
		long timeBefore = System.currentTimeMillis();
		
		// arbitrary floating point work whose duration is measured
		for (int j = 1; j <= INNERLOOP; j++)
		{
			// Random value in [0, 2^32); the results are discarded, only the elapsed time matters.
			double value = Math.random() * Math.pow(2, NUMBERBASE);
			double scale = Math.pow(2, NUMBERBASE);
			double ratio = value / scale;
			scale = Math.pow(2, NUMBERBASE) * ratio;
			value = Math.pow(2, NUMBERBASE) * (1.0d - ratio);
			ratio = -10.0d + value + scale;
			value = ratio - scale;
			scale = ratio / scale;
			scale /= 11.0d;
			value /= 17.0d;
			ratio = value + scale;
		}
		
		long timeAfter = System.currentTimeMillis();
		
		// Elapsed milliseconds, narrowed to int.
		return (int)(timeAfter - timeBefore);
	}
	
    synchronized void paintActivated(Graphics onScreenGC)
    {
    }

    void deactivateAll()
    {}
    void scrollAll()
    {}
    void updateAll()
    {}
    synchronized void invalidateAllImageCaches()
    {}
    void stopSimulation()
    {}
    void singleInstruction()
    {}
    void singleInstructionBack()
    {}
    void singleStep(boolean reverse)
    {}
    void demonstrate()
    {}
    void demonstrate(boolean reverse)
    {}
    void demonstrateBack()
    {}
    synchronized void bufferComputer()
    {}
    synchronized void setComputer()
    {}
    void initCacheComponents(int cacheSize, int transmissionSize, int partitionAssoc)
    {}
    void removeCacheRessources()
    {}
}

/*
 * Times three ways of drawing the same small boxed component onto an off-screen background image,
 * and writes each timing to a text area in a separate output frame. init opens that frame, logs
 * system properties and then runs startTests. startTests draws NUMBER_OF_COMPONENTS boxes with
 * fill, draw and string primitives, then by copying a pre-rendered image, then by blending a
 * pre-rendered image with a blurred shadow mask, calling moveComponent after each box. All
 * painting methods draw at the shared upperLeft field, so startTests saves and restores it around
 * every rendering into a cache image. paint only copies the background image to the screen after
 * each test.
 */
package talrolin.applet;

import talrolin.AlphaBlendingFilter;
import talrolin.GaussianBlurFilter;
import talrolin.baukasten.layout.Rechner;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;

/**
 * This applet shows the result of several performance tests done with
 * AWT components.
 */
	
public class PerformanceTestShadows extends Applet {

	public static final String 	VERSIONSTRING = 
		"Testing the speed of different drawing operations from AWT classes";
	/**
	 * Boxes drawn per test; each test times this many draws and moves.
	 */
	public static final int 		NUMBER_OF_COMPONENTS = 10;
	/**
	 * The absolute values size the margins of the shadow images, while the signed values shift the
	 * shadow silhouette up and to the left of the component.
	 */
	public static final Point		SHADOW_OFFSET = new Point(-13,-13);
    public static final Color 		SHADOW_COLOR = Color.black;
	public static final byte 	    SHADOW_AMBIENT_LIGHT = (byte) 100;
	static final Color BACKGROUND = new Color(192,192,192);
			   /**
			    * Colour of outlines and value text in normal painting; startTests sets it to
			    * green, yellow and blue so the boxes of each test can be told apart.
			    */
			   Color 		REG_COLOR;
	static final Font  DIALOGFONT = 
	    new Font("Dialog",Font.BOLD,10);
	static final int	DEFAULT_WIDTH = 50;		 // Breite
	static final int 	MINIMUM_HEIGHT = 27;     // Hoehe
	static final int 	CLOCK_WIDTH = 8;	     // Breite  Uhr
	static final int 	CLOCK_HEIGHT = 6;		 // Hoehe   Uhr
	/**
	 * Breite des Bildbereiches innerhalb der Portraender.
	 */
					 int	cWidth = DEFAULT_WIDTH;             
	/**
	 * Hoehe des Bildbereiches innerhalb der Portraender
	 */
					 int	cHeight = MINIMUM_HEIGHT;    
	static final int 	BITWIDTH = 16;
					 /**
					  * Drawing position shared by every painting method and by moveComponent; the
					  * painting methods shift it temporarily but leave it as they found it.
					  */
					 Point	upperLeft = new Point(0,0);
					 int	leftPortX;              
					 int	stringY;
	String title = "Register";
	String valueExpanded = "BEAF"; 
	private Image       imageCacheNoShadow;
	private Image       imageCacheShadow;
	private Image       alphaChannel;
	private Image       backgroundImage;
	/**
	 * Size of both shadow images, set in startTests from the box size, the shadow offset and the
	 * blur matrix.
	 */
	private int         widthS, heightS;

	/**
	 * Wrap limits for moveComponent, set in startTests as the applet size minus the box size.
	 */
	private              int                maxX, maxY;
	
	private              Frame              frame;
	private              TextArea           textArea;

	public String getAppletInfo() {
		return VERSIONSTRING;
	}

	public void init() {
		
		frame = new Frame();
		frame.setTitle("Output");
		Rectangle appletBounds = getBounds();
		frame.setLayout(new BorderLayout());
		frame.show();
		textArea = new TextArea("");
		frame.add("Center", textArea);
		frame.setBounds(
			appletBounds.x+appletBounds.width+10, appletBounds.y,
			550, 450 // comfortable size
		);
		
		textArea.setFont(new Font("Courier",Font.PLAIN,12));
    // information on system and Java
    textArea.append("Various System-Information\n");
    textArea.append("--------------------------\n");
    textArea.append("java.class.version: "+ System.getProperty("java.class.version") +"\n");
    textArea.append("java.vendor: "+ System.getProperty("java.vendor") +"\n");
    textArea.append("java.vendor.url: "+ System.getProperty("java.vendor.url") +"\n");
    textArea.append("java.version: "+ System.getProperty("java.version") +"\n");
    textArea.append("os.arch: "+ System.getProperty("os.arch") +"\n");
    textArea.append("os.name: "+ System.getProperty("os.name") +"\n");
    // The default marks the property as absent, also where the sandbox refuses to read it, and the
    // message below reads that as a load over the network.
    String javaHome = "[not available]";
    try { javaHome = System.getProperty("java.home", javaHome); } catch (SecurityException e) { }
    if (javaHome.equals("[not available]")) {
      textArea.append("  This applet has been loaded over the Net\n"
                    +"  (java.home is not accessible).\n\n\n");
    } else {
      textArea.append("  This applet has been loaded locally\n"
                    +"  (java.home: "+javaHome+").\n\n\n");
    }
                  
		String vString = new String(VERSIONSTRING + "\n");
		vString = new String(vString + "------------------------------------------------------------------\n");
		textArea.append(vString);

		startTests();
	}
    
	public void stop() {
		stopped = true;
		frame.setVisible(false);
		frame.dispose();
	}
	
	/**
	 * Set by stop, which disposes the frame, so that a later start knows it must run the tests
	 * again.
	 */
	private boolean stopped = false;

	/**
	 * The first start follows init, which has already run the tests, so only a restart after stop
	 * runs them again.
	 */
	public void start() {
		if(stopped) {
			startTests();
		}
	}

	public synchronized void paint(Graphics g) {
		    g.drawImage(backgroundImage, 0, 0, this);
	}

	/**
	 * Calls paint directly, skipping AWT's default clearing of the area, because the background
	 * image covers the whole applet anyway.
	 */
	public synchronized void update(Graphics g) {
		paint(g);
	}
	
	public void startTests() {
		
	// create the drawing area
		Dimension size = getSize();
		// For example, a 400 by 300 applet with the 50 by 27 box gives maxX 350 and maxY 273.
		maxX = size.width - cWidth;
		maxY = size.height - cHeight;
		// Every test draws into this image rather than onto the screen; paint(getGraphics()) shows
		// the result after each test.
		backgroundImage = createImage(size.width, size.height);
		Graphics g = backgroundImage.getGraphics();
		
		g.setColor(Color.white);
		g.fillRect(0, 0, size.width, size.height);
		
	// create "small" system components which are painted in different ways
	
		REG_COLOR = Color.green;
		long timeBefore = System.currentTimeMillis();
		for (int component=0; component<NUMBER_OF_COMPONENTS; component++) {
			paintUsingLinesAndStrings(g);
			moveComponent();
		}
		long timeElapsed = System.currentTimeMillis() - timeBefore;
		textArea.append("\nDrawing "+NUMBER_OF_COMPONENTS+" components using\n"
					   +"fillRect(), drawRect(), drawLine(), and drawString() took "+timeElapsed+" ms.");
 
		frame.show();
		paint(getGraphics());
	
		REG_COLOR = Color.yellow;
		// The cache is 20 pixels taller than the box because paintComponentUnicolor draws the
		// title in a 20-pixel band above the box.
		imageCacheNoShadow = createImage(cWidth, cHeight+20);
		// Renders the cache at the origin, then restores the position so the timed loop continues
		// where the first test stopped.
		Point referencePoint = new Point(upperLeft.x, upperLeft.y);
		upperLeft = new Point(0,0);
		paintUsingLinesAndStrings(imageCacheNoShadow.getGraphics());
		upperLeft = referencePoint;
		timeBefore = System.currentTimeMillis();
		for (int component=0; component<NUMBER_OF_COMPONENTS; component++) {
			paintUsingImage(g);
			moveComponent();
		}
		timeElapsed = System.currentTimeMillis() - timeBefore;
		textArea.append("\n\nDrawing "+NUMBER_OF_COMPONENTS+" components using\n"
					   +"drawImage() took "+timeElapsed+" ms.");

	
		frame.show();
		paint(getGraphics());
	
		GaussianBlurFilter blurrer = new GaussianBlurFilter();	
		int blurMatrixRadius = blurrer.getBlurMatrixRadius();
		int blurMatrixSize = blurrer.getBlurMatrixSize(blurMatrixRadius);
		
		referencePoint = new Point(upperLeft.x, upperLeft.y);
		REG_COLOR = Color.blue;
		// With cWidth 50 and the offset of 13, this gives 76 plus twice the blur radius plus twice
		// the matrix size, which leaves room for the shifted, blurred shadow on both sides.
		widthS = cWidth + 2*Math.abs(SHADOW_OFFSET.x) + 2*blurMatrixRadius + 2*blurMatrixSize;
		heightS = cWidth + 2*Math.abs(SHADOW_OFFSET.y) + 2*blurMatrixRadius + 2*blurMatrixSize;
		System.out.println("cWidth: "+cWidth+"  cHeight: "+cHeight);
		System.out.println("widthS: "+widthS+"  heightS: "+heightS);
		imageCacheShadow = createImage(widthS, heightS);
		Graphics gg = imageCacheShadow.getGraphics();
		gg.setColor(SHADOW_COLOR);
		gg.fillRect(0,               0,              widthS, heightS);
		// Places the component inside the margins, at the offset plus the blur extent from the
		// top-left corner.
		upperLeft = new Point(Math.abs(SHADOW_OFFSET.x), Math.abs(SHADOW_OFFSET.y));
		upperLeft.translate(blurMatrixRadius + blurMatrixSize, blurMatrixRadius + blurMatrixSize);
		paintUsingLinesAndStrings(gg);
		// Mask image starts black, so any area nothing is painted on stays black.
		alphaChannel = createImage(widthS, heightS);
		gg = alphaChannel.getGraphics();
		gg.setColor(Color.black);
		gg.fillRect(0,               0,              widthS, heightS);
		int sl = 155;
		Color shadowColor = new Color(sl,sl,sl);
		// Moves the silhouette by the signed offset, to the blur extent alone on both axes.
		upperLeft.translate(SHADOW_OFFSET.x, SHADOW_OFFSET.y);
		paintComponentUnicolor(gg, shadowColor);
		alphaChannel = blurrer.blur(alphaChannel);
		// Copies the blurred result into a fresh off-screen image so that gg can paint the white
		// silhouette over it.
		Image tempImg = createImage(widthS, heightS);
		gg = tempImg.getGraphics();
		gg.drawImage(alphaChannel, 0, 0, this);
		alphaChannel = tempImg;
		upperLeft = new Point(Math.abs(SHADOW_OFFSET.x), Math.abs(SHADOW_OFFSET.y));
		upperLeft.translate(blurMatrixRadius + blurMatrixSize, blurMatrixRadius + blurMatrixSize);
		// The component's own area becomes white over the grey blurred shadow.
		paintComponentUnicolor(gg, Color.white);
		upperLeft = referencePoint;
		AlphaBlendingFilter blender = new AlphaBlendingFilter(AlphaBlendingFilter.SOFTWARE_BLENDING);
		// The first blend happens before timing starts; inside the loop each blend prepares the
		// next position, so the measured time includes blending.
		Image img = blender.blend(imageCacheShadow, alphaChannel, backgroundImage, upperLeft);
		timeBefore = System.currentTimeMillis();
		for (int component=0; component<NUMBER_OF_COMPONENTS; component++) {
			g.drawImage(img, upperLeft.x, upperLeft.y, this);
			moveComponent();
			img = blender.blend(imageCacheShadow, alphaChannel, backgroundImage, upperLeft);
		}
		timeElapsed = System.currentTimeMillis() - timeBefore;
		textArea.append("\n\nDrawing "+NUMBER_OF_COMPONENTS+" components with smoothed and see-through shadows using\n"
					   +"pixel manipulations took "+timeElapsed+" ms.");

		paint(getGraphics());
		textArea.append("\n--- end of tests ---\n");
		paint(getGraphics());
		frame.setSize(550, 450);
		frame.show();
	}
	
	/**
	 * upperLeft steps by (80, 60) and wraps by modulo; with limits 350 and 273, the fifth step
	 * from (0,0) gives (400, 300) and wraps to (50, 27).
	 */
	private void moveComponent() {
		upperLeft.translate(80, 60);
		upperLeft = new Point(upperLeft.x % maxX, upperLeft.y % maxY); 
	}
	
	private void paintUsingLinesAndStrings(Graphics g) {
		paintComponentUnicolor(g, null);
	}

	private void paintComponentUnicolor(Graphics g, Color uniColor) {
		// Moves down past the title band; the final translate undoes this, so upperLeft is
		// unchanged on return.
		upperLeft.translate(0, 20);
		
		leftPortX = upperLeft.x;              
		/*
		*       Anfangs-y-Koordinate (also "Hoehe") des Strings
		*       "valueExpanded"
		*/
		stringY = upperLeft.y + cHeight - 7;
		// A null uniColor means normal multi-coloured painting; any other colour paints the whole
		// component in that one colour, as the shadow masks need.
		if (uniColor == null) {
			g.setColor(BACKGROUND);
		} else {
			g.setColor(uniColor);
		}
		g.fillRect(leftPortX, upperLeft.y, cWidth+1, cHeight+1);
		//
		//      Menueleiste, auf der der Titel steht:
		//
		g.setFont(DIALOGFONT);
		int valueWidth = Rechner.stringWidth(DIALOGFONT, valueExpanded);
		
		// In normal painting the title is first drawn in the fill colour and then again in black.
		if (uniColor == null) {
			g.drawString(title, leftPortX, upperLeft.y-4);
			g.setColor(Color.black);
		}

		g.drawString(title, leftPortX, upperLeft.y-4);
		if (uniColor == null) {
			g.setColor(REG_COLOR);
		}
		
		g.drawRect(leftPortX,   upperLeft.y,   cWidth,   cHeight);
		g.drawRect(leftPortX+1, upperLeft.y+1, cWidth-2, cHeight-2);
		g.drawRect(leftPortX,   upperLeft.y+6, cWidth,   0);
		
		// Two lines run from 4 pixels either side of the top-centre point down to the centre 6
		// pixels lower.
		Point clk = new Point(upperLeft.x+cWidth/2, upperLeft.y);
		g.drawLine(clk.x-4, clk.y, clk.x,   clk.y+6);
		g.drawLine(clk.x+4, clk.y, clk.x,   clk.y+6);
		
		// Centres the value text; with cWidth 50 and a text width of 30, it starts 10 pixels from
		// the left edge.
		g.drawString(valueExpanded, leftPortX+(cWidth-valueWidth)/2, stringY);
		upperLeft.translate(0, -20);
	}
	
	private void paintUsingImage(Graphics g) {
		// The cache holds the title band at its top, so the box lands 20 pixels below upperLeft,
		// just as in direct painting.
		g.drawImage(imageCacheNoShadow, upperLeft.x, upperLeft.y, this);
	}
}

/*
 * Extends the von Neumann computer demo with a cache between the CPU registers and main memory.
 * The cache parts are a data cache, a tag memory, an address bus running from the tag memory to
 * pc, ireg, jreg and RAM, and an address explainer. demonstrate() is a step-by-step state machine
 * that walks each instruction's fetch and execute phases. At the memory steps it asks the tag
 * memory for the hit or miss result and then lights buses and memories to match, with
 * demonstrateReadRam and demonstrateWriteRam handling those steps. A snapshot of the whole
 * computer is pushed at step 1 of each fetch, so stepping backward restores a snapshot and replays
 * forward. initCacheComponents rebuilds cache, tags and both bus links whenever the cache geometry
 * changes.
 */
package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.baukasten.component.CacheMemory;
import talrolin.baukasten.component.Register16Split;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.component.TagMemory;
import talrolin.baukasten.model.DemonstrationStep;
import talrolin.baukasten.ui.AddressExplainer;
import talrolin.baukasten.ui.CacheControl;
import talrolin.baukasten.ui.LoadProgress;
import talrolin.baukasten.ui.SimControlSpeicherhierarchie;
import talrolin.baukasten.ui.StatInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Works on state inherited from the base machine (c_state, n_state, demonstrationReady, simBuffer,
 * the registers and buses) plus the cache, tag and step counter declared here. Every stepping
 * method either moves this state forward through demonstrate or restores it from simBuffer, and
 * each one also drives the cache and tag components alongside the base registers.
 */
public class Speicherhierarchie extends Von_Neumann_Rechner {
    /*
     * Diese Klasse baut auf der Klasse Von_Neumann_Rechner auf
     * 
     */

    private static final long serialVersionUID = 4461047622681422218L;

    public static final String VERSIONSTRING = "Speicherhierarchie 1.0.1";

    /**
     * Horizontal gap between the parallel address-bus edges to ireg and jreg; with integer
     * arithmetic, a LINEWIDTH of 4 gives 4 * 5 / 2 = 10.
     */
    private int LINESPACE_X = LINEWIDTH * 5 / 2;

    /**
     * Vertical gap as about 0.618 of the horizontal one, truncated by integer division: a
     * LINESPACE_X of 10 gives 10 * 618 / 1000 = 6.
     */
    private int LINESPACE_Y = (LINESPACE_X * 618 / 1000); // Goldener Schnitt

    // Referenzen auf alle Komponenten

    private CacheControl cacheControl;

    /**
     * Disposed and recreated by every initCacheComponents call, so it stays null until init makes
     * the first call and then always points at the current geometry.
     */
    protected CacheMemory cache;

    /**
     * Replaced together with cache on each rebuild; its write mode, replace mode, disabled flag
     * and valid-in-RAM setting are copied from the old instance before that instance is disposed.
     */
    public TagMemory tag;

    private AddressExplainer addex;

    // Simulation

    private int tagResult; // merkt sich letztes Ergebnis der Cacheabfrage

    /**
     * Holds the word read through the cache in step 2 of an ALU memory instruction until step 5
     * calculates with it; it must be a field because each step runs in a separate demonstrate
     * call.
     */
    private int operand = 0;

    /**
     * Step and sub-step counter within the current state; demonstrate reads it to choose a case,
     * advances it after every step and resets it whenever a state is left.
     */
    private DemonstrationStep demonstrationStep;

    public Speicherhierarchie(RechnerConfig rechnerConfig) {
        super(rechnerConfig);
    }

    public String getAppletInfo() {
        return "Speicherhierarchie" + " aus Komponenten des Rechner-Baukastens von Erika Musterfrau";
    }

    public String getVersionString() {
        return VERSIONSTRING;
    }

    /**
     * Order matters here: the explainer must exist before initCacheComponents runs, because that
     * method passes the cache geometry to it. The first build uses 8 cache words, lines of one
     * word, associativity 1 and no full associativity. The progress window wm is only advanced
     * while firstTime is still true.
     */
    public void init() {
        PROGRAM = new String("allcommands");

        wm = new LoadProgress("Bitte warten, die Klassen für das Applet\n\"" + VERSIONSTRING + "\"\nwerden geladen.", 90, this);
        System.out.println(VERSIONSTRING);
        System.out.println("Speicherhierarchie: Initialisierung - Anfang");

        initialize(new Dimension(775, 510), new Dimension(675, 400));
        wm.inc();

        initComponents();
        PROGRAM = "bubblesort_s";
        // RAM is loaded with the program named just above; initCacheComponents later reads RAM's
        // memory size to derive the tag width.
        ram.initRam(PROGRAM);
		
		ram.setLabel("Hauptspeicher");
        // Datenverarbeitungsteil

        wm.inc();
        addex = new AddressExplainer(this);
        wm.inc();
        add(addex);
        addex.setVisible(true);
        Rectangle bounds = addex.getBounds();
        // Right-aligns the explainer 40 pixels from the window's right edge and places it above
        // the help text, leaving one dialog-font line plus 10 pixels between them.
        addex.setLocation(WIDTH-bounds.width-40, helpText.getBounds().y-DIALOGFONTHEIGHT-bounds.height-10);

        // Baue Komponenten mit Default-Werten
        initCacheComponents(8, 1, 1, false);

        wm.inc();

        // The control windows are built only after cache and tags exist, since they act on
        // components this object already holds.
        simControl = new SimControlSpeicherhierarchie(this);
        wm.inc(20);
        simControl.setTitle("Rechner steuern");

        cacheControl = new CacheControl(this);
        wm.inc();
        cacheControl.setTitle("Cache-Einstellungen");

        statInfo = new StatInfo(this);

        // Lage der Versionszeile berechnen
        versionStringX = Math.min(WIDTH, getScreenSize().width) - stringWidth(DIALOGFONT, VERSIONSTRING) - 35;
        // The version string sits 5 pixels above the help text and 35 pixels left of the narrower
        // of window and screen, less its own drawn width.
        versionStringY = helpText.getBounds().y - 5;
        wm.inc(1);

        // No cache access has happened yet, so the last result starts as a non-cached miss; help
        // text built before the first real access reads this value.
        tagResult = READ_MISS_NON_CACHED; //miss
        
        // Created last because nothing before this point steps the machine; demonstrate and all
        // backward steps depend on it.
        demonstrationStep = new DemonstrationStep(this);
        
        // Fenster geladen, schliessen
        wm.setVisible(false);
        // After this, wm is null and firstTime is false, so later calls of initCacheComponents and
        // initAbus from the cache settings no longer touch the progress window.
        wm.dispose();
        wm = null;
        firstTime = false;

        // Hintergrund setzen und alles sichtbar werden lassen
        setBackground(BACKGROUND);
        setVisible(true);

        System.out.println("Speicherhierarchie: Initialisierung - Ende");
        repaint();

    }

    /**
     * This sieve covers odd numbers only, with numbers[i] = 2i + 1. It stops after the first
     * surviving prime at an index above maxI, or at the end of the array, and prints every nonzero
     * entry, so 1 is printed and 2 is not. Example: top 20 gives 1, 3, 5, 7, 11, 13, 17, 19.
     */
    protected void sieve(int top) {
        int i, j, prim;
        int indexTop;
        int maxI;

        if (top <= 0)
            return;
        // An odd top is raised by one so that halving keeps the last odd number: top 21 becomes 22
        // and gives 11 slots holding 1 through 21.
        if (top % 2 == 1)
            top += 1;
        // maxI is taken from the even top before halving; for top 20 it is 6, the index of 13.
        maxI = top / 3;
        top >>= 1; // top/2
        int[] numbers = new int[top];

        // Fills from the highest index down to 0, so numbers[0] ends as 1 and numbers[top - 1] as
        // 2 * top - 1.
        i = top;
        do {
            i--;
            numbers[i] = (i << 1) + 1;
        } while (i > 0);
        i = 0;

        // The pre-increment starts the scan at index 1, value 3; cleared entries and the 1 at
        // index 0 fail the prim > 1 test and are skipped.
        while (++i < top) {
            prim = numbers[i];
            if (prim > 1) {
                for (j = top; --j > 0;) {
                    // The quotient test keeps the prime itself: for prim 3, entry 3 has quotient 1
                    // and stays, while entry 9 has quotient 3 and remainder 0 and is cleared.
                    if ((numbers[j] / prim) > 1 && (numbers[j] % prim) == 0) {
                        numbers[j] = 0;
                    }
                }
                // The break comes only after the current prime has cleared its multiples, so the
                // first prime found past maxI still sieves once before the loop stops.
                if (i > maxI)
                    break;
            }
        }
        for (indexTop = top - 1, i = 0; i <= indexTop; i++) {
            if (numbers[i] > 0)
                System.out.println("" + (numbers[i]));
        }
    }

    // Initialisiert die Cache-Komponenten auf einen initialen (Default-)Zustand
    // nötig bei Start des Java-Applets oder bei Änderung eines Parameters durch
    // Bedienung der Oberfläche
    //

    public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {
        // One tag entry per cache line: 8 cache words in lines of 2 give 4 entries, and lines of 1
        // give 8.
        int tagSize = cacheSize / lineSize;
        // Snapshots of the old geometry no longer fit the new cache and tags.
        simBuffer.removeAllElements();
        // Rows are drawn 8 pixels tall, or 4 when the small font is below 12 points, so the whole
        // hierarchy fits on small screens.
        int cellY = 8;

        if (SMALLFONTSIZE < 12)
            cellY = 4;

        // RAM's line size is set before its corner is read, and the cache is positioned 20 pixels
        // right of RAM's top right corner.
        ram.setLineSize(lineSize);

        Point coord = ram.getCoordinates("rightTop");

        // The old cache is disposed before the new one is built, because both would otherwise
        // occupy the same place.
        if (cache != null)
            cache.dispose();

        cache = new CacheMemory("Cache-Daten", coord.x + 20, coord.y, lineSize, cellY, cacheSize, BITWIDTH, this);

        cache.initRam("zero");
        cache.showOpcodes(showOpcodes);
        cache.setLineSize(lineSize);

        coord = cache.getCoordinates("rightTop");

        // With a 256-word RAM the address needs 8 bits; a cache of 8 words and associativity 1
        // leaves 8 / 1 = 8 entries and 3 index bits, so each tag holds 5 bits. With associativity
        // 2 the index covers 8 / 2 = 4 entries, 2 bits, and the tag grows to 6 bits.
        int tagWidth = log(ram.getMemorySize(), 2); // für Adressen
        tagWidth -= log((cacheSize / associativityNumeric), 2); // für Index

        // lineSize regelt die Größe der Nutzdaten (abhängig davon auch Tag-Speicher)
        // tagWidth regelt die Anzahl der Bits eines Tags

        int writeMode = TagMemory.WRITE_THROUGH;
        // Write-through with random replacement applies only to the very first build; afterwards
        // these defaults are overwritten from the old tag memory, so changing the geometry keeps
        // the user's policy choices.
        int replaceMode = TagMemory.RANDOM;

        boolean cacheDisabled = false;
        boolean showValidInRam = false;

        if (tag != null) {
            writeMode = tag.getWriteMode();
            replaceMode = tag.getReplaceMode();
            cacheDisabled = tag.isCacheDisabled();
            showValidInRam = tag.getShowValidInRam();
            tag.dispose();
        }

        // Full associativity is passed to the tag memory as the symbolic value 0, while the
        // numeric associativity still goes to the explainer below.
        int associativitySymbolic = associativityNumeric;
        if (isFullyAssociative)
        	associativitySymbolic = 0;

        // The tag memory sits 20 pixels right of the cache's top right corner and receives both
        // ram and cache. The cache gets the tag back through setTag, and both links must be in
        // place before any read or write is demonstrated.
        tag = new TagMemory("Cache-Tags", coord.x + 20, coord.y, 1, cellY, tagSize, tagWidth, lineSize, associativitySymbolic, writeMode, replaceMode, this,
                ram, cache);

        tag.initRam("zero");
		tag.showOpcodes(showOpcodes);

        if (cacheDisabled)
            tag.disableCache();
        tag.setShowValidInRam(showValidInRam);

        cache.setTag(tag);

      	// The address bus starts at the tag memory's right point, so it has to be rebuilt after
      	// every new tag memory.
      	initAbus();

        // The explainer gets the new sizes before explainAddress redraws it, so the address split
        // it shows matches the current cache.
        addex.setParameters(ram.getMemorySize(), cache.getMemorySize(), tag.getLineSize(), tag.getAssociativityNumeric());
        explainAddress();

        // Position des Datenbusses zwischen CPU-Block und Cache, Darstellung
        // anpassen
        dbus.saveActivationState();
        // The old "cache" edge ends at the disposed cache's position, so it is dropped and rebuilt
        // while the bus's lit segments are saved and restored around the change.
        if (dbus.existsEdge("cache"))
            dbus.removeEdge("cache");
        
		coord = dbus.getCoordinates("start");
		int dbusStartX = coord.x;
		int dbusStartY = coord.y;
	    
		coord = cache.getCoordinates("bottom");
		// Edge offsets are relative to the bus start, so the cache's bottom point is translated by
		// the start coordinates. The segment pairs (0, 7), (x, 0) and (0, y - 7) then add up to
		// exactly that translated point.
		coord.translate(-dbusStartX, -dbusStartY);
		dbus.addEdge("cache", 0, 7, coord.x, 0, 0, coord.y-7);
		dbus.setConnection("cache", cache, INOUT);
		
        dbus.restoreActivationState();
        
        // Counts toward the progress window only during the first build in init.
        if (firstTime)
            wm.inc(1);

        repaint();
    }

    // removeCacheRessources: Cache und zugehoerige Tag-Komponenten
    // aus dem Rechner herausnehmen
    //

    public synchronized void removeCacheRessources(){
        // Removes both parts of the cache from the computer; the fields keep their references, so
        // later painting or stepping would still reach them.
        cache.remove();
        tag.remove();
    }

    /*
     * Baut den Adressbus zwischen Tag-Speicher, Registern und Hauptspeicher auf
     * 
     */

    public void initAbus() {
        // Length of the first horizontal run of the pc edge; the ireg and jreg edges start one and
        // two LINESPACE_X further out, so the three edges never overlap.
        final int offset = 30;
        
        Point coord;
        String[] oldState;

        // The bus object is replaced below, so its lit segments are captured here and put back on
        // the new bus at the end.
        if (abus != null) {
            oldState = abus.getActivationState();
        } else
            oldState = null;

        coord = tag.getCoordinates("right");

        int abusStartX = coord.x;
        int abusStartY = coord.y;

        // Starts at the tag memory's right point with its label at the top, so the drawn address
        // always leaves the tag side.
        abus = new SimpleBus("Adreßbus", abusStartX, abusStartY, 85, 0, this);
        abus.setLabelPosition("start", "top");

        if (firstTime)
            wm.inc();

        coord = pc.getCoordinates("right");

        // Offsets are relative to the bus start, and adding LINEWIDTH moves the pc edge's target
        // one line width lower. The pairs (offset, 0), (0, y) and (x - offset, 0) then sum to the
        // translated pc point.
        coord.translate(-abusStartX, -abusStartY + LINEWIDTH);

        // 1. corner
        abus.addEdge("pc", offset, 0, 0, coord.y, coord.x - offset, 0);

        if (firstTime)
            wm.inc(1);

        coord = ireg.getCoordinates("right");

        coord.translate(-abusStartX, -abusStartY);

        // coord2 ends as the vector from ireg's right point to pc's right point; the ireg and jreg
        // edges use it to route around pc.
        Point coord2 = pc.getCoordinates("right"); // get coordinates "right" of
                                                    // reference points "pc"
        coord2.translate(-abusStartX, -abusStartY + LINEWIDTH);
        coord2.translate(-coord.x, -coord.y); // get coordinates "right" of
                                                // reference points "pc" from
                                                // here

        // 1. corner

        final int paddingRight = 50;
        // The edge leaves offset + LINESPACE_X to the right, then runs down past pc, right beyond
        // pc by LINESPACE_X plus 50 pixels of padding, and back up and left. The horizontal parts
        // sum to coord.x and the vertical parts to coord.y, so it ends on ireg's right point.
        abus.addEdge("ireg", offset + LINESPACE_X, 0, 0, coord.y + (LINESPACE_Y + coord2.y), coord.x - (offset + LINESPACE_X) + (coord2.x + LINESPACE_X) + paddingRight, 0, 0,
                -(LINESPACE_Y + coord2.y), -(coord2.x + LINESPACE_X) - paddingRight, 0);

        if (firstTime)
            wm.inc(1);

        coord = jreg.getCoordinates("right");

        coord.translate(-abusStartX, -abusStartY);

        // coord3 is the vector from jreg's right point to ireg's. The jreg edge uses twice the
        // spacing so it runs outside the ireg edge, and its parts again cancel out to end on
        // jreg's point.
        Point coord3 = ireg.getCoordinates("right");
        coord3.translate(-abusStartX, -abusStartY);
        coord3.translate(-coord.x, -coord.y);

        // 1. corner
        abus.addEdge("jreg", offset + 2 * LINESPACE_X, 0, 0, coord.y + (2 * LINESPACE_Y + coord2.y) + coord3.y, coord.x
                - (offset + 2 * LINESPACE_X) + (coord2.x + 2 * LINESPACE_X) + coord3.x + paddingRight, 0, 0, -(2 * LINESPACE_Y + coord2.y)
                - coord3.y, -(coord2.x + 2 * LINESPACE_X) - coord3.x - paddingRight, 0);

        if (firstTime)
            wm.inc(1);

        coord = ram.getCoordinates("top");

        coord.translate(-abusStartX, -abusStartY);

        // The RAM edge starts from the current end of the bus, one line width back, and ends 80
        // pixels right of RAM's top point after dropping the last 20 pixels.
        coord2 = abus.getCoordinates("end");

        coord2.translate(-abusStartX - LINEWIDTH, -abusStartY);

        // 1. corner
        abus.addEdge("ram", coord2.x, 0, 0, coord.y - 20, coord.x - coord2.x + 80, 0, 0, 20);

        if (firstTime)
            wm.inc(1);

        // Only the start is an output, driven by the tag memory; the registers are inputs, and the
        // RAM edge gets no connection here.
        abus.setConnection("start", tag, OUT);
        abus.setConnection("pc", pc, IN);
        abus.setConnection("ireg", ireg, IN);
        abus.setConnection("jreg", jreg, IN);

        // Restores the segments captured at the top, so a cache rebuild during a running
        // demonstration keeps the current highlight.
        if (oldState != null)
            abus.restoreActivationState(oldState);

    }

    public synchronized void paint(Graphics onScreenGC) {

    	// The offscreen image is drawn after the superclass call, and cache, tags and explainer
    	// are painted over it afterwards, so they stay on top.
    	super.paint(onScreenGC, true);
    	onScreenGC.drawImage(offScreenImage, 0, 0, this);

        pnt(cache, onScreenGC);
        pnt(tag, onScreenGC);
        
        // The explainer is null until init creates it, and a paint can arrive before that.
        if (addex != null)
        	addex.paint(onScreenGC);
    }

    public synchronized boolean paintActivated() {
    	Graphics onScreenGC = getGraphics();
    	
    	// The image is copied to the screen only when the base part reports a change, but cache
    	// and tags repaint their activations on every call.
    	boolean ap = super.paintActivated(onScreenGC, true);
        if( ap ) {
        	onScreenGC.drawImage(offScreenImage, 0, 0, this);
        }
        cache.paintActivated(onScreenGC);
        tag.paintActivated(onScreenGC);
        // The graphics context comes from getGraphics here, so it is disposed before returning.
        onScreenGC.dispose();
        
        return ap;
    }

    public void stop() {
    	super.stop();
        simControl.setVisible(false);
        cacheControl.setVisible(false);
        statInfo.setVisible(false);
    }

    public void start() {
    	super.start();
        // At a small font size of 12 or more, the three control windows are stacked down the
        // screen's right edge, each kept on screen by the Math.min limits.
        if (SMALLFONTSIZE >= 12) {
        	
            Rectangle bounds = simControl.getBounds();
            simControl.setLocation(getScreenSize().width - bounds.width, 0);
            
            Rectangle bbounds = simControl.getBounds();
            bounds = cacheControl.getBounds();
            cacheControl.setLocation(getScreenSize().width - bounds.width, Math.min(bbounds.y + bbounds.height, getScreenSize().height - bounds.height));
            
            
            bbounds = cacheControl.getBounds();
            bounds = statInfo.getBounds();
            // On Windows the statistics window is kept 30 pixels higher above the screen bottom.
            if (isWin32())
                statInfo.setLocation(getScreenSize().width - bounds.width, Math.min(bbounds.y + bbounds.height, getScreenSize().height - bounds.height - 30));
            else
                statInfo.setLocation(getScreenSize().width - bounds.width, Math.min(bbounds.y + bbounds.height, getScreenSize().height - bounds.height));
            
            cacheControl.setVisible(true);
            statInfo.setVisible(true);
            
        } 
        else {
        	
            // With smaller fonts everything is laid out for a 640 by 480 screen, and the cache and
            // statistics windows stay hidden until showWindow opens them.
            setLocation(0, 0);
            Rectangle bounds = simControl.getBounds();
            Rectangle bbounds = helpText.getBounds();
            simControl.setLocation(640 - bounds.width, 480 - bounds.height - bbounds.height);
            
            bounds = cacheControl.getBounds();
            cacheControl.setLocation(0, (480 - bounds.height));
            bbounds = statInfo.getBounds();
            statInfo.setLocation(bounds.width, (480 - bbounds.height));

            cacheControl.setVisible(false);
            statInfo.setVisible(false);
             
        }

    }

    public final void deactivateAll() {
    	// Skipped while activation is locked; singleInstruction instead calls the base method and
    	// the cache parts directly, so it still clears them.
    	if( !activationLocked ) {
	        super.deactivateAll();
	        cache.deactivate();
	        tag.deactivate();
	        addex.deactivate();
    	}
    }

    public final void updateAll() {
        // The explainer is not included here; explainAddress refreshes it separately.
        super.updateAll();
        cache.updateAll();
        tag.updateAll();
    }

    public final synchronized void lockAll() {
        // Locks the explainer too, unlike updateAll and invalidateAllImageCaches, and unlockAll
        // mirrors these calls one to one.
        super.lockAll();
        cache.lock();
        tag.lock();
        addex.lock();
    }
    
    public final synchronized void unlockAll() {
        super.unlockAll();
        cache.unlock();
        tag.unlock();
        addex.unlock();
    }
    
    public synchronized void invalidateAllImageCaches() {
        super.invalidateAllImageCaches();
        cache.invalidateImageCache();
        tag.invalidateImageCache();
    }

    public void showAllOpcodes(boolean show) {
        showOpcodes = show;

        // The tag memory is not switched here; it only gets the flag when initCacheComponents
        // builds it.
        ram.showOpcodes(show);
        cache.showOpcodes(show);

        repaint();
    }

    // Gibt das Cache-Ergebnis via HelpText aus
    //
    protected final void setHelpText(int cState, int demStep, int subStep, int tResult, int tAssoc, boolean tIsFullAssoc, int tLineSize ) {
        // All cache help text comes from descriptionLibrary; demonstrate passes demStep 99 when it
        // announces a state change instead of a step.
        helpText.setText(descriptionLibrary.helpText_Speicherhierarchie(cState,demStep,subStep,tResult,tAssoc,tIsFullAssoc,tLineSize));
	}

    // Zeichnet die Adresse in binärer und hex-Form
    //
    public void explainAddress() {
        // An empty source string means no register currently drives the address bus, so the
        // explainer is switched off instead of showing a stale address.
        String str = abus.getSourceString();
        if (!str.equals("")) {
            addex.setAddress(abus.getValue());
            addex.activate();
        } else {
            addex.deactivate();
        }
    }

    /**
     * Names are compared ignoring case; any name other than these two is handled only by the
     * superclass.
     */
    public void showWindow(String name) {
        super.showWindow(name);
        if (name.equalsIgnoreCase("cachecontrol"))
            cacheControl.setVisible(true);
        else if (name.equalsIgnoreCase("statinfo"))
            statInfo.setVisible(true);
    }

    public void hideWindow(String name) {
        super.hideWindow(name);
        if (name.equalsIgnoreCase("cachecontrol"))
            cacheControl.setVisible(false);
        else if (name.equalsIgnoreCase("statinfo"))
            statInfo.setVisible(false);
    }

    public void stopSimulation() {
        super.stopSimulation();

        // The tag memory is flushed before cache and tag arrays are zeroed and statistics cleared,
        // so a restarted run begins with an empty cache and fresh counts.
        tag.flushCache();
        cache.initRam("zero");
        tag.initRam("zero");
        statInfo.clearStats();
    }

    public void goUntilBreakpoint() {
        // Statistics stay locked for the whole run and the explainer is switched off, since no
        // single address is shown while running freely.
        statInfo.lock();
        addex.deactivate();

        super.goUntilBreakpoint();
        statInfo.unlock();
    }

    public final void singleInstruction(boolean doRepaint) {
        // Only the base parts, cache and tags are cleared, and everything is locked so the
        // intermediate steps below draw nothing.
        super.deactivateAll();
        cache.deactivate();
        tag.deactivate();
        lockAll();

        demonstrate(false);
        // Steps until the machine is back at the first step of a fetch, that is, exactly one
        // instruction further. Only the state change into the next fetch is drawn.
        while ((c_state != FETCH) || (demonstrationStep.get() != 1)) {
            demonstrate(doRepaint && demonstrationReady && (n_state == FETCH));
        }

        unlockAll();
        if (doRepaint) {
            updateAll();
            // In the fetch state pc already points at the next instruction; in any other state pc
            // was incremented past it, so pc - 1 is highlighted.
            if (c_state == FETCH)
                ram.setAddress(pc.getValue());
            else
                ram.setAddress(pc.getValue() - 1);
            ram.activate(MEM_COLOR_ACTIVATED, MEM_COLOR);
            
            // The opcode is the high byte of the word: 0x1234 / 256 gives 0x12. High bytes below
            // 0x10 or from 0x71 up get the unknown-command text.
            int i = ram.getValue() / 256;
            
            if (i < 16 || i >= 0x71)
                helpText.appendText("\n"+descriptionLibrary.helpText_Speicherhierarchie(UNKNOWN_COMMAND,1,demonstrationStep.getSub(),tagResult,tag.getAssociativityNumeric(),tag.isFullyAssociative(),tag.getLineSize()));
            else 
                helpText.appendText("\n\nDer anstehende Befehl ist im RAM hervorgehoben.\n(" + descriptionLibrary.helpText_Speicherhierarchie(i) + ")");
            
            repaint();
        }

    }

    /*
     * Schritt zum vorhergegangenen Befehl im Programm
     */
    public final void singleInstructionBack(boolean doRepaint) {
        try {
            // Restores the last snapshot, which was taken at the start of the previous fetch, so
            // the machine stands right before that instruction.
            setComputer();

            if (doRepaint) {
                updateAll();

                ram.setAddress(pc.getValue());
                ram.activate(MEM_COLOR_ACTIVATED, MEM_COLOR);
                
                int i = ram.getValue() / 256;

                if (i < 0x10 || i >= 0x71)
                    helpText.setText(descriptionLibrary.helpText_Speicherhierarchie(UNKNOWN_COMMAND,1,demonstrationStep.getSub(),tagResult,tag.getAssociativityNumeric(),tag.isFullyAssociative(),tag.getLineSize()));
                else
                    helpText.setText("\nDer anstehende Befehl ist im RAM hervorgehoben.\n(" + descriptionLibrary.helpText_Speicherhierarchie(i) + ")");
                
                repaint();
            }
        } catch (NoMoreDataException e) {
            // setComputer is declared to throw NoMoreDataException, which is reported here as an
            // empty history instead of being passed on.
            out("\"&lt;&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
        }
    }

    /*
     * Speichere den gesamten Computer inkl. der Cache-Daten
     */

    public synchronized void bufferComputer() {
        // The element order is a contract with setComputer, which reads the same ten entries by
        // index; adding a component means changing both methods.
        Vector v = new Vector(10);
        v.addElement(ram.getAllValues());
        v.addElement(cache.getAllValues());
        v.addElement(tag.getAllValues());
        v.addElement(tag.getAllBits());
        v.addElement(alu.getAllValues());
        v.addElement(new Integer(akku.getValue()));
        v.addElement(new Integer(pc.getValue()));
        v.addElement(new Integer(ireg.getValue()));
        v.addElement(new Integer(jreg.getValue()));
        v.addElement(statInfo.getStats());
        simBuffer.push(v);
    }

    /*
     * Lade gesamten letzten Computer in diesen Rechner inkl. der Cache-Daten
     */

    public synchronized void setComputer() throws NoMoreDataException {
        // The snapshot is taken off the buffer, so every backward step consumes one entry.
        Vector v = (Vector) simBuffer.pop();
        ram.setValue((int[]) v.elementAt(0));
        cache.setValue((int[]) v.elementAt(1));
        tag.setValue((int[]) v.elementAt(2));
        tag.setBits((Vector) v.elementAt(3));
        alu.setAllValues((String[]) v.elementAt(4));
        akku.setValue(((Integer) v.elementAt(5)).intValue());
        pc.setValue(((Integer) v.elementAt(6)).intValue());
        ireg.setValue(((Integer) v.elementAt(7)).intValue());
        jreg.setValue(((Integer) v.elementAt(8)).intValue());
        statInfo.setStats((Hashtable) v.elementAt(9));

        // After restoring, the machine is put at step one of a fetch with no pending state change,
        // which matches the moment the snapshot was taken.
        deactivateAll();
        n_state = FETCH;
        c_state = FETCH;
        
        demonstrationStep.reset();
        demonstrationReady = false;
    }

	public final synchronized void demonstrateBack() {
		// Without any snapshot there is nothing to replay from.
		if (simBuffer.empty()) {
			out("\"&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
			return;
		}

		// At most one step has been shown in the current state, so going back means leaving this
		// state and showing the last step of the one before.
		if (demonstrationStep.stepsSinceReset() <= 1) {

			if (c_state == FETCH) { // reset
				// With exactly one step shown, the current fetch has already pushed its own
				// snapshot, so one extra pop is needed and at least two snapshots must exist.
				if (demonstrationStep.stepsSinceReset() == 1) {
					if (simBuffer.size() <= 1) {
						out("\"&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
						return;
					}
					singleInstructionBack(false);
				} // nachdem vorletzte Befehl gesetzt, noch einmal zurück
				singleInstructionBack(false);
				
				// Replays the previous instruction silently up to the point where it is ready to
				// go on to the next fetch.
				while (!demonstrationReady || (n_state != FETCH)) {
					demonstrate(false);
				}
				updateAll();
				repaint();
	
				// The counter is moved back for one call so the help text describes the last shown
				// step, then forward again so the next forward step continues correctly.
				demonstrationStep.dec();
				setHelpText(c_state, demonstrationStep.get(), demonstrationStep.getSub(), tagResult,tag.getAssociativityNumeric(),tag.isFullyAssociative(),tag.getLineSize());
				demonstrationStep.inc();
	
				explainAddress();
			}
			else { // kein Reset
				// In any other state, the target is the state being left. The replay below stops
				// when that state is about to be entered, that is, at the end of its fetch.
				int old_c_state = c_state;
				// A jump not taken and an unknown opcode are detected within their first step, so
				// the replay stops before the decoded opcode instead.
				if ((c_state >= JZE_NOT_TAKEN && c_state <= JLE_NOT_TAKEN) || c_state == UNKNOWN_COMMAND) old_c_state = ireg.getValue() / 256;
				
				singleInstructionBack(false);
				// demonstrate is called with demonstrationReady as the repaint flag, so only the
				// state changes are drawn during the replay.
				while (!demonstrationReady || (old_c_state != n_state)) {
					demonstrate(demonstrationReady);
				}
				updateAll();
				repaint();
	
				demonstrationStep.dec();
				setHelpText(c_state, demonstrationStep.get(), demonstrationStep.getSub(), tagResult,tag.getAssociativityNumeric(),tag.isFullyAssociative(),tag.getLineSize());
				demonstrationStep.inc();
	
				explainAddress();
			}
	
			return;
		}

		// General case: somewhere inside a state, go back one step by replaying from the snapshot
		// up to one step before the current one.
		deactivateAll();

		int old_c_state = c_state;
		
		// The folded fetch-and-decode state is entered as FETCH during replay, so the target is
		// mapped back to it.
		if (old_c_state == FETCH_DECODE) old_c_state = FETCH; // fetch abfangen
		// With four steps shown since the reset, ds is 3; the second loop below replays until the
		// counter reaches 2, and the final visible call then shows the step before.
		int ds = demonstrationStep.stepsSinceReset() - 1;
		singleInstructionBack(false);
		
		// Runs forward silently until the machine is in the same state again.
		while (old_c_state != c_state) {
			demonstrate(demonstrationReady);
		}

		while (demonstrationStep.stepsSinceReset() < (ds - 1)) {
			demonstrate(demonstrationReady);
		}
		
		// The last replayed step is the only one drawn with help text and highlights.
		demonstrate(true);

		updateAll();
		repaint();
	}

    public final void demonstrate() {
    	demonstrate(true);
    }
    
    public final void demonstrate(boolean doRepaint) {
        // A finished state is left here: the pending n_state becomes c_state, the statistics
        // record the transition and the step counter restarts.
        if (demonstrationReady) { // Schritte bis FETCH Phase
            if (doRepaint) {
                deactivateAll();
                setHelpText(c_state,99,0,0,tag.getAssociativityNumeric(),tag.isFullyAssociative(),tag.getLineSize());
            }
            // When the decode cycle is folded into the fetch, its delay and status are counted
            // here, at the moment the folded state is left.
            if (c_state == FETCH_DECODE){
				pc.activate(); pc.deactivate();
				statInfo.delay(CLK_DECODE);
				statInfo.showStatus("Dekodieren: 1 Takt(e)");
            }
            
            statInfo.singleStep(c_state, n_state);
            c_state = n_state;

            demonstrationReady = false;
            demonstrationStep.reset();
        } else {
            // Each case handles one step of c_state per call, chosen by demonstrationStep.get().
            // The last step of a state sets n_state and demonstrationReady, so the next call takes
            // the branch above.
            switch (c_state) {

                case NOP: {// -- nop
                    outToTraceln("--NOP");
                    n_state = FETCH;
                    demonstrationReady = true;
					statInfo.delay(CLK_NOP);
					statInfo.showStatus("Nichtstun (NOP): 1 Takt(e)");
                    break;
                }

                case LDA_MEM: {// -- lda mem
                    // Steps 1 to 5: show the address, read through the tag memory, then steps 2 to
                    // 4 become demonstrateReadRam steps 1 to 3 by subtracting one, and step 5
                    // shows the loaded accumulator.
                    switch (demonstrationStep.get()) {
                        case 1: {
                            outToTraceln("--LDA mem, Adresse: 0x" + Integer.toString(ireg.getValue() & 0x00FF, 16));
                            ireg.activate(Register16Split.LOW_BYTE);
                            abus.activate("ireg", "start");
                            break;
                        }

                        case 2: {
                            // The data actually moves at step 2, and the case falls through so the
                            // same call also shows the tag comparison.
                            tag.readRam(ireg, akku, 0xFF);
                        }
                        case 3:
                        case 4: {
                            demonstrateReadRam("ireg", "akku",demonstrationStep.get() - 1);
                            break;
                        }

                        case 5: {
                            // Marks the state as finished; the next call switches to FETCH and
                            // records the statistics.
                            n_state = FETCH;
                            akku.activate();
                            demonstrationReady = true;
                            break;
                        }
                    }

                    break;
                }

                case LDA_MEM_INDIR: {// -- lda (mem)
                    switch (demonstrationStep.get()) {
                        case 1: {
                            // Indirect load: steps 1 to 5 read the pointer into jreg, steps 6 to
                            // 10 read the value at that pointer into the accumulator; subtracting
                            // 6 maps steps 7 to 9 onto read steps 1 to 3.
                            outToTrace("--LDA (mem)", ", Adresse1: 0x" + Integer.toString(ireg.getValue() & 0x00FF, 16));
                            ireg.activate(Register16Split.LOW_BYTE);
                            abus.activate("ireg", "start");
                            break;
                        }

                        case 2: {
                            tag.readRam(ireg, jreg, 0xFF);
                            outToTracelnS(", Adresse2: 0x" + Integer.toString(jreg.getValue() & 0x00FF, 16));
                        }
                        case 3:
                        case 4: {
                            demonstrateReadRam("ireg", "jreg", demonstrationStep.get() - 1);
                            break;
                        }

                        case 5: {
                            jreg.activate();
                            break;
                        }

                        case 6: {
                            deactivateAll();
                            abus.activate("jreg", "start");
                            break;
                        }

                        case 7: {
                            // The second read uses jreg as address, so it goes through the cache
                            // lookup a second time and can hit or miss independently of the first.
                            tag.readRam(jreg, akku, 0xFF);
                        }
                        case 8:
                        case 9: {
                            demonstrateReadRam("jreg", "akku", demonstrationStep.get() - 6);
                            break;
                        }

                        case 10: {
                            n_state = FETCH;
                            akku.activate();
                            demonstrationReady = true;
                            break;
                        }
                    }

                    break;
                }

                case LDA_ABSOL: {// -- lda absol (absolut)
                    switch (demonstrationStep.get()) {
                        case 1: {
                            outToTraceln("--LDA absol.");
                            ireg.activate(Register16Split.LOW_BYTE);
                            dbus.activate("ireg", "aluOutput");
                            aluOutputBus.activate("end", "akku");
                            break;
                        }

                        case 2: {
                            // Only the low byte of ireg is loaded, without any memory access: an
                            // ireg of 0x2A05 gives 0x05.
                            akku.setValue(ireg.getValue() & 0x00FF);
                            n_state = FETCH;
                            akku.activate();
                            demonstrationReady = true;
                            break;
                        }
                    }

                    break;
                }

                case STA_MEM: {// -- sta mem
                    switch (demonstrationStep.get()) {
                        case 1: {
                            // Like LDA (mem), steps 1 to 5 first read the target address from
                            // memory into jreg; subtracting 5 maps steps 6 to 9 onto write steps 1
                            // to 4.
                            outToTraceln("--STA mem");
                            ireg.activate(Register16Split.LOW_BYTE);
                            abus.activate("ireg", "start");
                            break;
                        }

                        case 2: {
                            tag.readRam(ireg, jreg, 0xFF); 
                        }
                        case 3:
                        case 4: {
                            demonstrateReadRam("ireg", "jreg", demonstrationStep.get() - 1);
                            break;
                        }

                        case 5: {
                            jreg.activate();
                            break;
                        }

                        case 6: {
                            deactivateAll();
                            // The write goes through the tag memory at step 6, before its display;
                            // the case falls through into write step 1.
                            tag.writeRam(jreg, akku, 0xFF);
                        }
                        case 7:
                        case 8:
                        case 9: {
                            demonstrateWriteRam("jreg", "akku", demonstrationStep.get() - 5);
                            // With sub-stepping on, a dirty write-back repeats step 9 and the
                            // state ends only at sub-step 3.
                            if ((demonstrationStep.get() == 9)
                                    && ((!demonstrationStep.subStepEnabled())
                                            || (demonstrationStep.getSub()) >= 3)) {
                                n_state = FETCH;
                                demonstrationReady = true;
                            }
                            break;
                        }
                    }

                    break;

                }

                case STA_ABSOL: {// -- sta absol. (absolut)
                    switch (demonstrationStep.get()) {
                        case 1: {
                            outToTraceln("--STA absol.");
                            // The write happens at step 1 with ireg as address, with no prior
                            // read, and falls through so steps 1 to 4 are all display.
                            tag.writeRam(ireg, akku, 0xFF);
                        }
                        case 2: {
                        }
                        case 3: {
                        }
                        case 4: {
                            // As in IN mem, the step number is passed unshifted, so
                            // steps 1 to 4 are display steps 1 to 4.
                            demonstrateWriteRam("ireg", "akku", demonstrationStep.get());
                            if ((demonstrationStep.get() == 4)
                                    && ((!demonstrationStep.subStepEnabled()) || (demonstrationStep
                                            .getSub()) >= 3)) {
                                n_state = FETCH;
                                demonstrationReady = true;
                            }
                            break;
                        }
                    }

                    break;
                }

                case ADD_MEM: // -- add mem
                case SUB_MEM: // -- sub mem
                case MUL_MEM: // -- mul mem
                case DIV_MEM: // -- div mem
                case AND_MEM: // -- and mem
                case OR_MEM: // -- or mem
                case XOR_MEM: { // -- xor mem

                    switch (demonstrationStep.get()) {

                        case 1: {
                            outToTraceln("--ALU-Befehl (2 Op.): 0x" + Integer.toString(c_state, 16));
                            ireg.activate(Register16Split.LOW_BYTE);
                            abus.activate("ireg", "start");
                            break;
                        }

                        case 2: {
                            // The value is read through the cache into operand, not into a
                            // register, and only reaches the ALU at step 5.
                            operand = tag.readRam(ireg, 0xFF);
                        }
                        case 3:
                        case 4: {
                            demonstrateReadRam("ireg", "aluRightInput", demonstrationStep.get() - 1);
                            break;
                        }

                        case 5: {
                            // aluResult is kept across steps: it is computed here and written to
                            // the accumulator at step 7 after the output bus is shown.
                            aluResult = alu.calculate(c_state, akku.getValue(), operand);
                            alu.activate();
                            switch (c_state) {
                                case ADD_MEM: 
	                                statInfo.delay(CLK_ADD);
	                                statInfo.showStatus("Addieren: 1 Takt(e)");
                                	break;
                                case SUB_MEM:
	                                statInfo.delay(1);
	                                statInfo.showStatus("Subtrahieren: 1 Takt(e)");
                                	break;
                                case MUL_MEM:
	                                statInfo.delay(CLK_MUL);
	                                statInfo.showStatus("Multiplizieren: 16 Takt(e)");
                                	break;
                                case DIV_MEM: 
	                                statInfo.delay(CLK_DIV);
	                                statInfo.showStatus("Dividieren: 48 Takt(e)");
                                	break;
                                case AND_MEM: 
	                                statInfo.delay(1);
	                                statInfo.showStatus("UND: 1 Takt(e)");
                            		break;
                                case OR_MEM: 
	                                statInfo.delay(1);
	                                statInfo.showStatus("ODER: 1 Takt(e)");
                            		break;
                                case XOR_MEM: 
	                                statInfo.delay(1);
	                                statInfo.showStatus("Exklusiv-ODER: 1 Takt(e)");
                            		break;
                        		default: 
                            }
                            break;
                        }

                        case 6: {
                            aluOutputBus.activate("start", "akku");
                            break;
                        }

                        case 7: {
                            // The left-input bus lit in read step 3 for the aluRightInput target
                            // is switched off here.
                            akku.setValue(aluResult);
                            n_state = FETCH;
                            aluLeftInputBus.deactivate(); // Quelle wieder abschalten
                            akku.activate();
                            demonstrationReady = true;
                            break;
                        }

                    }

                    break;
                }

                case NOT: // -- not/neg
                case INC: // -- inc
                case DEC: { // -- dec

                    switch (demonstrationStep.get()) {

                        case 1: {
                            if (c_state == INC) {
                                outToTraceln("--INC");
                            } else if (c_state == DEC) {
                                outToTraceln("--DEC");
                            } else {
                                outToTraceln("--NOT");
                            }
                            aluLeftInputBus.activate("akku", "end");
                            break;
                        }

                        case 2: {
                            // One-operand ALU operations read only the accumulator, so they take
                            // no memory step and need 4 steps in all.
                            aluResult = alu.calculate(c_state, akku.getValue());
                            alu.activate();
                            statInfo.delay(1);
                            if (c_state == INC) {
                                statInfo.showStatus("Inkrementieren: 1 Takt(e)");
                            } else if (c_state == DEC) {
                                statInfo.showStatus("Dekrementieren: 1 Takt(e)");
                            } else {
                                statInfo.showStatus("NICHT: 1 Takt(e)");
                            }
                            break;
                        }

                        case 3: {
                            aluOutputBus.activate("start", "akku");
                            break;
                        }

                        case 4: {
                            akku.setValue(aluResult);
                            n_state = FETCH;
                            aluLeftInputBus.deactivate();
                            akku.activate();
                            demonstrationReady = true;
                            break;
                        }

                    }

                    break;
                }

                case SHL: // -- shl absol.
                case SHR: { // -- shr absol.

                    switch (demonstrationStep.get()) {

                        case 1: {
                            if (c_state == SHL) {
                                outToTraceln("--SHL absol.");
                            } else {
                                outToTraceln("--SHR absol.");
                            }
                            ireg.activate(Register16Split.LOW_BYTE);
                            dbus.activate("ireg", "aluRightInput");
                            aluLeftInputBus.activate("akku", "end");
                            break;
                        }

                        case 2: {
                            alu.activate();
                            statInfo.delay(CLK_SHL);
                            statInfo.showStatus("Schieben: 1 Takt(e)");
                            break;
                        }

                        case 3: {
                            aluOutputBus.activate("start", "akku");
                            break;
                        }

                        case 4: {
                            // The result is computed at the last step, using the low byte of ireg
                            // as the second operand: an ireg of 0x7003 passes 3.
                            akku.setValue(alu.calculate(c_state, akku.getValue(), ireg.getValue() & 0x00FF));
                            n_state = FETCH;
                            aluLeftInputBus.deactivate();
                            akku.activate();
                            demonstrationReady = true;
                            break;
                        }

                    }

                    break;
                }

                case JMP_MEM: { // -- jmp mem
                    // The next state is set first, since a jump always goes on to a fetch; the
                    // target is read from memory through the cache like a load into pc.
                    n_state = FETCH;

                    outToTraceln("--JMP mem");
                    if (!demonstrationReady) {
                        switch (demonstrationStep.get()) {
                            case 1: {
                                ireg.activate(Register16Split.LOW_BYTE);
                                abus.activate("ireg", "start");
                                break;
                            }

                            case 2: {
                                tag.readRam(ireg, pc, 0xFF);
                            }
                            case 3:
                            case 4: {
                                demonstrateReadRam("ireg", "pc", demonstrationStep.get() - 1);
                                break;
                            }

                            case 5: {
                                pc.activate();
                                demonstrationReady = true;
					            statInfo.delay(CLK_JUMP_TAKEN);
					            statInfo.showStatus("Ausgef. Sprung: 1 Takt(e)");
                                break;
                            }
                        }
                    } else {
                        statInfo.delay(CLK_JUMP_NOT_TAKEN);
			            statInfo.showStatus("Nicht ausgef. Sprung: 1 Takt(e)");
                    }
                    break;
                }

                case JMP_ABSOL: // -- jmp absol.
                case JZE_ABSOL: // -- jze absol.
                case JNZ_ABSOL: // -- jnz absol.
                case JLE_ABSOL: { // -- jle absol.
                    n_state = FETCH;
                    switch (c_state) {
                        case JMP_ABSOL:
                            outToTraceln("--JMP absol.");
                            break;
                        case JZE_ABSOL:
                            // A condition that fails marks the state as a not-taken variant and
                            // finishes at once, so the step switch below is skipped and the
                            // not-taken delay is counted instead.
                            if (alu.getFlag("zero")) {	
                                outToTraceln("--JZE absol.");
                            } else {
                                outToTraceln("--nicht ausgeführter bedingter Sprung: JZE");
                                c_state = JZE_NOT_TAKEN;
                                demonstrationReady = true;
                            }
                            break;
                        case JNZ_ABSOL:
                            if (!alu.getFlag("zero")) {
                                outToTraceln("--JNZ absol.");
                            } else {
                                outToTraceln("--nicht ausgeführter bedingter Sprung: JNZ");
                                c_state = JNZ_NOT_TAKEN;
                                demonstrationReady = true;
                            }
                            break;
                        case JLE_ABSOL:
                            if (alu.getFlag("zero") || alu.getFlag("less")) {
                                outToTraceln("--JLE absol.");
                            } else {
                                outToTraceln("--nicht ausgeführter bedingter Sprung: JLE");
                                c_state = JLE_NOT_TAKEN;
                                demonstrationReady = true;
                            }
                            break;

                    }

                    // Taken absolute jumps need no memory access: step 1 shows ireg, and step 2
                    // loads its low byte into pc.
                    if (!demonstrationReady) {
                        switch (demonstrationStep.get()) {

                            case 1: {
                                ireg.activate(Register16Split.LOW_BYTE);
                                dbus.activate("ireg", "pc");
                                break;
                            }

                            case 2: {
                                // An ireg of 0x4C20 makes the next fetch start at address 0x20.
                                pc.setValue(ireg.getValue() & 0x00FF);
                                pc.activate();
                                demonstrationReady = true;
                                statInfo.delay(CLK_JUMP_TAKEN);
			            		statInfo.showStatus("Ausgef. Sprung: 1 Takt(e)");
                                break;
                            }

                        }
                    } else {
                        statInfo.delay(CLK_JUMP_NOT_TAKEN);
			            statInfo.showStatus("Nicht ausgef. Sprung: 1 Takt(e)");
                    }
                    break;
                }

                case JZE_MEM: // -- jze mem
                case JNZ_MEM: // -- jnz mem
                case JLE_MEM: { // -- jle mem

                    n_state = FETCH;

                    switch (c_state) {
                        case JZE_MEM:
                            if (alu.getFlag("zero")) {
                                outToTraceln("--JZE mem");
                            } else {
                                outToTraceln("--nicht ausgeführter bedingter Sprung: JZE");
                                c_state = JZE_NOT_TAKEN;
                                demonstrationReady = true;
                            }
                            break;
                        case JNZ_MEM:
                            if (!alu.getFlag("zero")) {
                                outToTraceln("--JNZ mem");
                            } else {
                                outToTraceln("--nicht ausgeführter bedingter Sprung: JNZ");
                                c_state = JNZ_NOT_TAKEN;
                                demonstrationReady = true;
                            }
                            break;
                        case JLE_MEM:
                            if (alu.getFlag("zero") || alu.getFlag("less")) {
                                outToTraceln("--JLE mem");
                            } else {
                                outToTraceln("--nicht ausgeführter bedingter Sprung: JLE");
                                c_state = JLE_NOT_TAKEN;
                                demonstrationReady = true;
                            }
                            break;

                    }

                    // Taken memory jumps read the target through the cache into pc, with the same
                    // step mapping as LDA mem.
                    if (!demonstrationReady) {
                        switch (demonstrationStep.get()) {

                            case 1: {
                                ireg.activate(Register16Split.LOW_BYTE);
                                abus.activate("ireg", "start");
                                break;
                            }

                            case 2: {
                                tag.readRam(ireg, pc, 0xFF);
                            }
                            case 3:
                            case 4: {
                                demonstrateReadRam("ireg", "pc", demonstrationStep.get() - 1);
                                break;
                            }

                            case 5: {
                                pc.activate();
                                demonstrationReady = true;
                                statInfo.delay(CLK_JUMP_TAKEN);
					            statInfo.showStatus("Ausgef. Sprung: 1 Takt(e)");
                                break;
                            }
                        }
                    } else {
                        statInfo.delay(CLK_JUMP_NOT_TAKEN);
			            statInfo.showStatus("Nicht ausgef. Sprung: 1 Takt(e)");
                    }
                    break;
                }

                // Reached only in a replay, when demonstrateBack restores a state that was turned
                // into a not-taken variant; it just finishes.
                case JZE_NOT_TAKEN: // -- jmf
                case JNZ_NOT_TAKEN: // -- jmf
                case JLE_NOT_TAKEN: { // -- jmf
                    n_state = FETCH;
                    demonstrationReady = true;
                    break;
                }

                case IN_MEM: { // -- In
                    switch (demonstrationStep.get()) {
                        case 1: {
                            outToTraceln("--IN mem");
                            // The input value is a random integer from 0 up to 2 to the power
                            // BITWIDTH, exclusive, written through the cache at step 1.
                            tag.writeRam(ireg, (int) (Math.random() * Math.pow(2, BITWIDTH)), 0xFF);
                        }
                        case 2: {
                        }
                        case 3:
                        case 4: {
                            demonstrateWriteRam("ireg", "inOut", demonstrationStep.get());
                            if ((demonstrationStep.get() == 4)
                                    && ((!demonstrationStep.subStepEnabled()) || (demonstrationStep
                                            .getSub()) >= 3)) {
                                n_state = FETCH;
                                demonstrationReady = true;
                            }
                            break;
                        }
                    }

                    break;
                }

                case OUT_MEM: { // -- Out
                    switch (demonstrationStep.get()) {
                        case 1: {
                            outToTraceln("--OUT mem");
                            ireg.activate(Register16Split.LOW_BYTE);
                            abus.activate("ireg", "start");
                            break;
                        }

                        case 2: {
                            // The port value is traced in hex straight after the read through the
                            // cache.
                            int data = tag.readRam(ireg, 0xFF);
                            outToTraceln("  OUT-Port <= 0x"
                                    + Integer.toString(data, 16));
                        }
                        case 3:
                        case 4: {
                            demonstrateReadRam("ireg", "inOut", demonstrationStep.get() - 1);
                            if ((demonstrationStep.get() == 4)
                                    && ((!demonstrationStep.subStepEnabled()) || (demonstrationStep
                                            .getSub()) >= 3)) {
                                n_state = FETCH;
                                demonstrationReady = true;
                            }

                            break;
                        }
                    }

                    break;
                }

                case FETCH: 
                case FETCH_DECODE: { // -- Warte auf Fetch-Instruction: 


                    switch (demonstrationStep.get()) {
                        case 1: {
                            outToTracelnS("--Fetch");
                            
                            // A snapshot is taken at the first fetch step of every instruction;
                            // these entries are what the backward steps pop.
                            bufferComputer();
                            
                            ram.deactivate();

                            abus.activate("pc", "start");
                            break;
                        }

                        case 2: {
                            // No mask is given here, unlike the operand reads, so the whole
                            // instruction word moves into ireg.
                            tag.readRam(pc, ireg);
                        }
                        case 3:
                        case 4: {
                            demonstrateReadRam("pc", "ireg", demonstrationStep.get() - 1);
                            break;
                        }

                        case 5: {

                            // With the decode cycle shown, DECODE becomes its own state; otherwise
                            // decoding is folded into this step and the state is renamed
                            // FETCH_DECODE.
                            if (showDecodeCycle) {
                                n_state = DECODE;
                            } else {
                                c_state = FETCH_DECODE;
                                lastFetchAddress = pc.getValue();

                                pc.setValue(pc.getValue() + 1);
                                // The next state is the opcode in the high byte of ireg: 0x1234
                                // gives 0x12.
                                n_state = ireg.getValue() / 256;
                            }
                            ireg.activate();
                            demonstrationReady = true;

                            break;
                        }

                    }

                    break;

                }

                case DECODE: { // -- Zustand Decode: naechsten Zustand bestimmen

                    switch (demonstrationStep.get()) {

                        case 1: {
                            outToTracelnS("--Decode, nächster Zustand: 0x" + Integer.toString(ireg.getValue() / 256, 16));

                            // The fetch address is kept for the unknown-opcode message before pc
                            // moves on to the next word.
                            lastFetchAddress = pc.getValue();

                            pc.setValue(pc.getValue() + 1);
                            n_state = ireg.getValue() / 256;
                            pc.activate();
                            demonstrationReady = true;
							statInfo.delay(CLK_DECODE);
							statInfo.showStatus("Dekodieren: 1 Takt(e)");
                            break;
                        }

                    }

                    break;

                }

                default: {
                    // An opcode with no case is reported with its fetch address and turned into
                    // UNKNOWN_COMMAND, and the machine goes on to the next fetch.
                    out("<B>Unbekannter Opcode</B>\n" + expandToString(c_state, 256)
                            + " bei Adresse " + expandToString(lastFetchAddress, ram.getMemorySize()));
                    c_state = UNKNOWN_COMMAND;
                    n_state = FETCH;
                    demonstrationReady = true;
                }

            }
            // Help text and address display follow every drawn step, using the step number before
            // the increment below.
            if (doRepaint) {
                setHelpText(c_state,demonstrationStep.get(),demonstrationStep.getSub(),tagResult,tag.getAssociativityNumeric(),tag.isFullyAssociative(),tag.getLineSize());
                explainAddress();
            }

            // Incremented after every step, including the one that sets demonstrationReady; the
            // next state change resets it.
            demonstrationStep.inc();
        }
    }

    /**
     * Shows the three display steps of a read through the cache. adr names the bus edge of the
     * address register and dest the edge the data goes to, and step 1 is the tag comparison. The
     * cache and tag memory must already have performed the read, so getLastResult reflects it.
     */
    private void demonstrateReadRam(String adr, String dest, int demStep) {
        switch (demStep) {
            case 1: {
                tag.activateCompared();
                break;
            }

            case 2: {
                tagResult = tag.getLastResult();
                // 0x0422 runs this step once per sub-step but is counted only on the first visit.
                if (!demonstrationStep.subStepEnabled())
                    statInfo.setStat(tagResult);
                // A hit takes the data from the cache; a direct-mapped cache, with symbolic
                // associativity 1, gets its own delay and status text.
                if (tagResult == READ_HIT) { // hit
                    ram.activateCompared();
                    cache.activate(MEM_COLOR);
                    tag.activate();
                    if (tag.getAssociativitySymbolic() == 1) {
                            statInfo.delay(CLK_READ_HIT_DIRECT_MAPPED);
                            statInfo.showStatus("Lesen aus Cache (direct-mapped): 1 Takt(e)");
                    } else {
                            statInfo.delay(CLK_READ_HIT);
                            statInfo.showStatus("Lesen aus Cache: 2 Takt(e)");
                    }
                } else if (tagResult == READ_MISS_CACHED || tagResult == READ_MISS_NON_CACHED) { // miss
                    abus.activate(adr, "start", "ram");
                    ram.activate();

                    // The status text is built with a fixed 10 and one "+3" per further word of
                    // the line: a line size of 3 gives "10+3+3 Takt(e)".
                    statInfo.delay(CLK_READ_MISS_LEADIN + CLK_READ_MISS_OTHER * (tag.getLineSize() - 1));
                    String status = new String("Lesen aus Hauptspeicher: 10");
                    for (int i = 0; i < tag.getLineSize() - 1; i++) {
                        status = status + "+" + 3;
                    }
                    statInfo.showStatus(status + " Takt(e)");
                } else if (tagResult == READ_MISS_SYNC) {
                    if (!demonstrationStep.subStepEnabled())
                        demonstrationStep.startSubStepping(3);
                    switch (demonstrationStep.getSub()) {
                        case 1: { // write cache line to ram
                            cache.saveLine();
                            cache.saveAddress();

                            int[] flushLine = tag.getFlushLine();
                            // Masks the cache address down to the first word of its line: for 8
                            // cache words in lines of 2 the mask is 6, so address 5 becomes 4.
                            int cacheAddress = cache.getAddress() & (cache.getMemorySize() - tag.getLineSize());
                            for (int i = 0; i < flushLine.length; i++) {
                                cache.setAddress(cacheAddress + i);
                                cache.setValue(flushLine[i]);
                            }
                            cache.activate(MEM_COLOR_ACTIVATED);
                            // The line being written back is shown in the cache only for this
                            // display, and the line saved before the loop is put back afterwards.
                            cache.restoreLine();

                            abus.activate(adr, "start", "ram");
                            dbus.activate("cache", "start");
                            break;
                        }
                        case 2: { // zurückgeschriebene Zeile im Hauptspeicher markieren
                            // The RAM address is saved so sub-step 3 can return to the word
                            // actually being read after the written-back line has been shown.
                            ram.saveAddress();
                            for (int i = 0; i < (tag.getLineSize()); i++) {
                                ram.setAddress(tag.getFlushAddress() + i);
                            }
                            ram.activate(MEM_COLOR_ACTIVATED);
                            break;
                        }

                        case 3: { // Daten lesen aus dem Hauptspeicher in CPU, siehe oben
                    	    Graphics onScreenGC;
                            onScreenGC = getGraphics();
                            // RAM and cache are deactivated and repainted at once, so the
                            // write-back highlight disappears before the read itself is shown.
                            ram.deactivate(); ram.paint(onScreenGC);
                            ram.restoreAddress();
                            ram.activate();
                            cache.deactivate(); cache.paint(onScreenGC);
                            cache.restoreAddress();
                            dbus.deactivate();
                            
                            statInfo.delay(CLK_READ_MISS_LEADIN + CLK_READ_MISS_OTHER * (tag.getLineSize() - 1));
                            String status = new String("Lesen aus Hauptspeicher: 10");
                            for (int i = 0; i < tag.getLineSize() - 1; i++) {
                                status = status + "+" + 3;
                            }
                            statInfo.showStatus(status + " Takt(e)");
                            
                            break;
                        }
                        default:
                            out("FEHLER in Speicherhierarchie.demonstrateReadRam: subStep > 3");
                    }

                } else {
                    out("FEHLER in Speicherhierarchie.demonstrateReadRam: " + Integer.toString(c_state, 16) + ", " + Integer.toString(tagResult, 16));
                }
                break;
            }

            case 3: {
                tag.deactivate(); // Ergebnis-LED (rot, hit oder miss) in Tags abschalten
                // A hit routes the data from the cache; an accumulator target goes over the data
                // bus to the ALU output and then over the output bus into the accumulator.
                if (tagResult == READ_HIT) { // hit
                    ram.deactivate();
                    if (dest.equalsIgnoreCase("akku")) {
                        dbus.activate("cache", "aluOutput");
                        aluOutputBus.activate("end", "akku");

                    } else {
                        dbus.activate("cache", dest);
                    }
                } else if (tagResult == READ_MISS_NON_CACHED) { // miss
                    if (dest.equalsIgnoreCase("akku")) {
                        dbus.activate("start", "aluOutput");
                        aluOutputBus.activate("end", "akku");
                    } else {
                        dbus.activate("start", dest);
                    }
                } else if (tagResult == READ_MISS_CACHED || tagResult == READ_MISS_SYNC) { // miss, Zeile auch in den Cache laden
                    cache.activate();
                    tag.activate();

                    if (dest.equalsIgnoreCase("akku")) {
                        dbus.activate("start", "cache", "aluOutput");
                        aluOutputBus.activate("end", "akku");
                    } else {
                        dbus.activate("start", dest, "cache");
                    }
                }
                // An ALU operand needs the accumulator as well, so its left-input bus is lit
                // alongside the right input.
                if (dest.equalsIgnoreCase("aluRightInput"))
                    aluLeftInputBus.activate("akku", "end");
            }

            default:

        }

    }

    /**
     * Shows the four display steps of a write through the cache: address onto the bus, tag
     * comparison, data routing and memory update. The write itself must already have been done
     * through the tag memory, so getLastResult reflects it.
     */
    private final void demonstrateWriteRam(String adr, String src, int demStep) {
        switch (demStep) {
            case 1: {
                // Only ireg and jreg are expected as address sources; any other name is reported,
                // but the bus is still lit from it.
                if (adr.equalsIgnoreCase("ireg"))
                    ireg.activate(Register16Split.LOW_BYTE); // lade ireg fuer uebertragung an ram
                else {
                    if (!adr.equalsIgnoreCase("jreg"))
                        out("FEHLER in Speicherhierarchie.demonstrateWriteRam: Unbekanntes Register für Adresse!");
                }
                abus.activate(adr, "start");
                break;
            }
            case 2: {
                tag.activateCompared(); // Vergleich mit den Cache-Tags anzeigen

                break;
            }

            case 3: { // pruefe, ob schon in Cache, lade ausschl. in ram, wenn
                        // write around

                tagResult = tag.getLastResult();
                // Unlike reads, each write result is counted every time this step runs.
                statInfo.setStat(tagResult);
                // Write-through sends the value to RAM and cache together, while write-around, in
                // either mode, sends it only to RAM.
                if (tagResult == WRITE_THROUGH) { // hit, Durchschreiben in ram und
                                            // cache
                    abus.activate(adr, "start", "ram");
                    if (src.equalsIgnoreCase("akku")) {
                        aluOutputBus.activate("akku", "end");
                        dbus.activate("aluOutput", "start", "cache");
                    } else
                        dbus.activate(src, "start", "cache");
                } else if (tagResult == WRITE_THROUGH_AROUND) { // write around
                    abus.activate(adr, "start", "ram");
                    if (src.equalsIgnoreCase("akku")) {
                        aluOutputBus.activate("akku", "end");
                        dbus.activate("aluOutput", "start");
                    } else
                        dbus.activate(src, "start");
                } else if (tagResult == WRITE_BACK_HIT || tagResult == WRITE_BACK_MISS_CLEAN) { // nur in den Cache schreiben

                    // A write-back hit, or a miss into a clean line, writes only into the cache,
                    // so the address bus toward RAM stays dark.
                    if (src.equalsIgnoreCase("akku")) {
                        aluOutputBus.activate("akku", "end");
                        dbus.activate("aluOutput", "cache");
                    } else
                        dbus.activate(src, "cache");

                } else if (tagResult == WRITE_BACK_AROUND) { // write around
                    abus.activate(adr, "start", "ram");
                    if (src.equalsIgnoreCase("akku")) {
                        aluOutputBus.activate("akku", "end");
                        dbus.activate("aluOutput", "start");
                    } else
                        dbus.activate(src, "start");
                } else if (tagResult == WRITE_BACK_MISS_DIRTY) { // Cache-Zeile zuerst in den Hauptspeicher zurueckschreiben
                    // For a dirty miss, this step shows the old cache line going to RAM first; the
                    // new value follows in sub-step 2 of step 4.
                    cache.activate(MEM_COLOR_ACTIVATED);
                    abus.activate("start", "ram");
                    dbus.activate("cache", "start");
                } else
                	out("FEHLER in Speicherhierarchie.demonstrateWriteRam: " + Integer.toString(c_state, 16) + ", " + Integer.toString(tagResult, 16));
                break;
            }
            case 4: {
                tag.deactivate(); // Ergebnis-LED (rot, hit oder miss) in Tags
                                    // abschalten
                if (tagResult == WRITE_THROUGH) { // WT: ram bestimmt
                    // Each write result gets its own delay and status, and only the write-back
                    // cases mark RAM as compared instead of written.
                    ram.activate();
                    cache.activate();
                    tag.activate();
					statInfo.delay(CLK_WRITE_THROUGH);
					statInfo.showStatus("Schreiben (WT: RAM bestimmt): 10 Takt(e)");
                } else if (tagResult == WRITE_THROUGH_AROUND) { // WA: nur ram
                    ram.activate(MEM_COLOR);
					statInfo.delay(10);
					statInfo.showStatus("Schreiben (write around: nur RAM): 10 Takt(e)");
                } else if (tagResult == WRITE_BACK_HIT || tagResult == WRITE_BACK_MISS_CLEAN) { // WB: nur cache aktualisieren
                    ram.activateCompared();
                    cache.activate(MEM_COLOR);
                    tag.activate();
					statInfo.delay(CLK_WRITE_BACK_HIT_OR_CLEAN);
					if (tagResult == WRITE_BACK_HIT) 
						statInfo.showStatus("Schreiben (WB, hit: nur Cache): 2 Takt(e)");
					else
						statInfo.showStatus("Schreiben (WB, miss, clean: nur Cache): 2 Takt(e)");
                } else if (tagResult == WRITE_BACK_AROUND) { // WA: nur ram
                    ram.activate(MEM_COLOR);
					statInfo.delay(10);
					statInfo.showStatus("Schreiben (write around: nur RAM): 10 Takt(e)");
                } else if (tagResult == WRITE_BACK_MISS_DIRTY) { // WB: erst in ram zurueckschreiben, dann
                                                       // in cache
                    if (!demonstrationStep.subStepEnabled())
                        demonstrationStep.startSubStepping(3);
                    // Sub-step 1 shows the write-back into RAM, sub-step 2 routes the new value to
                    // the cache, and sub-step 3 finishes the state.
                    switch (demonstrationStep.getSub()) {
                        case 1: {
                            ram.activate(MEM_COLOR_ACTIVATED);
					        statInfo.delay(10);
					        statInfo.showStatus("Schreiben in den Hauptsp.: 10 Takt(e)");
                            break;
                        }
                        case 2: {
                            deactivateAll();
                            if (adr.equalsIgnoreCase("ireg"))
                                ireg.activate(Register16Split.LOW_BYTE); // lade ireg fuer uebertragung an ram
                            abus.activate(adr, "start");

                            if (src.equalsIgnoreCase("akku")) {
                                aluOutputBus.activate("akku", "end");
                                dbus.activate("aluOutput", "cache");
                            } else
                                dbus.activate(src, "cache");
                            break;
                        }
                        case 3: {
                            cache.activate();
                            tag.activate();
					        statInfo.delay(CLK_WRITE_BACK_HIT_OR_CLEAN);
					        statInfo.showStatus("Schreiben (WB, miss, clean: nur Cache): 2 Takt(e)");
                            demonstrationReady = true;
                            break;
                        }
                        default: {
                        	out("FEHLER in Speicherhierarchie.demonstrateWriteRam: subStep > 3");
                        }
                    }
                }
                // Without sub-stepping, step 4 always ends the write here; with it, only sub-step
                // 3 sets the flag above.
                if (!demonstrationStep.subStepEnabled())
                    demonstrationReady = true;
            }
            default:
                break;
        }
    }


    /**
     * Passed straight to the current tag memory; initCacheComponents copies this setting into
     * every rebuilt tag memory.
     */
    public void setShowValidInRam(boolean show) {
        tag.setShowValidInRam(show);
    }
    
}

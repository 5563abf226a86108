/*
 * Shows two ALU components side by side as a clickable demonstration. init creates them, placing
 * the second, rotated ALU from the first one's connection points, and sizes the panel. A mouse
 * click switches both between activated and deactivated. paint clears the inherited off-screen
 * image, draws both ALUs and copies the image to the screen, while paintActivated redraws only
 * their activated state. Lock, unlock, update and deactivate calls go to both components, and the
 * stepping, demonstration, window and cache hooks do nothing.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.ALU;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_ALU extends Rechner
{
    private static final long serialVersionUID = 5456662387889473750L;
    
    /**
     * init prints this string and paint draws it at versionStringX and versionStringY.
     */
    static final String VERSIONSTRING = "";
    
    /**
     * In this class, every Component can be initialized and added This is
     * designed as basis for graphical definition of Computer-Architecture
     */
    
    // variables for the graphical components
    private ALU ALU_1;
    
    private ALU ALU_3;
    
    // control window; not created for this layout
    private SimControl scrollControl;
    
    public Aussehen_ALU(RechnerConfig rechnerConfig)
    {
        super(rechnerConfig);
    }
    
    public String getAppletInfo()
    {
        return ("Mein Aufbau aus Komponenten des Rechner-Baukastens von Jonas Muster");
    }
    
    public String getVersionString()
    {
        return (VERSIONSTRING);
    }
    
    /**
     * Only ALU_1's state is read, because this class always switches both ALUs together. While
     * activationLocked is set, deactivateAll leaves them active.
     */
    public boolean mouseDown(Event evt, int x, int y)
    {
        if (ALU_1.isActivated())
        {
            deactivateAll();
        }
        else
        {
            ALU_1.activate();
            ALU_3.activate();
        }
        repaint();
        return (super.mouseDown(evt, x, y));
    }
    
    public void init()
    {
        System.out.println(Aussehen_ALU.VERSIONSTRING);
        
        initialize(
                new Dimension(350, 120),
                new Dimension(350, 120));
        
        String[] arrayLabel = null;
        int dimHeight = 0;
        int dimWidth = 0;
        int coordY = 0;
        int coordX = 0;
        int c5, c4, c3, c2, c1;
        
        ALU_1 =
                new ALU("ALU",
                        30,
                        20,
                        144,
                        80,
                        "leftInput",
                        "v",
                        this);
        // ALU_3 starts 70 px right of ALU_1's rightInput point and 10 px below its leftInput
        // point. Its height reaches 80 px past ALU_1's output point: for example, an output y of
        // 100 and a coordY of 30 give 100 - 30 + 80 = 150.
        coordX =
                ALU_1.getCoordinates("rightInput").x + 70;
        coordY =
                ALU_1.getCoordinates("leftInput").y + 10;
        dimHeight =
                ALU_1.getCoordinates("output").y
                        - coordY
                        + 80;
        ALU_3 =
                new ALU("ALU (gedreht)",
                        coordX,
                        coordY,
                        80,
                        dimHeight,
                        "upperInput",
                        ">",
                        this);
        
        // With no SimControl, the window handling in start and stop is skipped.
        scrollControl = null;
        setVisible(true);
        
        // calculate location of version string
        versionStringX =
                WIDTH - stringWidth(DIALOGFONT, Aussehen_ALU.VERSIONSTRING) - 5;
        // The version string is right-aligned 5 px inside WIDTH, measured in the dialog font, with
        // its baseline one dialog-font height from the top.
        versionStringY = DIALOGFONTHEIGHT;
        
        repaint();
        
        // remove default-Layout
        setLayout(null);
        // 350 + 80 by 120 + 150 gives 430 x 270 px, which RechnerApplet copies to its frame after
        // init returns.
        setSize(350 + 80, 120 + 150);
    }
    
    // ################################################################
    // paintroutines
    // ################################################################
    
    public synchronized void paint(Graphics onScreenGC)
    {
        Rectangle size = getBounds();
        
        // The whole bounds are filled first so that earlier activation drawings vanish before the
        // components repaint.
        offScreenGC.setColor(BACKGROUND);
        offScreenGC.fillRect(0, 0, size.width, size.height);
        
        ALU_1.paint(offScreenGC);
        ALU_3.paint(offScreenGC);
        
        offScreenGC.setColor(Color.black);
        offScreenGC.setFont(DIALOGFONT);
        offScreenGC.drawString(
                Aussehen_ALU.VERSIONSTRING,
                versionStringX,
                versionStringY);
        
        // paint, paintActivated and scrollAll are synchronized on this, so only one of them uses
        // the shared off-screen buffer at a time.
        onScreenGC.drawImage(offScreenImage, 0, 0, this);
    }
    
    public synchronized boolean paintActivated()
    {
        ALU_1.paintActivated(offScreenGC);
        ALU_3.paintActivated(offScreenGC);
        
        // Drawing through getGraphics shows the result at once instead of waiting for repaint; it
        // needs the component to be displayable, since AWT otherwise returns null. It reports true
        // whatever the ALUs drew.
        getGraphics().drawImage(offScreenImage, 0, 0, this);
        return (true);
    }
    
    public void stop()
    {
        super.stop();
        
        if (scrollControl != null)
            scrollControl.setVisible(false);
    }
    
    public void start()
    {
        super.start();
        Rectangle bounds = this.getBounds();
        
        if (scrollControl != null)
        {
            Rectangle bbounds = scrollControl.getBounds();
            // Keeps the control window right of the panel but on screen. With bounds x 0 and width
            // 430, a 300 px window on a 1024 px screen gets min(430, 724) = 430; on a 600 px
            // screen it gets min(430, 300) = 300.
            int x = Math.min(
                    bounds.x + bounds.width,
                    getScreenSize().width - bbounds.width);
            
            scrollControl.setLocation(x, bounds.y);
            scrollControl.doShow();
        }
    }
    
    // ################################################################
    // Important Internal methods
    // ################################################################
    
    public void deactivateAll()
    {
        if (!activationLocked)
        {
            ALU_1.deactivate();
            ALU_3.deactivate();
        }
    }
    
    public synchronized void scrollAll()
    {
        // Only copies the existing buffer without redrawing components, and does nothing while
        // locked.
        if (!activationLocked)
            getGraphics().drawImage(offScreenImage, 0, 0, this);
    }
    
    public void updateAll()
    {
        ALU_1.updateValues();
        ALU_3.updateValues();
    }
    
    public void lockAll()
    {
        // The flag is set before the components are locked, so deactivateAll and scrollAll already
        // skip their work during locking.
        activationLocked = true;
        ALU_1.lock();
        ALU_3.lock();
    }
    
    public void unlockAll()
    {
        activationLocked = false;
        ALU_1.unlock();
        ALU_3.unlock();
    }
    
    public synchronized void invalidateAllImageCaches()
    {
        // nothing to do
    }
    
    public void showAllOpcodes(boolean b)
    {
        // It is assigned through the class name, so this is a static flag shared by all instances;
        // the ALUs are not told directly but only repainted.
        Aussehen_ALU.showOpcodes = b;
        repaint();
    }
    
    /**
     * This and the following simulation, window, cache and demonstration hooks are empty, so step
     * or demonstrate requests leave this layout unchanged.
     */
    public void stopSimulation()
    {
        // nothing to do
    }
    
    public void showWindow(String name)
    {
        // nothing to do
    }
    
    public void hideWindow(String name)
    {
        // nothing to do
    }
    
    public void initCacheComponents(int cacheSize,
            int lineSize,
            int associativityNumeric,
            boolean isFullyAssociative)
    {
        // nothing to do
    }
    
    public void removeCacheRessources()
    {
        // nothing to do
    }
    
    public void demonstrate()
    {
        // Delegates with repainting on, to the two-argument form, which is empty here.
        demonstrate(true);
    }
    
    public void demonstrate(boolean doRepaint)
    {
        // nothing to do
    }
    
    public void demonstrateBack()
    {
        // nothing to do
    }
    
    public void bufferComputer()
    {
        // nothing to do
    }
    
    public void setComputer()
    {
        // nothing to do
    }
    
    public void singleInstruction(boolean doRepaint)
    {
        // nothing to do
    }
    
    public void singleInstructionBack(boolean doRepaint)
    {
        // nothing to do
    }
    
    public void goUntilBreakpoint()
    {
        // nothing to do
    }
    
    public void showInfoTip(Point p)
    {
        // nothing to do
    }
    
}

/*
 * Shows a single Adder component that a mouse click switches between activated and deactivated.
 * init creates it and sizes the panel. paint redraws everything into the inherited off-screen
 * image and copies it to the screen, while paintActivated copies the image only when the adder
 * reports that it drew something. Lock, unlock, update and deactivate calls go to the adder, and
 * the stepping, demonstration, window and cache hooks do nothing.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.Adder;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_Adder extends Rechner
{
    private static final long serialVersionUID = 5093310963970950656L;
    
    /**
     * init prints this string and paint draws it at versionStringX and versionStringY.
     */
    static final String VERSIONSTRING = "";
    
    /**
     * In this class, every Component can be initialized and added This is
     * designed as basis for graphical definition of Computer-Architecture
     */
    
    // variables for the graphical components
    private Adder Adder_1;
    
    // control window; not created for this layout
    private SimControl scrollControl;
    
    public Aussehen_Adder(RechnerConfig rechnerConfig)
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
    
    public boolean mouseDown(Event evt, int x, int y)
    {
        // A click on an active adder clears it through deactivateAll, which does nothing while
        // activationLocked is set, so a locked adder stays lit.
        if (Adder_1.isActivated())
        {
            deactivateAll();
        }
        else
        {
            Adder_1.activate();
        }
        repaint();
        // The repaint request is queued first, then Rechner's own handler decides the result.
        return (super.mouseDown(evt, x, y));
    }
    
    public void init()
    {
        System.out.println(Aussehen_Adder.VERSIONSTRING);
        
        initialize(
                new Dimension(400, 300),
                new Dimension(400, 300));
        
        String[] arrayLabel = null;
        int dimHeight = 0;
        int dimWidth = 0;
        int coordY = 0;
        int coordX = 0;
        int c5, c4, c3, c2, c1;
        
        Adder_1 =
                new Adder("Addierer",
                        10,
                        20,
                        26,
                        60,
                        "leftTop",
                        this);
        
        // With no SimControl, the window placement in start and the hiding in stop are skipped.
        scrollControl = null;
        setVisible(true);
        
        // calculate location of version string
        versionStringX =
                WIDTH - stringWidth(DIALOGFONT, Aussehen_Adder.VERSIONSTRING) - 5;
        // The version string ends 5 px inside WIDTH, measured in the dialog font, and its baseline
        // lies one dialog-font height below the top.
        versionStringY = DIALOGFONTHEIGHT;
        
        repaint();
        
        // remove default-Layout
        setLayout(null);
        // This gives 430 x 270 px, which RechnerApplet reads after init to size its frame.
        setSize(350 + 80, 120 + 150);
    }
    
    // ################################################################
    // paintroutines
    // ################################################################
    
    public synchronized void paint(Graphics onScreenGC)
    {
        Rectangle size = getBounds();
        
        // Clearing the full bounds removes earlier activation drawings before the adder repaints.
        offScreenGC.setColor(BACKGROUND);
        offScreenGC.fillRect(0, 0, size.width, size.height);
        
        Adder_1.paint(offScreenGC);
        
        offScreenGC.setColor(Color.black);
        offScreenGC.setFont(DIALOGFONT);
        offScreenGC.drawString(
                Aussehen_Adder.VERSIONSTRING,
                versionStringX,
                versionStringY);
        
        // paint, paintActivated and scrollAll are synchronized on this, so only one of them uses
        // the off-screen buffer at a time.
        onScreenGC.drawImage(offScreenImage, 0, 0, this);
    }
    
    public synchronized boolean paintActivated()
    {
        // The screen is updated only when the adder reports a change, and that result is returned
        // to the caller; getGraphics needs the component to be displayable, as AWT otherwise
        // returns null.
        if (Adder_1.paintActivated(offScreenGC))
        {
            getGraphics().drawImage(offScreenImage, 0, 0, this);
            return true;
        }
        
        return false;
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
            // Keeps the control window beside the panel but on screen: with bounds x 0 and width
            // 430, a 300 px window on a 600 px screen gets min(430, 300) = 300.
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
            Adder_1.deactivate();
        }
    }
    
    public synchronized void scrollAll()
    {
        // Only copies the existing buffer and redraws no component; nothing happens while locked.
        if (!activationLocked)
            getGraphics().drawImage(offScreenImage, 0, 0, this);
    }
    
    public void updateAll()
    {
        Adder_1.updateValues();
    }
    
    public void lockAll()
    {
        // The flag is set before the adder is locked, so deactivateAll and scrollAll already skip
        // their work.
        activationLocked = true;
        Adder_1.lock();
    }
    
    public void unlockAll()
    {
        activationLocked = false;
        Adder_1.unlock();
    }
    
    public synchronized void invalidateAllImageCaches()
    {
        // nothing to do
    }
    
    public void showAllOpcodes(boolean b)
    {
        // A static flag shared by all instances, reached through the class name; the adder itself
        // is only repainted.
        Aussehen_Adder.showOpcodes = b;
        repaint();
    }
    
    /**
     * This and the following simulation, window, cache and demonstration hooks are empty, so step
     * or demonstrate requests leave the layout unchanged.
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

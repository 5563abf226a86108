/*
 * Shows one editable memory component loaded with a program, where a mouse click activates a
 * randomly chosen address or clears the activation. init builds and configures the memory and
 * sizes the panel. paint redraws into the inherited off-screen image, and paintActivated copies
 * that image to the screen only when the memory reports drawing. Unlike simpler layouts, opcode
 * display and image-cache invalidation are also passed to the memory itself. Lock, unlock, update
 * and deactivate calls go to it, while the stepping, demonstration, window and cache-setup hooks
 * do nothing.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_EditableMemory extends Rechner
{
    private static final long serialVersionUID = -698933958328986927L;
    
    /**
     * init prints this string and paint draws it at versionStringX and versionStringY.
     */
    static final String VERSIONSTRING = "";
    
    /**
     * In this class, every Component can be initialized and added This is
     * designed as basis for graphical definition of Computer-Architecture
     */
    
    // variables for the graphical components
    private EditableMemory EditableMemory_1;
    
    // control window; not created for this layout
    private SimControl scrollControl;
    
    public Aussehen_EditableMemory(RechnerConfig rechnerConfig)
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
        // An active memory is cleared through deactivateAll, which does nothing while
        // activationLocked is set.
        if (EditableMemory_1.isActivated())
        {
            deactivateAll();
        }
        else
        {
            // Math.random lies in [0, 1), so truncation gives an address from 0 to size - 1; for a
            // size of 256, 0.5 gives 128 and 0.999 gives 255.
            int adr = (int) (Math.random() * EditableMemory_1.getMemorySize());
            // The address is set before activation, so the activated drawing marks the new line.
            EditableMemory_1.setAddress(adr);
            EditableMemory_1.activate();
        }
        repaint();
        return (super.mouseDown(evt, x, y));
    }
    
    public void init()
    {
        System.out.println(Aussehen_EditableMemory.VERSIONSTRING);
        
        initialize(
                new Dimension(400, 300),
                new Dimension(400, 300));
        
        String[] arrayLabel = null;
        int dimHeight = 0;
        int dimWidth = 0;
        int coordY = 0;
        int coordX = 0;
        int c5, c4, c3, c2, c1;
        
        EditableMemory_1 =
                new EditableMemory("EditableMemory",
                        10,
                        20,
                        2,
                        4,
                        256,
                        16,
                        this);
        // This configuration must follow construction: one-word lines, RAM filled from the named
        // program, editing and breakpoints allowed, and opcodes hidden regardless of the static
        // showOpcodes flag.
        EditableMemory_1.setLineSize(1);
        EditableMemory_1.initRam("BubbleSort");
        EditableMemory_1.setEditable(true);
        EditableMemory_1.showOpcodes(false);
        EditableMemory_1.allowBreakpoints(true);
        
        // With no SimControl, start and stop skip the control window.
        scrollControl = null;
        setVisible(true);
        
        // calculate location of version string
        versionStringX =
                WIDTH - stringWidth(DIALOGFONT, Aussehen_EditableMemory.VERSIONSTRING) - 5;
        // The version string ends 5 px inside WIDTH, measured in the dialog font, with its
        // baseline one dialog-font height from the top.
        versionStringY = DIALOGFONTHEIGHT;
        
        repaint();
        
        // remove default-Layout
        setLayout(null);
        // This gives 430 x 270 px, which RechnerApplet copies to its frame after init.
        setSize(350 + 80, 120 + 150);
    }
    
    // ################################################################
    // paintroutines
    // ################################################################
    
    public synchronized void paint(Graphics onScreenGC)
    {
        Rectangle size = getBounds();
        
        // Clearing the full bounds removes stale activation drawings before the memory repaints.
        offScreenGC.setColor(BACKGROUND);
        offScreenGC.fillRect(0, 0, size.width, size.height);
        
        EditableMemory_1.paint(offScreenGC);
        
        offScreenGC.setColor(Color.black);
        offScreenGC.setFont(DIALOGFONT);
        offScreenGC.drawString(
                Aussehen_EditableMemory.VERSIONSTRING,
                versionStringX,
                versionStringY);
        
        // paint, paintActivated and scrollAll are synchronized on this and share the off-screen
        // buffer one at a time.
        onScreenGC.drawImage(offScreenImage, 0, 0, this);
    }
    
    public synchronized boolean paintActivated()
    {
        // The screen is updated only when the memory reports that it drew; getGraphics requires
        // the component to be displayable, since AWT otherwise returns null.
        if (EditableMemory_1.paintActivated(offScreenGC))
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
            // Places the control window to the right of the panel but clamps it on screen: bounds
            // x 0 and width 430 with a 300 px window on a 600 px screen give min(430, 300) = 300.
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
            EditableMemory_1.deactivate();
        }
    }
    
    public synchronized void scrollAll()
    {
        // Copies the current buffer without redrawing the memory, and only while unlocked.
        if (!activationLocked)
            getGraphics().drawImage(offScreenImage, 0, 0, this);
    }
    
    public void updateAll()
    {
        EditableMemory_1.updateValues();
    }
    
    public void lockAll()
    {
        // Setting the flag first makes deactivateAll and scrollAll skip their work before the
        // memory itself is locked.
        activationLocked = true;
        EditableMemory_1.lock();
    }
    
    public void unlockAll()
    {
        activationLocked = false;
        EditableMemory_1.unlock();
    }
    
    public synchronized void invalidateAllImageCaches()
    {
        // The memory keeps an image cache of its own, so invalidation has to reach it.
        EditableMemory_1.invalidateImageCache();
    }
    
    public void showAllOpcodes(boolean b)
    {
        // Both the static flag, shared by all instances through the class name, and the memory's
        // own setting are updated before repainting, because init configured the memory
        // separately.
        Aussehen_EditableMemory.showOpcodes = b;
        EditableMemory_1.showOpcodes(b);
        repaint();
    }
    
    /**
     * This and the following simulation, window, cache and demonstration hooks are empty, so step,
     * breakpoint or demonstrate requests leave this layout unchanged.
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

/*
 * Shows a single Misc component on a panel and switches it between its activated and plain display
 * on mouse clicks. init builds the component and sizes the panel. paint redraws everything into
 * the inherited offscreen buffer and copies it to the screen, while paintActivated only overlays
 * the activated look. The inherited activationLocked flag is set by lockAll and cleared by
 * unlockAll, and while it is set deactivateAll and scrollAll do nothing. The simulation and
 * demonstration methods required by the base class have empty bodies here.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.Misc;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_Misc extends Rechner {

  private static final long serialVersionUID = -8418365686381367248L;
  public static final String VERSIONSTRING = "";

  /* Komponenten */
  private Misc Misc_1;

  /* Diverses */
  private SimControl scrollControl;

  public Aussehen_Misc(RechnerConfig rechnerConfig) {
    super(rechnerConfig);
  }

  /**********************************************************************************************************************************
   * * Rechner Kram
   **********************************************************************************************************************************/

  public String getAppletInfo() {
    return "Mein Aufbau aus Komponenten des Rechner-Baukastens von Max Muster";
  } // getAppletInfo

  public String getVersionString() {
    return VERSIONSTRING;
  } // getVersionString

  /**
   * Misc_1's own activation state acts as the toggle. An active component is switched off through
   * deactivateAll, which does nothing while activationLocked is set, and an inactive one is
   * activated. The repaint and the superclass handler run in both cases, so the base class still
   * receives every click.
   */
  public boolean mouseDown(Event evt, int x, int y) {

    if (Misc_1.isActivated()) {
      deactivateAll();
    } else {
      Misc_1.activate();
    } // if ..else

    repaint();
    return super.mouseDown(evt, x, y);
  } // mouseDown

  public void init() {

    System.out.println(VERSIONSTRING);
    // Both dimensions go to the inherited initialize, and the setSize call at the end of init then
    // sets the panel to 430 by 270 pixels.
    initialize(new Dimension(400, 300), new Dimension(400, 300));
    String[] arrayLabel = null;

    /* Komponenten kreieren */

    arrayLabel = new String[3];
    arrayLabel[0] = "Symbol für";
    arrayLabel[1] = "\"Sonstiges\"";
    arrayLabel[2] = "(Misc)";
    Misc_1 = new Misc(arrayLabel, 10, 60, 80, 100, "left", this);

    // Because scrollControl stays null, the branches in start and stop that move, show or hide it
    // are skipped.
    scrollControl = null;

    setVisible(true);
    // Position der Versionsnummer
    versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
    // A baseline one font height down keeps the text inside the top edge, and the x set just above
    // right-aligns it 5 pixels short of WIDTH.
    versionStringY = DIALOGFONTHEIGHT;
    repaint();
    // With a null layout AWT does not move or resize children, so every position comes from the
    // explicit coordinates given in init.
    setLayout(null);
    setSize(430, 270);
  } // init

  /**
   * Clears the whole offscreen image to BACKGROUND, draws the component, then draws the version
   * string on top. Only then is the finished image copied to the screen in one drawImage, so no
   * half-drawn frame shows. It is synchronized like paintActivated and scrollAll because all three
   * write to the shared offScreenGC.
   */
  public synchronized void paint(Graphics onScreenGC) {

    Rectangle size = getBounds();
    offScreenGC.setColor(BACKGROUND);
    offScreenGC.fillRect(0, 0, size.width, size.height);

    Misc_1.paint(offScreenGC);

    offScreenGC.setColor(Color.black);
    offScreenGC.setFont(DIALOGFONT);
    offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);
    onScreenGC.drawImage(offScreenImage, 0, 0, this);
  } // paint

  /**
   * Unlike paint, this does not clear the buffer first. It draws the activated look over the
   * existing image, copies it to the screen through getGraphics, and returns true every time.
   */
  public synchronized boolean paintActivated() {

    Misc_1.paintActivated(offScreenGC);
    getGraphics().drawImage(offScreenImage, 0, 0, this);
    return true;
  } // paintActivated

  public void stop() {

    super.stop();

    if (scrollControl != null) {
      scrollControl.setVisible(false);
    } // if
  } // stop

  public void start() {

    super.start();
    Rectangle bounds = getBounds();

    if (scrollControl != null) {
      Rectangle bbounds = scrollControl.getBounds();
      // Places the control just right of the panel but clamps it to the screen. With bounds x 100
      // and width 430 and a 200-pixel control on a 700-pixel screen, x is min(530, 500) = 500.
      int x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);
      scrollControl.setLocation(x, bounds.y);
      scrollControl.doShow();
    } // if
  } // start

  /**********************************************************************************************************************************
   * * Steuerung des Rechners
   **********************************************************************************************************************************/

  public void deactivateAll() {

    // While activationLocked is set, the component keeps whatever state it has.
    if (!activationLocked) {
      Misc_1.deactivate();
    }
  } // deactivateAll

  public synchronized void scrollAll() {

    if (!activationLocked) {
      // Nothing in this layout scrolls, so this only recopies the offscreen image to the screen,
      // and skips even that while locked.
      getGraphics().drawImage(offScreenImage, 0, 0, this);
    } // if
  } // scrollAll

  public void updateAll() {
  } // updateAll

  public void lockAll() {

    // The flag is set before the component is locked, so deactivateAll and scrollAll already see
    // the locked state.
    activationLocked = true;
    Misc_1.lock();
  } // lockAll

  public void unlockAll() {

    activationLocked = false;
    Misc_1.unlock();
  } // unlockAll

  public synchronized void invalidateAllImageCaches() {
  } // invalidateAllImageCaches

  public void showAllOpcodes(boolean b) {

    // Stores the inherited showOpcodes flag and requests a repaint; paint in this class does not
    // read the flag itself.
    showOpcodes = b;
    repaint();
  } // showAllOpcodes

  /**********************************************************************************************************************************
   * * Methoden des Computer interface
   **********************************************************************************************************************************/

  public void stopSimulation() {
  } // stopSimulation

  public void showWindow(String name) {
  } // showWindow

  public void hideWindow(String name) {
  } // hideWindow

  public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {
  } // initCacheComponents

  public void removeCacheRessources() {
  } // removeCacheRessources

  /**********************************************************************************************************************************
   * * Methoden des Computers zur Steuerung der Demonstration
   **********************************************************************************************************************************/

  public void demonstrate() {
    // Delegates with doRepaint set to true; the two-argument form has an empty body here.
    demonstrate(true);
  } // demonstrate

  public void demonstrate(boolean doRepaint) {
  } // demonstrate

  public void demonstrateBack() {
  } // demonstrateBack

  public void bufferComputer() {
  } // bufferComputer

  public void setComputer() {
  } // setComputer

  public void singleInstruction(boolean doRepaint) {
  } // singleInstruction

  public void singleInstructionBack(boolean doRepaint) {
  } // singleInstructionBack

  public void goUntilBreakpoint() {
  } // goUntilBreakpoint

  public void showInfoTip(Point p) {
  } // showInfoTip

} // Aussehen_Misc

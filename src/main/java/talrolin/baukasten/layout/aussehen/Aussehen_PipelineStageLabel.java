/*
 * Shows one PipelineStageLabel on a panel and switches it between activated and plain display on
 * mouse clicks. init builds the label and activates it straight away, before any click arrives. A
 * click that finds the label active deactivates it through deactivateAll; otherwise it is
 * activated with a fixed instruction text. Drawing goes through the inherited offscreen buffer.
 * The inherited activationLocked flag, set by lockAll and cleared by unlockAll, makes
 * deactivateAll and scrollAll do nothing.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.PipelineStageLabel;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_PipelineStageLabel extends Rechner {

  private static final long serialVersionUID = -2432330170902938849L;
  public static final String VERSIONSTRING = "";
  /* Komponenten */
  private PipelineStageLabel PipelineStageLabel_1;
  /* Diverses */
  private SimControl scrollControl;

  public Aussehen_PipelineStageLabel(RechnerConfig rechnerConfig) {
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
   * This activate call passes an instruction string, unlike the argument-free activate in init.
   * Both branches end with a repaint and the superclass handler, so the base class receives every
   * click.
   */
  public boolean mouseDown(Event evt, int x, int y) {

    if (PipelineStageLabel_1.isActivated()) {
      deactivateAll();
    } else {
      // The same text is shown on every activation, because mouseDown never computes or changes
      // it.
      PipelineStageLabel_1.activate("ADD $4, $2(5)");
    } // if ..else

    repaint();
    return super.mouseDown(evt, x, y);
  } // mouseDown

  public void init() {

    System.out.println(VERSIONSTRING);
    initialize(new Dimension(400, 300), new Dimension(400, 300));
    String[] arrayLabel = null;

    // Für normale Komponenten
    int dimHeight = 0;
    int dimWidth = 0;
    int coordY = 0;
    int coordX = 0;
    // Für Bus
    int c5 = 0;
    int c4 = 0;
    int c3 = 0;
    int c2 = 0;
    int c1 = 0;

    /* Komponenten kreieren */

    PipelineStageLabel_1 = new PipelineStageLabel("", "Instruction Decode", 10, 30, 160, 40, "left", this);
    // The label is activated right after construction, so the first isActivated check in mouseDown
    // meets an already activated label unless something has deactivated it before.
    PipelineStageLabel_1.activate();

    scrollControl = null;

    setVisible(true);
    // Position der Versionsnummer
    versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
    // The baseline one font height down keeps the version text inside the top edge, and the x just
    // above right-aligns it 5 pixels short of WIDTH.
    versionStringY = DIALOGFONTHEIGHT;
    repaint();
    // A null layout stops AWT from moving or resizing children, so positions come only from the
    // coordinates given in init.
    setLayout(null);
    setSize(430, 270);
  } // init

  /**
   * Clears the offscreen image to BACKGROUND, draws the label and then the version string, and
   * only then copies the result to the screen. It is synchronized with paintActivated and
   * scrollAll because they share offScreenGC.
   */
  public synchronized void paint(Graphics onScreenGC) {

    Rectangle size = getBounds();
    offScreenGC.setColor(BACKGROUND);
    offScreenGC.fillRect(0, 0, size.width, size.height);

    PipelineStageLabel_1.paint(offScreenGC);

    offScreenGC.setColor(Color.black);
    offScreenGC.setFont(DIALOGFONT);
    offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);
    onScreenGC.drawImage(offScreenImage, 0, 0, this);
  } // paint

  /**
   * Paints only the activated look over the existing buffer without clearing it, copies the buffer
   * through getGraphics, and returns true every time.
   */
  public synchronized boolean paintActivated() {

    PipelineStageLabel_1.paintActivated(offScreenGC);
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
      // Puts the control at the panel's right edge unless that would push it off screen. For
      // bounds x 600 and width 430, a 200-pixel control on a 1024-pixel screen gets x = min(1030,
      // 824) = 824.
      int x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);
      scrollControl.setLocation(x, bounds.y);
      scrollControl.doShow();
    } // if
  } // start

  /**********************************************************************************************************************************
   * * Steuerung des Rechners
   **********************************************************************************************************************************/

  public void deactivateAll() {

    // While activationLocked is set, the label keeps its current state.
    if (!activationLocked) {
      PipelineStageLabel_1.deactivate();
    }
  } // deactivateAll

  public synchronized void scrollAll() {

    if (!activationLocked) {
      // Nothing here scrolls, so this only recopies the buffer to the screen, and skips even that
      // while locked.
      getGraphics().drawImage(offScreenImage, 0, 0, this);
    } // if
  } // scrollAll

  public void updateAll() {
  } // updateAll

  public void lockAll() {

    // The flag is set before the label is locked, so the guarded methods already refuse work.
    activationLocked = true;
    PipelineStageLabel_1.lock();
  } // lockAll

  public void unlockAll() {

    activationLocked = false;
    PipelineStageLabel_1.unlock();
  } // unlockAll

  public synchronized void invalidateAllImageCaches() {
  } // invalidateAllImageCaches

  public void showAllOpcodes(boolean b) {

    // Stores the inherited showOpcodes flag and requests a repaint; this class does not read the
    // flag anywhere else.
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

} // Aussehen_PipelineStageLabel

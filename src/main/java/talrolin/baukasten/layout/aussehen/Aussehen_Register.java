/*
 * Shows three register displays stacked on the left with a pipeline register to their right, and
 * switches all four between activated and plain display on mouse clicks. init stacks each register
 * 30 pixels below the bottom of the one above, takes every x from Register16_1's left point, and
 * marks all three as editable. updateAll asks each of the four components to update its values.
 * paint and paintActivated draw into the inherited offscreen buffer before copying it to the
 * screen. The inherited activationLocked flag, set by lockAll, stops deactivateAll and scrollAll.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.PipelineRegister;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.Register16Split;
import talrolin.baukasten.component.Register8;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_Register extends Rechner {

  private static final long serialVersionUID = 4093795953846268490L;

  public static final String VERSIONSTRING = "";

  /* Komponenten */
  private Register16 Register16_1;
  /**
   * init assigns a Register16Split to this Register16 field, so Register16Split must be a subtype
   * of Register16.
   */
  private Register16 Register16_2;
  /**
   * init stores a Register8 here, which the assignment shows is also a Register16 subtype.
   */
  private Register16 Register16_3;
  private PipelineRegister PipelineRegister_1;

  /* Diverses */
  private SimControl scrollControl;

  public Aussehen_Register(RechnerConfig rechnerConfig) {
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
   * Only Register16_1's state is checked, and the other three are switched with it as one group.
   * Both branches end with a repaint and the superclass handler.
   */
  public boolean mouseDown(Event evt, int x, int y) {

    if (Register16_1.isActivated()) {
      deactivateAll();
    } else {
      Register16_1.activate();
      Register16_2.activate();
      Register16_3.activate();
      PipelineRegister_1.activate();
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

    Register16_1 = new Register16("Register16", 10, 30, 50, 28, "left", this);
    // Register16_1 is built from fixed numbers with the anchor "left". The two registers below
    // take their x from its "left" point, so all three share one left edge.
    Register16_1.setEditable(true);

    coordX = Register16_1.getCoordinates("left").x;
    // The next register starts 30 pixels below Register16_1's bottom. For example, a bottom at y
    // 58 puts it at y 88.
    coordY = Register16_1.getCoordinates("bottom").y + 30;
    // Only Register16 methods are called on this Register16Split, because it is held in a
    // Register16 field.
    Register16_2 = new Register16Split("Register16Split", coordX, coordY, 60, 28, "leftTop", this);
    Register16_2.setEditable(true);

    coordX = Register16_1.getCoordinates("left").x;
    // The y comes from Register16_2's bottom rather than Register16_1's, so the 30-pixel gap holds
    // whatever height the split register has.
    coordY = Register16_2.getCoordinates("bottom").y + 30;
    Register16_3 = new Register8("Register8", coordX, coordY, 38, 28, "leftTop", this);
    Register16_3.setEditable(true);

    // The pipeline register is placed by fixed numbers, not relative to the stack, and is not made
    // editable.
    PipelineRegister_1 = new PipelineRegister("PipelineRegister", 160, 100, 30, 120, "left", this);

    scrollControl = null;

    setVisible(true);
    // Position der Versionsnummer
    versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING) - 5;
    versionStringY = DIALOGFONTHEIGHT;
    repaint();
    setLayout(null);
    setSize(430, 270);
  } // init

  /**
   * Clears the offscreen image to BACKGROUND, draws the four components and then the version
   * string, and copies the finished image to the screen in one step. It is synchronized with
   * paintActivated and scrollAll because they share offScreenGC.
   */
  public synchronized void paint(Graphics onScreenGC) {

    Rectangle size = getBounds();
    offScreenGC.setColor(BACKGROUND);
    offScreenGC.fillRect(0, 0, size.width, size.height);

    Register16_1.paint(offScreenGC);
    Register16_2.paint(offScreenGC);
    Register16_3.paint(offScreenGC);
    PipelineRegister_1.paint(offScreenGC);

    offScreenGC.setColor(Color.black);
    offScreenGC.setFont(DIALOGFONT);
    offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);
    onScreenGC.drawImage(offScreenImage, 0, 0, this);
  } // paint

  /**
   * Draws each component's activated look over the existing buffer in the same order as paint,
   * without clearing it, and always returns true.
   */
  public synchronized boolean paintActivated() {

    Register16_1.paintActivated(offScreenGC);
    Register16_2.paintActivated(offScreenGC);
    Register16_3.paintActivated(offScreenGC);
    PipelineRegister_1.paintActivated(offScreenGC);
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
      // Keeps the control right of the panel but on screen. For bounds x 100 and width 430, a
      // 200-pixel control on a 700-pixel screen gets x = min(530, 500) = 500.
      int x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);
      scrollControl.setLocation(x, bounds.y);
      scrollControl.doShow();
    } // if
  } // start

  /**********************************************************************************************************************************
   * * Steuerung des Rechners
   **********************************************************************************************************************************/

  public void deactivateAll() {

    // All four are deactivated only while activationLocked is clear; a locked panel keeps its
    // current display.
    if (!activationLocked) {
      Register16_1.deactivate();
      Register16_2.deactivate();
      Register16_3.deactivate();
      PipelineRegister_1.deactivate();
    }
  } // deactivateAll

  public synchronized void scrollAll() {

    if (!activationLocked) {
      // No component here scrolls, so this only recopies the buffer to the screen, and skips even
      // that while locked.
      getGraphics().drawImage(offScreenImage, 0, 0, this);
    } // if
  } // scrollAll

  /**
   * Calls updateValues on each of the four components in the same order they are painted.
   */
  public void updateAll() {

    // Komponenten aktualisieren
    Register16_1.updateValues();
    Register16_2.updateValues();
    Register16_3.updateValues();
    PipelineRegister_1.updateValues();

  } // updateAll

  public void lockAll() {

    // The flag is set before the components are locked, so deactivateAll and scrollAll stop at
    // once.
    activationLocked = true;
    Register16_1.lock();
    Register16_2.lock();
    Register16_3.lock();
    PipelineRegister_1.lock();
  } // lockAll

  public void unlockAll() {

    activationLocked = false;
    Register16_1.unlock();
    Register16_2.unlock();
    Register16_3.unlock();
    PipelineRegister_1.unlock();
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

} // Aussehen_Register

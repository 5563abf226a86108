/*
 * Lays out two multiplexers and three buses on a panel and switches all five between activated and
 * plain display on mouse clicks. init places Mux_2 relative to Mux_1 and attaches the two input
 * buses and the output bus to Mux_2's named connection points, so moving Mux_2 in init moves the
 * buses with it. paint, paintActivated and scrollAll draw into the inherited offscreen buffer and
 * then copy it to the screen. The inherited activationLocked flag, set in lockAll, stops
 * deactivateAll and scrollAll. Only the buses take part in scrolling and image cache invalidation.
 */
package talrolin.baukasten.layout.aussehen;

import talrolin.baukasten.component.Mux;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.RechnerConfig;
import talrolin.baukasten.ui.SimControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Aussehen_Mux extends Rechner {

  private static final long serialVersionUID = -401233441155530902L;
  static final String VERSIONSTRING = "";

  /* Komponenten */
  private SimpleBus ebus1;
  private SimpleBus ebus2;
  private SimpleBus outbus;
  private Mux Mux_1;
  private Mux Mux_2;

  /* Diverses */
  private SimControl scrollControl;

  public Aussehen_Mux(RechnerConfig rechnerConfig) {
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
   * Only Mux_1's state decides the toggle, so all five components are switched as one group. Each
   * bus is activated between its points named "start" and "end".
   */
  public boolean mouseDown(Event evt, int x, int y) {

    if (Mux_1.isActivated()) {
      deactivateAll();
    } else {
      ebus1.activate("start", "end");
      ebus2.activate("start", "end");
      outbus.activate("start", "end");
      Mux_1.activate();
      Mux_2.activate();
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

    arrayLabel = new String[3];
    arrayLabel[0] = "Multiplexer";
    arrayLabel[1] = "0";
    arrayLabel[2] = "1";
    // Mux_1 is the only component built from fixed numbers. Every later position is computed from
    // its named connection points or from those of Mux_2.
    Mux_1 = new Mux(arrayLabel, 10, 30, 30, 40, "upperInput", this);

    // Mux_2 goes 200 pixels right of Mux_1's upper input at the same height. For example, an upper
    // input at x 40 gives Mux_2 the x 240 under its "upperInput" anchor.
    coordX = Mux_1.getCoordinates("upperInput").x + 200;
    coordY = Mux_1.getCoordinates("upperInput").y;

    arrayLabel = new String[3];
    arrayLabel[0] = "Multiplexer (in Gebrauch)";
    arrayLabel[1] = "A";
    arrayLabel[2] = "B";
    Mux_2 = new Mux(arrayLabel, coordX, coordY, 30, 40, "upperInput", this);

    // ebus1 starts 90 pixels left of Mux_2's upper input, an offset equal to the 90 passed to the
    // bus constructor. Its y is Mux_1's upper input y, the same y Mux_2 was built with.
    coordX = Mux_2.getCoordinates("upperInput").x - 90;
    coordY = Mux_1.getCoordinates("upperInput").y;
    arrayLabel = new String[1];
    arrayLabel[0] = "Eingang 1";
    ebus1 = new SimpleBus(arrayLabel, coordX, coordY, 90, 0, 1, this);
    ebus1.setLabelPosition("start", "top");

    // ebus2 shares ebus1's x but takes the y of Mux_2's lower input. Its label goes below the bus,
    // while ebus1's label goes above.
    coordX = Mux_2.getCoordinates("upperInput").x - 90;
    coordY = Mux_2.getCoordinates("lowerInput").y;
    arrayLabel = new String[1];
    arrayLabel[0] = "Eingang 2";
    ebus2 = new SimpleBus(arrayLabel, coordX, coordY, 90, 0, 1, this);
    ebus2.setLabelPosition("start", "bottom");

    // The output bus begins exactly at Mux_2's output point and carries its label at the end,
    // below the line.
    coordX = Mux_2.getCoordinates("output").x;
    coordY = Mux_2.getCoordinates("output").y;
    arrayLabel = new String[1];
    arrayLabel[0] = "Ausgang";
    outbus = new SimpleBus(arrayLabel, coordX, coordY, 90, 0, 1, this);
    outbus.setLabelPosition("end", "bottom");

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
   * The buses are drawn before the multiplexers, so where they meet, the multiplexer is painted
   * over the bus. The version string comes last, then the whole buffer is copied to the screen in
   * one step.
   */
  public synchronized void paint(Graphics onScreenGC) {

    Rectangle size = getBounds();
    offScreenGC.setColor(BACKGROUND);
    offScreenGC.fillRect(0, 0, size.width, size.height);

    ebus1.paint(offScreenGC);
    ebus2.paint(offScreenGC);
    outbus.paint(offScreenGC);
    Mux_1.paint(offScreenGC);
    Mux_2.paint(offScreenGC);

    offScreenGC.setColor(Color.black);
    offScreenGC.setFont(DIALOGFONT);
    offScreenGC.drawString(VERSIONSTRING, versionStringX, versionStringY);
    onScreenGC.drawImage(offScreenImage, 0, 0, this);
  } // paint

  /**
   * Draws each component's activated look over the existing buffer in the same order as paint,
   * without clearing it first, and always returns true.
   */
  public synchronized boolean paintActivated() {

    ebus1.paintActivated(offScreenGC);
    ebus2.paintActivated(offScreenGC);
    outbus.paintActivated(offScreenGC);
    Mux_1.paintActivated(offScreenGC);
    Mux_2.paintActivated(offScreenGC);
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
      // Keeps the control right of the panel yet on screen. For bounds x 100 and width 430, a
      // 200-pixel control on a 1024-pixel screen gets x = min(530, 824) = 530.
      int x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);
      scrollControl.setLocation(x, bounds.y);
      scrollControl.doShow();
    } // if
  } // start

  /**********************************************************************************************************************************
   * * Steuerung des Rechners
   **********************************************************************************************************************************/

  public void deactivateAll() {

    // The five components are deactivated only while activationLocked is clear; a locked panel
    // keeps its current display.
    if (!activationLocked) {
      ebus1.deactivate();
      ebus2.deactivate();
      outbus.deactivate();
      Mux_1.deactivate();
      Mux_2.deactivate();
    }
  } // deactivateAll

  /**
   * Each bus is scrolled first and then repainted in its activated look, so the buffer holds the
   * new position before it is copied to the screen. The multiplexers are not redrawn, and nothing
   * runs while locked.
   */
  public synchronized void scrollAll() {

    if (!activationLocked) {
      ebus1.scroll();
      ebus2.scroll();
      outbus.scroll();
      ebus1.paintActivated(offScreenGC);
      ebus2.paintActivated(offScreenGC);
      outbus.paintActivated(offScreenGC);
      getGraphics().drawImage(offScreenImage, 0, 0, this);
    } // if
  } // scrollAll

  public void updateAll() {
  } // updateAll

  public void lockAll() {

    // Setting the flag before locking the components makes deactivateAll and scrollAll stop at
    // once.
    activationLocked = true;
    ebus1.lock();
    ebus2.lock();
    outbus.lock();
    Mux_1.lock();
    Mux_2.lock();
  } // lockAll

  public void unlockAll() {

    activationLocked = false;
    ebus1.unlock();
    ebus2.unlock();
    outbus.unlock();
    Mux_1.unlock();
    Mux_2.unlock();
  } // unlockAll

  /**
   * Only the three buses are told to drop their cached images; the multiplexers are not asked.
   */
  public synchronized void invalidateAllImageCaches() {

    ebus1.invalidateImageCache();
    ebus2.invalidateImageCache();
    outbus.invalidateImageCache();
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

} // Aussehen_Mux

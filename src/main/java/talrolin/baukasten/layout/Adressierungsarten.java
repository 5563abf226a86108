package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.baukasten.component.Adder;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.Register16Split;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.model.DescriptionLibrary;
import talrolin.baukasten.ui.Adressierungsarten_Control;
import talrolin.baukasten.ui.widget.HTMLTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import symantec.itools.awt.InfoTipManager;

/**
 * Demonstration aller d68k (Motorola 68000 - Clone) Adressierungsarten.
 * 
 * Mögliche Zustände: 
 *    (Randbedingung: Inhalt von iReg = n_state * 256 + Variable, die sich je nach Zustand
 *     ändern kann.)
 * 
 *     16 : Register-Adressierung  
 *          Beispiele:      dx oder ax --> dx ist beliebiges Register              
 *                         
 *     32 : Absolute Adressierung    
 *          Beispiele:     XXX.W    
 *                         XXX.L    
 *                         
 *     48 : Extended Register-Adressierung    
 *          Beispiele:     adx oder adx.L oder adx.W    
 *                         ax oder ax.L oder ax.W    
 *                         dx oder dx.L oder dx.W
 *                       ( Das X in <ea><TAB>W/L steht also nicht für das Indexregister!) 
 *     64 : Indirekte Register-Adressierung    
 *          Beispiele:     (ax)   
 *     65 : Postinkrement Register Indirekte Adressierung    
 *          Beispiele:     (ax)+    
 *     66 : Prädekrement Register Indirekte Adressierung    
 *          Beispiele:     -(ax)   
 *     67 : Indirekte Register-Adressierung mit Displacement    
 *          Beispiele:     (d16,ax) oder (x,ax)
 *     68 : Indirekte Register-Adressierung mit Index    
 *          Beispiele:     (d8,ax,adx) oder (x,ax,y)   
 *     80 : PC-Relative Adressierung mit Displacement    
 *          Beispiele:     (d16,PC) oder (x,PC)
 */
public class Adressierungsarten extends Rechner {
    
    private static final long serialVersionUID = 2881011062082548681L;
    public static final String VERSIONSTRING = "Adressierungsarten 1.0.1";  
    
    /***
     * Wichtige Abmessungen.
     */
    public static final int CONTROLHEIGHT = 30;
    public static final int ADDERWIDTH = 20;
    
    /***
     * Die Bausteine.
     */
    private EditableMemory ram;    
    private Adder adder;
    private SimpleBus abus, dbus, iregToAdder, regToAdder[], indexRegToAdder;
    private Adressierungsarten_Control adressierungsarten_Control;
    private DescriptionLibrary descriptionLibrary;
    private HTMLTextArea helpText;
    private Register16Split ireg;
    private Register16 targetReg;
    private Register16[] reg;
    private Register16 indexReg;       
        
    /***
     * Variablen für den Simulationsablauf.
     */
    private int
        randomIreg, randomReg, randomIndexReg;
    private boolean randomFlag;
    public boolean useRandomNumbers;

    /***
     * Für die Darstellung des Addierers.
     */
    private int
        adderStartX, adderStartY, adderHeight; // Für leichtere Anpassung der Grafik.
            
    /**
     * Konstruktor (ruft nur den Konstruktor der Oberklasse auf).
     * 
     * @param rechnerConfig Die Konfiguration.
     */
    public Adressierungsarten(RechnerConfig rechnerConfig) {
        super(rechnerConfig);
    }

    /** 
     * Diese Methode ist wichtig, damit die Applet-Beschreibung, die im Web-Browser
     * unter "Info ..." angezeigt wird, auch korrekt ist.
     * 
     * @return String 
     */
    public String getAppletInfo() {
        return "Demonstration der Adressierungsarten a la MC 68000";
    }
    
    /**
     * @return Die Version dieses Applets.
     */
    public String getVersionString() {
        return VERSIONSTRING;
    }

    /** 
     * Diese Methode wird bei Applets verwendet, um das Applet zu initialisieren.
     * Wir verwenden sie, um die Klasse zu initialisieren.
     */
    @Override
    public void init() {
        System.out.println(VERSIONSTRING);
        System.out.println("Initialisierung - Anfang");
          
        /* Globale Layoutdaten anlegen (siehe Rechner). */
        initialize(new Dimension(590, 500), new Dimension(540, 380));
        PROGRAM = "3address";
                    
        useRandomNumbers = false;
          
        /* Komponenten erzeugen. */      
        
        // Arbeitsspeicher anlegen. 
        if (SMALLFONTSIZE <= 10) {
            ram = new EditableMemory ("Programm- und Datenspeicher", 10, CONTROLHEIGHT, 8, 4, MEMORYSIZE, BITWIDTH, this);
        }
        else {
            ram = new EditableMemory ("Programm- und Datenspeicher", 10, CONTROLHEIGHT, 8, 8, MEMORYSIZE, BITWIDTH, this);
        }
        ram.initRam(PROGRAM);
        ram.setOpcodesSupported(false);
          
        // Datenbus- und Adressbus-Verbindung zum Speicher anlegen.
        Point coord = ram.getCoordinates("right"); 
        abus = new SimpleBus("Adreßbus", coord.x, coord.y, 150, 0, this);
        abus.setLabelPosition("end", "top");
        coord = ram.getCoordinates("bottom");
        dbus = new SimpleBus("Datenbus", coord.x, coord.y, 0, 187 + LINEWIDTH, this);
        dbus.setLabelPosition("left", "start");
        dbus.addEdge("targetreg", 0, 112, -20, 0);
        dbus.addEdge("ireg", 0, 37, 20, 0);
        dbus.addEdge("reg[1]", 0, 87, 20, 0);
        dbus.addEdge("reg[2]", 0, 137, 20, 0);
        dbus.addEdge("indexreg", 0, 187, 20, 0);

        // Register anhängen.
        coord = dbus.getCoordinates("targetReg", "end");
        targetReg = new Register16("Zielregister", coord.x, coord.y, "right", this);
        coord = dbus.getCoordinates("ireg", "end");
        ireg = new Register16Split("Befehlsregister", coord.x, coord.y, "left", this);
        ireg.setOpcodesSupported(false);
        reg = new Register16[3];
        // reg[1] and reg[2] are addressed directly by operand bits that are 1 or 2, so index 0
        // stays unused.
        reg[0] = null;
        coord = dbus.getCoordinates("reg[1]", "end");
        reg[1] = new Register16("Register 1", coord.x, coord.y, "left", this);
        coord = dbus.getCoordinates("reg[2]", "end");
        reg[2] = new Register16("Register 2", coord.x, coord.y, "left", this);
        coord = dbus.getCoordinates("indexreg", "end");
        indexReg = new Register16("Indexregister", coord.x, coord.y, "left", this);

        // Adressbus-Verbindungen zu den Registern anhängen.
        coord = abus.getCoordinates("start"); 
        int abusStartX = coord.x, abusStartY = coord.y;
        coord = ireg.getCoordinates("right");
        coord.translate (-abusStartX, -abusStartY-3*LINEWIDTH/2);
        // The x offsets 30, 45, 60 and 75 place each register's vertical line on the address bus
        // 15 pixels apart, so the lines do not overlap.
        abus.addEdge("ireg", 30, 0, 0, coord.y, coord.x-30, 0);
        coord = reg[1].getCoordinates("right");
        coord.translate (-abusStartX, -abusStartY-3*LINEWIDTH/2);
        abus.addEdge("reg[1]", 45, 0, 0, coord.y, coord.x-45, 0);
        coord = reg[2].getCoordinates("right");
        coord.translate (-abusStartX, -abusStartY-3*LINEWIDTH/2);
        abus.addEdge("reg[2]", 60, 0, 0, coord.y, coord.x-60, 0);        
        coord = indexReg.getCoordinates("right");
        coord.translate (-abusStartX, -abusStartY-3*LINEWIDTH/2); 
        abus.addEdge("indexreg", 75, 0, 0, coord.y, coord.x-75, 0);        
                
        // Addierer Verbindungen.
        coord = abus.getCoordinates("indexReg", "start");
        adderStartX = coord.x+20;
        coord = ireg.getCoordinates("right");
        adderStartY = coord.y;
        iregToAdder = new SimpleBus("", coord.x, coord.y + LINEWIDTH / 2, (adderStartX-coord.x), 0, this);
        regToAdder = new SimpleBus[3];
        // Placeholder that keeps regToAdder indices aligned with reg. It is never painted,
        // scrolled or activated.
        regToAdder[0] = new SimpleBus("", 0, 0, 0, 0, this);
        coord = reg[1].getCoordinates("right");
        regToAdder[1] = new SimpleBus("", coord.x, coord.y + LINEWIDTH / 2, (adderStartX-coord.x), 0, this);
        coord = reg[2].getCoordinates("right");
        regToAdder[2] = new SimpleBus("", coord.x, coord.y + LINEWIDTH / 2, (adderStartX-coord.x), 0, this);
        coord = indexReg.getCoordinates("right");
        // The adder spans from the ireg row down to the indexReg row, plus 20 pixels.
        adderHeight = coord.y-adderStartY+20;
        adder = new Adder("Addierer", adderStartX, adderStartY, ADDERWIDTH, adderHeight, "upperInput", this);
        indexRegToAdder = new SimpleBus("", coord.x, coord.y + LINEWIDTH / 2, (adderStartX-coord.x), 0, this);
         
        // Die Verbindung vom Addierer zum Adressbus.
        coord = abus.getCoordinates("end"); 
        int abusSizeX = coord.x-abusStartX-LINEWIDTH;
        // The adder output edge leaves from the middle of the adder's right side, one adder width
        // to the right of adderStartX.
        coord = new Point (adderStartX+ADDERWIDTH, adderStartY+adderHeight/2);
        coord.translate(-abusStartX, -abusStartY); 
        abus.addEdge("adderoutput", abusSizeX, 0, 0, coord.y, coord.x-abusSizeX, 0);
        
        // Busse mit den Komponenten verbinden.
        abus.setConnection("start", ram, OUT);
        abus.setConnection("ireg", ireg, IN); 
        abus.setConnection("reg[1]", reg[1], IN);
        abus.setConnection("reg[2]", reg[2], IN);
        abus.setConnection("indexreg", indexReg, IN);
        abus.setConnection ("adderoutput", adder, IN);
        dbus.setConnection("start", ram, INOUT);
        dbus.setConnection("ireg", ireg, INOUT);
        dbus.setConnection("targetreg", targetReg, INOUT);
        dbus.setConnection("reg[1]", reg[1], INOUT);
        dbus.setConnection("reg[2]", reg[2], INOUT);
        dbus.setConnection("indexreg", indexReg, INOUT);
        iregToAdder.setConnection("start", ireg.getWrapper(), IN, 240, -4);
        iregToAdder.setConnection("end", adder, OUT);
        regToAdder[1].setConnection("start", reg[1], IN);
        regToAdder[1].setConnection("end", adder, OUT);
        regToAdder[2].setConnection("start", reg[2], IN);
        regToAdder[2].setConnection("end", adder, OUT);
        indexRegToAdder.setConnection("start", indexReg, IN);
        indexRegToAdder.setConnection("end", adder, OUT);
        
        // Ablaufsteuerungs-Control einrichten.
        adressierungsarten_Control = new Adressierungsarten_Control(this);
        adressierungsarten_Control.setTitle("Ablauf steuern");
        // The control window scales with the font size. At 12 points it is 280 by 480, at 10
        // points about 233 by 400.
        double faktor = SMALLFONTSIZE/12.0;
        adressierungsarten_Control.setSize((int)(280*faktor), (int) (480*faktor));   
        
        // Hilfetext im unteren Bereich einrichten. 
        coord = dbus.getCoordinates("end");  coord.translate (0, 20);
        helpText = new HTMLTextArea(SMALLFONT, 4, 70);
        helpText.setText("Hier werden Hilfetexte erscheinen.");
        helpText.setLocation(0, coord.y);
        helpText.setSize(WIDTH-4, HEIGHT-coord.y-26);
        descriptionLibrary = new DescriptionLibrary();
        add("South", helpText);

        System.out.println("Initialisierung - Ende");
        setVisible(true);
        adressierungsarten_Control.setVisible(true);
        helpText.setVisible(true);
 
        // Vorbesetzungen der Variablen:
        n_state = ABSOLUT; c_state = ABSOLUT;         
        randomIreg = 0; randomReg = 0;
        reg[1].setValue(16); reg[2].setValue(32); 
        indexReg.setValue(48); randomIndexReg = 48;
        updateAll(); deactivateAll();  
        randomFlag = true;
        
        versionStringX = WIDTH - stringWidth(DIALOGFONT, VERSIONSTRING)-5;
        // Pushes the initial state onto the undo stack.
        bufferComputer();
        repaint();
      }
    
    

    /** 
     * Beenden-Methode, blendet das Dialogfenster mit dem Control aus.
     * Die super-Methode wird trotzdem aufgerufen.
     */
     public void stop() {
         super.stop();
         adressierungsarten_Control.setVisible(false);
     }

    /**
     * Diese Methode wird aufgerufen, wenn die Seite neu besucht wird. 
     * Danach wird automatisch paint aufgerufen und alles neu gezeichnet.
     * 
     * Hier nur das Dialogfenster mit dem Control einblenden.
     */
    public void start() {
        super.start();    
        Rectangle bounds = getBounds();
        Rectangle bbounds = adressierungsarten_Control.getBounds();
        // The control window opens to the right of the applet but never past the screen edge.
        // Example: applet at x 100 with width 590 on a 1024 wide screen with a 280 wide control
        // gives min(690, 744) = 690.
        int x = Math.min(bounds.x + bounds.width, getScreenSize().width - bbounds.width);
        adressierungsarten_Control.setLocation(x, bounds.y);
        adressierungsarten_Control.setVisible(true);  
    }

    /**
     * Wird automatisch aufgerufen, wenn der Bildschirm gezeichnet werden muß.
     *
     * @param onScreenGC  Graphics-Kontext
     */
    public synchronized void paint(Graphics onScreenGC) {
      // Everything is drawn into offScreenGC first, and the finished image is copied to the screen
      // in one call. This avoids flicker.
      Graphics g = offScreenGC;
      
      // Hintergrund löschen.
      Rectangle r = getBounds();
      g.setColor(BACKGROUND);
      g.fillRect(0, 0, r.width, r.height);

      paintComponents(g);

      // Versionsstring zeichnen.
      g.setColor(Color.black);
      g.drawString("Adressierungsarten 1.0.1", versionStringX, 10); 
      
      onScreenGC.drawImage(offScreenImage, 0, 0, this);
    }
    
    /***
     * Malt alles korrekt lackiert hin (für neue Bausteine erweitern!).
     * Statt "pnt(...)" kann natürlich auch einfach ... "eigenesObjekt.paint(g)" stehen!
     * 
     * @param g Graphic
     */
    public synchronized void paintComponents(Graphics g) {        
          // paint can run before init has created the components.
          if (ram == null) return;
         
          pnt(ram, g); 
          pnt(adder, g);
          pnt(abus, g); 
          pnt(dbus, g); 
          pnt(iregToAdder, g);
          pnt(regToAdder[1], g);
          pnt(regToAdder[2], g);
          pnt(indexRegToAdder, g);
          pnt(targetReg, g);
          pnt(ireg, g);
          pnt(reg[1], g);
          pnt(reg[2], g);
          pnt(indexReg, g);
          
          helpText.repaint();
    }
 
  /**
   * Einfache Paint-Methode:
   * Zeichnet alle aktivierten Bausteine mit paintActivated neu (bzw. löscht sie). 
   *   
   * Es wird true zurückgegeben, wenn überhaupt etwas gezeichnet wurde ("KeepPainting").
   */
  public synchronized boolean paintActivated () {
      Graphics g = offScreenGC;
      
      boolean ap = false;  

      // Aktive Bausteine zeichnen. 
      ap |= adder.paintActivated(g);  
      ap |= abus.paintActivated(g); 
      ap |= dbus.paintActivated(g);
      ap |= iregToAdder.paintActivated(g); 
      ap |= regToAdder[1].paintActivated(g); 
      ap |= regToAdder[2].paintActivated(g);
      ap |= indexRegToAdder.paintActivated(g);
      ap |= targetReg.paintActivated(g);
      ap |= ireg.paintActivated(g);
      ap |= reg[1].paintActivated(g);
      ap |= reg[2].paintActivated(g);
      ap |= indexReg.paintActivated(g);
      
      // Das Bild kopieren.
      if (ap) {
          getGraphics().drawImage(offScreenImage, 0, 0, this); 
      }
      
      // Anzeigen sind immer aktiv.
      ram.paintActivated(g);
       
      return ap;
  }
   
   
    /***
     * Visuellen Reset durchführen (nicht für Do/Undo-Hilfsregister).
     * Für neue Bausteine erweitern!
     */
    public void deactivateAll () {
      ram.deactivate(); 
      adder.deactivate();  
      abus.deactivate();  
      dbus.deactivate();  
      iregToAdder.deactivate();
      regToAdder[1].deactivate();
      regToAdder[2].deactivate();
      indexRegToAdder.deactivate();
      targetReg.deactivate();
      ireg.deactivate();
      reg[1].deactivate();
      reg[2].deactivate();
      indexReg.deactivate();
    }
    
    /***
     * Alle sichtbaren Bausteine bewegen (scrollen, animieren etc.). 
     * Für neue Bausteine anpassen!
     */
     public synchronized void scrollAll() {
         // Only the buses scroll, so only they are redrawn and copied here.
         abus.scroll();
         dbus.scroll();
         iregToAdder.scroll(); 
         regToAdder[1].scroll(); 
         regToAdder[2].scroll();
         indexRegToAdder.scroll();   
         
         boolean ap = false;
         ap |= abus.paintActivated(offScreenGC);
         ap |= dbus.paintActivated(offScreenGC);
         ap |= iregToAdder.paintActivated(offScreenGC);
         ap |= regToAdder[1].paintActivated(offScreenGC);
         ap |= regToAdder[2].paintActivated(offScreenGC);
         ap |= indexRegToAdder.paintActivated(offScreenGC);
         if (ap) {
             getGraphics().drawImage(offScreenImage, 0, 0, this); 
         }
     }          
     
    /***
     * Neuberechnung aller Zahlenwerte der Bausteine durchführen.
     * Für neue Bausteine erweitern!
     */
    public void updateAll() {
     ram.updateAll();
     adder.updateValues();
     targetReg.updateValues();
     ireg.updateValues();
     reg[1].updateValues();
     reg[2].updateValues();
     indexReg.updateValues();
    }
    
    /***
     * Sagt allen Bausteinen, daß sie alle Zeichnungen in Zukunft komplett neu zeichnen sollen
     * und keine vorberechneten Scrolling Farben verwenden können. 
     * 
     * Für neue Bausteine erweitern!
     */
    public synchronized void invalidateAllImageCaches() {   
     ram.invalidateImageCache();  
     abus.invalidateImageCache();  
     dbus.invalidateImageCache();
     iregToAdder.invalidateImageCache(); 
     regToAdder[1].invalidateImageCache();
     regToAdder[2].invalidateImageCache();
     indexRegToAdder.invalidateImageCache();   
    }
    
    /***
     * In der hier dargestellten Maschine soll ein Zeigen an eine Stelle des Bildschirms
     * einen Tip für diese Stelle anzeigen. Verwendet wird dazu getInfoTipText.
     * 
     * @param p Location.
     */
    public void showInfoTip(Point p) {
        if (infoTipLabel == null) return;
        String itt = ""; Color bg = Color.yellow;
        // The first component hit wins, so the order of checks decides which tip appears where
        // parts overlap.
        if (abus.intersectsWith(p)) itt = "Adreßbus: " + abus.getInfoTipText(p); 
        else if (dbus.intersectsWith(p)) itt = "Datenbus: " + dbus.getInfoTipText(p); 
        else if (iregToAdder.intersectsWith(p)) itt = iregToAdder.getInfoTipText(p);
        else if (regToAdder[1].intersectsWith(p)) itt = regToAdder[1].getInfoTipText(p);
        else if (regToAdder[2].intersectsWith(p)) itt = regToAdder[2].getInfoTipText(p);
        else if (indexRegToAdder.intersectsWith(p)) itt = indexRegToAdder.getInfoTipText(p);
        else if (ireg.intersectsWith(p)) itt = "Befehlsregister : " + ireg.getInfoTipText(p);
        else if (targetReg.intersectsWith(p)) itt = "Zielregister: " + targetReg.getInfoTipText(p);
        else if (reg[1].intersectsWith(p)) itt = "Register 1: " + reg[1].getInfoTipText(p);
        else if (reg[2].intersectsWith(p)) itt = "Register 2: " + reg[2].getInfoTipText(p);
        else if (indexReg.intersectsWith(p)) itt = "Indexregister: " + indexReg.getInfoTipText(p); 
        else if (adder.intersectsWith(p)) itt = "Addierer: " + adder.getInfoTipText(p); 
        else if (ram.intersectsWith(p)) {
            String ritt = ram.getInfoTipText(p);
            // Memory contributes a tip only when it returns non-empty text.
            if (!ritt.equals("")) itt = "Programm- und Datenspeicher: " + ritt;
        }   
        int stringWidth = stringWidth(SMALLFONT, itt);     
        int gap = 16;
        // A tip that would run past the right edge is moved to the left of the pointer. One that
        // would run past the bottom edge is moved up by one line height.
        if (p.x + gap + stringWidth > getBounds().width) {
            p = new Point (p.x - stringWidth - (3*gap/2), p.y);
        }
        if (p.y + SMALLFONTHEIGHT > getBounds().height) {
            p = new Point (p.x, p.y - SMALLFONTHEIGHT);
        }
        InfoTipManager.draw(p.x+gap, p.y, 
                                        itt, 
                                        SMALLFONTMETRICS,
                                        bg, Color.black);
        
        Rectangle b = infoTipPanel.getBounds();
        infoTipLabel.setText(itt);  
        infoTipLabel.setBounds(0, 0, b.width, b.height);
        infoTipLabel.setBackground(bg);
    }   
    
    
    /**
     * Schaltet die Anzeige der Opcodes im Speicher um.
     */
    public void showAllOpcodes(boolean b) {
        showOpcodes = b;
        ram.showOpcodes(b);
        repaint();
    } 
    
    /***
     * Folgende Maschinenbefehle können / kommen auf dem Dialog vor:
     * 
     * restart / stop
     * goUntilBreakpoint      
     * singleInstruction / singleInstructionBack
     */
    public void stopSimulation() {                   
        // Resets to register addressing, zeroes all registers, reloads the program and empties the
        // undo stack.
        demonstrationReady = true;  
          
        n_state=ABSOLUT; c_state=ABSOLUT;
        simBuffer.removeAllElements();
        demonstrationStep=1;
        
        targetReg.setValue(0); 
        ireg.setValue(0); 
        reg[1].setValue(0);
        reg[2].setValue(0);
        indexReg.setValue(0);
        ram.initRam(PROGRAM);
        
        helpText.setText(descriptionLibrary.helpText_Adressierungsarten(c_state, 1)); 
        
        updateAll();
        deactivateAll();
        repaint();
    }    
    
    public void goUntilBreakpoint() { }
    
    public void singleInstruction(boolean doRepaint) {
    }
    
    public void singleInstructionBack(boolean doRepaint) {
    }
    
    /**
      * Liste aller Register, die im Computer betroffen sind
      * (Nicht vergessen, die entsprechende "setComputer" - Methode 
      * mit anzupassen!)
      */
     public synchronized void bufferComputer() {           
        // The order of entries must match the indices read in setComputer: memory, target
        // register, ireg, reg[1], reg[2], indexReg.
        Vector<Object> v = new Vector<Object>(6);          
        v.add(ram.getAllValues());  
        v.add(new Integer(targetReg.getValue()));
        v.add(new Integer(ireg.getValue()));
        v.add(new Integer(reg[1].getValue()));
        v.add(new Integer(reg[2].getValue()));
        v.add(new Integer(indexReg.getValue()));
        simBuffer.push(v);
    }
    
    /**
     * Gegenstück zu bufferComputer - stellt den zuletzt gespeicherten Stand
     * des Speichers und der Register wieder her, wenn die Simulation zurückspringt.
     */
    public synchronized void setComputer() {
       // With an empty undo stack only a message is shown, and memory and registers keep their
       // values.
       try {
          Vector v = (Vector) simBuffer.pop();         
          ram.setValue((int[]) v.get(0));  
          targetReg.setValue(((Integer)v.get(1)).intValue());
          ireg.setValue(((Integer)v.get(2)).intValue());
          reg[1].setValue(((Integer)v.get(3)).intValue());  
          reg[2].setValue(((Integer)v.get(4)).intValue());  
          indexReg.setValue (((Integer)v.get(5)).intValue());  
      } catch (NoMoreDataException e) {
          out("\"&lt;\" oder \"&lt;&lt;\": Keine weiteren Arbeitsschritte mehr gespeichert!");
      }
   }
    
    /**
     *  Hier wird ein komplettes Demonstrationsintervall durchlaufen
     *  (die Werte für die aktuelle Adressierungsart werden berechnet).
     *  
     *  @param doRepaint true, wenn die Anzeige zurückgesetzt und neu gezeichnet
     *                   werden soll.
     */
      public void singleStep(boolean doRepaint) {
        // Steps are only computed after a demonstration is finished or on replay. Otherwise the
        // call is ignored.
        if (demonstrationReady) {
          
          // Reset:
          if (doRepaint) {
            deactivateAll();
            helpText.setText(descriptionLibrary.helpText_Adressierungsarten(c_state, 99)); repaint();
          }
          // The next state only takes effect here. Between calls, demonstrate works on c_state.
          c_state = n_state;
          
          // Opcode setzen:
          ireg.setValue(c_state*256);
          
          switch (c_state) {
              case ABSOLUT:
              // Register-Adressierung
                  bufferComputer();   
                  // Only while randomFlag is set is a new operand drawn. On replay the stored
                  // randomIreg is reused. The range is 0 to 255, the full low byte.
                  if (randomFlag) randomIreg = (int)(Math.random()*256.0); 
                  int i = ireg.getValue()/256;
                  ireg.setValue(i*256+randomIreg);
                  // Register addressing copies the operand byte itself into the target register.
                  targetReg.setValue(ireg.getValue() & 255);
                  break;    
                  
              case UNMITTELBAR: 
              // Absolute Adressierung
                  bufferComputer();   
                  // The address comes from the low byte of ireg, so it covers at most 0 to 255.
                  if (randomFlag) randomIreg = (int)(Math.random()*ram.getMemorySize());
                  i = ireg.getValue()/256;
                  ireg.setValue(i*256+randomIreg);
                  ram.setAddress(ireg.getValue() & 255);
                  targetReg.setValue(ram.getValue()); 
                  break;  
                  
              case REG_DIREKT:
              // Extended Register-Adressierungen
                  bufferComputer();   
                  // Math.random() stays below 1.0, so this yields only 1 or 2, the indices of
                  // reg[1] and reg[2].
                  if (randomFlag) randomIreg = (int)(Math.random()*2.0+1.0);
                  // Limits the register index to 1 when randomIreg still holds a larger value, for
                  // example one replayed with randomFlag false.
                  if (randomIreg > 2) randomIreg = 1;
                  i = ireg.getValue()/256;
                  ireg.setValue(i*256+randomIreg);
                  // The low byte of ireg is used directly as the index into reg.
                  targetReg.setValue(reg[ireg.getValue() & 255].getValue());
                  break;
                  
              case REG_INDIR:
              case REG_INDIR_PI:
              case REG_INDIR_PD:
              case REG_INDIR_O:
              case REG_INDIR_OI:
              // Indirekte Register-, Displacement- oder Index-Adressierungen 
              // (durch die Verwendung von iReg als ImplizitRegister ergibt sich
              //  das zur Adressierung der Register verwendete Byte hier ab 
              //  iReg.value & 3 !)
                  bufferComputer();   
                  if (randomFlag) {
                    if ((c_state == REG_INDIR_O) || (c_state == REG_INDIR_OI)) {
                        // randomIndexReg ends up in 1..30 and randomReg in 1..16.
                        randomIreg = (int)(Math.random()*2.0+1.0);
                        // The low two bits select register 1 or 2, and the upper four bits hold a
                        // displacement from 1 to 15. Bits 2 and 3 stay zero, so the sum below
                        // recovers the displacement exactly.
                        randomIreg+=(int)(Math.random()*15.0+1.0)*16;
                        randomIndexReg=(int)(Math.random()*30.0+1.0);
                        randomReg = (int)(Math.random()*16.0+1.0);
                    }
                    else randomIreg = (int)(Math.random()*2.0+1.0); 
                  }
                  i = ireg.getValue()/256;
                  ireg.setValue (i*256+randomIreg);
                  int k,j = - 1;
                  // The register number is the low two bits of the operand byte, here always 1 or
                  // 2.
                  i = ireg.getValue() & 3;
                    
                  // Displacement / Index vorbereiten:
                  if (c_state == REG_INDIR_O) indexReg.setValue(randomIndexReg); 
                  else if (c_state == REG_INDIR_OI) {
                      indexReg.setValue (randomIndexReg); 
                      // Indexed mode loads the chosen address register with a fresh value, so the
                      // sum below changes with each run.
                      reg[i].setValue(randomReg);    
                  }                      
                  // Predecrement changes the register before its value becomes the address.
                  // Postincrement, by contrast, is done later in demonstrate step 7.
                  if (c_state == REG_INDIR_PD) reg[i].setValue(reg[i].getValue()-1);
                  
                  k = reg[i].getValue();
                  // Bits 2 to 7 of the low byte divided by 16 give the displacement. Example:
                  // randomIreg 82 (register 2 plus 5*16): 82 & 252 = 80 and 80 / 16 = 5, so the
                  // address is reg[2] + 5.
                  if (c_state == REG_INDIR_O) k = adder.add(k, (ireg.getValue() & 252) / 16);
                  // Bytebreite Umrechnung wird hier übergangen:
                  if (c_state == REG_INDIR_OI) k = adder.add(new int[] {k, (ireg.getValue() & 252) / 16, indexReg.getValue()}, true);       
                  ram.setAddress(k); 
                  j = ram.getValue(); 
                  targetReg.setValue(j);

                  break;
                  
            case MEM_INDIR:
            // PC-Relative mit Displacement Adressierung
            // (Programmzähler ist hier das Indexregister!)

                  bufferComputer();   
                  // The operand byte is a memory address. The word read there goes into indexReg,
                  // and its low byte modulo the memory size is the final operand address. Example:
                  // indexReg 300 gives 300 & 255 = 44, then 44 % memory size.
                  if (randomFlag) randomIreg = (int)(Math.random()*ram.getMemorySize());
                  i = ireg.getValue()/256;
                  ireg.setValue (i*256+randomIreg);
                  ram.setAddress(ireg.getValue() & 255);
                  indexReg.setValue(ram.getValue());
                  i = indexReg.getValue() & 255;
                  if (i < 0) i = i + (int) (Math.pow (2, 15));
                  i %= ram.getMemorySize();
                  ram.setAddress(i);          
                  targetReg.setValue(ram.getValue());

                  break;
                      
                default: 
                // Ende des Demonstrationsprogrammes
                    c_state = UNKNOWN_COMMAND;
                    n_state = ABSOLUT;
                    demonstrationReady = true;
              }                            
            }
      }
      
      /***
       * Demonstriert pro Aufruf den nächsten Arbeitsschritt, im hier dargestellten
       * Simulator immer en detail, also mit repaint.
       */
      public void demonstrate() { demonstrate(true); }
      
      /***
       * Demonstriert den nächsten Arbeitsschritt.
       * 
       * @param doRepaint true, wenn der Hilfetext aktualisiert und neu gezeichnet
       *                  werden soll.
       */
      public void demonstrate(boolean doRepaint) {
        // After a finished demonstration the first call only starts step 1 and activates nothing.
        // The visible steps begin with the next call.
        if (demonstrationReady) {
              demonstrationReady = false;
              demonstrationStep=1;
          }
          else {
            switch (c_state) {
              case ABSOLUT:    
                switch (demonstrationStep) {
                  case 1: ireg.activate(Register16Split.LOW_BYTE);
                  break;
                  case 2: dbus.activate("ireg", "targetreg"); 
                  break;
                  case 3: targetReg.activate();      
                          demonstrationReady = true;
                  break;
                }
                break;   
              case UNMITTELBAR:  
                switch (demonstrationStep) {
                    case 1: ireg.activate(Register16Split.LOW_BYTE);
                    break;
                    case 2: abus.activate("ireg", "start");
                    break;
                    case 3: ram.activate(); 
                    break;
                    case 4: dbus.activate("start", "targetreg");
                    break;
                    case 5: targetReg.activate();
                            demonstrationReady = true;
                    break;
                }
                break;          
             case REG_DIREKT:    
             
                switch (demonstrationStep) {
                    case 1: ireg.activate(Register16Split.LOW_BYTE);
                    break;
                    case 2: reg[ireg.getValue() & 255].activate();
                    break;
                    // Operand byte 1 routes the data bus from reg[1]. Every other value routes it
                    // from reg[2].
                    case 3: if ((ireg.getValue() & 255) == 1) dbus.activate("reg[1]", "targetreg");
                            else dbus.activate("reg[2]", "targetreg"); 
                    break;
                    case 4: targetReg.activate();
                            demonstrationReady = true;
                    break;
                }
                break;               
              case REG_INDIR:
              case REG_INDIR_PI:
              case REG_INDIR_PD:             
              case REG_INDIR_O:
              case REG_INDIR_OI:
                switch (demonstrationStep) {
                    case 1: ireg.activate(Register16Split.LOW_BYTE);
                    break;
                    case 2: reg[ireg.getValue() & 3].activate();
                    break;   
                    case 3: int i = ireg.getValue() & 3;
                            if (c_state == REG_INDIR_O) {
                               iregToAdder.activate("start", "end");
                               regToAdder[i].activate("start", "end");
                               adder.activate();
                               abus.activate("adderoutput", "start"); 
                            }
                            else if (c_state == REG_INDIR_OI) {
                               iregToAdder.activate("start", "end");
                               regToAdder[i].activate("start", "end");
                               indexReg.activate();
                               indexRegToAdder.activate("start", "end");
                               adder.activate();
                               abus.activate("adderoutput", "start");
                            }
                            else {
                              if (i == 1) abus.activate("reg[1]", "start");
                              else abus.activate("reg[2]", "start");  
                            }
                    break;
                    case 4: ram.activate(); 
                    break;
                    case 5: dbus.activate("start", "targetreg");
                    break;
                    case 6: targetReg.activate();   
                            // Beim Postinkrement folgt noch Schritt 7.
                            if (c_state == REG_INDIR_PI) break;
                            demonstrationReady = true;                        
                    break;
                    case 7: deactivateAll(); repaint(); 
                            // The postincrement happens only here, after the operand has reached
                            // the target register. singleStep never increments, so memory is read
                            // at the old register value.
                            i = ireg.getValue() & 3;
                            reg[i].setValue(reg[i].getValue()+1);
                            reg[i].activate();
                            demonstrationReady = true;
                    break;
                }
                break;   
              case MEM_INDIR:
                switch (demonstrationStep) {
                    case 1: ireg.activate(Register16Split.LOW_BYTE);
                    break;
                    case 2: abus.activate("ireg", "start");
                    break;
                    case 3: ram.setAddress(ireg.getValue() & 255);
                            ram.activate();
                    break;
                    // The data bus is activated toward indexReg here, and the word read in step 3
                    // ends up there.
                    case 4: dbus.activate("start", "indexReg");
                    break;
                    case 5: indexReg.activate();
                    break;
                    // Step 6 clears the first memory access before the second address is driven
                    // out.
                    case 6: deactivateAll(); repaint();
                            indexReg.activate();
                            abus.activate("indexreg", "start");
                    break;
                    case 7: int a = indexReg.getValue() & 255;
                            if (a < 0) a = a + (int) (Math.pow (2, 15));
                            a %= ram.getMemorySize();
                            ram.setAddress(a);
                            ram.activate();
                    break;
                    case 8: dbus.activate("start", "targetreg");
                    break;
                    case 9: targetReg.activate();
                            demonstrationReady = true;
                    break;
                }
                break;
               case UNKNOWN_COMMAND: demonstrationReady = true;
               break;
            }      
            if (doRepaint) {
              helpText.setText(descriptionLibrary.helpText_Adressierungsarten(c_state, demonstrationStep)); 
              helpText.repaint();
            }
            // demonstrationStep is counted after the help text is shown, so the text always refers
            // to the step just performed.
            demonstrationStep++; 
          }      
      }
      
      /**
       * Demonstriert den vorherigen Schritt. Hier realisiert mit dem Setzen
       * der aktuellen Daten und einem repaint.
       */
      public synchronized void demonstrateBack() {  
          if (demonstrationStep > 1) {
           
            // Pops the state saved at the start of the current step. The replayed singleStep
            // pushes it again, so the undo stack keeps its depth.
            setComputer();
            updateAll();
            deactivateAll(); 
            paintComponents(offScreenGC);
            
            // singleStep does nothing unless demonstrationReady is true, so it has to be set
            // before the replay.
            demonstrationReady = true;
            // Replays the current addressing mode with the operands already stored: randomFlag
            // false keeps randomIreg, randomReg and randomIndexReg, and n_state is set to c_state
            // for the call so singleStep recomputes the same state. Both are restored right after.
            randomFlag = false;  int old_n_state = n_state; n_state=c_state; 
            singleStep(false);
            n_state=old_n_state; randomFlag = true;
            int ds = demonstrationStep-1;
            demonstrationStep=1; demonstrationReady = false;
           
            // Replays the earlier steps silently up to the one before the last shown. Example: if
            // demonstrationStep was 5 (step 4 on screen), ds is 4, steps 1 and 2 run here and step
            // 3 is shown below, which leaves demonstrationStep at 4.
            while (demonstrationStep < ds-1) {
              demonstrate(false);
            }
            // If the step shown was the first one, only a prompt to continue is shown.
            if (ds > 1) demonstrate(true); 
            else helpText.setText("\nBitte drücken Sie \"&gt;\".");
            
            paintActivated();
          }
      }
      
    /**
     * Die aktuelle Schrittnummer zurückgeben.
     * 
     * @return Schrittnummer.
     */
    public int getDemonstrationStep() {
        return demonstrationStep;
    }

    public void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative) {
        
    }

    public void removeCacheRessources() {
    }
    
    public void showWindow(String name) {
    }
    
    
    public void hideWindow (String name) {
    }
}

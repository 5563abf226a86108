/*
 * Builds the hidden control window for a Komponenten_RAM view. Arrow buttons step its
 * demonstration back and forth, and a reset button swaps the loaded program between "" and
 * "3address" and restarts in the RESET state. Checkboxes pick random values and the read or write
 * action, and a settings menu sets number width, number base and editability markers. One inner
 * EventHandler gets every event, tells sources apart by type, identity or label, then writes
 * fields of the shared parent and asks it to update, repaint or demonstrate.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.layout.Komponenten_RAM;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.awt.ButtonBase;
import symantec.itools.awt.ImageButton;

public class Komponenten_RAM_Control extends ControlFrame {

  private static final long serialVersionUID = 589067897978795263L;

  protected Panel otherPanel, buttonPanel;
  protected Menu menu, helpMenu;
  protected MenuItem miUeber;
  protected CheckboxMenuItem cbmiEditableStatusVisible;
  protected CheckboxGroup actionChoice;
  public Checkbox actionRead, actionWrite;
  protected ButtonBase directionPlay, directionReverse;
  protected Button buttonReset;
  /**
   * The RAM view whose fields set the initial control states here and which the handler later
   * changes directly.
   */
  protected Komponenten_RAM parent;

  public Komponenten_RAM_Control(Komponenten_RAM parent) {
    this.parent = parent;

    // One handler serves every control and mostly dispatches on label text, so a label changed
    // here must be changed the same way in EventHandler.
    EventHandler eventHandler = new EventHandler();
    setFont(Komponenten_RAM.SMALLFONT);
    setBackground(parent.BACKGROUND);
    setLayout(new BorderLayout());
    otherPanel = new Panel();
    otherPanel.setLayout(new GridLayout(0, 3, 0, 10));
    add("Center", otherPanel);
    buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 0));
    add("North", buttonPanel);
    directionReverse = new ImageButton();
    // The button returned by setImageURL replaces the one just created, and that returned button
    // is what gets placed and listened to.
    directionReverse =
        SimControl.setImageURL(parent, directionReverse, "bilder/pfeile/links.gif", "<");
    directionReverse.setBounds(38, 5, 30, 32);
    buttonPanel.add(directionReverse);
    directionPlay = new ImageButton();
    directionPlay = SimControl.setImageURL(parent, directionPlay, "bilder/pfeile/rechts.gif", ">");
    directionPlay.setBounds(73, 5, 30, 32);
    buttonPanel.add(directionPlay);
    buttonReset = new Button("Reset auslösen (3*Adr.)");
    // Keeps the same pairing the handler uses: an empty PROGRAM shows "(3*Adr.)", any other value
    // shows "(00ff)".
    if (!parent.PROGRAM.equals(""))
      buttonReset.setLabel("Reset auslösen (00ff)");
    buttonReset.addActionListener(eventHandler);
    buttonPanel.add(buttonReset);
    // The redraw button exists only when the parent uses manual redraw; pressing it just repaints
    // the parent.
    if (parent.manualRedraw) {
      Button bu = new Button("Neuzeichnen");
      bu.addActionListener(eventHandler);
      buttonPanel.add(bu);
    }
    Checkbox cb = new Checkbox("Werte zufällig");
    cb.setState(parent.useRandomNumbers);
    cb.addItemListener(eventHandler);
    otherPanel.add(cb);
    // radiobuttons for choice of main memory action
    actionChoice = new CheckboxGroup();
    // Any c_state other than READ and WRITE starts with neither box selected.
    actionRead = new Checkbox("Lesen", actionChoice, (parent.c_state == Komponenten_RAM.READ));
    actionWrite = new Checkbox("Schreiben", actionChoice, (parent.c_state == Komponenten_RAM.WRITE));
    // Any other c_state clears both boxes, leaving no action chosen until the user picks one.
    if (parent.c_state == Komponenten_RAM.READ) {
      actionRead.setState(true);
    } else if (parent.c_state == Komponenten_RAM.WRITE) {
      actionWrite.setState(true);
    } else {
      actionRead.setState(false);
      actionWrite.setState(false);
    }
    otherPanel.add(actionRead);
    otherPanel.add(actionWrite);
    // menus
    MenuBar menubar;
    CheckboxMenuItem cbmi;
    menubar = new MenuBar();
    menu = new Menu("Einstellungen");
    cbmi = new CheckboxMenuItem("Erweitern auf vier/fünf Stellen");
    // Number width and base are static fields of Komponenten_RAM, so these items show and change a
    // setting shared by every RAM view.
    cbmi.setState(Komponenten_RAM.expandNumbers);
    cbmi.addItemListener(eventHandler);
    menu.add(cbmi);
    cbmi = new CheckboxMenuItem("Dezimalzahlen");
    if (Komponenten_RAM.NUMBERBASE == 10)
      cbmi.setState(true);
    else
      cbmi.setState(false);
    cbmi.addItemListener(eventHandler);
    menu.add(cbmi);
    cbmiEditableStatusVisible = new CheckboxMenuItem("Editierbarkeit sichtbar");
    // Starts checked whatever the parent shows; the parent only follows this item once it is
    // toggled or defaults are restored.
    cbmiEditableStatusVisible.setState(true);
    menu.add(cbmiEditableStatusVisible);
    // AWT draws a menu item labelled "-" as a separator line.
    menu.add(new MenuItem("-"));
    MenuItem mi = new MenuItem("Standardwerte benutzen");
    mi.addActionListener(eventHandler);
    // The defaults handler reaches the two checkbox items as menu items 0 and 1, so they must stay
    // first in this menu.
    menu.add(mi);
    menubar.add(menu);
    helpMenu = new Menu("Hilfe");
    menubar.setHelpMenu(helpMenu);
    miUeber = new MenuItem("Info");
    helpMenu.add(miUeber);
    menubar.add(helpMenu);
    this.setMenuBar(menubar);
    // event handler
    actionRead.addItemListener(eventHandler);
    actionWrite.addItemListener(eventHandler);
    directionPlay.addActionListener(eventHandler);
    directionReverse.addActionListener(eventHandler);
    miUeber.addActionListener(eventHandler);
    cbmiEditableStatusVisible.addItemListener(eventHandler);

    this.setVisible(false);
  }

  /**
   * Adds a 10-pixel margin on every side, e.g. a top inset of 30 becomes 40.
   */
  public Insets getInsets() {
    Insets i = super.getInsets();
    return new Insets(i.top + 10, i.left + 10, i.bottom + 10, i.right + 10);
  }

  class EventHandler implements ActionListener, ItemListener {
    public void itemStateChanged(ItemEvent event) {
      // Random values and both radio buttons end here; after any of them, a demonstration at step
      // 1 is rebuilt so it uses the new choice.
      if (event.getSource() instanceof Checkbox) {
        Checkbox cb = (Checkbox) event.getSource();
        String label = cb.getLabel();
        if (label.equals("Werte zufällig")) {
          boolean state = cb.getState();
          parent.useRandomNumbers = state;
          parent.setComponentsEditableOrNot();
          parent.repaint();
        } else if (label.equals("Lesen") || label.equals("Schreiben")) {
          // n_state is the next state: READ when "Lesen" is selected, otherwise WRITE.
          if (actionRead.getState()) {
            parent.n_state = Komponenten_RAM.READ;
          } else {
            parent.n_state = Komponenten_RAM.WRITE;
          }
        }
        if (parent.getDemonstrationStep() == 1) {
          parent.setComputer();
          parent.firstTime = false;
          parent.demonstrationReady = true;
          parent.demonstrate(false);
        }
      } else if (event.getSource() instanceof CheckboxMenuItem) {
        CheckboxMenuItem cbmi = (CheckboxMenuItem) event.getSource();
        String label = cbmi.getLabel();
        // The editability item is matched by identity; the other menu items are matched by label.
        if (cbmi == cbmiEditableStatusVisible) {
          parent.setEditableStatusVisibleForAll(cbmiEditableStatusVisible.getState());
        } else if (label.equals("Erweitern auf vier/fünf Stellen")) {
          Komponenten_RAM.expandNumbers = cbmi.getState();
          parent.updateAll();
          parent.repaint();
        } else if (label.equals("Dezimalzahlen")) {
          // Checked selects base 10, unchecked base 16; updateAll then redraws the values in the
          // new base.
          if (cbmi.getState())
            Komponenten_RAM.NUMBERBASE = 10;
          else
            Komponenten_RAM.NUMBERBASE = 16;
          parent.updateAll();
          parent.repaint();
        }
      }
    }

    public void actionPerformed(ActionEvent event) {
      if (event.getSource() instanceof ButtonBase) {
        if (event.getSource().equals(directionReverse)) {
          parent.demonstrateBack();
        } else if (event.getSource().equals(directionPlay)) {
          // On the first play press the demonstration is started with demonstrate(false) followed
          // by demonstrate(true); later presses each call demonstrate().
          if (parent.firstTime) {
            parent.firstTime = false;
            parent.demonstrate(false);
            parent.demonstrate(true);
          } else {
            parent.demonstrate();
          }
          parent.paintActivated();
        }
      } else if (event.getSource() instanceof Button) {
        String label = ((Button) event.getSource()).getLabel();
        if (event.getSource() == buttonReset) {
          // Each press swaps PROGRAM between "" and "3address" and relabels the button; doLayout
          // lets the panel fit the new label width.
          if (parent.PROGRAM.equals("")) {
            parent.PROGRAM = "3address";
            buttonReset.setLabel("Reset auslösen (00ff)");
          } else {
            parent.PROGRAM = "";
            buttonReset.setLabel("Reset auslösen (3*Adr.)");
          }
          buttonPanel.doLayout();
          // c_state takes the selected radio button, or keeps the pending n_state when neither is
          // selected.
          if (actionRead.getState())
            parent.c_state = Komponenten_RAM.READ;
          else if (actionWrite.getState())
            parent.c_state = Komponenten_RAM.WRITE;
          else
            parent.c_state = parent.n_state;
          // Detaching each box makes the group drop its selection, so after re-attaching neither
          // Lesen nor Schreiben is selected.
          actionRead.setCheckboxGroup(null);
          actionWrite.setCheckboxGroup(null);
          actionRead.setState(false);
          actionWrite.setState(false);
          actionRead.setCheckboxGroup(actionChoice);
          actionWrite.setCheckboxGroup(actionChoice);
          parent.setComponentsEditableOrNot();
          // The reset then starts in the RESET state with the same demonstrate(false),
          // demonstrate(true) pair as the first play press.
          parent.downdateAll();
          parent.demonstrationReady = true;
          parent.n_state = Komponenten_RAM.RESET;
          parent.demonstrate(false);
          parent.demonstrate(true);
        } else if (label.equals("Simulation neu starten")) {
          parent.stopSimulation();
        } else if (label.equals("Neuzeichnen")) {
          parent.repaint();
        }
      } else if (event.getSource() instanceof MenuItem) {
        MenuItem mi = (MenuItem) event.getSource();
        String label = mi.getLabel();
        if (mi == miUeber) {
          // create the dialog
          AboutRechnerDialog aboutDialog = new AboutRechnerDialog(parent, Komponenten_RAM_Control.this);
          aboutDialog.setVisible(true);
        } else if (label.equals("Standardwerte benutzen")) {
          // Restores four/five-digit numbers, hex display and visible editability, then syncs the
          // two checkbox items by position so the menu matches the static settings.
          Komponenten_RAM.expandNumbers = true;
          Komponenten_RAM.NUMBERBASE = 16;
          CheckboxMenuItem cbmi = (CheckboxMenuItem) menu.getItem(0);
          cbmi.setState(Komponenten_RAM.expandNumbers);
          cbmi = (CheckboxMenuItem) menu.getItem(1);
          if (Komponenten_RAM.NUMBERBASE == 10)
            cbmi.setState(true);
          else
            cbmi.setState(false);
          cbmiEditableStatusVisible.setState(true);
          parent.setEditableStatusVisibleForAll(cbmiEditableStatusVisible.getState());
          parent.updateAll();
          parent.repaint();
        }
      }
    }
  }
}

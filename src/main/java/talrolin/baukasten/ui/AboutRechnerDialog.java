/*
 * Shows a modeless "about" dialog for a Rechner, with its version, description, author and the
 * JVM's total and free memory. Each time the dialog is shown, the texts are fetched again from the
 * Rechner and a repeating memoryTimer is started. The dialog itself listens to that timer and
 * rewrites the memory line on every tick. Hiding the dialog, whether through the OK button's inner
 * listener or directly, stops and drops the timer. finalize also stops the timer if the dialog is
 * collected while it is still running.
 */
package talrolin.baukasten.ui;

import talrolin.Timer;
import talrolin.baukasten.layout.Rechner;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.WrappingLabel;

public class AboutRechnerDialog extends Dialog implements ActionListener {
    private static final long serialVersionUID = 4142618222455446285L;
    /**
     * Passed to memoryTimer.setDelay, so the memory line is rewritten every 3000 ms while the
     * dialog is visible.
     */
    public static final int REFRESH_TIME = 3000 ;  // milliseconds - Aktualisierungsrate für "freier Speicheranzeige"

    private Rechner parent_rechner ;
    private Frame parent ;
    /**
     * Non-null only while the dialog is shown and the timer setup succeeded; it is created anew on
     * every setVisible(true) and set to null on setVisible(false).
     */
    private  Timer memoryTimer ;

    void okButton_Clicked(ActionEvent event)
    {
        // Hides through the overridden setVisible so the timer is stopped before dispose releases
        // the window.
        setVisible(false) ;
        dispose() ;
    }

    public AboutRechnerDialog(Rechner parent_rechner, Frame parent) {
        // The false argument makes the dialog modeless, so the caller is not blocked while it is
        // open.
        super(parent, false);
        this.parent_rechner = parent_rechner ;
        this.parent         = parent ;

        //{{INIT_CONTROLS
        setLayout(new GridBagLayout());
        setBackground(Color.lightGray);
        setFont(new Font("SansSerif", Font.PLAIN, 12));
        setSize(292,286);
        // This call already goes through the override below; memoryTimer is still null, so only
        // super.setVisible(false) has an effect.
        setVisible(false);
        okButton.setLabel("OK");
        add(okButton, new GridBagConstraintsD(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 10, 10, 10), 0, 0 ));
        try {
            // WrappingLabel.setText declares PropertyVetoException; it is ignored here because
            // setVisible(true) sets this text again before the dialog appears.
            description_label.setText("Kurzbeschreibung");
        } catch (java.beans.PropertyVetoException _e) {
        }
        add(description_label, new GridBagConstraintsD(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0 ));
        description_label.setFont(new Font("Dialog", Font.PLAIN, 12));
        author_label.setText("(c) 1997, 2007  Jan Beispiel");
        add(author_label, new GridBagConstraintsD(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        author_label.setFont(new Font("SansSerif", Font.ITALIC, 12));
        freeMemory_label.setText("Speicher für Java (frei):");
        add(freeMemory_label, new GridBagConstraintsD(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0 ));
        // parent_rechner is used during construction, so it must not be null.
        nameAndVersion_label.setText(parent_rechner.getVersionString());
        add(nameAndVersion_label, new GridBagConstraintsD(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        nameAndVersion_label.setFont(new Font("SansSerif", Font.BOLD, 12));
        setTitle("Über dieses Applet");
        author_label.setAlignment(Label.CENTER);
        //}}

        //{{REGISTER_LISTENERS
        Action lAction = new Action();
        okButton.addActionListener(lAction);
        //}}
    }

    @Override
	public void actionPerformed(ActionEvent event) {
        Object object = event.getSource() ;
        // Only timer ticks are handled here; OK button presses reach the separate Action listener,
        // so the source check keeps the two apart.
        if (object == memoryTimer) {
            // The first number is the JVM's total heap and the one in parentheses its free part,
            // both in bytes.
            freeMemory_label.setText("Speicher für Java (frei): " + Runtime.getRuntime().totalMemory() + " (" + Runtime.getRuntime().freeMemory() + ") Bytes") ;
        }
    }


    @Override
    public void setVisible(boolean b) {
        if(b){
            // Positioning happens before super.setVisible so the dialog first appears at its
            // centred place.
            parent_rechner.centerOnWindow(this, parent, true);
            try {
                // The texts are read again on each show so they follow the Rechner's current
                // strings; a veto skips the later labels in this block and is only logged.
                nameAndVersion_label.setText(parent_rechner.getVersionString());
                description_label.setText(parent_rechner.getAppletInfo()) ;
                author_label.setText(parent_rechner.getAuthorString()) ;
                freeMemory_label.setText("Speicher für Java (frei): " + Runtime.getRuntime().totalMemory() + " (" + Runtime.getRuntime().freeMemory() + ") Bytes") ;
            } catch (PropertyVetoException error) {
                Rechner.logException(error);
            }
            // A fresh timer on every show; if any setter vetoes, the timer is discarded and the
            // memory line keeps the value written just above.
            memoryTimer = new Timer() ;
            try {
                memoryTimer.setDelay(REFRESH_TIME) ;
                memoryTimer.setRepeat(true) ;
                memoryTimer.addActionListener(this) ;
                memoryTimer.setName("memoryTimer for AboutRechnerDialog") ;
                memoryTimer.start() ;
            } catch (PropertyVetoException e) {
                System.out.println("AboutRechnerDialog.memoryTimer legt Veto ein: " + e.toString()) ;
                System.out.println("AboutRechnerDialog.memoryTimer wird gelöscht.") ;
                memoryTimer = null ;
            }
        }
        else {
            if (memoryTimer != null) {
                try {
                    // Failures while stopping are ignored on purpose, because the reference is
                    // dropped in either case.
                    memoryTimer.stop() ;
                }
                catch (Exception e)
                {
                }
            }
            memoryTimer = null ;
        }
        super.setVisible(b);
    }

    /**
     * Stops a still-running timer when the dialog is collected without having been hidden.
     */
    protected void finalize() throws Throwable
    {
        if (memoryTimer != null) {
            memoryTimer.stop() ;
        }
        memoryTimer = null ;
    }

    //{{DECLARE_CONTROLS
    Button okButton = new Button();
    WrappingLabel description_label = new WrappingLabel();
    Label author_label = new Label();
    Label freeMemory_label = new Label();
    Label nameAndVersion_label = new Label();
    //}}

    class Action implements java.awt.event.ActionListener {
        /**
         * Handles only the OK button and forwards its presses to okButton_Clicked.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == AboutRechnerDialog.this.okButton) {
                okButton_Clicked(event);
            }
        }
    }
}

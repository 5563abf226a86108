/*
 * Collects text output in a text area, diverting it into the arrivedWhenLocked buffer whenever the
 * frame is locked or not showing. append and appendIfVerbose choose between the area and the
 * buffer. setVisible(true) and unlock move the buffered text into the area in one piece and then
 * start a fresh buffer. The verbose flag follows the checkbox and gates appendIfVerbose, and
 * buffering only ends once unlock is called after lock. The clear button empties only the visible
 * text, while clear() also drops the buffer.
 */
package talrolin.baukasten.ui;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*******************************************************************************
 * Fenster, das Textausgaben in seiner textArea1 sammelt. Text, der eintrifft,
 * solange das Fenster gesperrt oder nicht sichtbar ist, wird zwischengespeichert
 * und spaeter eingefuegt.
 *******************************************************************************/

public class ConsoleWindow extends Frame implements ItemListener, ActionListener
{
    private static final long serialVersionUID = -2960102052267617347L;
    private boolean verbose;
    private boolean locked;
    /**
     * Holds text that arrived while the frame was locked or hidden; after each flush or clear it
     * is replaced by a new buffer rather than emptied in place.
     */
    private StringBuffer arrivedWhenLocked;

    public ConsoleWindow()
    {
        // Created first so that any append made right after construction, while the frame is still
        // hidden, has a buffer to go to.
        arrivedWhenLocked = new StringBuffer( 1000 );

        setLayout( new GridBagLayout() );
        setBackground( Color.lightGray );
        setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        setSize( 403, 351 );
        setVisible( false );
        // textArea1 and the other components already exist here because field initializers run
        // before this constructor body. The text area takes row 0 and all spare space, while the
        // button row below only stretches horizontally.
        add( textArea1, new GridBagConstraintsD( 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        10, 10, 0, 10 ), 0, 0 ) );
        textArea1.setFont( new Font( "Courier", Font.BOLD, 12 ) );
        buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 30, 5 ) );
        add( buttonPanel, new GridBagConstraintsD( 0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets( 0, 10, 10, 10 ), 0, 0 ) );
        buttonClear.setLabel( "Löschen" );
        buttonPanel.add( buttonClear );
        checkboxVerbose.setState( true );
        checkboxVerbose.setLabel( "Ausführlich" );
        buttonPanel.add( checkboxVerbose );
        setTitle( "Befehlsgeschichte" );

        setVisible( false );

        locked = false;
        // verbose starts from the checkbox state, which was just set to true, so verbose text is
        // kept until the box is unticked.
        verbose = checkboxVerbose.getState();

        setLocation( 0, 0 );

        // Listen
        checkboxVerbose.addItemListener( this );
        buttonClear.addActionListener( this );
    }

    public ConsoleWindow(String s)
    {
        this();
        setTitle( s );
    }

    /** Fügt den String in die textArea1 ein oder speichert ihn zwischen,
     * solange das Fenster gesperrt oder nicht sichtbar ist. */
    public synchronized void append( String s )
    {
        // isShowing is false for a hidden frame, so text written before the window is first shown
        // is buffered. Example: lock(), append("a"), append("b") leaves "ab" in the buffer until
        // unlock().
        if ( isShowing() && !locked )
            textArea1.append( s );
        else
            arrivedWhenLocked.append( s );
    }

    /** Wie append, aber nur, wenn verbose gesetzt ist. */
    public synchronized void appendIfVerbose( String s )
    {
        if ( verbose )
        {
            if ( isShowing() && !locked )
                textArea1.append( s );
            else
                arrivedWhenLocked.append( s );
        }
    }

    /** Löscht die textArea1 und den zwischengespeicherten Text */
    public void clear()
    {
        textArea1.setText( "" );
        arrivedWhenLocked = new StringBuffer( 1000 );
    }

    /** Gibt zurück, ob verbose gesetzt ist */
    public boolean isVerbose()
    {
        return verbose;
    }

    /** Setzt verbose */
    public void setVerbose( boolean b )
    {
        verbose = b;
    }

    @Override
    public synchronized void setVisible( boolean b )
    {
        // The flush runs before super.setVisible, while the frame is not yet showing. Showing a
        // locked frame leaves the buffer for unlock to flush.
        if ( b && !locked )
        {
            if ( arrivedWhenLocked.length() > 0 )
            {
                textArea1.append( arrivedWhenLocked.toString() );
                arrivedWhenLocked = new StringBuffer( 1000 );
            }
        }
        super.setVisible( b );
    }

    public synchronized void lock()
    {
        locked = true;
    }

    public synchronized void unlock()
    {
        locked = false;
        // Flushes only while the frame is showing; a hidden frame keeps its buffer until
        // setVisible(true).
        if ( isShowing() && arrivedWhenLocked.length() > 0 )
        {
            textArea1.append( arrivedWhenLocked.toString() );
            arrivedWhenLocked = new StringBuffer( 1000 );
        }
    }

    /**
     * Unlike clear(), the button leaves buffered text in place, so that text still appears at the
     * next flush.
     */
    @Override
    public void actionPerformed( ActionEvent event )
    {
        // Ereignisse der Schaltflächen bearbeiten
        if ( event.getSource() == buttonClear )
            textArea1.setText( "" );
    }

    @Override
    public void itemStateChanged( ItemEvent event )
    {
        // Zustandsänderungen der Mehrfachauswahlfelder bearbeiten
        if ( event.getSource() == checkboxVerbose )
        {
            verbose = checkboxVerbose.getState();
            // Switching verbose off writes a newline straight into the text area, even while the
            // frame is locked or hidden.
            if ( !verbose )
                textArea1.append( "\n" );
        }
    }

    public void enableVerboseCheckbox( boolean b )
    {
        checkboxVerbose.setEnabled( b );
    }

    TextArea textArea1 = new TextArea();

    Panel buttonPanel = new Panel();

    Button buttonClear = new Button();

    Checkbox checkboxVerbose = new Checkbox();


}
// Ende der Klasse

/*
 * Lets the user edit the contents of an EditableMemory as text and preview built-in programs. The
 * constructor fills the text area from parent.getAllValues() through commentProgram, preselects a
 * list entry from the parent's PROGRAM value and shows the window itself. Picking a list entry
 * loads that program into the memory only long enough to read and display it, then writes the
 * previous values back. OK hands the edited text to parent.initRam and repaints, Cancel discards
 * it, and Clear empties the area. The static commentProgram renders one line per word with
 * address, opcode and notes for loops and load/store pairs.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.SimpleMemory;
import talrolin.baukasten.layout.Rechner;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/*******************************************************************************
 * Mit diesem Fenster kann der Speicherinhalt eines EditableMemory als Text
 * eingegeben werden. Vorgefertigte Programme können aus einer Liste gewählt
 * werden.
 *******************************************************************************/

public class EditableMemory_ProgramChange extends Frame
{
    private static final long serialVersionUID = 3971712405767830085L;
    /**
     * The memory being edited; both listeners and commentProgram read its fields and its own
     * parent.
     */
    private EditableMemory parent;

    public EditableMemory_ProgramChange(EditableMemory parent)
    {
        this.parent = parent;

        setLayout( new GridBagLayout() );
        setBackground( Color.lightGray );
        setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        setSize( 277, 353 );
        setVisible( false );
        add( textArea1, new GridBagConstraintsD( 0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        10, 10, 0, 10 ), 0, 0 ) );
        textArea1.setFont( new Font( "Courier", Font.BOLD, 12 ) );
        buttonPanel.setLayout( new GridLayout( 2, 2, 20, 10 ) );
        add( buttonPanel, new GridBagConstraintsD( 0, 1, 1, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets( 10, 10, 10, 10 ), 0, 0 ) );
        buttonOK.setLabel( "OK" );
        buttonPanel.add( buttonOK );
        buttonCancel.setLabel( "Abbrechen" );
        buttonPanel.add( buttonCancel );
        buttonClear.setLabel( "Löschen" );
        buttonPanel.add( buttonClear );
        progChoice.addItem( "Alles 0000" );
        progChoice.addItem( "Alles 00ff" );
        progChoice.addItem( "-----------------------------------" );
        progChoice.addItem( "Nur LDA abs." );
        progChoice.addItem( "Alle Lade-/Speicherbefehle" );
        progChoice.addItem( "Einfaches Rechnen" );
        progChoice.addItem( "Sprungbefehle" );
        progChoice.addItem( "Alle Befehle" );
        progChoice.addItem( "-----------------------------------" );
        progChoice.addItem( "Laden/Speichern" );
        progChoice.addItem( "Laden/Speichern 2" );
        progChoice.addItem( "-----------------------------------" );
        progChoice.addItem( "Bubble Sort" );
        try
        {
            // Wrapped because Choice.select throws IllegalArgumentException for an index outside
            // the list.
            progChoice.select( 0 );
        }
        catch ( IllegalArgumentException e )
        {}
        buttonPanel.add( progChoice );
        progChoice.setBackground( Color.white );
        progChoice.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
        setTitle( "Programm eingeben" );

        // Listen

        SymAction lSymAction = new SymAction();
        buttonCancel.addActionListener( lSymAction );
        buttonOK.addActionListener( lSymAction );
        buttonClear.addActionListener( lSymAction );
        SymItem lSymItem = new SymItem();
        progChoice.addItemListener( lSymItem );

        // Die textArea1 vorbelegen
        displayProgram( parent.getAllValues() );

        // Auswahl passend zum aktuellen Programm vorbelegen
        if ( parent.parent.PROGRAM.equals( "" ) )
            progChoice.select( 1 );
        else if ( parent.parent.PROGRAM
                .equalsIgnoreCase( "bubblesort" ) )
            progChoice.select( 12 );

        // The window shows itself at the end of construction, after the text area is filled.
        // Before that the list is preselected: index 1 ("Alles 00ff") for an empty PROGRAM, index
        // 12 ("Bubble Sort") for "bubblesort", otherwise index 0.
        setVisible( true );
    }

    public EditableMemory_ProgramChange(String s, EditableMemory parent)
    {
        this( parent );
        setTitle( s );
    }

    class SymAction implements ActionListener
    {
        @Override
        public synchronized void actionPerformed( ActionEvent event )
        {
            Object object = event.getSource();
            // Befehle auf Schaltflächen beobachten
            if ( object == buttonCancel )
            {
                // Cancel closes the window without touching the memory, so any edits in the area
                // are lost.
                setVisible( false );
                dispose();
            }
            else if ( object == buttonOK )
            {
                // initRam receives the raw text of the area. The memory is then painted with a
                // Graphics taken from parent.parent, which is disposed right after use.
                parent.initRam( textArea1.getText() );
                java.awt.Graphics g = parent.parent.getGraphics();
                parent.paint( g );
                g.dispose();
                setVisible( false );
                dispose();
            }
            else if ( object == buttonClear )
            {
                textArea1.setText( "" );
            }
        }
    }

    class SymItem implements ItemListener
    {
        @Override
        public synchronized void itemStateChanged( ItemEvent event )
        {
            Object object = event.getSource();
            // Zustandsänderungen der Mehrfachauswahlfelder beobachten
            if ( object == progChoice )
            {
                String s = "";
                // getSelectedItem returns null when the list has no selection, and then nothing is
                // previewed.
                if ( progChoice.getSelectedItem() == null )
                    return;
                s = progChoice.getSelectedItem();
                String p = "";
                // Each entry text maps to a program identifier passed to initRam. Entries without
                // a match, such as the separator lines, keep p empty, which is the same value as
                // "Alles 00ff".
                if ( s.equals( "Alles 0000" ) )
                    p = "zero";
                else if ( s.equals( "Alles 00ff" ) )
                    p = "";
                else if ( s.equals( "Nur LDA abs." ) )
                    p = "vnr_loadabs";
                else if ( s.equals( "Alle Lade-/Speicherbefehle" ) )
                    p = "vnr_loadstore";
                else if ( s.equals( "Einfaches Rechnen" ) )
                    p = "vnr_calculate";
                else if ( s.equals( "Sprungbefehle" ) )
                    p = "vnr_jump";
                else if ( s.equals( "Alle Befehle" ) )
                    p = "allcommands";
                else if ( s.equals( "Cachetest 1" ) )
                    p = "cachetest";
                else if ( s.equals( "Cachetest 2" ) )
                    p = "cachetest2";
                else if ( s.equals( "Verdrängungstest" ) )
                    p = "replacetest";
                else if ( s.equals( "Bubble Sort" ) )
                    p = "bubblesort";
                else if ( s.equals( "Laden/Speichern" ) )
                    p = "loadstore";
                else if ( s.equals( "Laden/Speichern 2" ) )
                    p = "loadstore2";
                // Gewähltes Programm nur anzeigen, Speicherinhalt danach
                // wiederherstellen
                int[] oldSpeicher = parent.getAllValues();
                // The load is temporary: the old words are read first, the loaded words are only
                // displayed, and then setValue writes the old words back before updateAll is
                // called.
                parent.initRam( p );
                int[] speicher = parent.getAllValues();
                displayProgram( speicher );
                parent.setValue( oldSpeicher );
                parent.updateAll();
            }
        }
    }

    /**
     * Replaces the whole text area content, so any unsaved edits in the area are lost.
     */
    private void displayProgram( int[] speicher )
    {
        textArea1.setText( commentProgram( speicher, parent ) );
    }

    // Gibt den Speicherinhalt zeilenweise mit Adresse und Opcode aus;
    // Schleifen und MOVE-Befehlspaare werden kommentiert
    public static String commentProgram( int[] speicher, EditableMemory parent )
    {
        // Lines are built in an array first because a backward jump found later must annotate and
        // indent lines that already exist.
        String[] lines = new String[speicher.length];
        StringBuffer s = new StringBuffer();
        int c = 1; // Zählt gefundene Schleifen
        for ( int i = 0; i < speicher.length; i++ )
        {
            // Each line starts with the address formatted by Rechner.expandToString(i, memorySize,
            // 16, true), then four spaces, then the word from SimpleMemory.toLongerOpcode.
            lines[i] = Rechner.expandToString( i, parent.memorySize, 16, true ) + "    "
                    + SimpleMemory.toLongerOpcode( speicher[i], parent.zwei_hoch_bitWidth );

            // Kommentare nur bei Opcode-Unterstützung hinzufügen
            if ( parent.getOpcodesSupported() )
            {
                // The word is split into a command (value divided by 256) and a parameter (low
                // byte). For example, a word of 0x0A05 gives i_cmd 10 and i_param 5.
                int i_cmd = speicher[i] / 256;
                // -1 matches no command, so the word at address 0 is never paired with a previous
                // word.
                int i_cmd2 = -1;
                if ( i > 0 )
                    i_cmd2 = speicher[i - 1] / 256;
                int i_param = speicher[i] & 255;
                // Rückwärtssprung markiert eine Schleife
                if ( ( i_cmd == Rechner.JMP_ABSOL || i_cmd == Rechner.JZE_ABSOL
                        || i_cmd == Rechner.JNZ_ABSOL || i_cmd == Rechner.JLE_ABSOL )
                        && i_param < i && i_param >= 0 )
                {
                    lines[i_param] = lines[i_param] + "  ; Anfang Schleife " + c;
                    lines[i] = lines[i] + "  ; Ende Schleife " + c;
                    for ( int j = i_param + 1; j < i; j++ )
                        lines[j] = "  " + lines[j];
                    c++;
                }

                // Only adjacent words are paired. The note shows this word's parameter first and
                // the previous word's parameter second, both in hex. STA_ABSOL and LDA_ABSOL add a
                // # prefix, and LDA_MEM_INDIR adds parentheses.
                if ( ( i_cmd == Rechner.STA_ABSOL || i_cmd == Rechner.STA_MEM )
                        && ( i_cmd2 == Rechner.LDA_ABSOL || i_cmd2 == Rechner.LDA_MEM || i_cmd2 == Rechner.LDA_MEM_INDIR ) )

                {
                    // Example: LDA_ABSOL with parameter 2a followed by STA_MEM with parameter 10
                    // appends "  ; MOVE 10, #2a" to the STA_MEM line.
                    int i_param2 = speicher[i - 1] & 255;
                    String s2 = "";
                    String s3 = "";
                    if ( i_cmd == Rechner.STA_ABSOL )
                        s2 = "#" + Integer.toString( i_param, 16 );
                    else
                        s2 = Integer.toString( i_param, 16 );
                    if ( i_cmd2 == Rechner.LDA_ABSOL )
                        s3 = "#" + Integer.toString( i_param2, 16 );
                    else if ( i_cmd2 == Rechner.LDA_MEM )
                        s3 = Integer.toString( i_param2, 16 );
                    else
                        s3 = "(" + Integer.toString( i_param2, 16 ) + ")";
                    lines[i] = lines[i] + "  ; MOVE " + s2 + ", " + s3;
                }
            }
        }
        // Every line, including the last one, ends with a newline.
        for ( int i = 0; i < speicher.length; i++ )
            s.append( lines[i] + "\n" );
        return s.toString();
    }

    TextArea textArea1 = new TextArea();

    Panel buttonPanel = new Panel();

    Button buttonOK = new Button();

    Button buttonCancel = new Button();

    Button buttonClear = new Button();

    Choice progChoice = new Choice();


}
// Ende der Klasse

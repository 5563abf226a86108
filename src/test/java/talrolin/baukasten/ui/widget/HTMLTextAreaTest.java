/*
 * Tests HTMLTextArea in two ways. First, it parses an HTML string directly into plain text.
 * Second, it uses the help text of the Komponenten_Register layout, where the context menu opened
 * by a right click is driven through its handlers to copy, paste and switch block mode.
 */
package talrolin.baukasten.ui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.Komponenten_Register;

class HTMLTextAreaTest {

    /** ErrorMessage gibt parsedText aus: Tags entfernt, Entities ersetzt, Absaetze getrennt. */
    @Test
    void tagsUndEntitiesWerdenGeparst() {
        // The parsing test needs no layout, yet stop() still runs after it.
        HTMLTextArea area = new HTMLTextArea(null);
        String html = "<H4><A NAME=\"IF\"></A>Stufe</H4><P><B>Test</B> &auml;&szlig; &lt;x&gt;"
                + "<BR>&quot;a&amp;b&quot;</P>Ende\n&unbekannt;";
        area.setText(html);
        // H4 ends in a blank line, B and A tags vanish, &auml; &szlig; &lt; &gt; &quot; &amp; are
        // replaced, BR and the end of P each give a newline, and the unknown entity is kept as
        // written.
        assertEquals("Stufe\n\nTest \u00e4\u00df <x>\n\"a&b\"\nEnde\n&unbekannt;",
                area.getParsedText().parsedText);
    }

    @AfterEach
    void stop() {
        Start.stop();
    }

    /** Rechtsklick in den Hilfetext: Kopieren, Einfuegen, Blocksatz. */
    @Test
    void kontextmenueKopiertFuegtEinUndSchaltetBlocksatz() {
        Komponenten_Register r = Start.layout(Komponenten_Register.class);
        HTMLTextArea help = (HTMLTextArea) Start.field(r, "helpText");
        // A right-button press with the popup flag set. The contextMenu field is read only after
        // it.
        Start.onEdt(() -> help.dispatchEvent(new MouseEvent(help, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        HTMLTextArea_ContextMenu menu = (HTMLTextArea_ContextMenu) Start.field(help, "contextMenu");
        String text = help.getText();
        Start.onEdt(() -> {
            menu.actionPerformed(new java.awt.event.ActionEvent(menu.copyText, java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
            help.setText("anders");
            // Copying, overwriting and pasting must bring back the original text.
            menu.actionPerformed(new java.awt.event.ActionEvent(menu.pasteText, java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
        });
        assertEquals(text, help.getText());
        boolean block = help.getBlockMode();
        Start.onEdt(() -> {
            menu.blockMode.setState(!block);
            // The wanted state comes from the current one, so the test works whichever mode is the
            // default. setState fires no ItemEvent, hence the direct handler call.
            menu.itemStateChanged(new java.awt.event.ItemEvent(menu.blockMode, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, menu.blockMode, java.awt.event.ItemEvent.SELECTED));
        });
        assertEquals(!block, help.getBlockMode());
    }
}

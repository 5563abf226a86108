package talrolin.baukasten.ui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HTMLTextAreaTest {

    /** ErrorMessage gibt parsedText aus: Tags entfernt, Entities ersetzt, Absaetze getrennt. */
    @Test
    void tagsUndEntitiesWerdenGeparst() {
        HTMLTextArea area = new HTMLTextArea(null);
        String html = "<H4><A NAME=\"IF\"></A>Stufe</H4><P><B>Test</B> &auml;&szlig; &lt;x&gt;"
                + "<BR>&quot;a&amp;b&quot;</P>Ende\n&unbekannt;";
        area.setText(html);
        assertEquals("Stufe\n\nTest \u00e4\u00df <x>\n\"a&b\"\nEnde\n&unbekannt;",
                area.getParsedText().parsedText);
    }
}

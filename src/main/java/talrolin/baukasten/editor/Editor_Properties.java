/*
 * Abstract frame base whose concrete property windows must implement OK and Cancel button
 * handlers.
 */
package talrolin.baukasten.editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public abstract class Editor_Properties extends Frame {
    abstract void buttonOK_Clicked(ActionEvent event);
    abstract void buttonCancel_Clicked(ActionEvent event);
}

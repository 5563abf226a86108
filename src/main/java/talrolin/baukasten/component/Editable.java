/*
 * Lets components switch user editing on or off and show that state.
 */
package talrolin.baukasten.component;

public interface Editable {

    void setEditable(boolean editable);


    boolean isEditable();


    void setEditableStatusVisible(boolean editableStatusVisible);


    boolean getEditableStatusVisible();
}

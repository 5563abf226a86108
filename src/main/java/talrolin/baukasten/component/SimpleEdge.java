package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class SimpleEdge implements java.io.Serializable {
    public int getFlags(){return 0;}
    public String getLabel(){return null;}
}

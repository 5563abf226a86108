package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class SimpleMemory {
    public static String toOpcode(int v,long max,boolean b){return null;}
    public static String toLongerOpcode(int v,long max){return null;}
}

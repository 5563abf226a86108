package talrolin.baukasten.ui.widget;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class EditableMemory_Resource extends Panel {
    public int getTopLine(){return 0;}
    public void showInputCell(int a,int b,int c){}
    public void scrollTo(int l){}
    public void hideInputCell(){}
}

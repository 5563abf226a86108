package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class EditableMemory extends RechnerKomponente implements Editable {
    public EditableMemory(String name,int x,int y,int cols,int rows,int memSize,int bitWidth,Rechner p){super(p);}
    public int zwei_hoch_bitWidth;
    public void activate(Color a){}
    public void allowBreakpoints(boolean b){}
    public int[] getAllValues(){return null;}
    public int getBitWidth(){return 0;}
    public void setLineSize(int l){}
    public boolean getOpcodesSupported(){return false;}
    public Dimension getSizeInCells(){return null;}
    public void initialize(String name,int x,int y,int cols,int rows,int memSize,int bitWidth,Rechner p){}
    public boolean opcodesAreShowing(){return false;}
    public void saveAddress(){}
    public void saveLine(){}
    public void setAddress(int a){}
    public void updateAll(){}
    public void remove(){}
    public int memorySize;
    public void activateCompared(){}
    public void activate(Color a,Color b){}
    public boolean breakpointsAllowed(){return false;}
    public void setValue(int[] v){}
    public int getLineSize(){return 0;}
    public int getMemorySize(){return 0;}
    public void setOpcodesSupported(boolean b){}
    public void initRam(String p){}
    public void invalidateImageCache(){}
    public void showOpcodes(boolean b){}
    public void restoreAddress(){}
    public void restoreLine(){}
    public int getAddress(){return 0;}
    public void updateValues(){}
    public EditableMemory_Resource getRessource(){return null;}

    public void paint(Graphics g) {}
    public void paintRemove(Graphics g) {}
    public boolean paintActivated(Graphics g) {return false;}
    public void setValue(int v) {}
    public int getValue() {return 0;}
    public long getMaxValue() {return 0;}
    public String[] getPossibleQualifiers() {return new String[0];}
    public boolean intersectsWith(Point p) {return false;}
    public String getInfoTipText(Point p) {return "";}
    public Class getComponentType() {return EditableMemory.class;}
    public void setLabel(String[] l) {}
    public String[] getLabel() {return new String[]{""};}
    public void setEditable(boolean b) {}
    public boolean isEditable() {return false;}
    public void setEditableStatusVisible(boolean b) {}
    public boolean getEditableStatusVisible() {return false;}
    public void scrollNotify(int topLine) {}
}

package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class ALU extends RechnerKomponente {
    public ALU(String name,int x,int y,int w,int h,String grabMode,String orientation,Rechner p){super(p);}
    protected Point output;
    protected Point input2;
    protected String label;
    protected String orientation;
    protected int labelHeight;
    protected int displayResult;
    protected int op2;
    protected int displayOp1;
    protected int result;
    protected boolean displayZeroFlag;
    protected boolean zeroFlag;
    protected boolean blinker;
    public int calculate(int mode,int op1,int op2,boolean show){return 0;}
    public int calculate(int mode,int op1){return 0;}
    public void setAllValues(String[] v){}
    public void setOrientation(String o){}
    public ALU(String name,int x,int y,String grabMode,Rechner p){super(p);}
    protected Point input1;
    protected Point grounds;
    protected String operator;
    protected String grabMode;
    protected int labelX;
    protected int op1;
    protected int calculatingMode;
    protected int displayOp2;
    protected boolean displayLessFlag;
    protected boolean hasBeenActivated;
    protected boolean lessFlag;
    public int ZWEI_HOCH_BITWIDTH;
    public int calculate(int mode,int op1,int op2){return 0;}
    public String[] getAllValues(){return null;}
    public boolean getFlag(String f){return false;}
    public void updateValues(){}

    public void paint(Graphics g) {}
    public void paintRemove(Graphics g) {}
    public boolean paintActivated(Graphics g) {return false;}
    public void setValue(int v) {}
    public int getValue() {return 0;}
    public long getMaxValue() {return 0;}
    public String[] getPossibleQualifiers() {return new String[0];}
    public boolean intersectsWith(Point p) {return false;}
    public String getInfoTipText(Point p) {return "";}
    public Class getComponentType() {return ALU.class;}
    public void setLabel(String[] l) {}
    public String[] getLabel() {return new String[]{""};}
}

package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class PipelineStageLabel extends RechnerKomponente {
    public PipelineStageLabel(String a,String b,int x,int y,int w,int h,String g,Rechner p){super(p);}
    public void activate(String s){}

    public void paint(Graphics g) {}
    public void paintRemove(Graphics g) {}
    public boolean paintActivated(Graphics g) {return false;}
    public void setValue(int v) {}
    public int getValue() {return 0;}
    public long getMaxValue() {return 0;}
    public String[] getPossibleQualifiers() {return new String[0];}
    public boolean intersectsWith(Point p) {return false;}
    public String getInfoTipText(Point p) {return "";}
    public Class getComponentType() {return PipelineStageLabel.class;}
    public void setLabel(String[] l) {}
    public String[] getLabel() {return new String[]{""};}
}

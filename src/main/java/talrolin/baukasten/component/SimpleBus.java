package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class SimpleBus extends RechnerKomponente {
    public static final int NONE=0;
    public static final int WITH_GATES=2;
    public SimpleBus(String label,int x,int y,int w,int h,Rechner p){super(p);}
    public void activate(String a,String b){}
    public Point getCoordinates(String edge,String which){return null;}
    public void addEdge(String n,int a,int b,int c,int d,int e,int f){}
    public void addEdge(String n,int a,int b,int c,int d,int e,int f,int g,int h,int i,int j){}
    public String[] getActivationState(){return null;}
    public void restoreActivationState(){}
    public SimpleEdge getEdge(String n){return null;}
    public int getFlags(String e){return 0;}
    public void setLabelPosition(String a,String b){}
    public void setMoveDotMode(boolean b){}
    public int getNumberOfEdges(){return 0;}
    public int getUniqueFlags(){return 0;}
    public void propertiesWindowCloseNotify(){}
    public void scroll(){}
    public void setConnection(String e,RechnerKomponente c,int t){}
    public void setFlag(String e,int f){}
    public static final int BLACK_ROOT=1;
    public static final int WITH_SOLDER_DOTS=4;
    public SimpleBus(String[] label,int x,int y,int w,int h,int flags,Rechner p){super(p);}
    public void activate(String a,String b,String c){}
    public void addEdge(String n,int a,int b,int c,int d){}
    public void addEdge(String n,int a,int b,int c,int d,int e,int f,int g,int h){}
    public boolean existsEdge(String n){return false;}
    public void saveActivationState(){}
    public void restoreActivationState(String[] s){}
    public int getFlags(){return 0;}
    public String[] getLabelPosition(){return null;}
    public boolean getMoveDotMode(){return false;}
    public boolean moveDot(boolean b){return false;}
    public String getSourceString(){return null;}
    public void invalidateImageCache(){}
    public void removeEdge(String n){}
    public void setBoundsEdge(String e,boolean h,int a,int b,int c,int d,int f){}
    public void setConnection(String e,RKWrapper c,int t,int m,int s){}
    public void setFlags(int a,int b){}

    public void paint(Graphics g) {}
    public void paintRemove(Graphics g) {}
    public boolean paintActivated(Graphics g) {return false;}
    public void setValue(int v) {}
    public int getValue() {return 0;}
    public long getMaxValue() {return 0;}
    public String[] getPossibleQualifiers() {return new String[0];}
    public boolean intersectsWith(Point p) {return false;}
    public String getInfoTipText(Point p) {return "";}
    public Class getComponentType() {return SimpleBus.class;}
    public void setLabel(String[] l) {}
    public String[] getLabel() {return new String[]{""};}
}

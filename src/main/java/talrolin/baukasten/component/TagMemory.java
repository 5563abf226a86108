package talrolin.baukasten.component;
// SKELETON: wird ersetzt
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.EditableMemory_Resource;
import java.awt.*;
import java.util.Vector;
public class TagMemory extends EditableMemory {
    public TagMemory(String name,int x,int y,int cols,int rows,int tagSize,int tagWidth,int lineSize,int assoc,int writeMode,int replaceMode,Rechner p,EditableMemory ram,CacheMemory cache){super(name,x,y,cols,rows,tagSize,tagWidth,p);}
    public void enableCache(){}
    public void flushCache(){}
    public void setBits(Vector v){}
    public int getAssociativitySymbolic(){return 0;}
    public int getCacheSizeLines(){return 0;}
    public void setCacheSizeWords(int w){}
    public int[] getFlushLine(){return null;}
    public int getReplaceMode(){return 0;}
    public int getWriteMode(){return 0;}
    public boolean getShowValidInRam(){return false;}
    public boolean isFullyAssociative(){return false;}
    public void readRam(Register16 a,Register16 b){}
    public void writeRam(Register16 a,Register16 b,int m){}
    public void disableCache(){}
    public boolean isCacheDisabled(){return false;}
    public Vector getAllBits(){return null;}
    public int getAssociativityNumeric(){return 0;}
    public void setAssociativity(int a){}
    public int getCacheSizeWords(){return 0;}
    public int getFlushAddress(){return 0;}
    public int getLastResult(){return 0;}
    public void setReplaceMode(int m){}
    public void setWriteMode(int m){}
    public void setShowValidInRam(boolean b){}
    public void readRam(Register16 a,Register16 b,int m){}
    public int readRam(Register16 a,int m){return 0;}
    public void writeRam(Register16 a,int v,int m){}
}

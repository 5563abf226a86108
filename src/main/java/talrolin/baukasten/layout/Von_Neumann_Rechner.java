package talrolin.baukasten.layout;
// SKELETON: wird ersetzt
import talrolin.NoMoreDataException;
import talrolin.baukasten.component.*;
import talrolin.baukasten.model.DescriptionLibrary;
import talrolin.baukasten.ui.LoadProgress;
import talrolin.baukasten.ui.SimControl;
import talrolin.baukasten.ui.StatInfo;
import talrolin.baukasten.ui.widget.HTMLTextArea;
import java.awt.*;
public class Von_Neumann_Rechner extends Rechner {
    protected EditableMemory ram;
    protected Register16 pc, jreg, akku;
    protected Register16Split ireg;
    protected ALU alu;
    protected SimpleBus abus, dbus, aluOutputBus, aluLeftInputBus;
    protected HTMLTextArea helpText;
    protected DescriptionLibrary descriptionLibrary;
    protected SimControl simControl;
    protected StatInfo statInfo;
    protected LoadProgress wm;
    protected int aluResult, lastFetchAddress;
    public Von_Neumann_Rechner(RechnerConfig rc) { super(rc); }
    public String getAppletInfo() { return ""; }
    public String getVersionString() { return ""; }
    public void init() {}
    protected void initComponents() {}
    public void paint(Graphics g, boolean b) {}
    public boolean paintActivated(Graphics g, boolean b) { return false; }
    public boolean paintActivated() { return false; }
    public void lockAll() {}
    public void unlockAll() {}
    public void showInfoTip(Point p) {}
    public void deactivateAll() {}
    public void scrollAll() {}
    public void updateAll() {}
    public void invalidateAllImageCaches() {}
    public void showAllOpcodes(boolean b) {}
    public void stopSimulation() {}
    public void goUntilBreakpoint() {}
    public void singleInstruction(boolean b) {}
    public void singleInstructionBack(boolean b) {}
    public void demonstrate() {}
    public void demonstrate(boolean b) {}
    public void demonstrateBack() {}
    public void bufferComputer() {}
    public void setComputer() throws NoMoreDataException {}
    public void initCacheComponents(int a, int b, int c, boolean d) {}
    public void removeCacheRessources() {}
    public void showWindow(String s) {}
    public void hideWindow(String s) {}
}

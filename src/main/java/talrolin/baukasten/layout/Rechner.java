/*
 * Hosts a simulated computer as an abstract AWT panel built from wrapped components, and provides
 * the shared drawing, layout, input and message support that subclasses use. `initialize` reads
 * the configuration parameters, picks the screen-dependent sizes, colours and fonts, creates the
 * off-screen image, the info-tip panel and the trace window, and registers the mouse listeners.
 * `start` then creates the scroller thread and the info-tip timer, and `stop` disposes of them
 * again. Every component is held in one master list and also in a per-type pair of parallel
 * vectors, one of wrappers and one of descriptions; lookup, removal and `updateCoordinates` all
 * depend on those pairs staying index-aligned. Static helpers pad numbers to a fixed digit count,
 * measure text and send messages to error windows, the status bar or the trace window. Subclasses
 * supply the simulation steps, info tips and repainting.
 */
package talrolin.baukasten.layout;

import talrolin.NoMoreDataException;
import talrolin.Timer;
import talrolin.WatchDog;
import talrolin.baukasten.TimerThread;
import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.Adder;
import talrolin.baukasten.component.Editable;
import talrolin.baukasten.component.EditableMemory;
import talrolin.baukasten.component.Misc;
import talrolin.baukasten.component.Mux;
import talrolin.baukasten.component.PipelineRegister;
import talrolin.baukasten.component.PipelineStageLabel;
import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.RechnerKomponente;
import talrolin.baukasten.component.Register16;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.component.TagMemory;
import talrolin.baukasten.editor.Editor_Description;
import talrolin.baukasten.editor.Editor_DescriptionSimpleBus;
import talrolin.baukasten.editor.ResizePoint;
import talrolin.baukasten.ui.ConsoleWindow;
import talrolin.baukasten.ui.widget.ErrorMessage;
import talrolin.model.StackRing;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.awt.InfoTipManager;
import symantec.itools.awt.StatusBar;

/**
 * Base panel that listens to its own mouse events and to the info-tip timer's action events;
 * concrete subclasses supply the simulation through the abstract methods.
 */
public abstract class Rechner extends Panel
    implements MouseListener, MouseMotionListener, ActionListener {


    private static final long serialVersionUID = -8313773653713517154L;

    public static final int FRAME_GAP = 6;
    /**
     * Initial size only; `initialize` replaces `WIDTH` and `HEIGHT` with the preferred or the
     * minimum size passed in, and the off-screen image is created at that size.
     */
    public int WIDTH = 300;
    protected int HEIGHT = 300;
    /**
     * Line and stripe widths stay at these defaults unless `initialize` finds a small screen and
     * no `fontsize` parameter, in which case they drop to 3 and 9.
     */
    public int LINEWIDTH = 5;
    public int STRIPEWIDTH = 10;
    /**
     * Period handed to the scroller `TimerThread` created in `start`; each tick reaches
     * `timerWokeUp`.
     */
    public static int SCROLLTIME = 100;
    public static int DOTMOVETIME = 150;
    /**
     * Capacity of the `simBuffer` ring created in `initialize`.
     */
    public static final int SIM_BUFFER_SIZE = 30;

    public static final int BITWIDTH = 16;
    public static final int MEMORYSIZE = 256;
    /**
     * 2 to the 16th, i.e. 65536, one more than the largest 16-bit value; `expandToString` checks
     * for exactly this value and then pads to 4 hex or 5 decimal digits.
     */
    public static final long DEFAULT_MAXVALUE = (long) (Math.pow(2, BITWIDTH));

    /**
     * Position qualifiers 0 to 7; `intQualifierToString` turns each into the name used in `Choice`
     * lists, e.g. `LEFT_TOP` becomes "leftTop".
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;
    public static final int LEFT = 4;
    public static final int RIGHT = 5;
    public static final int TOP = 6;
    public static final int BOTTOM = 7;
    public static final int RESIZE_POINT_SIZE = 6;

    public static final int UNKNOWN_COMMAND = 0x9999;

    public static final int DEFAULTFONTHEIGHT = 18;

    /**
     * Simulation state codes; `initialize` sets both `c_state` and `n_state` to `FETCH`.
     */
    public static final int FETCH = 0x101;
    public static final int DECODE = 0x102;
    public static final int FETCH_DECODE = 0x103;

    public static final int NOP = 0x10;
    public static final int LDA_MEM = 0x11;
    public static final int LDA_MEM_INDIR = 0x12;
    public static final int LDA_ABSOL = 0x18;
    public static final int STA_MEM = 0x21;
    public static final int STA_ABSOL = 0x28;
    public static final int ADD_MEM = 0x30;
    public static final int SUB_MEM = 0x31;
    public static final int MUL_MEM = 0x32;
    public static final int DIV_MEM = 0x33;
    public static final int AND_MEM = 0x34;
    public static final int OR_MEM = 0x35;
    public static final int NOT = 0x36;
    public static final int XOR_MEM = 0x37;
    public static final int INC = 0x38;
    public static final int DEC = 0x39;
    public static final int SHL = 0x3C;
    public static final int SHR = 0x3D;
    public static final int JMP_MEM = 0x41;
    public static final int JMP_ABSOL = 0x48;
    public static final int JZE_MEM = 0x51;
    public static final int JZE_ABSOL = 0x58;
    public static final int JNZ_MEM = 0x52;
    public static final int JNZ_ABSOL = 0x59;
    public static final int JLE_MEM = 0x53;
    public static final int JLE_ABSOL = 0x5A;
    public static final int JZE_NOT_TAKEN = 0x55;
    public static final int JNZ_NOT_TAKEN = 0x56;
    public static final int JLE_NOT_TAKEN = 0x57;
    public static final int IN_MEM = 0x61;
    public static final int OUT_MEM = 0x71;

    public static final int ABSOLUT = 0x10;
    public static final int UNMITTELBAR = 0x20;
    public static final int REG_DIREKT = 0x30;
    public static final int REG_INDIR = 0x40;
    public static final int REG_INDIR_PI = 0x41;
    public static final int REG_INDIR_PD = 0x42;
    public static final int REG_INDIR_O = 0x43;
    public static final int REG_INDIR_OI = 0x44;
    public static final int MEM_INDIR = 0x50;

    public static final int NORMAL = 0x201;
    public static final int RESET = 0x202;

    public static final int READ = 0x301;
    public static final int WRITE = 0x302;

    public static final int READ_HIT = 0x410;
    public static final int READ_MISS_CACHED = 0x420;
    public static final int READ_MISS_NON_CACHED = 0x421;
    public static final int READ_MISS_SYNC = 0x422;
    public static final int WRITE_BACK_HIT = 0x430;
    public static final int WRITE_BACK_MISS_CLEAN = 0x431;
    public static final int WRITE_BACK_MISS_DIRTY = 0x432;
    public static final int WRITE_BACK_AROUND = 0x438;
    public static final int WRITE_THROUGH = 0x440;
    public static final int WRITE_THROUGH_AROUND = 0x448;

    public static final int CLOCKS_TOTAL = 0x500;
    public static final int COMMANDS_TOTAL = 0x510;
    public static final int LOADS_TOTAL = 0x520;
    public static final int STORES_TOTAL = 0x521;
    public static final int CALCULATION_TOTAL = 0x522;
    public static final int IO_TOTAL = 0x523;
    public static final int JUMP_TOTAL = 0x530;
    public static final int JUMP_UNCONDITIONALLY = 0x531;
    public static final int JUMP_CONDITIONALLY = 0x532;
    public static final int JUMP_TAKEN = 0x533;
    public static final int JUMP_NOT_TAKEN = 0x534;

    public static final int MEM_ACCESS_TOTAL = 0x540;
    public static final int READ_TOTAL = 0x550;
    public static final int READ_HIT_TOTAL = 0x551;
    public static final int READ_MISS_TOTAL = 0x552;
    public static final int WRITE_TOTAL = 0x558;
    public static final int WRITE_HIT_TOTAL = 0x559;
    public static final int WRITE_MISS_TOTAL = 0x55A;


    public static final int CLK_READ_HIT = 2;
    public static final int CLK_READ_HIT_DIRECT_MAPPED = 1;
    public static final int CLK_READ_MISS_LEADIN = 10;
    public static final int CLK_READ_MISS_OTHER = 3;
    public static final int CLK_DECODE = 1;
    public static final int CLK_WRITE_THROUGH = 10;
    public static final int CLK_WRITE_BACK_HIT_OR_CLEAN = 2;

    public static final int CLK_JUMP_TAKEN = 1;
    public static final int CLK_JUMP_NOT_TAKEN = 1;
    public static final int CLK_ADD = 1;
    public static final int CLK_INC = 1;
    public static final int CLK_SHL = 1;
    public static final int CLK_MUL = 16;
    public static final int CLK_DIV = 48;
    public static final int CLK_NOP = 1;

    public static final int MIPS_NUMBER_OF_REGISTERS = 8;
    public static final int MIPS_INSTRUCTION_MEM_SIZE = 32;
    public static final int MIPS_DATA_MEM_SIZE = 32;
    public static final int MIPS_LW = 35;
    public static final int MIPS_SW = 43;
    public static final int MIPS_ADDI = 1;
    public static final int MIPS_SUBI = 2;
    public static final int MIPS_R = 0;
    public static final int MIPS_UNIMPORTANT = -1;


    /**
     * Colour fields filled in by `chooseColors`; the ones assigned through `changeColorAndNotify`
     * also tell the existing memories and buses to swap the old colour for the new one.
     */
    public Color BACKGROUND;
    public Color BACKGROUND_EDITABLE;
    public Color BUS_COLOR;
    public Color EDGE_COLOR;
    public Color GATE_COLOR;
    public Color SOLDER_COLOR;
    public Color REG_COLOR;
    public Color REG_COLOR_ACTIVATED;
    public Color REG_COLOR_BYTE_ACTIVATED;
    public Color MEM_COLOR;
    public Color MEM_COLOR_ACTIVATED;
    public Color MEM_COLOR_ACTIVATED_LINE;
    public Color MEM_COLOR_COMPARED;
    public Color MEM_COLOR_VALID;
    public Color MEM_COLOR_DIRTY;
    public Color MEM_COLOR_BREAKPOINT;

    public Color INPUT_COLOR_VALID;
    public Color INPUT_COLOR_DIRTY;
    public Color INPUT_COLOR_BREAKPOINT;

    public Color ALU_COLOR;
    public Color ALU_COLOR_ACTIVATED;
    public Color MOVEDOT_COLOR_BACKGROUND;
    public Color MOVEDOT_COLOR_FOREGROUND;
    public Color RULER_COLOR;
    public Color PIPELINE_STAGE_COLOR;

    public Color MIPS_COLOR;
    public Color MIPS_COLOR_LIGHT;



    /**
     * `chooseColors` passes `ALMOST_WHITE` and `ALMOST_BLACK` as the old colour in notifications,
     * so components can tell these near-white and near-black values apart from true white and
     * black.
     */
    public static final Color MEDIUM_GREY = Color.gray;
    public static final Color LIGHT_GREY = new Color(223, 223, 223);
    public static final Color ALMOST_WHITE = new Color(254, 254, 254);
    public static final Color ALMOST_WHITE2 = new Color(253, 253, 253);
    public static final Color ALMOST_BLACK = new Color(1, 1, 1);


    /**
     * Lightened versions of the register colours; `chooseColors` derives them by moving each
     * channel 5/8 or 4/8 of the way to 255.
     */
    public Color RESIZING_COLOR;
    public Color RESIZING_COLOR_ACTIVATED;
    public Color DRAGGING_COLOR;
    public Color DRAGGING_COLOR_ACTIVATED;



    public static final int NORMALFONTSIZE = 12;
    /**
     * Not final: the `fontsize` parameter or a small screen changes it in `initialize`, and
     * because it is static a value set by an earlier initialisation stays in effect if neither
     * applies.
     */
    public static int SMALLFONTSIZE = 12;
    public static final int DIALOGFONTSIZE = 10;
    public static final Font NORMALFONT = new Font("SansSerif", Font.PLAIN, NORMALFONTSIZE);
    /**
     * Built by `chooseFonts` from `SMALLFONTSIZE`; null until `chooseFonts` runs.
     */
    public static Font SMALLFONT;
    public static final Font DIALOGFONT = new Font("Dialog", Font.BOLD, DIALOGFONTSIZE);
    public static final Font SMALLDIALOGFONT = new Font("Dialog", Font.PLAIN, DIALOGFONTSIZE);
    /**
     * Metrics and heights stay null or zero until `chooseFonts` runs; `stringWidth` falls back to
     * the toolkit only for the dialog-font case.
     */
    public static FontMetrics NORMALFONTMETRICS;
    public static FontMetrics SMALLFONTMETRICS;
    public static FontMetrics DIALOGFONTMETRICS;
    public static FontMetrics SMALLDIALOGFONTMETRICS;
    public static int NORMALFONTHEIGHT;
    public static int SMALLFONTHEIGHT;
    public static int DIALOGFONTHEIGHT;
    public static int SMALLDIALOGFONTHEIGHT;
    /**
     * Fixed per-character widths that `calculateCellSize` multiplies by the number of digits a
     * cell needs.
     */
    public static int DIALOGFONTCHARWIDTH = 7;
    public static int SMALLDIALOGFONTCHARWIDTH = 6;



    /**
     * Default base for the two-argument `expandToString`; the `numberbase` parameter, read as a
     * decimal number, replaces it.
     */
    public static int NUMBERBASE = 16;
    /**
     * Delay in milliseconds given to `infoTipTimer` in `start`.
     */
    public static int INFOTIP_DELAY = 1000;
    public static int MOUSE_CURSOR_CHANGE_DELAY = 200;

    /**
     * Once this many error windows are counted as open, `out` shows one extra notice and then
     * suppresses further messages.
     */
    public static int MAX_ERROR_MESSAGES = 3;

    /**
     * Per-instance cursor objects; `showMoveCursor` and `mouseExited` compare the current cursor
     * with these using `equals`.
     */
    public Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    public Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
    public Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
    public Cursor N_RESIZE_CURSOR = new Cursor(Cursor.N_RESIZE_CURSOR);
    public Cursor S_RESIZE_CURSOR = new Cursor(Cursor.S_RESIZE_CURSOR);
    public Cursor W_RESIZE_CURSOR = new Cursor(Cursor.W_RESIZE_CURSOR);
    public Cursor E_RESIZE_CURSOR = new Cursor(Cursor.E_RESIZE_CURSOR);
    public Cursor NW_RESIZE_CURSOR = new Cursor(Cursor.NW_RESIZE_CURSOR);
    public Cursor NE_RESIZE_CURSOR = new Cursor(Cursor.NE_RESIZE_CURSOR);
    public Cursor SW_RESIZE_CURSOR = new Cursor(Cursor.SW_RESIZE_CURSOR);
    public Cursor SE_RESIZE_CURSOR = new Cursor(Cursor.SE_RESIZE_CURSOR);

    public Cursor NEW_SIMPLE_EDGE_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    public static final int IN = 1;
    public static final int OUT = 2;
    public static final int INOUT = 3;
    public static final int ADDRESS_IN = 4;

    /**
     * Values 1, 2 and 4 passed as `replaceWhat` to `colorChangeNotify` to say which colour layers
     * a change applies to.
     */
    public static int FOREGROUND_ONLY = 1;
    public static int BACKGROUND_ONLY = 2;
    public static int FOREGROUND_AND_BACKGROUND = 4;


    public int c_state,n_state;
    protected int demonstrationStep;
    public boolean demonstrationReady;
    public StackRing simBuffer;
    /**
     * `moverImage` and its graphics exist only at design time; at run time `initialize` leaves
     * both null.
     */
    public Image offScreenImage,moverImage;
    public Graphics offScreenGC,moverImageGC;


    /**
     * Program text taken from the `program` parameter; it stays empty when the parameter is
     * absent.
     */
    public String PROGRAM;
    public boolean manualRedraw;
    /**
     * Static switch read by `expandToString`; the four-argument overload sets it for one call and
     * then restores it.
     */
    public static boolean expandNumbers = true;
    public static boolean showOpcodes;
    public boolean programChoice,
    showDecodeCycle,
    buttonOpcodes,buttonDecode,buttonFast,
    showInfoTips;


    /**
     * Defaults to 2^31 - 1, which sets all 31 low bits; an `editableflags` parameter is parsed in
     * base 2, so "101" gives 5.
     */
    public int editableFlags;


    public TimerThread scrollThread;

    public Timer infoTipTimer;

    /**
     * Exists only while `useWatchDog` is set and the configuration is active; `setUseWatchDog` and
     * `stop` dispose of it.
     */
    private WatchDog watchDog = null;
    private boolean useWatchDog = false;


    /**
     * -1 in both coordinates means the pointer is outside the panel; `actionPerformed` shows the
     * info tip at this stored point.
     */
    private int lastMouseMoveX,lastMouseMoveY;

    public boolean firstTime;

    protected static boolean initializationFinished = false;


    /**
     * Set once in `initialize` from the OS name and the Java vendor, and read through `isWin32`
     * and `fileDialogIsSupported`.
     */
    private boolean isWin32;
    private boolean fileDialogSupported;

    public boolean activationLocked;
    private Dimension screenSize;

    protected int versionStringX, versionStringY;


    public static boolean errorMessagesEnabled = true;

    /**
     * Compared with `MAX_ERROR_MESSAGES` in `out`, which reads this counter but does not change
     * it.
     */
    public static int numberOfErrorMessagesShowing = 0;


    /**
     * Static, so there is one info-tip panel, label, trace window and status bar per JVM, shared
     * by every instance; `initialize` replaces the panel's label and creates a new trace window.
     */
    public static Panel infoTipPanel;
    public static Label infoTipLabel;

    public static ConsoleWindow traceWindow;

    public static StatusBar statusBar;

    /**
     * The order of this array sets the search order of `getComponent(String)`,
     * `getAllInstanceNames` and `updateCoordinates`. Each type listed here needs a branch in both
     * `getComponentVector` and `getDescriptionVector`.
     */
    public static Class[] componentTypes =
        {
            SimpleBus.class,Register16.class,ALU.class,Adder.class,
            EditableMemory.class,TagMemory.class,Misc.class,Mux.class,
            PipelineStageLabel.class
        };

    public static Class[] componentTypesRechnerKomponente = componentTypes;

    public static Class[] componentTypesRechnerKomponentePanel = new Class[] {};

    public static Class[] componentTypesScroll =
        {SimpleBus.class};

    public static Class[] componentTypesUpdate =
        {Register16.class,ALU.class,Adder.class,
         EditableMemory.class,TagMemory.class,
         PipelineRegister.class};

    public static Class[] componentTypesInvalidateImageCache =
        {SimpleBus.class,EditableMemory.class,TagMemory.class};

    public static Class[] componentTypesShowOpcodes =
        {EditableMemory.class,TagMemory.class};

    public static Class[] componentTypesColorChangeNotify =
        {EditableMemory.class,TagMemory.class,SimpleBus.class};


    /**
     * Master list of every added wrapper, in the order added; `checkRPI`, `showMoveCursor`,
     * `removeAllComponents` and `setEditableStatusVisibleForAll` walk it.
     */
    protected Vector<RKWrapper> elements = new Vector<RKWrapper>(10,10);

    /**
     * Per-type wrapper vectors; index i of each `e_` vector matches index i of the `d_` vector of
     * the same type. `addComponent` and `removeComponent` keep them aligned, and `getComponent`
     * relies on that alignment.
     */
    private Vector<RKWrapper> e_SimpleBus = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_Register16 = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_ALU = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_Adder = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_EditableMemory = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_TagMemory = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_Misc = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_Mux = new Vector<RKWrapper>(5,5);
    private Vector<RKWrapper> e_PipelineStageLabel = new Vector<RKWrapper>(5,5);

    private Vector<Editor_Description> d_SimpleBus = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_Register16 = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_ALU = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_Adder = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_EditableMemory = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_TagMemory = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_Misc = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_Mux = new Vector<Editor_Description>(5,5);
    private Vector<Editor_Description> d_PipelineStageLabel = new Vector<Editor_Description>(5,5);

    /**
     * Returned by `getDescription` when it is given no source wrapper.
     */
    private Editor_Description defaultDescription = new Editor_Description(4);

    /**
     * Either empty or the pair of resize points, one from the changed component and one from
     * another, found overlapping by `checkRPI`; at design time `timerWokeUp` makes this pair
     * blink.
     */
    private ResizePoint[] resizePointsIntersecting = new ResizePoint[2];

    public boolean anyIsMoved = false;

    private final RechnerConfig rechnerConfig;

    /**
     * Only stores the configuration; nothing is usable until `initialize` has run.
     */
    public Rechner(RechnerConfig rechnerConfig) {
        super();
        this.rechnerConfig = rechnerConfig;
    }

    public RechnerConfig getRechnerConfig() {
        return rechnerConfig;
    }

    public String getAuthorString()
    {return ("(c) 1996, 2017  Erika Beispiel");}

    /**
     * Every step reads earlier ones: the screen size decides the font size, the font size decides
     * between preferred and minimum size, and that size is used for the off-screen image.
     * `chooseFonts` must come before the info-tip label takes `SMALLFONT`.
     */
    public final void initialize(Dimension preferredSize, Dimension minimumSize)
    {
        System.out.println("Rechner-Initialisierung - Anfang");
        setVisible(true);
        String param;

        getScreenSize();

        // Only an exact match of the `os.name` value counts as Win32; a missing property reads as
        // "?".
        if (System.getProperty("os.name", "?").equals("Windows 95")) {
            System.out.println("Dieser Rechner läuft unter Windows 95");
            isWin32 = true;
        } else {
            System.out.println("Dieser Rechner läuft unter: "+
                System.getProperty("os.name", "?"));
            isWin32 = false;
        }
        // Two vendor-name prefixes are compared without regard to case, over the first 8 and the
        // first 3 characters; a match turns the file dialog off.
        String vendor = System.getProperty("java.vendor");
        if (vendor.regionMatches(true, 0, "netscape", 0, 8)
        || vendor.regionMatches(true, 0, "sun", 0, 3)) {
            fileDialogSupported = false;
        } else {
            fileDialogSupported = true;
        }

        PROGRAM = new String("");
        param=rechnerConfig.getParameter("program");
        if (param!=null) {PROGRAM = new String(param);}

        manualRedraw = false;
        param=rechnerConfig.getParameter("manualredraw");
        if (param!=null && param.equalsIgnoreCase("true")) {manualRedraw = true;}

        programChoice = false;
        param=rechnerConfig.getParameter("programchoice");
        if (param!=null && param.equalsIgnoreCase("true")) {programChoice = true;}

        showOpcodes = false;
        param=rechnerConfig.getParameter("showopcodes");
        if (param!=null && param.equalsIgnoreCase("true")) {showOpcodes = true;}

        // Two parameter names control the same flag, and "false" in either one turns the decode
        // cycle off.
        showDecodeCycle = true;
        param=rechnerConfig.getParameter("showdecodecycle");
        if (param!=null && param.equalsIgnoreCase("false")) {showDecodeCycle = false;}
        param=rechnerConfig.getParameter("showdecode");
        if (param!=null && param.equalsIgnoreCase("false")) {showDecodeCycle = false;}

        // Likewise, `buttonopcode` and `buttonopcodes` both set `buttonOpcodes`.
        buttonOpcodes = true;
        param=rechnerConfig.getParameter("buttonopcode");
        if (param!=null && param.equalsIgnoreCase("false")) {buttonOpcodes = false;}
        param=rechnerConfig.getParameter("buttonopcodes");
        if (param!=null && param.equalsIgnoreCase("false")) {buttonOpcodes = false;}

        buttonDecode = true;
        param=rechnerConfig.getParameter("buttondecode");
        if (param!=null && param.equalsIgnoreCase("false")) {buttonDecode = false;}

        buttonFast = true;
        param=rechnerConfig.getParameter("buttonfast");
        if (param!=null && param.equalsIgnoreCase("false")) {buttonFast = false;}

        showInfoTips = true;
        param=rechnerConfig.getParameter("showinfotips");
        if (param!=null && param.equalsIgnoreCase("false")) {showInfoTips = false;}

        editableFlags = (int)(Math.pow(2,31)-1);
        param=rechnerConfig.getParameter("editableflags");
        if (param!=null && !param.equals("")) {
            // The text must be binary digits, or `Integer.valueOf` throws `NumberFormatException`
            // out of `initialize`.
            editableFlags = Integer.valueOf(param, 2).intValue();
        }

        expandNumbers = true;
        param=rechnerConfig.getParameter("expandnumbers");
        if (param!=null && param.equalsIgnoreCase("false")) {expandNumbers = false;}

        param=rechnerConfig.getParameter("numberbase");
        if (param!=null && !param.equals("")) {NUMBERBASE=Integer.valueOf(param).intValue();}

        // An explicit font size wins; otherwise a screen narrower than 800 or shorter than 600
        // switches to size 10 with thinner lines. For example, 640x480 gives 10, while 1024x768
        // keeps the current value, 12 by default.
        param=rechnerConfig.getParameter("fontsize");
        if (param!=null && !param.equals("")) {SMALLFONTSIZE=Integer.valueOf(param).intValue();} else
        {if (screenSize.width<800 || screenSize.height<600) {
                SMALLFONTSIZE = 10; LINEWIDTH=3; STRIPEWIDTH=9;}
        }

        // The threshold is strict: size 10 or below selects the compact `minimumSize` layout, and
        // 11 or more selects `preferredSize`.
        if (SMALLFONTSIZE > 10) {
            System.out.println("Bildschirmgröße: "+screenSize.width+ "x"+screenSize.height+
                " - normale Darstellung wird benutzt");
            this.WIDTH = preferredSize.width;
            this.HEIGHT = preferredSize.height;
        } else {
            System.out.println("Bildschirmgröße: "+screenSize.width+ "x"+screenSize.height+
                " - platzsparende Darstellung wird benutzt");
            this.WIDTH = minimumSize.width;
            this.HEIGHT = minimumSize.height;
        }

        this.setLayout(new BorderLayout());

        // Colours come first, so the background colour exists when it is set below; the fonts come
        // next because the info-tip label needs `SMALLFONT`.
        chooseColors();
        chooseFonts();
        // Drawing happens off-screen in an image of exactly `WIDTH` x `HEIGHT`, so the size has to
        // be final before this point.
        offScreenImage = createImage(WIDTH,HEIGHT);
        offScreenGC = offScreenImage.getGraphics();
        offScreenGC.setFont(DIALOGFONT);
        if (Beans.isDesignTime()) {
            moverImage = createImage(WIDTH,HEIGHT);
            moverImageGC = moverImage.getGraphics();
            moverImageGC.setFont(offScreenGC.getFont());
        } else {
            moverImage=null;
            moverImageGC=null;
        }
        this.setSize(WIDTH,HEIGHT);

        // The simulation starts in the `FETCH` state, with the demonstration at step 1 and marked
        // ready.
        n_state = FETCH;
        c_state = FETCH;
        demonstrationReady = true;
        demonstrationStep = 1;

        simBuffer = new StackRing(SIM_BUFFER_SIZE);

        firstTime = true;
        activationLocked = false;

        // The manager's panel is shared; it starts hidden and shows only after the info-tip timer
        // fires.
        infoTipPanel = InfoTipManager.getInfoTipPanel();
        add(infoTipPanel);
        infoTipPanel.setLayout(null);
        infoTipLabel = new Label("",Label.CENTER);
        infoTipLabel.setFont(SMALLFONT);
        infoTipPanel.removeAll(); // das Label des vorigen Aufbaus
        infoTipPanel.add(infoTipLabel);
        infoTipPanel.setVisible(false);
        lastMouseMoveY = -1;
        lastMouseMoveX = -1;

        // A fresh trace window for each initialisation; the static `outToTrace` methods write into
        // whichever window was created last.
        traceWindow = new ConsoleWindow();

        // Hidden meanwhile: on the event thread a visible panel repaints at once, before the
        // layout has built its components.
        this.setVisible(false);
        this.setBackground(BACKGROUND);
        this.setVisible(true);
        // The listeners are attached last, so mouse handlers never see the fields before they are
        // set.
        this.addMouseListener(this);
        this.addMouseMotionListener(this);



        System.out.println("Rechner-Initialisierung - Ende");
    }

    public static boolean initializationHasFinished() {
        return initializationFinished;
    }

    /**
     * Does nothing when either the component or the graphics context is null.
     */
    public void pnt(RechnerKomponente komponente, Graphics g)
    {
        if ((komponente != null) && (g != null))
            komponente.paint(g);
    }

    public void paintAllBut(Graphics g, RKWrapper notThisOne)
    {
    }



    /**
     * `Container.doLayout` calls `layout()`, so this empty override keeps the `BorderLayout` from
     * moving the child components; their positions come from `updateCoordinates` instead.
     */
    public void layout() {}
    /**
     * Tears down what `start` built: it disposes of the watchdog, clears the scroller's running
     * flag and stops the timer, ignoring any exception the timer throws. All references are then
     * nulled so a later `start` builds fresh objects.
     */
    public void stop() {
        System.out.println("stop()");

        if(watchDog !=null) {
            watchDog.dispose();
        }
        watchDog =null;

        if (scrollThread!=null) scrollThread.setRunning(false);
        scrollThread=null;

        if (infoTipTimer != null)
        {
            try {
                infoTipTimer.setRepeat(false);
                infoTipTimer.stop();
            } catch (Exception e) {}
        }
        infoTipTimer = null;
    }


    public abstract String getAppletInfo();

    public abstract void init();

    /**
     * Applies the current watchdog flag again, replaces any running scroller, and creates a
     * repeating info-tip timer. If the timer vetoes a property it is dropped, and since the mouse
     * handlers check `infoTipTimer` for null they then show no tips.
     */
    public void start() {
        System.out.println("start()");

        setUseWatchDog (useWatchDog);

        if (scrollThread!=null) {
            scrollThread.setRunning(false);}
        scrollThread = new TimerThread(SCROLLTIME,"scroller",this);
        scrollThread.start();

        infoTipTimer = new Timer();
        try {
            infoTipTimer.setDelay(INFOTIP_DELAY);
            infoTipTimer.setRepeat(true);
            infoTipTimer.addActionListener(this);
            infoTipTimer.setName("infoTipTimer");
        } catch (PropertyVetoException e) {
            System.out.println("Rechner.infoTipTimer legt Veto ein: "+e.toString());
            System.out.println("Rechner.infoTipTimer wird gelöscht.");
            infoTipTimer = null;
        }

        if (!Beans.isDesignTime()) {
        }

    }

    /**
     * Disposes of every component on teardown.
     */
    public void destroy() {
        System.out.println("destroy()");
        removeAllComponents();
    }


    /**
     * Formats the number with a chosen padding setting and then puts the static `expandNumbers`
     * flag back, so the global setting is unchanged afterwards.
     */
    public static final String expandToString(int intValue,
            long maxValue, int numberBase,
            boolean temporaryExpandNumbers)
    {
        String result;
        boolean oldExpandNumbers = expandNumbers;
        expandNumbers = temporaryExpandNumbers;

        result = expandToString(intValue, maxValue, numberBase);

        expandNumbers = oldExpandNumbers;

        return result;
    }
    /**
     * Formats the magnitude in the given base, pads it with zeros to the width that `maxValue`
     * needs when `expandNumbers` is set, and puts any minus sign in front of the padding. Example:
     * 255 with max 65536 in base 16 gives "00ff"; 42 with max 65536 in base 10 gives "00042".
     */
    public static final String expandToString(int intValue,
            long maxValue, int numberBase) {
        
        StringBuffer value;
        int expandTo;
        
        boolean isNegative = false;
        
        // The sign is taken off first so `Integer.toString` formats only the magnitude, and the
        // sign is added back at the end.
        if (intValue<0) {
            intValue = Math.abs(intValue);
            isNegative = true;
        }

        value = new StringBuffer(Integer.toString(intValue,numberBase));
        if (expandNumbers) {
         expandTo = 1;

         if (numberBase == 16) {

                // Common sizes have fixed widths: 16-bit max gives 4, up to 16 gives 1, up to 256
                // gives 2, and 2^32 gives 8.
                if (maxValue == DEFAULT_MAXVALUE) {

                    expandTo = 4;
                } else {
                    if (maxValue<=16) {
                    
                        expandTo = 1;
                    } else {
                        if (maxValue<=256) {
                        
                            expandTo = 2;
                        }else {
                            if (maxValue==Math.pow(2,32)) {
                            
                                expandTo = 8;
                            }else {
                                // Any other max takes the smallest exponent whose power reaches
                                // it, e.g. max 4096: 4096 > 16 gives 2, 4096 > 256 gives 3, and
                                // 4096 > 4096 is false, so 3 digits and value 10 becomes "00a".
                                while ( maxValue > Math.pow(numberBase,expandTo) ) {
                                
                                    expandTo++; }   
                            
                            }
                        }
                    }
                }
            } else {
                if (numberBase == 10) {
                
                    // Decimal widths follow the same pattern: 65536 gives 5, and 10, 100 and 1000
                    // give 1, 2 and 3 digits, and 2^32 gives 10.
                    if (maxValue == DEFAULT_MAXVALUE) {
                    
                        expandTo = 5;
                    } else {
                        if (maxValue<=10) {
                        
                            expandTo = 1;
                        } else {
                            if (maxValue<=100) {
                            
                                expandTo = 2;
                            }else {
                                if (maxValue<=1000) {
                                
                                    expandTo = 3;
                                }else {
                                    if (maxValue==Math.pow(2,32)) {
                                    
                                        expandTo = 10;
                                    }else {
                                        while ( maxValue > Math.pow(numberBase,expandTo) ) {
                                        
                                            expandTo++; }   
                                    
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any other base always uses the loop; for example base 2 with max 256 stops
                    // at 8, so 5 becomes "00000101".
                    while ( maxValue > Math.pow(numberBase,expandTo) ) {
                    
                        expandTo++; }
                }
            }
            
            // A negative number gets one digit less, leaving room for the sign: -5 with max 256 in
            // base 16 has width 2, reduced to 1, so the result is "-5".
            if ((isNegative) && (expandTo>1)) {
                expandTo--;
            }
            
            while (value.length()<expandTo )
            { value.insert(0,"0");   }

            }
            
            if (isNegative) {
            
               value.insert(0, "-");
            }

            return value.toString();
        }




    /**
     * Uses the global `NUMBERBASE`, so the display follows the `numberbase` parameter.
     */
    public static final String expandToString(int intValue, long maxValue) {
        return expandToString(intValue,maxValue,NUMBERBASE);
    }


    /**
     * Sets every colour field and notifies components whose colours change. The resize and drag
     * colours are then derived from the register colours; for blue (0,0,255) the 5/8 step gives
     * 255*5/8 = 159 by integer division, so (159,159,255), and the 4/8 step gives (127,127,255).
     */
    public void chooseColors()
    {
        // On the first call the field is still null, which `changeColorAndNotify` treats as no
        // change, so no notification is sent until a later call actually changes the colour.
        BACKGROUND = changeColorAndNotify(BACKGROUND,Color.lightGray,BACKGROUND_ONLY);
        BACKGROUND_EDITABLE = changeColorAndNotify(BACKGROUND_EDITABLE,Color.white,BACKGROUND_ONLY);
        BUS_COLOR = Color.black;
        EDGE_COLOR = changeColorAndNotify(EDGE_COLOR,new Color(128,128,128),FOREGROUND_AND_BACKGROUND);
        GATE_COLOR = Color.black;
        SOLDER_COLOR = Color.black;
        REG_COLOR = Color.blue;
        REG_COLOR_ACTIVATED = Color.red;
        REG_COLOR_BYTE_ACTIVATED = REG_COLOR_ACTIVATED;
        MEM_COLOR = Color.black;
        // Red replaces the near-white foreground in existing memories and buses; the second call
        // does the same for near-black, and only its notification matters, since its return value
        // is not stored.
        MEM_COLOR_ACTIVATED = changeColorAndNotify(ALMOST_WHITE,Color.red,FOREGROUND_ONLY);
        changeColorAndNotify(ALMOST_BLACK,Color.red,FOREGROUND_ONLY);

        MEM_COLOR_ACTIVATED_LINE = new Color(255,100,0);

        MEM_COLOR_COMPARED = new Color(0,128,255);
        MEM_COLOR_VALID = Color.green;
        MEM_COLOR_DIRTY = Color.yellow;
        // Breakpoint colour: components are told to replace black backgrounds, and in the next
        // call near-white backgrounds, with dark red.
        MEM_COLOR_BREAKPOINT = changeColorAndNotify(Color.black,new Color(180,0,0),BACKGROUND_ONLY);
        changeColorAndNotify(ALMOST_WHITE,new Color(180,0,0),BACKGROUND_ONLY);

        INPUT_COLOR_VALID = new Color(0,128,0);
        INPUT_COLOR_DIRTY = new Color(128,128,0);
        INPUT_COLOR_BREAKPOINT = new Color(100,0,0);
        ALU_COLOR = Color.blue;
        ALU_COLOR_ACTIVATED = Color.red;
        MOVEDOT_COLOR_BACKGROUND = new Color(160,160,160);
        MOVEDOT_COLOR_FOREGROUND = Color.black;
        RULER_COLOR = new Color(220,220,220);
        PIPELINE_STAGE_COLOR=Color.black;

        MIPS_COLOR = new Color(255,89,0);
        MIPS_COLOR_LIGHT = new Color(255,168,121);


        int r = REG_COLOR.getRed();
        int g = REG_COLOR.getGreen();
        int b = REG_COLOR.getBlue();

        RESIZING_COLOR = new Color(r+(255-r)*5/8,g+(255-g)*5/8,b+(255-b)*5/8);
        DRAGGING_COLOR = new Color(r+(255-r)*4/8,g+(255-g)*4/8,b+(255-b)*4/8);

        r = REG_COLOR_ACTIVATED.getRed();
        g = REG_COLOR_ACTIVATED.getGreen();
        b = REG_COLOR_ACTIVATED.getBlue();

        RESIZING_COLOR_ACTIVATED = new Color(r+(255-r)*5/8,g+(255-g)*5/8,b+(255-b)*5/8);
        DRAGGING_COLOR_ACTIVATED = new Color(r+(255-r)*4/8,g+(255-g)*4/8,b+(255-b)*4/8);
    }

    /**
     * Returns `newColor` every time. Notifications go out only if an old colour was known and
     * differs from the new one; then each wrapper of the types in
     * `componentTypesColorChangeNotify` gets `colorChangeNotify` with the layer flag.
     */
    private Color changeColorAndNotify(Color oldColor,Color newColor,int replaceWhat) {
        if (oldColor == null) {
            oldColor = newColor;
        }
        if (oldColor.equals(newColor)) {
            return newColor;
        }
        for (int i=0;i<componentTypesColorChangeNotify.length;i++) {
            Vector v = getComponentVector(componentTypesColorChangeNotify[i]);
            for (int j=0;j<v.size();j++) {
                ((RKWrapper) v.elementAt(j)).colorChangeNotify(oldColor,newColor,replaceWhat);
            }
        }
        return newColor;


    }


    /**
     * Measures the four fonts with the panel's own graphics and caches their heights in the static
     * fields that `getHeight` and `calculateCellSize` read.
     */
    public void chooseFonts()
    {
        Graphics onScreenGC = getGraphics();
        SMALLFONT = new Font("SansSerif", Font.PLAIN, SMALLFONTSIZE);
        NORMALFONTMETRICS = onScreenGC.getFontMetrics(NORMALFONT);
        SMALLFONTMETRICS = onScreenGC.getFontMetrics(SMALLFONT);
        DIALOGFONTMETRICS = onScreenGC.getFontMetrics(DIALOGFONT);
        SMALLDIALOGFONTMETRICS = onScreenGC.getFontMetrics(SMALLDIALOGFONT);
        NORMALFONTHEIGHT = NORMALFONTMETRICS.getHeight();
        SMALLFONTHEIGHT = SMALLFONTMETRICS.getHeight();
        DIALOGFONTHEIGHT = DIALOGFONTMETRICS.getHeight();
        SMALLDIALOGFONTHEIGHT = SMALLDIALOGFONTMETRICS.getHeight();
        onScreenGC.setFont(DIALOGFONT);
    }


    /**
     * Chooses the cached height by font equality; any font other than the small, normal or small
     * dialog font gets the dialog-font height.
     */
    public static final int getHeight(Font f) {
        if (f.equals(SMALLFONT)) {
            return SMALLFONTHEIGHT;
        } else if (f.equals(NORMALFONT)) {
            return NORMALFONTHEIGHT; } else if (f.equals(SMALLDIALOGFONT)) {
            return SMALLDIALOGFONTHEIGHT;
        } else return DIALOGFONTHEIGHT;

    }

    /**
     * Uses the cached metrics for the known fonts; for any other font before `chooseFonts` has
     * run, it asks the default toolkit instead.
     */
    public static final int stringWidth(Font f, String str) {

        if (f.equals(SMALLFONT)) {
            return SMALLFONTMETRICS.stringWidth(str);
        } else if (f.equals(NORMALFONT)) {
            return NORMALFONTMETRICS.stringWidth(str); } else if (f.equals(SMALLDIALOGFONT)) {
            return SMALLDIALOGFONTMETRICS.stringWidth(str);
        } else {
            if (null!=DIALOGFONTMETRICS)
            { return DIALOGFONTMETRICS.stringWidth(str);
            } else { return Toolkit.getDefaultToolkit().getFontMetrics(f).stringWidth(str); }
        }
    }

    /**
     * Integer logarithm, truncated toward zero: log(300, 2) = 8.23, which becomes 8.
     */
    public static final int log(int x, int base)
    { return (int)(Math.log(x)/Math.log(base)); }


    /**
     * Asks the toolkit once and caches the result for the lifetime of this instance.
     */
    public final Dimension getScreenSize() {
        if (screenSize==null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            screenSize = tk.getScreenSize();
        }
        return screenSize;
    }


    /**
     * Example: on a 1024-wide screen a 400-wide window goes to x = (1024 - 400) / 2 = 312.
     */
    public void centerOnScreen(Window w) {
        Dimension d = w.getSize();
        w.setLocation((getScreenSize().width- d.width)/2,
            (getScreenSize().height - d.height)/2);
    }

    /**
     * Centres horizontally on the target window, vertically too only when asked, then clamps to
     * the screen. Example: target at x 900 and 200 wide, source 400 wide: x = 900 + (200 - 400) /
     * 2 = 800, clamped to 1024 - 400 = 624. The upper clamp runs last, so a window wider than the
     * screen can end up at a negative x.
     */
    public void centerOnWindow(Window toBeCentered, Window center, boolean centerVertically) {
        Rectangle targetBounds = center.getBounds();
        Rectangle sourceBounds = toBeCentered.getBounds();
        int x = targetBounds.x + (targetBounds.width - sourceBounds.width)/2;
        int y;
        if (centerVertically){
            y = targetBounds.y + (targetBounds.height - sourceBounds.height)/2;
        }else{
            y = targetBounds.y;
        }
        x = Math.max(x,0);
        x = Math.min(x,getScreenSize().width -sourceBounds.width);
        y = Math.max(y,0);
        y = Math.min(y,getScreenSize().height -sourceBounds.height);

        toBeCentered.setLocation(x,y);
    }


    public final boolean isWin32(){
        return isWin32;
    }


    public final boolean fileDialogIsSupported() {
        return fileDialogSupported;
    }


    /**
     * Prints to the console when no status bar has been set; a vetoed status text is reported
     * through `logException`.
     */
    public void showStatus(String message) {
        if (statusBar==null) {
            System.out.println(message);
        } else {
            try {
                statusBar.setStatusText(message);
            } catch (PropertyVetoException error) {
                logException(error);
            }
        }
    }

    /**
     * Static, so one status bar serves every instance.
     */
    public static void setStatusBar(StatusBar newStatusBar) {
        statusBar = newStatusBar;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Opens a message window only while fewer than `MAX_ERROR_MESSAGES` are counted as open. At
     * exactly the limit it shows a single notice instead, and beyond the limit it shows nothing.
     */
    public static void out(String message) {
        if (errorMessagesEnabled) {
            if (numberOfErrorMessagesShowing<MAX_ERROR_MESSAGES) {
                new ErrorMessage(message).setVisible(true);
            } else if (numberOfErrorMessagesShowing==MAX_ERROR_MESSAGES) {
                new ErrorMessage("Bitte beachten",
                    "Maximale Fehlerzahl erreicht",
                    "Es sind "+MAX_ERROR_MESSAGES+" Fenster mit Fehlermeldungen geöffnet "+
                    "und ein weiteres sollte erscheinen. "+
                    "Alle weiteren Fehlermeldungen werden momentan unterdrückt. "+
                    "Sie können einige Fenster schließen, um zukünftige Meldungen wieder zu sehen. "
                    ).setVisible(true);
            }
        }
    }

    /**
     * These static helpers write to the trace window made in `initialize`; the `S` variants write
     * only when the window is verbose.
     */
    public static void outToTrace(String message)
    {
        traceWindow.append(message);
    }

    public static void outToTraceln(String message)
    { traceWindow.append(message+"\n");
    }
    public static void outToTraceS(String message)
    { traceWindow.appendIfVerbose(message);
    }
    public static void outToTracelnS(String message)
    { traceWindow.appendIfVerbose(message+"\n");
    }

    /**
     * In non-verbose mode only `always` is written, with a newline; in verbose mode `always` and
     * `supplement` are written together with no newline added.
     */
    public void outToTrace(String always, String supplement) {
        if (!traceWindow.isVerbose()) {
            outToTraceln(always);
        } else {
            traceWindow.appendIfVerbose(always+supplement);
        }
    }


    /**
     * Reacts only to the info-tip timer, and only while `showInfoTips` is set, by showing the tip
     * at the last stored mouse point.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        Object target = e.getSource();
        if ((target == infoTipTimer) && (showInfoTips))
        {
            showInfoTip(new Point(lastMouseMoveX,lastMouseMoveY));
            return; }

    }


    public void mouseClicked(MouseEvent e) {}
    /**
     * Passes the coordinates to the old-style `mouseDown` handler with a null `Event`, so an
     * override must use only x and y.
     */
    public void mousePressed(MouseEvent e) {mouseDown(null, e.getX(), e.getY());}
    public void mouseReleased(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {}




    /**
     * A real move hides the tip and starts the timer, so the tip shows only once the pointer has
     * rested for the timer delay. The position is stored even when unchanged, and the cursor is
     * updated each time.
     */
    public synchronized void mouseMoved(MouseEvent e)
    {
        Point where = e.getPoint();
        if (((where.x != lastMouseMoveX) || (where.y != lastMouseMoveY)) && (infoTipTimer != null))
        {
            infoTipPanel.setVisible(false);
            infoTipTimer.start();
        }
        lastMouseMoveX = where.x;
        lastMouseMoveY = where.y;
        showMoveCursor(new Point(lastMouseMoveX,lastMouseMoveY));
    }

    /**
     * Marks the pointer as outside, hides the tip and stops the timer. Only the move cursor is
     * reset here, so any resize cursor stays as it is.
     */
    public synchronized void mouseExited (MouseEvent e)
    {
        lastMouseMoveX = -1;
        lastMouseMoveY = -1;
        if (infoTipTimer != null)
        {
            infoTipPanel.setVisible(false);
            infoTipTimer.stop();
        }
        if (getCursor().equals(MOVE_CURSOR)) {
            setCursor(DEFAULT_CURSOR);
        }
    }



    /**
     * Records the entry point and starts the timer, so a tip can appear even before the first
     * move.
     */
    public synchronized void mouseEntered(MouseEvent e) {
        Point where = e.getPoint();
        lastMouseMoveX = where.x;
        lastMouseMoveY = where.y;
        if (infoTipTimer != null)
        {
            infoTipPanel.setVisible(false);
            infoTipTimer.start();
        }
    }


    /**
     * Both overloads return `defaultDescription` for a null source; the type string in the second
     * is not consulted.
     */
    public Editor_Description getDescription(RKWrapper source)
    {
        if (source==null) {
            return defaultDescription;
        } else {
            return source.getDescription();
        }
    }
    public Editor_Description getDescription(String componentType, RKWrapper source)
    {
        if (source==null) {
            return defaultDescription;
        } else {
            return source.getDescription();
        }
    }

    /**
     * A null source gives null rather than the default; otherwise the description is cast to the
     * bus type, which throws `ClassCastException` for a non-bus wrapper.
     */
    public Editor_DescriptionSimpleBus getDescriptionSimpleBus(RKWrapper source) {
        if (source==null) {
            return null;
        } else {
            return (Editor_DescriptionSimpleBus)source.getDescription();
        }
    }


    /**
     * Maps each type in `componentTypes` to its wrapper vector. A null or unlisted type opens an
     * error window and returns null, and the callers in this class that use the result directly
     * then throw `NullPointerException`.
     */
    public Vector<RKWrapper> getComponentVector(Class componentType)
    {

        if (componentType!=null) {

            if (componentType.equals(SimpleBus.class)) {
                return e_SimpleBus;
            } else if (componentType.equals(Register16.class)) {
                return e_Register16;
            } else if (componentType.equals(ALU.class)) {
                return e_ALU;
            } else if (componentType.equals(Adder.class)) {
                return e_Adder;
            } else if (componentType.equals(EditableMemory.class)) {
                return e_EditableMemory;
            } else if (componentType.equals(TagMemory.class)) {
                return e_TagMemory;
            } else if (componentType.equals(Misc.class)) {
                return e_Misc;
            } else if (componentType.equals(Mux.class)) {
                return e_Mux;
            } else if (componentType.equals(PipelineStageLabel.class)) {
                return e_PipelineStageLabel;
            }
        }
        out("FEHLER in Rechner.getComponentVector(): Unbekannter componentType: \""+componentType+"\"");
        return null;
    }




    /**
     * Same mapping for the description vectors, with the same error-and-null result for unknown
     * types.
     */
    public Vector<Editor_Description> getDescriptionVector(Class componentType)
    {
        if (componentType!=null) {
            if (componentType.equals(SimpleBus.class)) {
                return d_SimpleBus;
            } else if (componentType.equals(Register16.class)) {
                return d_Register16;
            } else if (componentType.equals(ALU.class)) {
                return d_ALU;
            } else if (componentType.equals(Adder.class)) {
                return d_Adder;
            } else if (componentType.equals(EditableMemory.class)) {
                return d_EditableMemory;
            } else if (componentType.equals(TagMemory.class)) {
                return d_TagMemory;
            } else if (componentType.equals(Misc.class)) {
                return d_Misc;
            } else if (componentType.equals(Mux.class)) {
                return d_Mux;
            } else if (componentType.equals(PipelineStageLabel.class)) {
                return d_PipelineStageLabel;
            }
        }
        out("FEHLER in Rechner.getDescriptionVector(): Unbekannter componentType: \""+componentType+"\"");
        return null;
    }



    /**
     * Searches the types in `componentTypes` order and returns the first match, so if two types
     * share an instance name the earlier type wins.
     */
    public synchronized RKWrapper getComponent(String instanceName)
    {
        RKWrapper temp;
        for (int i=0;i<componentTypes.length;i++) {
            temp = getComponent(componentTypes[i],instanceName);
            if (temp != null) { return temp; }
        }
        return null;
    }


    /**
     * Finds the first description with the given name and returns the wrapper at the same index in
     * the type's wrapper vector, which is correct only while the two vectors are aligned.
     */
    public synchronized RKWrapper getComponent(Class componentType,String instanceName)
    {
        int i=0;
        Vector vd = getDescriptionVector(componentType);
        while (i<vd.size() &&
            !((Editor_Description)vd.elementAt(i)).getInstanceName().equals(instanceName)) {i++;}
        if (i<vd.size()) {
            return getComponentVector(componentType).elementAt(i);
        } else {
            return null;
        }
    }


    /**
     * Appends to the master list, the type's wrapper vector and the type's description vector, so
     * all three grow together; a null component is ignored.
     */
    public synchronized void addComponent(RKWrapper component) {
        if (component==null) {return;}
        this.elements.addElement(component);
        Class componentType = component.getComponentType();
        this.getComponentVector(componentType).add(component);
        this.getDescriptionVector(componentType).add(component.getDescription());
    }


    /**
     * Removes the first equal entry from the master list, then removes the matching index from
     * both type vectors together and disposes of the wrapper. If the wrapper is not in its type
     * vector, nothing is removed there and it is not disposed.
     */
    public synchronized void removeComponent(RKWrapper component)
    {
        if (component==null) {return;}
        int i=0;
        while (i<elements.size()) {
            if (elements.elementAt(i).equals(component)) {
                elements.removeElementAt(i);
                break;
            }
            i++;
        }
        Class componentType = component.getComponentType();
        Vector ve = getComponentVector(componentType);
        Vector vd = getDescriptionVector(componentType);
        RKWrapper wrapper = null;
        for (i=0;i<ve.size();i++) {
            wrapper = (RKWrapper) ve.elementAt(i);
            if (wrapper.equals(component)) {
                ve.removeElementAt(i);
                vd.removeElementAt(i);
                wrapper.dispose();
                break;
            }
        }
    }

    /**
     * Iterates over a copy, so the enumeration is unaffected if `elements` changes while a wrapper
     * is being disposed.
     */
    public synchronized void removeAllComponents() {
        RKWrapper wrapper;
        @SuppressWarnings("unchecked")
        Vector<RKWrapper> v = (Vector<RKWrapper>)elements.clone();
        for (Enumeration e=v.elements();e.hasMoreElements();) {
            wrapper = (RKWrapper)e.nextElement();
            wrapper.dispose();
        }
    }

    public void componentChanged(RKWrapper component) {
    }


    /**
     * Collects names in `componentTypes` order and leaves out every name equal to `toBeExcluded`.
     */
    public String[] getAllInstanceNames(String toBeExcluded) {
        Vector temp = new Vector(10,10);
        String name;
        for (int i=0;i<componentTypes.length;i++) {
            Vector vd = getDescriptionVector(componentTypes[i]);
            for (Enumeration e = vd.elements();e.hasMoreElements();) {
                name = ((Editor_Description) e.nextElement()).getInstanceName();
                if (!name.equals(toBeExcluded)) {
                    temp.addElement(name);
                }
            }
        }
        String[] instanceNames = new String[temp.size()];
        temp.copyInto(instanceNames);
        return instanceNames;
    }


    /**
     * Fills the choice with the source's qualifiers and preselects "leftTop", matched without
     * regard to case; with no match the first item is selected, and with several matches the last
     * one.
     */
    public void setChoiceItems(Choice choice,RKWrapper source) {
        if (source==null) {
            return;
        }
        choice.removeAll();
        String[] items = source.getPossibleQualifiers();
        int posOfLeftTop = 0;
        for (int i=0;i<items.length;i++) {
            choice.addItem(items[i]);
            if (items[i].equalsIgnoreCase("leftTop")) {
                posOfLeftTop = i;
            }
        }
        choice.select(posOfLeftTop);
    }


    // Repeatedly places every component whose coordinate sources are already placed;
    // buses are placed edge by edge, starting with their "start" segment.
    public void updateCoordinates() {
        // `updated` holds the names of fully placed components; `updatedEdges` maps each bus name
        // to the labels of the edges placed so far.
        Vector updated = new Vector(10,1);
        Hashtable updatedEdges = new Hashtable(getComponentVector(SimpleBus.class).size()+10);
        Editor_Description d;
        int k,numberUpdated;
        // Each pass tries every component not yet placed and stops when every name is placed. A
        // pass that places nothing means the remaining references form a cycle, so the method
        // reports an error and gives up.
        while ( (getAllInstanceNames("")).length > updated.size() ) {
            numberUpdated = 0;
            for (int i=0;i<componentTypes.length;i++) {
                Vector elements = getComponentVector(componentTypes[i]);
                Vector descriptions = getDescriptionVector(componentTypes[i]);
                for (int j=0;j<elements.size();j++) {
                    d = (Editor_Description)descriptions.elementAt(j);
                    if (d instanceof Editor_DescriptionSimpleBus) {
                        if (!updated.contains(d.getInstanceName())) {
                            String[] tempLabels = ((Editor_DescriptionSimpleBus)d).getEdgeLabels();
                            // The bus body is treated as edge "start" at index 0, ahead of the
                            // real edge labels.
                            String[] edgeLabels = new String[tempLabels.length+1];
                            edgeLabels[0] = "start";
                            for (int counter=0;counter<tempLabels.length;counter++) {
                                edgeLabels[counter+1] = tempLabels[counter];
                            }
                            Editor_DescriptionSimpleBus parentDescription = (Editor_DescriptionSimpleBus)d;
                            Vector updatedEdgesOfBus;
                            // Picks up the edges placed in earlier passes; a new vector is created
                            // only for a bus not seen yet, which is why it is put back into the
                            // table after the loop.
                            if (updatedEdges.containsKey(d.getInstanceName())) {
                                updatedEdgesOfBus = ((Vector)updatedEdges.get(parentDescription.getInstanceName()));
                            } else {
                                updatedEdgesOfBus = new Vector(1,1);
                            }
                            for (int jj=0;jj<edgeLabels.length;jj++) {
                                if (!updatedEdgesOfBus.contains(edgeLabels[jj])) {
                                    // An edge can be placed only after "start"; because "start"
                                    // comes first in the array, a ready bus can place its body and
                                    // all ready edges in the same pass.
                                    if (edgeLabels[jj].equals("start")||updatedEdgesOfBus.contains("start")) {
                                        if (!edgeLabels[jj].equals("start")) {
                                            d = parentDescription.getEdge(edgeLabels[jj]);
                                        } else {
                                            d = parentDescription;
                                        }
                                        boolean canBeUpdated = true;
                                        // A coordinate is ready if it is constant-only, if its
                                        // source is fully placed, or if its source is a bus on
                                        // which the edge named by the coordinate's qualifier is
                                        // already placed. Any coordinate that fails these tests
                                        // holds the component back until a later pass.
                                        for (k=0;k<d.getNumberOfCoordinates();k++) {
                                            if (!d.isConstantOnly(k)) {
                                                if (!updated.contains(getDescription(d.getSource(k)).getInstanceName())) {
                                                    if (d.getSource(k).getRK() instanceof SimpleBus) {
                                                        Vector updatedEdgesOfSource = (Vector)updatedEdges.get(getDescription(d.getSource(k)).getInstanceName());
                                                        if (!(updatedEdgesOfSource != null && updatedEdgesOfSource.size() >= 1 && updatedEdgesOfSource.contains(d.getQualifier(k)))) {
                                                            canBeUpdated = false;
                                                        }
                                                    } else {
                                                        canBeUpdated = false;
                                                    }
                                                }
                                            }
                                        }
                                        if (canBeUpdated) {
                                            numberUpdated++;
                                            updatedEdgesOfBus.addElement(edgeLabels[jj]);
                                            // The body takes ordinary bounds; an edge gets five
                                            // evaluated values plus the bus orientation through
                                            // `setBoundsEdge`.
                                            if (edgeLabels[jj].equals("start")) {
                                                ((RKWrapper)elements.elementAt(j)).setBounds(d.evaluateX(),d.evaluateY(),d.evaluateWidth(),d.evaluateHeight(),d.getGrabMode());
                                            } else {
                                                SimpleBus bus = (SimpleBus)((RKWrapper)elements.elementAt(j)).getRK();
                                                bus.setBoundsEdge(edgeLabels[jj],parentDescription.isHorizontalBus(),d.evaluate(0),d.evaluate(1),d.evaluate(2),d.evaluate(3),d.evaluate(4));
                                            }
                                            // A bus counts as placed once its number of edges plus
                                            // one labels are recorded; for example, edges "a" and
                                            // "b" need 3 entries: start, a, b.
                                            if (updatedEdgesOfBus.size()>=parentDescription.getNumberOfEdges()+1) {
                                                updated.addElement(parentDescription.getInstanceName());
                                            }
                                        }
                                    }
                                }
                            }
                            updatedEdges.put(parentDescription.getInstanceName(),updatedEdgesOfBus);
                        }
                    } else {
                        if (!updated.contains(d.getInstanceName())) {
                            boolean canBeUpdated = true;
                            for (k=0;k<d.getNumberOfCoordinates();k++) {
                                if (!d.isConstantOnly(k)) {
                                    if (!updated.contains(getDescription(d.getSource(k)).getInstanceName())) {
                                        if (d.getSource(k).getRK() instanceof SimpleBus) {
                                            Vector updatedEdgesOfSource = (Vector)updatedEdges.get(getDescription(d.getSource(k)).getInstanceName());
                                            if (!(updatedEdgesOfSource != null && updatedEdgesOfSource.size() >= 1 && updatedEdgesOfSource.contains(d.getQualifier(k)))) {
                                                canBeUpdated = false;
                                            }
                                        } else {
                                            canBeUpdated = false;
                                        }
                                    }
                                }
                            }
                            if (canBeUpdated) {
                                ((RKWrapper)elements.elementAt(j)).setBounds(d.evaluateX(),d.evaluateY(),d.evaluateWidth(),d.evaluateHeight(),d.getGrabMode());
                                updated.addElement(d.getInstanceName());
                                numberUpdated++;
                            }
                        }}}}

            if (numberUpdated==0) {
                out("FEHLER in Editor.updateCoordinates(): Es gibt zyklische Referenzen!");
                break;
            }
        } return;
    }

    /**
     * Same as the four-argument form with an empty deleted-edge label.
     */
    public void changeReferences(RKWrapper oldComponent,Class componentType,RKWrapper newComponent) {
        changeReferences(oldComponent,componentType,newComponent,"");
    }



    /**
     * Runs only if `oldComponent` is in the vector of the given type. Every description that uses
     * it as a source is rewritten to point at `newComponent`, and positions are recomputed only
     * when there is a replacement.
     */
    public void changeReferences(RKWrapper oldComponent,
            Class componentType, RKWrapper newComponent,
            String deletedEdge) {
        Vector ve = getComponentVector(componentType);
        int position = ve.indexOf(oldComponent);
        if (position != -1) {
            Vector vd = null;
            Editor_Description d;
            for (int i=0;i<componentTypes.length;i++) {
                ve = getComponentVector(componentTypes[i]);
                vd = getDescriptionVector(componentTypes[i]);
                for (int j=0;j<vd.size();j++) {
                    d = (Editor_Description)vd.elementAt(j);
                    if (d.usesAsSource(oldComponent)) {
                        d.changeReferences(oldComponent,newComponent,deletedEdge);
                    }
                }
            }
            if (newComponent!=null) {
                updateCoordinates();
            }
        }
    }



    /**
     * Sets both points of the current pair back to bevel style 1, then starts a new, empty pair.
     */
    public synchronized void deleteRPI() {
        if (resizePointsIntersecting != null && resizePointsIntersecting.length == 2
                && resizePointsIntersecting[0] != null) {
            try {
                resizePointsIntersecting[0].setBevelStyle(1);
                resizePointsIntersecting[1].setBevelStyle(1);
            } catch (PropertyVetoException error) {
                logException(error);
            }
        }
        resizePointsIntersecting = new ResizePoint[2];
    }


    /**
     * Returns the live array, not a copy.
     */
    public ResizePoint[] getRPI() {
        return resizePointsIntersecting;
    }



    /**
     * Compares every resize point of the changed component with every resize point of each other
     * component and keeps the first overlapping pair found. If nothing overlaps, the previous pair
     * is left as it was.
     */
    public synchronized void checkRPI(RKWrapper changedComponent, ResizePoint[] changedResizePoints)
    {
        RKWrapper other;
        ResizePoint[] otherPoints;
        int i,j,k;
        for (i=0;i<elements.size();i++) {
            other = elements.elementAt(i);
            if (!other.equals(changedComponent)) {
                for (j=0;j<changedResizePoints.length;j++) {
                    otherPoints = other.getResizePoints();
                    for (k=0;k<otherPoints.length;k++) {
                        if (otherPoints[k].getBounds().intersects(changedResizePoints[j].getBounds())) {
                            resizePointsIntersecting = new ResizePoint[2];
                            resizePointsIntersecting[0] = changedResizePoints[j];
                            resizePointsIntersecting[1] = otherPoints[k];
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends the exception text through `out`, so it counts toward the error-window limit.
     */
    public static void logException(Exception error)
    {
        out("FEHLER: "+error.toString());
    }


    public static String arrayToString(String[] array) {
        return arrayToString(array," ");
    }


    /**
     * Null gives an empty string; otherwise the first element starts the result and later elements
     * are added after the separator, e.g. {"a","b"} with " " gives "a b".
     */
    public static String arrayToString(String[] array,String separator) {
        String str;
        if (array==null) {
            return new String("");
        }
        str = array[0];
        for (int i=1;i<array.length;i++) {
            if (array[i]!="") {
                str = str+separator+array[i];
            }
        }
        return str;
    }


    /**
     * Decimal digits needed for a given bit width: bits divided by log2(10), about 3.32, rounded
     * up. So 8 bits gives 2.41, which rounds to 3, 16 gives 4.82, which rounds to 5, and 32 gives
     * 9.63, which rounds to 10, matching the decimal widths in `expandToString`.
     */
    public static final int charsNeededForBits(int bitWidthOfNumber) {
        double bitsPerDecimal = Math.log(10)/Math.log(2);
        return (int)Math.ceil( ((double)bitWidthOfNumber)/bitsPerDecimal );
    }

    /**
     * Cell width is a fixed margin plus one character width per decimal digit; the height is the
     * font height plus 4. Example for 16 bits in compact mode: 8 + 6 * 5 = 38 wide; in normal
     * mode: 9 + 7 * 5 = 44.
     */
    public static final Dimension calculateCellSize(int bitWidthOfCell)
    {
        int cw = charsNeededForBits(bitWidthOfCell);
        int ch;
        if (SMALLFONTSIZE <= 10) {
            cw = 8 + SMALLDIALOGFONTCHARWIDTH*cw;
            ch = SMALLDIALOGFONTHEIGHT + 4;
        } else {
            cw = 9 + DIALOGFONTCHARWIDTH*cw;
            ch = DIALOGFONTHEIGHT + 4;
        }
        return new Dimension(cw,ch);
    }



    /**
     * Any value outside 0 to 7 opens an error window and returns an empty string.
     */
    public static final String intQualifierToString(int qualifier)
    {
        if (qualifier==LEFT_TOP) {
            return "leftTop";
        } else if (qualifier==RIGHT_TOP) {
            return "rightTop";
        } else if (qualifier==LEFT_BOTTOM) {
            return "leftBottom";
        } else if (qualifier==RIGHT_BOTTOM) {
            return "rightBottom";
        } else if (qualifier==LEFT) {
            return "left";
        } else if (qualifier==RIGHT) {
            return "right";
        } else if (qualifier==TOP) {
            return "top";
        } else if (qualifier==BOTTOM) {
            return "bottom";} else { out("FEHLER in Rechner.intQualifierToString(): Unbekannter qualifier: "+qualifier);
        }
        return "";
    }


    /**
     * On each scroller tick every component scrolls. At design time the intersecting resize-point
     * pair also switches between bevel styles 0 and 1, so overlapping points blink.
     */
    public synchronized void timerWokeUp(String title)
    {
        if (title.equals("scroller") || title.equals("scrolltimer")) {
            scrollAll();
            if (Beans.isDesignTime()) {
                synchronized (resizePointsIntersecting ) {
                    if(resizePointsIntersecting != null && resizePointsIntersecting[0] != null) {
                        try {
                            if (resizePointsIntersecting[0].getBevelStyle() == 1)
                            {
                                resizePointsIntersecting[0].setBevelStyle(0);
                                resizePointsIntersecting[1].setBevelStyle(0);
                            } else {
                                resizePointsIntersecting[0].setBevelStyle(1);
                                resizePointsIntersecting[1].setBevelStyle(1);
                            }
                        } catch (PropertyVetoException error) {
                            logException(error);
                        }
                    }
                }
            }
        }
    }


    /**
     * Acts only while the cursor is the default or the move cursor, so resize and other cursors
     * are left alone. Hovering over any element shows the move cursor, and leaving all elements
     * restores the default.
     */
    private void showMoveCursor(Point p) {
        boolean isDefaultCursor = getCursor().equals(DEFAULT_CURSOR);
        if (isDefaultCursor || getCursor().equals(MOVE_CURSOR)) {
            for (int i=0;i<elements.size();i++) {
                if (elements.elementAt(i).intersectsWith(p)) {
                    if (isDefaultCursor) {
                        setCursor(MOVE_CURSOR);
                    }
                    return;
                }
            }
            if (!isDefaultCursor) {
                setCursor(DEFAULT_CURSOR);
            }
        }
    }


    public void initRam(String program) {
    }


    public abstract void showInfoTip(Point at);

    /**
     * Shows the value in the other base: base 16 gives decimal with " dez.", and any other base
     * gives hex with " hex.". Example: 255 with max 65536 in base 16 gives "00255 dez." when
     * padding is on.
     */
    public static final String getInfoTipText(int infoValue, long maxValue, int numberBase)
    {
        int otherBase; String otherBaseDesc;
        if (numberBase == 16) {
            otherBase = 10;
            otherBaseDesc = " dez.";
        } else {
            otherBase = 16;
            otherBaseDesc = " hex.";
        }

        return expandToString(infoValue,maxValue,otherBase)+otherBaseDesc;
    }


    public abstract boolean paintActivated();

    public abstract void deactivateAll();

    public abstract void scrollAll();



    /**
     * Always disposes of the old watchdog first, and starts a new one only when the flag is set
     * and the configuration is active.
     */
    public void setUseWatchDog( boolean b){
        useWatchDog = b;
        if(watchDog !=null) watchDog.dispose();
        watchDog =null;
        if(useWatchDog && rechnerConfig.isActive()){
            watchDog =new WatchDog();
            watchDog .start();
        }
    }
    public boolean getUseWatchDog(){return useWatchDog;}

    /**
     * Only wrapped objects that implement `Editable` are changed; the panel is repainted
     * afterwards.
     */
    public void setEditableStatusVisibleForAll(boolean showIt){
        if(elements!=null){
            for( int i=0; i<elements.size();i++){
                Object o=elements.elementAt(i).getWrapped();
                if(o instanceof Editable){
                    ((Editable)o).setEditableStatusVisible(showIt);
                }
            }
        }
        repaint();
    }

    public abstract void updateAll();
    public abstract void invalidateAllImageCaches();

    public abstract void showAllOpcodes(boolean show);

    public abstract void stopSimulation();

    public abstract void goUntilBreakpoint();

    /**
     * Runs one instruction with the display updated; subclasses implement the boolean form.
     */
    public synchronized void singleInstruction() {
        singleInstruction(true);
    }
    public abstract void singleInstruction(boolean updateDisplay);

    public synchronized void singleInstructionBack() {
        singleInstructionBack(true);
    }
    public abstract void singleInstructionBack(boolean updateDisplay);

    public abstract void demonstrate();

    public abstract void demonstrate(boolean updateDisplay);

    public abstract void demonstrateBack();

    public abstract void bufferComputer();

    public abstract void setComputer() throws NoMoreDataException;

    public abstract void initCacheComponents(int cacheSize, int lineSize, int associativityNumeric, boolean isFullyAssociative);

    public abstract void removeCacheRessources();

    public abstract void showWindow(String windowTitle);

    public abstract void hideWindow(String windowTitle);

    public abstract String getVersionString();


    /**
     * These return the size chosen in `initialize`.
     */
    public int getRechnerWidth() {
        return WIDTH;
    }

    public int getRechnerHeight() {
        return HEIGHT;
    }
}

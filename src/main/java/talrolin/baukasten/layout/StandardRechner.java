package talrolin.baukasten.layout;

import java.awt.Color;
import java.awt.Font;

/**
 * Superclass of standard-machines (not customized ones, not components-library)
 */
public abstract class StandardRechner extends Rechner
{
    
    // width and height in pixels
    static int WIDTH = 500;
    /**
     * All these fields are static and non-final, so they are shared by every subclass and
     * instance; a change made by one machine is seen by all.
     */
    static int HEIGHT = 400;
    
    // linethickness for bus-lines
    static int LINEWIDTH = 5;
    
    // width of bus-components (i.e. memories and registers)
    static int STRIPEWIDTH = 10;
    
    // default background color
    static Color BACKGROUND = new Color(192, 192, 192);
    
    // default color of lines
    static Color BUS_COLOR = Color.black;
    
    // default color of lines, when activated
    static Color BUS_COLOR_ACTIVATED = new Color(255, 200, 0);
    
    // default color of edges
    static Color EDGE_COLOR = new Color(120, 120, 120);
    
    // default color of edges, when activated
    static Color EDGE_COLOR_ACTIVATED = new Color(255, 255, 0);
    
    // default color of gates
    static Color GATE_COLOR = Color.black;
    
    // default color of solders
    static Color SOLDER_COLOR = Color.black;
    
    // default color of registers in general
    static Color REG_COLOR = Color.blue;
    
    // default textcolor of registers, when activated
    static Color REG_COLOR_ACTIVATED = Color.red;
    
    // default textcolor of 8-bit registers, when activated
    static Color REG_COLOR_BYTE_ACTIVATED = REG_COLOR_ACTIVATED;
    
    // default textcolor of memories in general
    static Color MEM_COLOR = Color.black;
    
    // default color of memories, when activated
    static Color MEM_COLOR_ACTIVATED = Color.red;
    
    // default color of activated line in memories
    static Color MEM_COLOR_ACTIVATED_LINE = new Color(255, 100, 0);
    
    // default color of compared adresses in memories
    static Color MEM_COLOR_COMPARED = new Color(0, 127, 255);
    
    // default color of memories, when valid
    static Color MEM_COLOR_VALID = Color.green;
    
    // default color of memories, when dirty
    static Color MEM_COLOR_DIRTY = Color.yellow;
    
    // default color of memories, when a breakpoint is set
    static Color MEM_COLOR_BREAKPOINT = new Color(180, 0, 0);
    
    // default color of input-memories, when valid
    static Color INPUT_COLOR_VALID = new Color(0, 127, 0);
    
    // default color of input-memories, when dirty
    static Color INPUT_COLOR_DIRTY = new Color(127, 127, 0);
    
    // default color of input-memories, when a breakpoint is set
    static Color INPUT_COLOR_BREAKPOINT = new Color(100, 0, 0);
    
    // default color of ALUs
    static Color ALU_COLOR = Color.blue;
    
    // default color of ALUs, when activated
    static Color ALU_COLOR_ACTIVATED = Color.red;
    
    // default background color of speedoMeters
    static Color MOVEDOT_COLOR_BACKGROUND = new Color(160, 160, 160);
    
    // default foreground color of speedoMeters
    static Color MOVEDOT_COLOR_FOREGROUND = Color.black;
    
    // default color of rulers
    static Color RULER_COLOR = new Color(220, 220, 220);
    
    // default color of pipeline-stages
    static Color PIPELINE_STAGE_COLOR = Color.black;
    
    // color of MIPS-bus-lines, when activated
    static Color MIPS_COLOR = new Color(255, 89, 0);
    
    // light color of MIPS-bus-lines, when activated
    static Color MIPS_COLOR_LIGHT = new Color(255, 168, 121);
    
    // default font-size of small font
    static int SMALLFONTSIZE = 12;
    
    // default font of labels
    static Font SMALLFONT = NORMALFONT;
    
    // heights of fonts
    static int NORMALFONTHEIGHT = 15;
    static int SMALLFONTHEIGHT = 15;
    
    /**
     * Used by the layouts as the top offset of the version string.
     */
    static int DIALOGFONTHEIGHT = 13;
    
    // basis for numbers; binary=2, octal=8, decimal=10, hex=16 !
    static int NUMBERBASE = 16; // hex
    
    // used to pass execution-state of active component to controlinterface
    static int c_state = FETCH;
    static int n_state = FETCH;
    
    // after an instruction has been decoded in "real" computers,
    // it has to be demonstrated
    static boolean demonstrationReady = true;
    /**
     * Starts as ready, at step 1.
     */
    static int demonstrationStep = 1;
    
    // array-index of beginning/end of history-buffered instructions
    static int simBufferTop = 0;
    /**
     * Top and bottom of the instruction history buffer start equal.
     */
    static int simBufferBottom = 0;
    
    // standard-program
    static String PROGRAM = "bubblesort";
    
    // if true, screen is not continuously redrawn
    static boolean manualRedraw = false;
    
    // if true, "22" appears as "0022"
    static boolean expandNumbers = true;
    
    // if true, the user can select different programs
    static boolean programChoice = true;
    
    // if true, memories show machine-instructions instead of bit-vectors as '0'/'1'
    static boolean showOpcodes = false;
    
    // if true, the DECODE-cycle is shown
    static boolean showDecodeCycle = true;
    
    // if true, the Opcodes-Button appears in ControlInterface
    static boolean buttonOpcodes = true;
    
    // if true, the Decode-Button appears in ControlInterface
    static boolean buttonDecode = true;
    
    // if true, the fast - buttons appear in ControlInterface
    static boolean buttonFast = true;
    
    /**
     * Bit mask of editable components, one bit per component; all 16 bits are set, so every
     * component starts editable. The 'editableflags' parameter is given as a binary string such as
     * "11111".
     */
    static int editableFlags = 0b1111111111111111;
    
    // if true, records are not changed, but new ones created
    static boolean blinker = true;
    
    // is this the applets first time ?
    static boolean firstTime = true;
    
    // is this windows-javaVersion (e.g. no AWT-bug) ?
    static boolean isWin32 = true;
    
    // are accidential activations illegal ?
    static boolean activationLocked = false;
    
    // location of version-string
    static int versionStringX = WIDTH - 100;
    /**
     * Computed once from WIDTH and HEIGHT when the class loads: 500 - 100 = 400 and 400 - 20 =
     * 380. A later change to WIDTH or HEIGHT does not move them; the layouts overwrite both in
     * init().
     */
    static int versionStringY = HEIGHT - 20;
    
    // if true showErrorMsg() sends a Dialog
    static boolean errorMessagesEnabled = true;
    
    // number of messages, that have been shown after last "question"
    static int numberOfErrorMessagesShowing = 0;
    
    /**
     * Konstruktor
     */
    public StandardRechner(RechnerConfig rechnerConfig)
    {
        // The config is handed straight to Rechner.
        super(rechnerConfig);
    }
}

package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

/**
 * Hilfsmethoden fuer die Darstellung von Speicherworten als Befehle.
 * Ein Befehlswort (16 Bit) ist Opcode * 256 + Operand. Schreibweise der
 * Operanden: "#xx" absolut, "xx" Speicher (mem), "(xx)" Speicher indirekt.
 */
public class SimpleMemory {

    /**
     * @return den Befehl zum Wort oder null, wenn es kein Befehl ist
     *         (nur bei 16-Bit-Worten)
     */
    private static String mnemonic(int value, long maxValue, String gap) {
        if (maxValue != Rechner.DEFAULT_MAXVALUE) {
            return null;
        }
        int op = (value & 0xffff) >> 8;
        String arg = Rechner.expandToString(value & 0xff, 256, 16, true);
        switch (op) {
            case Rechner.NOP: return "NOP";
            case Rechner.LDA_MEM: return "LDA " + arg;
            case Rechner.LDA_MEM_INDIR: return "LDA" + gap + "(" + arg + ")";
            case Rechner.LDA_ABSOL: return "LDA" + gap + "#" + arg;
            case Rechner.STA_MEM: return "STA " + arg;
            case Rechner.STA_ABSOL: return "STA" + gap + "#" + arg;
            case Rechner.ADD_MEM: return "ADD " + arg;
            case Rechner.SUB_MEM: return "SUB " + arg;
            case Rechner.MUL_MEM: return "MUL " + arg;
            case Rechner.DIV_MEM: return "DIV " + arg;
            case Rechner.AND_MEM: return "AND " + arg;
            case Rechner.OR_MEM: return "OR " + arg;
            case Rechner.NOT: return "NOT";
            case Rechner.XOR_MEM: return "XOR " + arg;
            case Rechner.INC: return "INC";
            case Rechner.DEC: return "DEC";
            case Rechner.SHL: return "SHL" + gap + "#" + arg;
            case Rechner.SHR: return "SHR" + gap + "#" + arg;
            case Rechner.JMP_MEM: return "JMP " + arg;
            case Rechner.JMP_ABSOL: return "JMP" + gap + "#" + arg;
            case Rechner.JZE_MEM: return "JZE " + arg;
            case Rechner.JZE_ABSOL: return "JZE" + gap + "#" + arg;
            case Rechner.JNZ_MEM: return "JNZ " + arg;
            case Rechner.JNZ_ABSOL: return "JNZ" + gap + "#" + arg;
            case Rechner.JLE_MEM: return "JLE " + arg;
            case Rechner.JLE_ABSOL: return "JLE" + gap + "#" + arg;
            case Rechner.IN_MEM: return "IN " + arg;
            case Rechner.OUT_MEM: return "OUT " + arg;
            default: return null;
        }
    }

    /**
     * Zeigt ein Wort als Befehl, falls es einer ist, sonst als Zahl in der
     * eingestellten Zahlenbasis.
     *
     * @param longForm true: mit Leerzeichen vor dem Operanden ("LDA #05", fuer
     *                 Info-Tips), false: kurz fuer eine Speicherzelle ("LDA#05")
     */
    public static String toOpcode(int value, long maxValue, boolean longForm) {
        String m = mnemonic(value, maxValue, longForm ? " " : "");
        return (m != null) ? m : Rechner.expandToString(value, maxValue);
    }

    /**
     * Fuer Listings: der Wert hexadezimal auf Zellenbreite aufgefuellt (immer
     * hex, damit initRam ihn zuruecklesen kann), bei einem Befehl gefolgt vom
     * Befehl, z.B. "1805  LDA #05".
     */
    public static String toLongerOpcode(int value, long maxValue) {
        String hex = Rechner.expandToString(value, maxValue, 16, true);
        String m = mnemonic(value, maxValue, " ");
        return (m != null) ? hex + "  " + m : hex;
    }
}

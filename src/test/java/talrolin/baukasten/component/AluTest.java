/*
 * Starts real layouts through Start and drives their ALU components directly. One test steps
 * Adressierungsarten until its Adder is active and compares the Adder's value with the address
 * built from private registers. The other feeds MeinAufbau's ALU boundary cases, checks its flags,
 * and then restores an earlier snapshot of the ALU state.
 */
package talrolin.baukasten.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import talrolin.baukasten.Start;
import talrolin.baukasten.layout.Adressierungsarten;
import talrolin.baukasten.layout.MeinAufbau;
import talrolin.baukasten.layout.Rechner;

class AluTest {

    @AfterEach
    void stop() {
        Start.stop();
    }

    /** Der Addierer (eine ALU) rechnet in der Displacement-Adressierung Register + Displacement. */
    @Test
    void adressierungsartenRechnetDieAdresseMitDemAddierer() throws Exception {
        Adressierungsarten r = Start.layout(Adressierungsarten.class, "fontsize=12");
        // The first Adder component of the layout is the one the addressing demonstration
        // activates.
        Adder adder = (Adder) r.getComponentVector(Adder.class).elementAt(0).getRK();
        // Adressierungsart "Register indirekt mit Offset" waehlen (wie Adressierungsarten_Control)
        // und "Weiter" druecken, bis der Addierer aufleuchtet (Schritt 3)
        r.n_state = Rechner.REG_INDIR_O;
        // At most 100 steps, so an adder that never lights up ends in a failed assertion instead
        // of a hung test.
        for (int k = 0; k < 100 && !adder.isActivated(); k++) {
            Start.onEdt(() -> {
                r.singleStep(true);
                r.demonstrate();
            });
        }
        assertEquals(Rechner.REG_INDIR_O, r.c_state);
        // The local helper, unlike Start.field, looks only in the runtime class, so ireg and reg
        // must be declared in Adressierungsarten itself.
        int ireg = ((Register16) field(r, "ireg")).getValue();
        Register16[] reg = (Register16[]) field(r, "reg");
        // The low two bits pick the register, and bits 2 to 7 divided by 16 give the displacement.
        // For example, ireg 0x27 gives reg[3] plus 36/16 = 2.
        assertEquals(reg[ireg & 3].getValue() + (ireg & 252) / 16, adder.getValue());
    }

    /** 16 Bit im Zweierkomplement, Schieben, Flags, Division durch 0 und der Schnappschuss. */
    @Test
    void rechenregeln() {
        MeinAufbau r = Start.layout(MeinAufbau.class, "fontsize=12");
        ALU alu = (ALU) r.getComponentVector(ALU.class).elementAt(0).getRK();
        // The snapshot is taken before any calculation so that setAllValues can return the ALU to
        // its starting state.
        String[] vorher = alu.getAllValues();

        // 32767 + 1 wraps to -32768 in 16 bits, which sets less and clears zero.
        assertEquals(-32768, alu.calculate(Rechner.ADD_MEM, 32767, 1));
        assertTrue(alu.getFlag("less"));
        assertFalse(alu.getFlag("zero"));
        assertEquals(0, alu.calculate(Rechner.INC, -1));
        assertTrue(alu.getFlag("zero"));
        assertFalse(alu.getFlag("less"));
        // 0x4001 shifted left is 0x8002, read as 16-bit two's complement: 32770 - 65536 = -32766.
        assertEquals(-32766, alu.calculate(Rechner.SHL, 0x4001, 1));
        // -32768 is 0x8000; a right shift that fills with a zero gives 0x4000, not a negative
        // value.
        assertEquals(0x4000, alu.calculate(Rechner.SHR, -32768, 1));
        assertEquals(0, alu.calculate(Rechner.DIV_MEM, 7, 0));

        alu.setAllValues(vorher);
        assertEquals(0, alu.getValue());
        assertFalse(alu.getFlag("zero"));
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

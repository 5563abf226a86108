/*
 * Sets up an 8-bit register on top of Register16 by passing BITWIDTH to its constructor; both
 * constructors then call initRegister8 to size the input cell and its digit mask, and setValue
 * wraps any integer into the register's range.
 */
package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

import java.beans.Beans;

/**
 * Klasse zur Simulation eines 8 Bit Registers
 */
public class Register8 extends Register16 {
	private static final long serialVersionUID = 9113799235502835155L;

	// Standardbreite des Registers:
	public static final int DEFAULT_WIDTH = 36;
	public static final int BITWIDTH = 8;

	public Register8(String name, int x, int y, String grabMode, Rechner parent) {
		super(name, x, y, DEFAULT_WIDTH, MINIMUM_HEIGHT, grabMode, parent, BITWIDTH);
		initRegister8();
	}
	
	public Register8(String name, int x, int y, int width, int height, String grabMode, Rechner parent) {
		super(name, x, y, width, height, grabMode, parent, BITWIDTH);
		initRegister8();
	}
	
	private void initRegister8() {
		
		if (Beans.isDesignTime()) {
			getDescription().setClassName("Register8");
		}
	
		// Mask und Anzahl der Ziffern:
		int charsNeeded = Rechner.charsNeededForBits(BITWIDTH);
		this.inputCell.setColumns(charsNeeded); 
		// The mask has one '9' for each digit that charsNeededForBits reports for 8 bits.
		StringBuffer mask = new StringBuffer();
		for (int i = 0; i < charsNeeded; i++) {mask.append('9');}
		this.inputCell.setMask(mask.toString());		
	}
	
	public void setValue(int newValue) {
		// Java's % keeps the dividend's sign, so the next line lifts negative remainders into
		// range; with a modulus of 256, -1 becomes 255.
		this.value = newValue % ZWEI_HOCH_BITWIDTH;
		if (this.value < 0) {this.value += ZWEI_HOCH_BITWIDTH;}
	}

}

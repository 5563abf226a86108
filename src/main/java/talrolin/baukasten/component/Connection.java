/*
 * Connection wraps a component or an earlier RKWrapper and marks which way data flows through the
 * port. getValue and getMaxValue can cut out a bit field: they AND the wrapped value with bitMask
 * and then shift it. For example, mask 0xF0 with leftShift -4 turns 0xAB into 0xA.
 */
package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

public class Connection extends RKWrapper {
	private static final long serialVersionUID = -1788168791657836006L;
	
	/**
	 * A bitMask equal to this sentinel skips both masking and shifting.
	 */
	public static final int MASK_NONE = -1;
	

	
	private int inOutType;

	/**
	 * Applied with AND before the shift.
	 */
	private int bitMask;

	/**
	 * The shift amount in bits; a negative value shifts right.
	 */
	private int leftShift;


	public Connection(RechnerKomponente comp, int inOutType) {
	    this(comp, inOutType, MASK_NONE, 0);
	}
	
	
	public Connection(RechnerKomponente comp, int inOutType, int bitMask, int leftShift) {
	    super(comp);
	    this.inOutType = inOutType;
	    this.bitMask = bitMask;
	    this.leftShift = leftShift;
	}
	
	
	public Connection(RKWrapper pre, int inOutType) {
	    this(pre, inOutType, MASK_NONE, 0);
	}
	
	
	public Connection(RKWrapper pre, int inOutType, int bitMask, int leftShift) {
	    super(pre);
	    this.inOutType = inOutType;
	    this.bitMask = bitMask;
	    this.leftShift = leftShift;
	}
	    
	
    public int getType() {
        return inOutType;
    }
    
    
    public void setType(int newType) {
        inOutType = newType;
    }
        
    
    // types 1, 3 and 4 carry data into the component
    public boolean isInput() {
        if ((inOutType == Rechner.IN) ||
            (inOutType == Rechner.INOUT) ||
            (inOutType == Rechner.ADDRESS_IN))
            return true;
        else
            return false;
    }
	
    
    // types 2 and 3 carry data out of the component
    public boolean isOutput() {
        if ((inOutType == Rechner.OUT) ||
            (inOutType == Rechner.INOUT))
            return true;
        else
            return false;
    }
	
    
    public int getBitMask() {
        return bitMask;
    }
    
    
    public void setBitMask(int newMask) {
        bitMask = newMask;
    }

    
    public int getValue() {
        // The shift is done in long and then cast back to int, so bits pushed above bit 31 are
        // lost.
        int value = super.getValue();
        if (bitMask == MASK_NONE) {
            return value;
        }
        else
            return (int)shift(value & bitMask);
    }
    

    public long getMaxValue() {
        // Uses the same mask and shift as getValue, so the maximum matches the extracted field.
        long value = super.getMaxValue();
        if (bitMask == MASK_NONE) {
            return value;
        }
        else
            return shift(value & bitMask);
    }

    
    // negative amounts shift to the right
    private long shift(long value) {
        // The right shift is arithmetic and copies the sign bit, so a negative masked value stays
        // negative.
        if (leftShift < 0)
            return value >> -leftShift;
        else
            return value << leftShift;
    }
}

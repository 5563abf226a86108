package talrolin.baukasten.model;

import talrolin.baukasten.component.RKWrapper;

/**
 * Ordnet Bits eines Eingabewertes auf andere Bitpositionen eines
 * Ausgabewertes um.
 */
public class BitMixer {
	private byte[] sourceBits;

	private byte[] targetBits;

	private int[] sourceMasks;

	/**
	 * Konstruktor fuer eine Bitzuordnung. <br>
	 * 
	 * @param sourceBits
	 *            Bitpositionen im Eingabewert
	 * @param targetBits
	 *            zugehoerige Bitpositionen im Ausgabewert
	 */
	public BitMixer(byte[] sourceBits, byte[] targetBits) {
		this.sourceBits = sourceBits;
		this.targetBits = targetBits;
		// Each source position pairs with the target position at the same index, so both arrays
		// need the same length.
		if (sourceBits.length != targetBits.length) {
			throw new IllegalArgumentException(
					"There must be as many source bits as target bits.");
		}

		sourceMasks = new int[sourceBits.length];
		for (int i = 0; i < sourceBits.length; i++) {
			// Masks are computed once here; bit 3 gives 2^3 = 8.
			sourceMasks[i] = (int) Math.pow(2, sourceBits[i]);
		}
	}

	/**
	 * Copies every set source bit of the input to its target bit.
	 * 
	 * @param dataIn
	 *            the input value
	 * @return the mixed value
	 */
	public int mix(int dataIn) {
		int dataOut = 0x0;
		boolean bit = false;

		// Example: source {0, 3}, target {4, 1}, input 9 (bits 0 and 3) gives 16 + 2 = 18.
		// Unlisted input bits are dropped, and pairs sharing a target are ORed.
		for (int i = 0; i < sourceBits.length; i++) {
			bit = (dataIn & sourceMasks[i]) > 0;

			if (bit) { // only set bits
				dataOut |= 1 << targetBits[i];
			}
		}
		return dataOut;
	}

	/**
	 * Does nothing yet.
	 */
	public void connectBits(RKWrapper sourceWrapper, Node[] targetNodes) {
	}
}

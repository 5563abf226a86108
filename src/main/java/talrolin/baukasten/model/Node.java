package talrolin.baukasten.model;

import talrolin.baukasten.component.RKWrapper;

import java.util.Vector;

/**
 * An electrical net abstraction.<br>
 * <br>
 * <em>A Node can have as inputs</em>
 * <ul>
 * <li>another Node
 * <li>bits of a RKWrapper component, selected by a bit mask
 * </ul>
 */
public class Node {
	/** Logic value &quot;low&quot; */
	public static final int L = 0;
	/** Logic value &quot;high&quot; */
	public static final int H = 1;
	/** Logic value &quot;high impedance&quot; */
	public static final int Z = 2;
	/** Logic value &quot;don't care&quot; */
	public static final int X = 4;
	/** Default value: pull up. */
	public static final int PULL_UP = 17;
	/** Default value: pull down. */
	public static final int PULL_DOWN = 18;
	/** Default value: leave open. */
	public static final int LEAVE_OPEN = 19;

	// Default value to output for disconnected input bits.
	private int defaultValue;

	/**
	 * Holds NodeInput entries; duplicates are filtered out when added.
	 */
	private Vector inputs;

	/**
	 * Creates a Node with default value LEAVE_OPEN.
	 */
	public Node() {
		this(LEAVE_OPEN);
	}

	/**
	 * Creates a Node with the given default value (PULL_UP, PULL_DOWN or
	 * LEAVE_OPEN).
	 */
	public Node(int defaultValue) {
		// Only the three default constants pass; the logic values L, H, Z and X are rejected here.
		if (defaultValue != PULL_UP && defaultValue != PULL_DOWN
				&& defaultValue != LEAVE_OPEN) {
			throw new IllegalArgumentException(
					"Default value must be one of Node.PULL_UP, PULL_DOWN"
							+ " or LEAVE_OPEN.");

		}
		this.defaultValue = defaultValue;

		// Also builds the empty input list that both addInput methods need.
		disconnectAll();
	}

	public void disconnectAll() {
		// Replaces the list with a new one rather than clearing the old one.
		inputs = new Vector();
	}

	public void addInput(Node input) {
		NodeInput newInput = new NodeInput(input);

		// Inputs are compared by source identity, so a Node added twice stays a single input.
		if (!inputs.contains(newInput)) {
			inputs.addElement(newInput);
		}
	}

	public void addInput(RKWrapper input, int inputBitMask) {
		NodeInput newInput = new NodeInput(input, inputBitMask);

		// The same wrapper with a different mask counts as a separate input.
		if (!inputs.contains(newInput)) {
			inputs.addElement(newInput);
		}
	}

	/**
	 * An inner, non-static class, so each entry holds a reference to its Node.
	 */
	private class NodeInput {
		public Node nodeInput = null;

		public RKWrapper input = null;

		public int inputBitMask = 0;

		public NodeInput(Node input) {
			this.nodeInput = input;
		}

		public NodeInput(RKWrapper input, int inputBitMask) {
			this.input = input;
			this.inputBitMask = inputBitMask;
		}

		// two inputs are equal if they refer to the same source
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof NodeInput)) {
				return false;
			}
			NodeInput other = (NodeInput) o;
			// Sources are compared with == to match the identity hash codes below. The unused
			// source field is null on both sides.
			return nodeInput == other.nodeInput && input == other.input
					&& inputBitMask == other.inputBitMask;
		}

		@Override
		public int hashCode() {
			// identityHashCode(null) is 0, so an input from a Node hashes from that node alone.
			return System.identityHashCode(nodeInput) * 31
					+ System.identityHashCode(input) * 17 + inputBitMask;
		}
	}
}

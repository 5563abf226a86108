package talrolin.baukasten.editor.ui.widget;

import talrolin.baukasten.component.RKWrapper;

import symantec.itools.awt.shape.Circle;

/**
 * Darstellung eines Punktes, welcher das Anlegen einer neuen Verbindung zwischen
 * den Komponenten symbolisiert.<br />
 */
public class EdgeCreationPoint extends Circle {
	/**
	 * Fixed, so serialized instances stay readable while the fields keep a compatible form.
	 */
	private static final long serialVersionUID = 459891372268272264L;
	/**
	 * Komponente, auf der der Punkt dargestellt wird.
	 */
	private RKWrapper owner;
	
	/**
	 * Ecke, in der sich der Punkt befindet.
	 */
	private int corner;
	/**
	 * Standardkonstruktor.
	 * 
	 * @param owner
	 *            Komponente, auf der der Punkt dargestellt wird.
	 * @param corner
	 *            Ecke, in der sich der Punkt befindet.
	 */
	public EdgeCreationPoint(final RKWrapper owner, final int corner) {
		// Only stores owner and corner. No size, location or listener is set, and the point is
		// added to no container here.
		this.owner = owner;
		this.corner = corner;
	}

	/**
	 * @return die Komponente, auf der der Punkt dargestellt wird.
	 */
	public RKWrapper getOwner() {
		return owner;
	}

	/**
	 * @return die ecke, in der sich der Punkt befindet.
	 */
	public int getCorner() {
		return corner;
	}
}

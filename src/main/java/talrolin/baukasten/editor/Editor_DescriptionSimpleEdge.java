package talrolin.baukasten.editor;

import java.awt.Point;

public class Editor_DescriptionSimpleEdge extends Editor_Description {

	public static final int NUMBER_OF_COORDINATES = 5;
	private Editor_DescriptionSimpleBus parent;

public Editor_DescriptionSimpleEdge(Editor_DescriptionSimpleBus parent) {
	super(NUMBER_OF_COORDINATES);
	this.parent = parent;
}
/**
 * Berechnet die Koordinate 'which' relativ zum Startpunkt des Vater-Busses;
 * bei vertikalen Bussen werden x und y vertauscht.
 */
@Override
public int evaluate(int which)
{
	int count = NUMBER_OF_COORDINATES;
	Point anchor = null;
	Point toAnchor	= null;

	// An index outside 0..4 is treated as coordinate 0 rather than rejected.
	if ((which < 0) || (which >= count))
		which = 0;
	
	if (!isConstantOnly[which]) {
		anchor = source[which].getCoordinates(sourceQualifier[which]);
		toAnchor = new Point(parent.evaluateX(),parent.evaluateY());

		// For a vertical bus x and y are swapped, so the same horizontal formulas below serve both
		// orientations.
		if (!parent.isHorizontalBus())
		{
			anchor = new Point(anchor.y, anchor.x);
			toAnchor = new Point(toAnchor.y, toAnchor.x);
		}
		// die vorigen Teilstuecke derselben Richtung liegen schon zwischen Bus und Anker
		for (int i = which - 2; i >= 0; i -= 2)
			toAnchor.translate(evaluate(i), evaluate(i));
	}
	
	switch (which) {
		case 0:	// horizontale Laenge
			if (isConstantOnly[0])
				return constant[0];
			else
				return (anchor.x-toAnchor.x) + constant[0];
		case 1:	// vertikales Endstueck, linke Kante
		case 3:	// vertikales Endstueck, rechte Kante
			if (isConstantOnly[which])
				return constant[which];
			else
				return (anchor.y-toAnchor.y) + constant[which];	
		case 2:	// horizontales Endstueck, linke Kante
		case 4:	// horizontales Endstueck, rechte Kante
			if (isConstantOnly[which])	
				return constant[which];
			else
				return (anchor.x-toAnchor.x) + constant[which];	
		default:
			return 0;
	}
}
}

/*
 * Describes a bus by four coordinates (x, y, width, height) plus a list of edge descriptions found
 * by their label. A bus counts as horizontal when its evaluated width is nonzero. areConstantsOnly
 * and changeReferences first apply the base rules to the four coordinates and then apply the same
 * call to every edge.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.SimpleBus;

import java.util.Vector;

public class Editor_DescriptionSimpleBus extends Editor_Description {
	private SimpleBus busSource;
	private Vector edgeDescriptions;
	
	public Editor_DescriptionSimpleBus(RKWrapper owner) {
		// Koordinatensystem eines Busses hat 4 Koordinaten.
		super(4,owner);
		
		busSource = null;
		// Starts with room for 10 edges and grows by one slot at a time.
		edgeDescriptions = new Vector(10,1);
	}
	
	/**
	 * Methode, welche dann true zurückgibt, wenn dieser Bus horizontal ist.
	 */
	public boolean isHorizontalBus() {
		// A width of 0 means vertical; any other value, negative ones included, counts as
		// horizontal, e.g. width 100 gives true.
		if (evaluateWidth() == 0)
			return false;
		else
			return true;
	}

	public void addEdge(Editor_DescriptionSimpleEdge dse) {
		edgeDescriptions.addElement(dse);
	}

	/**
	 * Only the first edge with this label is removed; an unknown label changes nothing.
	 */
	public void removeEdge(String edgeLabel) {
		Editor_DescriptionSimpleEdge dse;
		
		for (int i=0;i<edgeDescriptions.size();i++) {
			dse = (Editor_DescriptionSimpleEdge) edgeDescriptions.elementAt(i);
			if (dse.getLabel().equals(edgeLabel)) {
				edgeDescriptions.removeElementAt(i);
				break;
			}
		}
	}

	public Editor_DescriptionSimpleEdge getEdge(String edgeLabel) {
		Editor_DescriptionSimpleEdge dse = null;
		int i;

		for (i=0;i<edgeDescriptions.size();i++) {
			dse = (Editor_DescriptionSimpleEdge)edgeDescriptions.elementAt(i);
			if (dse.getLabel().equals(edgeLabel))
				break;
		}
		
		// When no label matches, the loop ends with i equal to the size and dse holding the last
		// edge, so this check is what yields null.
		if (i<edgeDescriptions.size())
			return dse;
		else
			return null;
	}

	/**
	 * Hands out the live Vector, so callers that change it change this bus's edges.
	 */
	public Vector getEdges() { return edgeDescriptions; }

	public int getNumberOfEdges() { return edgeDescriptions.size(); }

	public String[] getEdgeLabels() {
		Editor_DescriptionSimpleEdge dse;
		String[] labels = new String[edgeDescriptions.size()];
		
		for (int i=0;i<labels.length;i++) {
			dse = (Editor_DescriptionSimpleEdge)edgeDescriptions.elementAt(i);
			labels[i] = dse.getLabel();
		}

		return labels;
	}

	@Override
	public boolean areConstantsOnly() {
		Editor_DescriptionSimpleEdge dse;
		
		if (!super.areConstantsOnly())
			return false;
		else {
			for (int i=0;i<edgeDescriptions.size();i++) {
				dse = (Editor_DescriptionSimpleEdge)edgeDescriptions.elementAt(i);
				if (!dse.areConstantsOnly())
					return false;
			}
		}
		
		return true;
	}
	
	@Override
	public void changeReferences(RKWrapper oldComponent,RKWrapper newComponent,String deletedEdge) {
		// The four bus coordinates are updated first, then each edge with the same old, new and
		// deleted-edge arguments.
		super.changeReferences(oldComponent,newComponent,deletedEdge);
		
		for (int i=0;i<edgeDescriptions.size();i++)
			((Editor_DescriptionSimpleEdge)edgeDescriptions.elementAt(i)).changeReferences(oldComponent,newComponent,deletedEdge);
	}
}

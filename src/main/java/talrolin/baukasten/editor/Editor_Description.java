package talrolin.baukasten.editor;

import talrolin.baukasten.component.ALU;
import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.component.SimpleBus;
import talrolin.baukasten.layout.Rechner;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

/**
 * Enthält die Beschreibung einer Komponente von außen,
 * d.h. über die Eigenschaften der Verbinder,
 * ohne die Qualifier für ein Koppeln von Verbindern
 * an andere Komponenten bzw. die Eigenschaften dieser
 * Komponenten zu beachten.
 */
public class Editor_Description implements Serializable
{
    /**
     * Coordinates are indexed 0..3 as x, y, width, height. Each one is either a constant, or a
     * connector point of a source component plus the constant as an offset.
     */
    private static final long serialVersionUID = 1381657002914566045L;
    
    /**
	 * Anzahl der Koordinaten, die beschrieben werden müssen
	 */
	private int numberOfCoordinates;
	
	/**
	 * Basis-RKWrapper für diese Beschreibung, in welchem die Beschreibung gespeichert wird
	 */
	private RKWrapper owner;
	
	/**
	 * Label (Instanzname) der Komponente
	 */
	protected String label;
	
	/**
	 * Class-Name der Komponente
	 */
	private String className;
	
	/**
	 * "Grip Mode", der Modus, mit dem diese Komponente auf Mausdruck/Bewegungen reagiert
	 */
	private String grabMode;
	
	/**
	 *  Programm in der Steuerungssprache des Editors, das verwendet wird, um
	 *  Koordinaten zu modifizieren
	 */
	private String program;
	
	/**
	 * Für jede Koordinate wird angegeben, ob diese "konstant" ist.
	 * Falls ja, dann wird das Feld "constant" verwendet;
	 * falls nein, dann gibt es eine Komponente, auf welche
	 * die Koordinate zurückgeführt wird.
	 */
	protected boolean[] isConstantOnly;
	
	/**
	 * Die jeweils andere Komponente, die für die Koordinate "verantwortlich"
	 * ist, d.h. deren Koordinate zuerst bestimmt werden muss, damit
	 * auch diese Koordinate bestimmt werden kann.
	 * Null bedeutet: Alleine über die Konstanten bestimmt.
	 */
	protected RKWrapper[] source;

	/**
	 * Für jede Koordinate wird angegeben, auf welchen Verbinder der
	 * oben angegebenen Komponente sich diese Koordinate bezieht.
	 * Der Platzhalter steht dann für den Wert, den die Folie zurückliefert,
	 * wenn deren getCoordinates-Methode mit diesem Verbinder als Argument
	 * aufgerufen wird.
	 */
	protected String[] sourceQualifier;
	
	/**
	 * Konstanten für jede Koordinate.
	 */
	protected int[] constant;
	
	/**
	 * Erzeugt eine neue Koordinatenbeschreibung für den angegebenen Koordinatensatz
	 * (2 für Wire, 4 für SymbolicBox o.ä.)
	 * @param numberOfCoordinates	Anzahl der Koordinaten, die zu beschreiben sind
	 */
	public Editor_Description(int numberOfCoordinates)
	{
		// Anzahl der Koordinaten setzen
		this.numberOfCoordinates = numberOfCoordinates;
		
		// Owner löschen (wird später gesetzt, falls benötigt)
		owner = null;
		
		// Instanzname löschen ("FOLIENNAME_NUMMER"; wird später gesetzt, falls benötigt)
		label = "";
		
		// "Class-Name" der Komponente (für Beschreibungs-Files); wird später gesetzt, falls benötigt
		className = "";
		
		// "Grip Mode" auf den Standardwert setzen
		grabMode = new String("leftTop");
		
		// Programm in der Steuerungssprache zunächst löschen
		program = "zero";
		
		// "is constant" für jede Koordinate bestimmen
		isConstantOnly = new boolean[numberOfCoordinates];
		
		// Verbinder für jede Koordinate bestimmen
		source = new RKWrapper[numberOfCoordinates];
		
		// Verbindername für jede Koordineate bestimmen
		sourceQualifier = new String[numberOfCoordinates];
		
		// Konstante für jede Koordinate bestimmen
		constant = new int[numberOfCoordinates];
		
		// Initialwerte setzen
		// Alle Werte auf die Konstante 0 setzen
		for (int i=0;i<numberOfCoordinates;i++)
		{
			// Every coordinate starts as the constant 0 with no source and an empty qualifier.
			isConstantOnly[i] = true;
			source[i] = null;
			sourceQualifier[i] = new String("");
			constant[i] = 0;
		}
	}
	
	/**
	 * Erzeugt eine neue Koordinatenbeschreibung für den angegebenen Koordinatensatz
	 * (2 für Wire, 4 für SymbolicBox o.ä.)
	 * @param numberOfCoordinates	Anzahl der Koordinaten, die zu beschreiben sind
	 * @param owner					RKWrapper, der die Beschreibung enthält
	 */
	public Editor_Description(int numberOfCoordinates,RKWrapper owner)
	{
		this(numberOfCoordinates);
		
		this.owner = owner;
		if (owner == null)
			Rechner.out("FEHLER in Editor_Description: owner ist null!");
		
		String tempString,tempString2;
		Class targetType = owner.getComponentType();
		
		// ALU is lowercased completely; other types only get their first letter lowered, e.g.
		// "Register16" becomes "register16".
		if (targetType.equals(ALU.class))
			tempString = "alu";
		else
		{
			// String-Arbeit um "Register" in "register" umzuwandeln:
			tempString2 = Editor.getShortClassName(targetType);
			tempString = tempString2.substring(0,1).toLowerCase() + tempString2.substring(1,tempString2.length());
		}
		
		// Instanzname ist tempString, gefolgt von "_" und einem Index.
		// Vor der Initialisierung muss geprüft werden, ob der Instanzname in Ordnung ist, d.h. es
		// gibt keine Komponente gleichen Namens im Container!

		// Überprüfen, ob schon ein Label gleichen Namens existiert
		boolean newNameFound;
		// The first candidate is the count of existing descriptions plus 1. With two registers it
		// tries "register16_3"; if that name is taken (case-insensitively), it tries
		// "register16_4", and so on.
		Vector v = owner.getParent().getDescriptionVector(targetType);
		int baseOffset = 1;
		do
		{
			tempString2 = tempString + "_" + Integer.toString(baseOffset + v.size(), 10);
			newNameFound = true;
			for (int j=0;j<v.size();j++)
			{
				if (((Editor_Description)v.elementAt(j)).getInstanceName().equalsIgnoreCase(tempString2))
				{
					newNameFound = false;
					break;
				}
			}
			baseOffset++;
		}
		while (newNameFound == false);

		label = tempString2;
		this.className = Editor.getShortClassName(targetType);
	}
	
	public int getNumberOfCoordinates() { return numberOfCoordinates; }
	
	/**
	 * Label setzen
	 */
	public void setLabel(String name)
	{
		// Uniqueness is enforced only when an owner is set, and only against descriptions of the
		// same component type. This description itself is skipped, so setting its current name
		// again keeps it unchanged.
		if (owner != null) {
			// Überprüfen, ob schon ein Label gleichen Namens existiert
			boolean newNameFound;
			Vector v = owner.getParent().getDescriptionVector(owner.getComponentType());
			for (int j=0;j<v.size();j++)
			{
				if (((Editor_Description)v.elementAt(j)).getInstanceName().equalsIgnoreCase(name) && !(((Editor_Description)v.elementAt(j)).equals(this)))
				{
					newNameFound = false;
					
					// Neuen Namen setzen, bei Bedarf mit Zusatz "_Index". . .
					int baseOffset = 2;
					// On a clash, "_2", "_3", … are appended to the requested name until it is
					// unused. For example, if "pc" and "pc_2" are both taken, the result is
					// "pc_3".
					String tempString;
					do
					{
						newNameFound = true;
						tempString = name + "_" + baseOffset;
						for (int k=0;k<v.size();k++)
						{
							if (((Editor_Description)v.elementAt(k)).getInstanceName().equalsIgnoreCase(tempString))
							{
								newNameFound = false;
								break;
							}
						}
						baseOffset++;
					}
					while (newNameFound == false);
					
					// Label setzen und Prozedur verlassen
					label = tempString;
					
					return;
				}
			}
		}

		label = name;
	}
	
	/**
	 * @return Label der Komponente
	 */
	public String getLabel() { return label; }

	/**
	 * @param prg	Nach der zulässigen Syntax aufbereiteter String
	 */
	public void setProgram(String prg) { program = prg; }

	/**
	 * @return	Nach der zulässigen Syntax aufbereiteter String
	 */
	public String getProgram() { return program; }

	/**
	 * @param className	Class-Name
	 */
	public void setClassName(String className) { this.className = className; }

	/**
	 * @return Class-Name
	 */
	public String getClassName() { return className; }

	/**
	 * @param grabMode	String, der den Modus angibt, in welchem diese Komponente auf Mausdruck/Bewegungen reagiert
	 */
	public void setGrabMode(String grabMode) { this.grabMode = grabMode; }

	/**
	 * @return 	String, der den Modus angibt, in welchem diese Komponente auf Mausdruck/Bewegungen reagiert
	 */
	public String getGrabMode() { return grabMode; }

	/**
	 * Setzt eine Grenze/Koordinate auf eine Konstante.
	 * @param which		Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @param constant	Konstant, wobei ein Wert 0 einem Wert 0 am dargestellten Wert entspricht
	 */
	public void setCoord(int which,int constant)
	{
		// Indices at or above numberOfCoordinates are silently ignored. A negative index throws
		// ArrayIndexOutOfBoundsException.
		if (which < numberOfCoordinates)
		{
			isConstantOnly[which] = true;
			this.constant[which] = constant;
		}
	}

	/**
	 * Bezieht eine Grenze auf einen bestimmten Verbindernamen
	 * einer bestimmten Komponente als Ursprung.
	 * @param which	Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @param source	Komponente, deren Koordinaten die Konstanten sind
	 * @param qualifier	Verbindername, welcher Koordinaten der Komponente man sieht (vgl. Wire-Endpoint)
	 */
	public void setCoord(int which,RKWrapper source,String qualifier)
	{
		setCoord(which,source,qualifier,0);
	}

	/**
	 * Bezieht eine Grenze auf einen bestimmten Verbindernamen
	 * einer bestimmten Komponente als Ursprung.
	 * @param which		Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @param source	Komponente, deren Koordinaten die Konstanten sind
	 * @param qualifier	Verbindername, welcher Koordinaten der Komponente man sieht (vgl. Wire-Endpoint)
	 * @param constant	Konstant, wobei ein Wert 0 einem Wert 0 am dargestellten Wert entspricht + "constant"
	 */
	public void setCoord(int which,RKWrapper source,String qualifier,int constant)
	{
		if (which < numberOfCoordinates)
		{
			isConstantOnly[which] = false;
			this.source[which] = source;
			// A null qualifier is stored as "" so later equals calls on it never meet null.
			if (qualifier != null)
				sourceQualifier[which] = qualifier;
			else
				sourceQualifier[which] = new String("");
			this.constant[which] = constant;
		}
	}

	/**
	 * @param which	Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @return true, falls eine Grenze auf eine Konstante gesetzt ist;
	 *         false, falls sich die Grenze nach einer Komponente richtet.
	 */
	public boolean isConstantOnly(int which)
	{
		// Out-of-range indices read as constant 0, with a null source and an empty qualifier.
		if (which < numberOfCoordinates)
			return isConstantOnly[which];
		else
			return true;
	}

	/**
	 * Bestimmt, ob die Koordinate über den ganzen Koordinatensatz nur Konstanten enthält.
	 * @return true: Nur Konstanten enthalten!
	 */
	public boolean areConstantsOnly()
	{
		for (int i=0;i<numberOfCoordinates;i++)
		{
			if (isConstantOnly(i) == false) return false;
		}
		return true;
	}

	/**
	 * @param which	Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @return Konstante der angegebenen Grenze
	 */
	public int getOffset(int which)
	{
		if (which < numberOfCoordinates)
			return constant[which];
		else
			return 0;
	}

	/**
	 * @param which	Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @return Komponente, nach deren Koordinate sich die angegebene Grenze richtet
	 */
	public RKWrapper getSource(int which)
	{
		if (which < numberOfCoordinates)
			return source[which];
		else
			return null;
	}

	/**
	 * @param which	Welche Grenze (in der Reihenfolge x,y,xMax,yMax)
	 * @return Koordinatenqualifier der Komponente, nach welchem sich die angegebene Grenze richtet
	 */
	public String getQualifier(int which)
	{
		if (which < numberOfCoordinates)
			return sourceQualifier[which];
		else
			return new String("");
	}
	
	/**
	 * 
	 * @param changedComponent	Geänderte Komponente
	 * @return true, falls in der Beschreibung auf die geänderte Komponente als Koordinatensatzproduktion Bezug genommen wird.
	 */
	public boolean usesAsSource(RKWrapper changedComponent)
	{
		for (int i=0;i<numberOfCoordinates;i++)
		{
			if (source[i] != null && source[i].equals(changedComponent))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Ersetzt Referenzen auf Komponente oldComponent durch Referenzen auf Komponente newComponent.
	 * @param oldComponent	Komponente, deren Referenzen in dieser Bescheibungskomponente geändert werden sollen
	 * @param newComponent	Komponente, an deren Stelle Referenzen auf oldComponent nun treten sollen;
	 *						Falls null, werden Referenzen auf oldComponent durch die zuvor errechneten Werte ersetzt.
	 * @param deletedEdge	Nur wesentlich, falls oldComponent ein Bus ist. In diesem Fall wird angegeben, welche 
	 * 						Anschlüsse außer Betrieb genommen wurden, so dass man nur die entsprechenden Komponenten zu bearbeiten braucht.
	 */
	public void changeReferences(RKWrapper oldComponent, RKWrapper newComponent, String deletedEdge) {
		// With a replacement component, references are simply redirected. Without one, each
		// affected coordinate is frozen to the value it evaluates to now, while the old source is
		// still in place.
		if (newComponent != null)
		{
			for (int i=0;i<numberOfCoordinates;i++)
			{
				if ((source[i] != null) && source[i].equals(oldComponent))
				{
					source[i] = newComponent;
				}
			}
		}
		else
		{
			for (int i=0;i<numberOfCoordinates;i++)
			{
				if ((source[i] != null) && source[i].equals(oldComponent))
				{
					// For a bus source with a non-empty deletedEdge, only coordinates tied to that
					// edge are frozen. deletedEdge must not be null when the source wraps a
					// SimpleBus.
					if (source[i].getRK() instanceof SimpleBus && !deletedEdge.equals(""))
					{
						if (sourceQualifier[i].equals(deletedEdge))
							setCoord(i,evaluate(i));
					}
					else
						setCoord(i,evaluate(i));
				}
			}
		}
	}
	
	/**
	 * Entspricht der Methode setLabel
	 */
	public void setInstanceName(String instanceName) { setLabel(instanceName); }

	/**
	 * Entspricht der Methode getLabel
	 */
	public String getInstanceName() { return getLabel(); }
	
	/**
	 * Evaluiert den Ausdruck für die angegebene Koordinate nach x,y,width bzw. height.
	 * @param which	Nummer der Koordinate, nach der man sich erkundigt.
	 * @return Einen ganzzahligen Wert (integer).
	 */
	public int evaluate(int which) {
		// Only indices 0..3 have an evaluation. Any higher index yields 0 even when it lies within
		// numberOfCoordinates.
		if (which < numberOfCoordinates)
		{
			if (which == 0)
				return evaluateX();
			else if (which == 1)
				return evaluateY();
			else if (which == 2)
				return evaluateWidth();
			else if (which == 3)
				return evaluateHeight();
			else
				return 0;
		}
		else return 0;
	}
	
	/**
	 * Setzt x-Koordinate auf eine Konstante.
	 */
	public void setX(int constant) { setCoord(0,constant); }

	/**
	 * Bezieht x-Koordinate auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setX(RKWrapper source,String qualifier) { setCoord(0,source,qualifier,0); }

	/**
	 * Bezieht x-Koordinate auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setX(RKWrapper source,String qualifier,int constant) { setCoord(0,source,qualifier,constant); }

	/**
	 * @return true, falls x-Koordinate auf eine Konstante gesetzt ist.
	 */
	public boolean isConstantOnlyX() { return isConstantOnly(0); }

	/**
	 * @return Ausgerechneter Wert der Koordinate.
	 */
	public int evaluateX()
	{
		// Example: the source connector at x=120 with constant 5 gives 125. A missing source turns
		// the coordinate into its constant permanently. A qualifier the source no longer offers
		// falls back to the constant without changing the mode.
		if (isConstantOnly(0)) return getOffset(0);
		else
		{
			if (source[0] == null)
			{
				setCoord(0,getOffset(0));
				return getOffset(0);
			}
			else if (contains(source[0].getPossibleQualifiers(),sourceQualifier[0]))
			{
				Point p = source[0].getCoordinates(sourceQualifier[0]);
				return p.x + constant[0];
			}
			else return getOffset(0);
		}
	}

	/**
	 * @return Konstante der Grenze
	 */
	public int getOffsetX() { return getOffset(0); }

	/**
	 * @return Komponente, nach deren Koordinate sich die Grenze richtet
	 */
	public RKWrapper getSourceX() { return getSource(0); }

	/**
	 * @return Koordinatenqualifier der Komponente, nach welchem sich die Grenze richtet
	 */
	public String getQualifierX() { return getQualifier(0); }
	
	/**
	 * Setzt y-Koordinate auf eine Konstante.
	 */
	public void setY(int constant) { setCoord(1,constant); }

	/**
	 * Bezieht y-Koordinate auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setY(RKWrapper source,String qualifier) { setCoord(1,source,qualifier,0); }

	/**
	 * Bezieht y-Koordinate auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setY(RKWrapper source,String qualifier,int constant) { setCoord(1,source,qualifier,constant); }

	/**
	 * @return true, falls y-Koordinate auf eine Konstante gesetzt ist.
	 */
	public boolean isConstantOnlyY() { return isConstantOnly(1); }

	/**
	 * @return Ausgerechneter Wert der Koordinate.
	 */
	public int evaluateY()
	{
		if (isConstantOnly(1)) return getOffset(1);
		else
		{
			if (source[1] == null)
			{
				setCoord(1,getOffset(1));
				return getOffset(1);
			}
			else if (contains(source[1].getPossibleQualifiers(),sourceQualifier[1]))
			{
				Point p = source[1].getCoordinates(sourceQualifier[1]);
				return p.y + constant[1];
			}
			else return getOffset(1);
		}
	}

	/**
	 * @return Konstante der Grenze
	 */
	public int getOffsetY() { return getOffset(1); }

	/**
	 * @return Komponente, nach deren Koordinate sich die Grenze richtet
	 */
	public RKWrapper getSourceY() { return getSource(1); }

	/**
	 * @return Koordinatenqualifier der Komponente, nach welchem sich die Grenze richtet
	 */
	public String getQualifierY() { return getQualifier(1); }
	
	/**
	 * Setzt Breite auf eine Konstante.
	 */
	public void setWidth(int constant) { setCoord(2,constant); }

	/**
	 * Bezieht Breite auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setWidth(RKWrapper source,String qualifier) { setCoord(2,source,qualifier,0); }

	/**
	 * Bezieht Breite auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setWidth(RKWrapper source,String qualifier,int constant) { setCoord(2,source,qualifier,constant); }

	/**
	 * @return true, falls Breite auf eine Konstante gesetzt ist.
	 */
	public boolean isConstantOnlyWidth() { return isConstantOnly(2); }

	/**
	 * @return Ausgerechnete Breite.
	 */
	public int evaluateWidth()
	{
		if (isConstantOnly(2)) return getOffset(2);
		else
		{
			if (source[2] == null)
			{
				setCoord(2,getOffset(2));
				return getOffset(2);
			}
			else if (contains(source[2].getPossibleQualifiers(),sourceQualifier[2]))
			{
				Point p = source[2].getCoordinates(sourceQualifier[2]);
				// The source point marks the right edge, so the width is measured from this
				// component's own x. For example, a point at x=220, own x=100 and constant 0 give
				// a width of 120.
				return p.x - evaluateX() + constant[2];
			}
			else return getOffset(2);
		}
	}

	/**
	 * @return Konstante der Breite
	 */
	public int getOffsetWidth() { return getOffset(2); }

	/**
	 * @return Komponente, nach deren Koordinate sich die Breite richtet
	 */
	public RKWrapper getSourceWidth() { return getSource(2); }

	/**
	 * @return Koordinatenqualifier der Komponente, nach welchem sich die Breite richtet
	 */
	public String getQualifierWidth() { return getQualifier(2); }
	
	/**
	 * Setzt yMax-Koordinate auf eine Konstante.
	 */
	public void setHeight(int constant) { setCoord(3,constant); }

	/**
	 * Bezieht yMax-Koordinate auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setHeight(RKWrapper source,String qualifier) { setCoord(3,source,qualifier,0); }

	/**
	 * Bezieht yMax-Koordinate auf einen bestimmten Verbindernamen einer bestimmten Komponente als Ursprung.
	 */
	public void setHeight(RKWrapper source,String qualifier,int constant) { setCoord(3,source,qualifier,constant); }

	/**
	 * @return true, falls yMax-Koordinate auf eine Konstante gesetzt ist.
	 */
	public boolean isConstantOnlyHeight() { return isConstantOnly(3); }

	/**
	 * @return Ausgerechneter yMax-Wert.
	 */
	public int evaluateHeight()
	{
		if (isConstantOnly(3)) return getOffset(3);
		else
		{
			if (source[3] == null)
			{
				setCoord(3,getOffset(3));
				return getOffset(3);
			}
			else if (contains(source[3].getPossibleQualifiers(),sourceQualifier[3]))
			{
				Point p = source[3].getCoordinates(sourceQualifier[3]);
				// As with width: a point at y=180, own y=60 and constant 4 give a height of 124.
				return p.y - evaluateY() + constant[3];
			}
			else return getOffset(3);
		}
	}

	/**
	 * @return Konstante der yMax-Koordinate
	 */
	public int getOffsetHeight() { return getOffset(3); }

	/**
	 * @return Komponente, nach deren yMax-Koordinate sich die Grenze richtet
	 */
	public RKWrapper getSourceHeight() { return getSource(3); }

	/**
	 * @return Koordinatenqualifier der Komponente, nach welchem sich die yMax-Koordinate richtet
	 */
	public String getQualifierHeight() { return getQualifier(3); }
	
	/**
	 * Entries of container must not be null. A null content never matches.
	 */
	private boolean contains(String[] container,String content)
	{
		for (int i=0;i<container.length;i++)
		{
			if (container[i].equals(content))
				return true;
		}
		
		return false;
	}
	
	public RKWrapper getOwner() { return owner; }
}

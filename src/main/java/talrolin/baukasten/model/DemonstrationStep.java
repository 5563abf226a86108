package talrolin.baukasten.model;

import talrolin.baukasten.layout.Rechner;

/**
 * Zaehler fuer Demonstrationsschritte. <br>
 * Ein Demonstrationsschritt kann optional in eine feste Anzahl von
 * Unterschritten aufgeteilt werden.
 */
public class DemonstrationStep {
	// ob der aktuelle Schritt in Unterschritte aufgeteilt ist
	private boolean subStepEnabled;

	// aktuelle Hauptstufe
	private int step;

	// Hilfsvariable: Zaehlt Schritte vom letzten Reset.
	private int stepsSinceReset;

	// aktueller Unterschritt
	private int subStep;

	// max. Anzahl der Unterschritte des aktuellen Schrittes
	private int maxSubStep;

	// benutzte Instanz von Rechner
	private Rechner parent;

	/**
	 * Konstruktor; beginnt bei Schritt 1 ohne Unterschritte.
	 */
	public DemonstrationStep(Rechner parent) {
		subStepEnabled = false;
		step = 1; // immer ab Stufe 1 loslegen!
		stepsSinceReset = 0;
		subStep = 1;

		// maxSubStep is only read while sub-stepping is on, and startSubStepping sets it before
		// that.
		maxSubStep = 0;

		this.parent = parent;
	}

	/** Aktueller Hauptschritt. */
	public int get() {
		return step;
	}

	/** Aktueller Unterschritt, 0 wenn keine Unterschritte aktiv sind. */
	public int getSub() {
		if (subStepEnabled) {
			return subStep;
		} else {
			return 0;
		}
	}

	/**
	 * Wie viele Schritte seit dem letzten reset() netto ausgef&uuml;hrt wurden.
	 */
	public int stepsSinceReset() {
		return this.stepsSinceReset;
	}

	/**
	 * Alles auf Schritt 1 zur&uuml;cksetzen und Unterschritte beenden.
	 */
	public void reset() {
		// maxSubStep is left alone; the next startSubStepping overwrites it.
		subStepEnabled = false;
		step = 1;
		subStep = 1;
		stepsSinceReset = 0;
	}

	/** Teilt den aktuellen Schritt in die angegebene Anzahl von Unterschritten auf. */
	public void startSubStepping(int subStepCount) {
		if (!subStepEnabled) {
			subStepEnabled = true;
			subStep = 1;
			// Example: at step 2 with a count of 3, inc gives sub-step 2, then 3, then step 3 with
			// sub-stepping off. A count of 0 or 1 ends it on the first inc.
			maxSubStep = subStepCount;
		} else {
			// A second call while active only logs; the running sub-steps are not restarted.
			Rechner.out("FEHLER in DemonstrationStep.startSubStepping(): sub stepping schon aktiv!");
		}
	}

	/** naechster Demonstationsschritt. */
	public void inc() {
		if (subStepEnabled) {
			subStep++;
			if (subStep > maxSubStep) {
				// nach dem letzten Unterschritt zum naechsten
				// Hauptschritt
				subStepEnabled = false;
				step++;
				subStep = 1;
			}
		} else {
			// kein sub-Step:
			step++;
		}

		// immer mitzaehlen!
		stepsSinceReset++;
	}

	/** vorheriger Demonstationsschritt. */
	public void dec() {
		if (subStepEnabled) {
			if (subStep > 1) {
				subStep--;
			} else {
				// zurueck ueber den Schrittanfang: Unterschritte beenden
				subStepEnabled = false;
				// Going back from sub-step 1 lands on the previous main step without sub-steps,
				// not on that step's last sub-step.
				subStep = 1;
				if (step > 1)
					step--;
			}
		} else {
			// kein sub-Step:
			if (step > 1) {
				step--;
			}
		}

		// immer mitzaehlen!
		if (stepsSinceReset > 0) {
			// The count stops at 0, so extra dec calls after a reset do not make it negative.
			stepsSinceReset--;
		}
	}

	// ----------------------------------------------------------------------
	// getter-/setter-Methoden
	// ----------------------------------------------------------------------

	/**
	 * Ob der aktuelle Schritt gerade in Unterschritte aufgeteilt ist.
	 */
	public boolean subStepEnabled() {
		return subStepEnabled;
	}
}

// Ersatz (Stand-in) fuer symantec.itools.awt.shape.Rect, fuer dieses Projekt geschrieben:
// ein schattiertes Rechteck (die Grundform von Shape).
package symantec.itools.awt.shape;

public class Rect extends Shape {
}

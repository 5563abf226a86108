package talrolin.baukasten.model;

import java.util.Vector;

/**
 * Hilfsklasse zum Speichern der beiden Darstellungen &quot;ungeparster
 * Originaltext&quot; und &quot;geparster Text&quot; samt der zugehoerigen
 * Listen lines und attribs.
 */
public class HTMLParsedText {
	public String unwrappedText;

	public String parsedText;

	/**
	 * Untyped vectors; equals compares them element by element.
	 */
	public Vector lines;

	public Vector attribs;

	/**
	 * A separate flag marks the cache, because 0 is also a valid hash value.
	 */
	private boolean hashCodeHasBeenCalculated;

	private int hashCode;

	/**
	 * Konstruktor.
	 * 
	 * @param originalText
	 *            Der Originaltext.
	 * @param parsedText
	 *            Der geparste Text.
	 * @param lines
	 *            Liste der Zeilen.
	 * @param attribs
	 *            Liste der Attribute.
	 */
	public HTMLParsedText(String originalText, String parsedText, Vector lines,
			Vector attribs) {
		unwrappedText = originalText;
		this.parsedText = parsedText;
		this.lines = lines;
		this.attribs = attribs;
		hashCodeHasBeenCalculated = false;
		hashCode = 0;
	}

	/**
	 * Berechnet den Hashcode aus dem Originaltext beim ersten Aufruf und
	 * liefert danach den gespeicherten Wert.
	 */
	@Override
	public int hashCode() {
		// The hash depends only on unwrappedText. Objects that are equal under equals always share
		// it, because equals requires equal originals.
		if (!hashCodeHasBeenCalculated)
		{
    		// Cached on the first call. Because the field is public, unwrappedText must not change
    		// after hashing, or a set or map holding the object will miss it.
    		hashCode = unwrappedText.hashCode();
    		hashCodeHasBeenCalculated = true;
		}
		return hashCode;
	}

	@Override
	public boolean equals(Object foreignWrapper) {
		if (foreignWrapper == null)
			return false;

		if (!(foreignWrapper instanceof HTMLParsedText))
			return false;

		HTMLParsedText wrapper = (HTMLParsedText) foreignWrapper;

		// A null field in either object throws NullPointerException here or in hashCode.
		if (!unwrappedText.equals(wrapper.unwrappedText))
			return false;

		if (!parsedText.equals(wrapper.parsedText))
			return false;

		if (!lines.equals(wrapper.lines))
			return false;

		if (!attribs.equals(wrapper.attribs))
			return false;

		return true;
	}

}

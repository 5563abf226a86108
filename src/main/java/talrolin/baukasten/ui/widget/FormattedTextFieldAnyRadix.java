package talrolin.baukasten.ui.widget;

import talrolin.baukasten.layout.Rechner;

import symantec.itools.awt.FormattedTextField;

/**
 * Eingabefeld fuer Zahlen in der aktuellen Zahlenbasis (Rechner.NUMBERBASE): erlaubt sind deren
 * Ziffern (im Hexadezimalen also auch a-f/A-F) und ein fuehrendes Minus. Die Maske begrenzt nur
 * die Laenge (ein Maskenzeichen je Eingabezeichen), ihre Zeichen selbst sind egal.
 */
public class FormattedTextFieldAnyRadix extends FormattedTextField
{
	public FormattedTextFieldAnyRadix(int columns)
	{
		super(columns);
	}

	protected boolean accepts(char c, char maskChar, int pos)
	{
		// Die Basis wird bei jedem Zeichen neu gelesen, sie kann sich zur Laufzeit aendern.
		return Character.digit(c, Rechner.NUMBERBASE) >= 0 || (c == '-' && pos == 0);
	}
}

/*
 * Shows five drop-down lists that configure the cache of a memory-hierarchy simulation: size, line
 * size, associativity, write mode and replacement strategy. A change arrives through SymItem at
 * one selected handler, which writes the value into parent.tag and then calls setChoices.
 * setChoices reads the tag's resulting configuration back, rebuilds the list entries whose
 * validity depends on other settings, wraps combinations it treats as not allowed in square
 * brackets, and re-selects the current values. Handlers recognise bracketed entries by their
 * leading "[" and leave the tag unchanged. The preferred and minimum window size scale with
 * Rechner.SMALLFONTSIZE.
 */
package talrolin.baukasten.ui;

import talrolin.baukasten.component.TagMemory;
import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.layout.Speicherhierarchie;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CacheControl extends ControlFrame
{
	private static final long serialVersionUID = 6557611201386279692L;

	/**
	* Weite des controlfensters
	* in Punkten bei einer Schriftgröße von 12 Punkten
	*/
	public final static int WIDTH  = 290;

	/**
	* Höhe des controlfensters
	* in Punkten bei einer Schriftgröße von 12 Punkten
	*/
	public final static int HEIGHT = 220;
  
	/**
	 * Owner whose tag field holds the tag memory that every handler writes to and setChoices reads
	 * from.
	 */
	private Speicherhierarchie parent;

  /**
   * @param parent the memory hierarchy simulation whose cache is configured
   */
	public CacheControl(Speicherhierarchie parent) {
		super("CacheControl window");
		this.parent = parent;
		Font choiceFont;

		// At small font sizes a fixed 10-point dialog font keeps the lists compact; otherwise the
		// shared dialog font is used.
		if (Rechner.SMALLFONTSIZE <= 10)
			choiceFont = new Font("Dialog", Font.PLAIN, 10);
		else
			choiceFont = Rechner.DIALOGFONT;

  	//{{INIT_CONTROLS
    this.setLayout(new GridBagLayout());
    this.setBackground(Color.lightGray);
    this.setFont(new Font("SansSerif", Font.PLAIN, 12));
    this.setSize(281,262);
		this.setVisible(false);
    labelPanel.setLayout(new GridLayout(0,1,5,5));
    this.add(labelPanel, new GridBagConstraintsD(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 0, 10, 0), 0, 0));
    cacheSizeLabel.setText("Größe");
    cacheSizeLabel.setAlignment(Label.RIGHT);
    labelPanel.add(cacheSizeLabel);
    cacheSizeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    lineSizeLabel.setText("Größe der 'lines'");
    lineSizeLabel.setAlignment(Label.RIGHT);
    labelPanel.add(lineSizeLabel);
    lineSizeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    associativityLabel.setText("Assoziativität");
    associativityLabel.setAlignment(Label.RIGHT);
    labelPanel.add(associativityLabel);
    associativityLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    writeModeLabel.setText("Schreibmodus");
    writeModeLabel.setAlignment(Label.RIGHT);
    labelPanel.add(writeModeLabel);
    writeModeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    replaceModeLabel.setText("Ersetzungsstrategie");
    replaceModeLabel.setAlignment(Label.RIGHT);
    labelPanel.add(replaceModeLabel);
    replaceModeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
    choicePanel.setLayout(new GridLayout(0,1,5,5));
    this.add(choicePanel, new GridBagConstraintsD(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    // "deaktiviert" must stay at index 0: setChoices selects index 0 when the cache is disabled
    // and rebuilds indices 1 to 3.
    cacheSizeChoice.addItem("deaktiviert");
    cacheSizeChoice.addItem("8");
    cacheSizeChoice.addItem("16");
    cacheSizeChoice.addItem("32");
    try {
     	// Choice.select(int) throws IllegalArgumentException only for an index out of range, which
     	// these freshly added entries are not.
     	cacheSizeChoice.select(1);
	}catch (IllegalArgumentException e) {}
    choicePanel.add(cacheSizeChoice);
    lineSizeChoice.addItem("1");
    lineSizeChoice.addItem("2");
    lineSizeChoice.addItem("4");
    try {
     	lineSizeChoice.select(0);
    }catch (IllegalArgumentException e) {}
    choicePanel.add(lineSizeChoice);
    // Indices 2 and 3 are replaced in setChoices, and the last entry is relabelled with the
    // current line count.
    associativityChoice.addItem("direct mapped");
    associativityChoice.addItem("zweifach");
    associativityChoice.addItem("vierfach");
    associativityChoice.addItem("voll");
    try {
    	associativityChoice.select(0);
    }catch (IllegalArgumentException e) {}
    choicePanel.add(associativityChoice);
    writeModeChoice.addItem("write through");
    writeModeChoice.addItem("write back");
    try {
	    writeModeChoice.select(0);
	}catch (IllegalArgumentException e) {}
    choicePanel.add(writeModeChoice);
    replaceModeChoice.addItem("zufällig");
    replaceModeChoice.addItem("least recently used");
    try {
     	replaceModeChoice.select(0);
    }catch (IllegalArgumentException e) {}
    choicePanel.add(replaceModeChoice);
    //}}

    this.setTitle("Untitled");
	// set the font of the UI elements
	cacheSizeChoice.setFont(choiceFont);
	lineSizeChoice.setFont(choiceFont);
	associativityChoice.setFont(choiceFont);
	writeModeLabel.setFont(new Font("SansSerif", Font.PLAIN, Rechner.SMALLFONTSIZE));
	writeModeChoice.setFont(choiceFont);
	replaceModeLabel.setFont(new Font("SansSerif", Font.PLAIN, Rechner.SMALLFONTSIZE));
	replaceModeChoice.setFont(choiceFont);

	this.setBackground(parent.BACKGROUND);

	// Reads the tag's actual configuration so the lists show it rather than the defaults selected
	// above.
	setChoices();

    //{{REGISTER_LISTENERS
    SymItem lSymItem = new SymItem();
    replaceModeChoice.addItemListener(lSymItem);
    writeModeChoice.addItemListener(lSymItem);
    associativityChoice.addItemListener(lSymItem);
    lineSizeChoice.addItemListener(lSymItem);
    cacheSizeChoice.addItemListener(lSymItem);
    //}}
  }

	public Insets getInsets() {
   	Insets r = super.getInsets();
   	return new Insets(r.top+5, r.left+5, r.bottom+10, r.right+5);
	}
	
	public Dimension preferredSize() {
	   double psX = WIDTH;
	   double psY = HEIGHT;

		// Scales the 12-point base size by the font size, e.g. SMALLFONTSIZE 10 gives factor 0.833
		// and a size of 241 by 183.
		double faktor = (double)Rechner.SMALLFONTSIZE / 12.0;
	   psX *= faktor;
	   psY *= faktor;
	   return new Dimension((int)psX, (int)psY);
	}

	public Dimension minimumSize() {
		// Returning the preferred size stops layouts from shrinking the window below the scaled
		// size.
		return preferredSize();
	}

  //{{DECLARE_CONTROLS
	Panel labelPanel = new Panel();
	Label cacheSizeLabel = new Label();
	Label lineSizeLabel = new Label();
	Label associativityLabel = new Label();
	Label writeModeLabel = new Label();
	Label replaceModeLabel = new Label();
	Panel choicePanel = new Panel();
	Choice cacheSizeChoice = new Choice();
	Choice lineSizeChoice = new Choice();
	Choice associativityChoice = new Choice();
	Choice writeModeChoice = new Choice();
	Choice replaceModeChoice = new Choice();

  //}}

	void selectedCacheSizeChoice(ItemEvent event) {
		String str = cacheSizeChoice.getSelectedItem();

			 // A bracketed size is ignored, and the trailing setChoices then reselects the tag's
			 // current size, so the bracketed entry does not stay selected.
			 if (str.equals("deaktiviert")) {
				parent.tag.disableCache();
			} else if (str.substring(0, 1).equals("[")) {
				// bracketed entries are not selectable
			} else {
        int cacheSize;
        // Integer.valueOf would throw NumberFormatException on a non-numeric label; only plain
        // numbers reach this branch.
        cacheSize = Integer.valueOf(cacheSizeChoice.getSelectedItem()).intValue();
				parent.tag.enableCache();
				parent.tag.setCacheSizeWords(cacheSize);
			}
		setChoices();
	}

	void selectedLineSizeChoice(ItemEvent event) {
		var valid = true;
        int lineSize = 0;
        var ls = lineSizeChoice.getSelectedItem();
        
		// A bracketed line size leaves the tag untouched; setChoices afterwards restores the
		// previous selection.
		if (ls.substring(0, 1).equals("[")) valid = false;
		else lineSize = Integer.valueOf(ls).intValue();
		if (valid) parent.tag.setLineSize(lineSize);
		setChoices();
	}

	void selectedAssociativityChoice(ItemEvent event) {
		int assoc = 0;
		var valid = true;
		var str = associativityChoice.getSelectedItem();

		// The exact labels map to 1, 2 and 4 ways; "[vierfach]" does not equal "vierfach" and
		// falls into the bracket test, while the "voll (N-fach)" label varies and reaches the
		// final branch, which sends 0.
		if      (str.equals("direct mapped")) assoc = 1;
		else if (str.equals("zweifach")) assoc = 2;
		else if (str.equals("vierfach")) assoc = 4;
		else if (str.substring(0, 1).equals("[")) valid = false;
		else assoc = 0;

		if (valid) parent.tag.setAssociativity(assoc);
		setChoices();
	}


	void selectedWriteModeChoice(ItemEvent event) {
		var str = writeModeChoice.getSelectedItem();

		if (str.equals("write through"))
			parent.tag.setWriteMode(TagMemory.WRITE_THROUGH);
		else if (str.equals("write back"))
			parent.tag.setWriteMode(TagMemory.WRITE_BACK);
		setChoices();
	}

	void selectedReplaceModeChoice(ItemEvent event) {
		var str = replaceModeChoice.getSelectedItem();

		if (str.equals("zufällig"))
			parent.tag.setReplaceMode(TagMemory.RANDOM);
		else if (str.equals("least recently used"))
			parent.tag.setReplaceMode(TagMemory.LRU);
		setChoices();
	}

	/**
	 * Rebuilds only the entries whose validity depends on other settings and re-selects the tag's
	 * current values.
	 */
	private synchronized void setChoices() {
		var cacheSizeWords = parent.tag.getCacheSizeWords();
		var cacheSizeLines = parent.tag.getCacheSizeLines();
		var lineSize       = parent.tag.getLineSize();
		var assoc          = parent.tag.getAssociativityNumeric();

		if (parent.tag.isCacheDisabled())
			cacheSizeChoice.select(0);
		else {
			// Removing from the highest index down keeps the lower indices valid during the
			// removals.
			cacheSizeChoice.remove(3);
			cacheSizeChoice.remove(2);
			cacheSizeChoice.remove(1);

			// The 8-word size is bracketed only for 4-word lines with 4-way, not fully associative
			// placement, where 8 / 4 gives 2 lines, fewer than the 4 ways.
			if ((lineSize != 4) || parent.tag.isFullyAssociative() || (assoc != 4))
				cacheSizeChoice.addItem("8");
			else
				cacheSizeChoice.addItem("[8]");
			cacheSizeChoice.addItem("16");
			cacheSizeChoice.addItem("32");

			cacheSizeChoice.select(Integer.toString(cacheSizeWords));
		}

		lineSizeChoice.remove(2);
		// A 4-word line is allowed if the cache is fully associative or holds at least 4 words per
		// way, e.g. 16 words at 2-way gives 8 (allowed), 8 words at 4-way gives 2 (bracketed).
		if ((parent.tag.isFullyAssociative()) || ((cacheSizeWords / assoc) >= 4))
			lineSizeChoice.addItem("4");
		else
			lineSizeChoice.addItem("[4]");
		// The plain number string is selected, so a bracketed entry is never the one selected.
		lineSizeChoice.select(Integer.toString(lineSize));

		associativityChoice.remove(3);
		associativityChoice.remove(2);
		// Four-way placement needs at least 4 lines, e.g. 16 words with 4-word lines gives 4
		// (allowed), 8 words gives 2 (bracketed).
		if ((cacheSizeWords / lineSize) >= 4)
			associativityChoice.addItem("vierfach");
		else
			associativityChoice.addItem("[vierfach]");
		// The label embeds the line count, e.g. "voll (8-fach)", so it is selected by index below
		// and not by text.
		associativityChoice.addItem("voll (" + cacheSizeLines + "-fach)");
		if (parent.tag.isFullyAssociative())
			associativityChoice.select(3);
		else {
			if      (assoc == 1) associativityChoice.select("direct mapped");
			else if (assoc == 2) associativityChoice.select("zweifach");
			else if (assoc == 4) associativityChoice.select("vierfach");
		}
	}

	class SymItem implements ItemListener
	{
		/**
		 * Dispatches by identity of the source list to the matching handler.
		 */
		public synchronized void itemStateChanged(ItemEvent event) {
			var object = event.getSource();
			if (object == replaceModeChoice)
				selectedReplaceModeChoice(event);
			else if (object == writeModeChoice)
				selectedWriteModeChoice(event);
			else if (object == associativityChoice)
				selectedAssociativityChoice(event);
			else if (object == lineSizeChoice)
				selectedLineSizeChoice(event);
			else if (object == cacheSizeChoice)
				selectedCacheSizeChoice(event);
		}
	}
}

/*
 * CacheMemory is an EditableMemory that can be linked to a TagMemory, either in the constructor or
 * later with setTag. Whenever this memory scrolls, scrollNotify moves the tag memory's resource to
 * the same top line, so both show matching rows.
 */
package talrolin.baukasten.component;

import talrolin.baukasten.layout.Rechner;

public class CacheMemory extends EditableMemory {
	private static final long serialVersionUID = -1135099484175378591L;
	

	/**
	 * Stays null when no tag memory is linked, and scrolling then affects only this memory.
	 */
	private TagMemory tag = null;
	
	
   	public CacheMemory(String name, int x, int y, int columns, int rows, int size, int bitWidth, Rechner parent) {
   	    super(name, x, y, columns, rows, size, bitWidth, parent);
   	}
   	
   	
   	public CacheMemory(String name, int x, int y, int columns, int rows, int size, int bitWidth, TagMemory tag, Rechner parent) {
   	    super(name, x, y, columns, rows, size, bitWidth, parent);
   	    this.tag = tag;
   	}
   	
   	
   	public void setTag(TagMemory tag) {
   	    this.tag = tag;
   	}
   	
   	
   	public TagMemory getTag() {
   	    return tag;
   	}


	// keeps the tag memory scrolled in sync with this memory
	public void scrollNotify(int newTopLine) {
	    // Scrolls only when the tag is not already at that line, which avoids a needless scroll.
	    if (tag != null && tag.getRessource().getTopLine() != newTopLine)
  	        tag.getRessource().scrollTo(newTopLine);
   	}
}

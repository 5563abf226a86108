/*
 * A canvas that draws a grid of numCols by numRows text cells using three kinds of offscreen
 * image: one grid background image, one small image per cell holding that cell's text, and a
 * full-size image that combines them. Setters for text, font and colours clear the affected cell
 * images and mark them and the combined image stale. paint then redraws the stale cell text,
 * rebuilds the combined image and copies it to the screen. A mouse press on an editable table
 * works out which cell was hit and asks the owning EditableMemory_Resource to show its input cell
 * there. Cells are addressed by one index, row * numCols + col.
 */
package talrolin.baukasten.ui.widget;

import talrolin.baukasten.layout.Rechner;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EditableTable extends Canvas {
	
	private static final long serialVersionUID = 8766319863305377987L;
	
	// graphics attributes 
	
	private int     numCols;
	private int     numRows;
	/**
	 * Length of every per-cell array, so valid cell indices run from 0 to numCells - 1; for
	 * example, 4 columns by 3 rows gives 12 cells.
	 */
	private int     numCells;
	private int     cellWidth;
	private int     cellHeight;
	
	// parent window 

	private Rechner parent_rechner;
	EditableMemory_Resource parent;
	
	// content attributes 
	
	private Rectangle bounds;
	private String[]  text;
	private boolean   editable;
	private Font      font;
	private Color[]   foreground;	
	private Color[]   background; 
	/**
	 * The BACKGROUND colour that the grid image was last built with; paint compares it with the
	 * current one to decide whether to rebuild that image.
	 */
	private Color     cacheBackgroundColor;
	private Image[]   cellCache;
	private Graphics[] cellCacheGC;
	/**
	 * A false entry means paint must draw that cell's text into its image again before the image
	 * is copied into the combined image.
	 */
	private boolean[] cellCacheValid;
	private Image     imageCache;
	private Graphics  imageCacheGC;
	private boolean   imageCacheValid;
	private Image     backgroundCache;
	
	public EditableTable(int cols, int rows, int cw, int ch, 
					   Rechner rpar, EditableMemory_Resource par) {
		int i;
		
		numCols   = cols;
		numRows   = rows;
		numCells  = numCols * numRows;		
		cellWidth = cw;
		cellHeight = ch;
		parent_rechner = rpar;
		parent = par;
		
		// Sized to hold every cell exactly; for example, 4 columns of width 30 give a width of
		// 120.
		bounds = new Rectangle(0, 0, numCols * cw, numRows * ch);
		
		font = Rechner.DIALOGFONT;
		foreground = new Color[numCells];
		background = new Color[numCells];
		text       = new String[numCells];

		cellCache      = new Image[numCells];
		cellCacheGC    = new Graphics[numCells];
		cellCacheValid = new boolean[numCells];

		for (i = 0; i < numCells; i++) {
			foreground[i] = parent_rechner.MEM_COLOR;
			background[i] = parent_rechner.BACKGROUND;
			text[i] = new String("");
			// Each cell image is 4 pixels smaller than the cell in both directions, and paint
			// places it at offset 2,2, so the grid lines along the cell edges stay visible; a
			// 30x20 cell holds a 26x16 image.
			cellCache[i] = parent_rechner.createImage(cellWidth - 4, cellHeight - 4);
			cellCacheGC[i] = cellCache[i].getGraphics();
			cellCacheGC[i].setFont(font);
			cellCacheGC[i].setColor(foreground[i]);
			// Starts stale so that the first paint draws the initial empty text.
			cellCacheValid[i] = false;
		}
		editable = true;
		
		imageCache = parent_rechner.createImage(bounds.width, bounds.height);
		imageCacheGC = imageCache.getGraphics();
		imageCacheValid = false;

		createBackgroundCache();
		
		super.setBackground(parent_rechner.BACKGROUND);
		super.setForeground(parent_rechner.MEM_COLOR);

		EventHandler eventHandler = new EventHandler();
		addMouseListener(eventHandler);
	}

	/**
	 * Fills the whole area, then draws one horizontal line per row and one vertical line per
	 * column at four offsets inside each cell: medium grey at 0, black at 1, light grey at size -
	 * 2 and white at size - 1. With cellHeight 20, row 0 gets lines at y = 0, 1, 18 and 19, which
	 * gives each cell its bevelled border.
	 */
	private void createBackgroundCache() {
		/* create background image  */
		cacheBackgroundColor = parent_rechner.BACKGROUND;
		backgroundCache = parent_rechner.createImage(bounds.width, bounds.height);
		Graphics g = backgroundCache.getGraphics();

		// background for empty cells
		g.setColor(parent_rechner.BACKGROUND);
		g.fillRect(0, 0, bounds.width, bounds.height);

		int width   = bounds.width;
		int height  = bounds.height;
		// black lines
		g.setColor(Color.black);
		int x = 1;
		int y = 1;
		int row, col;
		for (row = 0; row < numRows; row++) {
			g.fillRect(0, y, width, 1);
			y += cellHeight;
		}               
		for (col = 0; col < numCols; col++) {
			g.fillRect(x, 0, 1, height);
			x += cellWidth;
		}
		// 3D effect
		g.setColor(Rechner.LIGHT_GREY);
		x = cellWidth - 2;
		y = cellHeight - 2;
		for (row = 0; row < numRows; row++) {
			g.fillRect(0, y, width, 1);
			y += cellHeight;
		}               
		for (col = 0; col < numCols; col++) {
			g.fillRect(x, 0, 1, height);
			x += cellWidth;
		}
		g.setColor(Rechner.MEDIUM_GREY);
		x = 0;
		y = 0;
		for (row = 0; row < numRows; row++) {
			g.fillRect(0, y, width, 1);
			y += cellHeight;
		}               
		for (col = 0; col < numCols; col++) {
			g.fillRect(x, 0, 1, height);
			x += cellWidth;
		}
		g.setColor(Color.white);
		x = cellWidth - 1;
		y = cellHeight - 1;
		for (row = 0; row < numRows; row++) {
			g.fillRect(0, y, width, 1);
			y += cellHeight;
		}               
		for (col = 0; col < numCols; col++) {
			g.fillRect(x, 0, 1, height);
			x += cellWidth;
		}
		g.dispose();
	}

	/**
	 * When the combined image is stale, it is rebuilt from the grid image plus every cell image,
	 * each placed at its cell origin plus 2. Only cells marked stale have their text drawn again,
	 * with the baseline at cellHeight - 6 inside the cell image. A valid combined image is copied
	 * to the screen unchanged.
	 */
	public synchronized void paint(Graphics g) {
		if (!imageCacheValid) {
			if (!cacheBackgroundColor.equals(parent_rechner.BACKGROUND)) {
				createBackgroundCache();
			}
			imageCacheGC.drawImage(backgroundCache, 0, 0, parent_rechner);
			
			// - set text and paint all cells
			//   to text area
			int x = 0, y = 0, i = 0, row, col;
			for (row = 0; row < numRows; row++) {
				for (col = 0; col < numCols; col++) {
					if (!cellCacheValid[i]) {
						// Text is drawn over whatever the cell image already holds, using the
						// graphics object's current font and colour. For that reason setText,
						// setFont and setBackground clear the cell to its background first and
						// leave the foreground colour selected.
						cellCacheGC[i].drawString(text[i], 2, cellHeight - 6);
						cellCacheValid[i] = true;
					}
					imageCacheGC.drawImage(cellCache[i], x + 2, y + 2, parent_rechner);
					i++;
					x += cellWidth;
				}
				x = 0;
				y += cellHeight;
			}
			
			/* paint table */
			imageCacheValid = true;
			g.drawImage(imageCache, 0, 0, parent_rechner);
		} else {
			g.drawImage(imageCache, 0, 0, parent_rechner);
		}

		parent.validate();
	}
	
	/**
	 * Calls paint directly instead of the default update, which would first clear the canvas;
	 * since the combined image covers the whole area, no clearing is needed.
	 */
	public void update(Graphics g) {
		paint(g);
	}
		
	class EventHandler extends MouseAdapter {
		public void mousePressed(MouseEvent event) {
			// Presses with the meta flag or the right button, and any press on a non-editable table, are ignored.
			if (event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3 || !(isEditable())) {
				return;
			}
			
			Rectangle bounds = getBounds();
			int cellWidth = getCellWidth();
			int cellHeight = getCellHeight();
			// Integer division maps the point, in component coordinates, to a cell; with cellWidth
			// 30, a press at x = 65 lands in column 2.
			int col = event.getPoint().x / cellWidth;
			int row = event.getPoint().y / cellHeight;

			// The input cell position is given in the parent's coordinates by adding the table's
			// own bounds offset, one pixel higher than the cell top, together with the cell index.
			getEditableMemory_Resource().showInputCell(bounds.x + col * cellWidth, 
								    bounds.y + row * cellHeight - 1,
				                 			    row * getNumCols() + col);
			
		}
	}
	
	/**
	 * The preferred size is the minimum size, which is the full grid.
	 */
	public java.awt.Dimension preferredSize() {
		return minimumSize();
	}

	public java.awt.Dimension minimumSize() {
		return new Dimension(bounds.width, bounds.height);
	}
	
	/**
	 * Move the component to a new location.
	 */
	public void setLocation(int x, int y) {
		// Keeps the stored bounds in step with the new position, because getBounds(int) and the
		// mouse handler add bounds.x and bounds.y.
		bounds = new Rectangle(x, y, bounds.width, bounds.height);
		super.setLocation(x, y);
	}	
	
	/**
	 * The stored rectangle is replaced whenever the position or the size differs from the one on
	 * record.
	 */
	public void setBounds(int x, int y, int w, int h) {
		if ((x != bounds.x) || (y != bounds.y)) {
			bounds = new Rectangle(x, y, w, h);
		}
		if ((w != bounds.width) || (h != bounds.height)) {
			bounds = new Rectangle(x, y, w, h);
		}
		super.setBounds(x, y, w, h);
	}
	
	public void setSize(int w, int h) {
		if ((w != bounds.width) || (h != bounds.height)) {
			bounds = new Rectangle(bounds.x, bounds.y, w, h);
		}
		super.setSize(w, h);
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}
	
	public synchronized void setText (int cell, String str) {
		// Text equal to the stored text does nothing. Otherwise the cell image is cleared to its
		// background and the foreground colour is selected again, ready for paint to draw the new
		// string.
		if (!text[cell].equals(str)) {
			cellCacheValid[cell] = false;
			imageCacheValid = false;
			text[cell] = str;
			cellCacheGC[cell].setColor(background[cell]);
			cellCacheGC[cell].fillRect(0, 0, cellWidth - 2, cellHeight - 2);
			cellCacheGC[cell].setColor(foreground[cell]);
		}
	}
	
	public String getText(int cell) {
		return text[cell];
	}
	
	/**
	 * A font equal to the stored one does nothing. Any other font is stored, and every cell image
	 * is cleared to its background and marked stale.
	 */
	public synchronized void setFont (Font f) {
		if (!font.equals(f)) {
			font = f;
			for (int i = 0; i < numCells; i++) {
				cellCacheValid[i] = false;
				imageCacheValid = false;
				cellCacheGC[i].setColor(background[i]);
				cellCacheGC[i].fillRect(0, 0, cellWidth - 2, cellHeight - 2);
				cellCacheGC[i].setColor(foreground[i]);
				cellCacheGC[i].setFont(f);
			}
			super.setFont(f);
		}
	}

	public synchronized void setForeground(int cell, Color c) {
		// Only the red, green and blue parts are compared, so a colour that differs from the
		// stored one only in alpha is ignored.
		if (foreground[cell].getGreen() != c.getGreen() ||
		    foreground[cell].getRed() != c.getRed() ||
		    foreground[cell].getBlue() != c.getBlue()) {
			cellCacheValid[cell] = false;
			imageCacheValid = false;
			cellCacheGC[cell].setColor(c);
			foreground[cell] = c;
		}
	}
	
	public synchronized void setBackground(int cell, Color c) {
		// Only the cell's own image is refilled with the new colour; the grid image underneath
		// keeps BACKGROUND.
		if (background[cell].getGreen() != c.getGreen() ||
		    background[cell].getRed() != c.getRed() ||
		    background[cell].getBlue() != c.getBlue()) {
			cellCacheValid[cell] = false;
			imageCacheValid = false;
			background[cell] = c;
			cellCacheGC[cell].setColor(background[cell]);
			cellCacheGC[cell].fillRect(0, 0, cellWidth - 2, cellHeight - 2);
			cellCacheGC[cell].setColor(foreground[cell]);			
		}
	}
	
	public void setEditable (boolean value) {
		editable = value;
		// Turning editing off also hides the resource's input cell.
		if (!editable) {
			parent.hideInputCell();
		}
	}
	
	public boolean isEditable() {
		return editable;
	}
		
	public Rectangle getBounds() {
		// Returns the stored rectangle itself, so a caller that changes it also changes the
		// offsets the table uses.
		return bounds;
	}
	
	public Rectangle getBounds (int cell) {
		// The cell index is split back into row and column; with numCols 4, cell 9 is row 2,
		// column 1, so its rectangle starts at bounds.x + cellWidth, bounds.y + 2 * cellHeight.
		int row = cell / numCols;
		int col = cell % numCols;
		return new Rectangle(bounds.x + col * cellWidth, 
				 bounds.y + row * cellHeight, cellWidth, cellHeight);
		
	}
	
	public int whichCell (Point p) {
		// cell at the point x, y
		int col = p.x / cellWidth;
		int row = p.y / cellHeight;
		return row * numCols + col;
	}
	
	public int getCellWidth()
	{
		return cellWidth;
	}
	
	public int getCellHeight()
	{
		return cellHeight;
	}
	
	private EditableMemory_Resource getEditableMemory_Resource() {
		return parent;
	}
	
	public int getNumCols()
	{
		return numCols;
	}
	
	public int getNumRows()
	{
		return numRows;
	}
	
	/**
	 * Flush the image caches to free up resources.
	 */
	public synchronized void dispose() {
		// After this, the image fields and the per-cell arrays are null, so the table can no
		// longer be painted or recoloured.
		backgroundCache.flush();
		backgroundCache = null;

		imageCacheGC.dispose();
		imageCache.flush();
		imageCache = null;

		int i;
		if (cellCache != null) {
			for (i = 0; i < cellCache.length; i++) {
				Image img = cellCache[i];
				cellCacheGC[i].dispose();
				if (img != null) 
					img.flush();
			}
		}
		cellCache      = null;
		cellCacheGC    = null;
		cellCacheValid = null;
		foreground     = null;
		background     = null;
	}

	public synchronized void invalidateImageCacheForeground() {
		// Marks every cell stale so that the next paint draws all the text again with each cell's
		// current graphics settings.
		imageCacheValid = false;
		for(int i = 0; i < cellCacheValid.length; i++) {
			cellCacheValid[i] = false;
		}
	}
	
	public synchronized void invalidateImageCacheBackground() {
		// Rebuilds the grid image right away from the current BACKGROUND colour.
		createBackgroundCache();
	}
}

/*
 * Plain result holder with public fields and no logic. Whoever performs the hit test fills in
 * every field.
 */
package com.tf.show.doc.table;

import java.awt.geom.Rectangle2D;

/**
 * A cell that a touch on a table found: the cell, its row and column, its bounds, and where on
 * it the touch was (0 inside, 1 on its right divider, 2 on its bottom divider).
 */
public class CellInfo {

	public TableCell selectedCell;
	public Rectangle2D cellBounds;
	public int rowIndex;
	public int colIndex;
	public int selectedLine;
}

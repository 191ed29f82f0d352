/*
 * Holds the two corner cells of a drawing object and how far into each cell the corner lies. The
 * cell indices and offsets are public and mutable, so CellAnchoredBounds reads them when it
 * computes a rectangle. copy gives an independent anchor that can be edited on its own.
 */
package com.tf.cvcalc.doc;

/**
 * Where a drawing object lies on a sheet: its first and last cells, with the offset into each,
 * in 1/1024 of the column's width and 1/256 of the row's height.
 */
public class CellAnchor implements Cloneable {

	public int firstRow;
	public int firstRowOffset;
	public int firstCol;
	public int firstColOffset;
	public int lastRow;
	public int lastRowOffset;
	public int lastCol;
	public int lastColOffset;

	public CellAnchor(int firstRow, int firstRowOffset, int firstCol, int firstColOffset, int lastRow,
			int lastRowOffset, int lastCol, int lastColOffset) {
		this.firstRow = firstRow;
		this.firstRowOffset = firstRowOffset;
		this.firstCol = firstCol;
		this.firstColOffset = firstColOffset;
		this.lastRow = lastRow;
		this.lastRowOffset = lastRowOffset;
		this.lastCol = lastCol;
		this.lastColOffset = lastColOffset;
	}

	/**
	 * Builds a new anchor field by field rather than through clone, so the copy can change without
	 * moving the original object.
	 */
	public CellAnchor copy() {
		return new CellAnchor(firstRow, firstRowOffset, firstCol, firstColOffset, lastRow, lastRowOffset, lastCol,
				lastColOffset);
	}
}

/*
 * Describes one page's block of cells with public fields. recalculate turns the block's columns
 * and rows into a size at the scale, and reset returns every field, scale included, to its start.
 */
package com.tf.cvcalc.doc;

/**
 * The part of a sheet on one printed page: its first and last cells, and its size in pixels at
 * the print scale, with the offsets that place it on the page.
 */
public class ViewProperty {

	private final CVSheet sheet;
	public int firstRow;
	public int firstColumn;
	public int lastRow;
	public int lastColumn;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	private float scale = 1f;

	public ViewProperty(CVSheet sheet) {
		this.sheet = sheet;
	}

	public void setLastCell(int row, int col) {
		lastRow = row;
		lastColumn = col;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Sizes the part from its cells at the scale. */
	public void recalculate() {
		// Needs the first and last cells set first; for example 300 px of columns at scale 0.75
		// gives width 225. The offsets are not touched.
		width = Math.round(sheet.getColumnsWidth(firstColumn, lastColumn) * scale);
		height = Math.round(sheet.getRowsHeight(firstRow, lastRow) * scale);
	}

	public void reset() {
		// Also puts the scale back to 1.
		firstRow = firstColumn = lastRow = lastColumn = 0;
		width = height = offsetX = offsetY = 0;
		scale = 1f;
	}
}

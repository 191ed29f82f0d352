/*
 * A cell, the outline level of its line fixed at creation, and a changeable position of that line.
 */
package com.tf.cvcalc.doc.util;

import com.tf.spreadsheet.doc.Cell;

/** A cell of an outline group being moved, with the outline level of its line and where the line is. */
public class OutlineEntry {

	public final Cell cell;
	public final byte level;
	public int index;

	public OutlineEntry(Cell cell, byte level, int index) {
		this.cell = cell;
		this.level = level;
		this.index = index;
	}
}

/*
 * Adds a reference-table index to a copy of the range's bounds; ReferenceFormatter looks up the
 * sheet name through refIndex.
 */
package com.tf.spreadsheet.doc;

/** A range on a sheet that the book's reference table names by index. */
public class SheetCellRange extends CellRange {

	public final short refIndex;

	public SheetCellRange(short refIndex, CellRange range) {
		super(range);
		this.refIndex = refIndex;
	}
}

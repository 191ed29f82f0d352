/*
 * Abstract base that asks only for the active cell's row and column; SheetSelection implements it.
 */
package com.tf.spreadsheet.doc;

/** A selection on a sheet, with its active cell. */
public abstract class Selection {

	public abstract int getActiveRow();

	public abstract int getActiveColumn();
}

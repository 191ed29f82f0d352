/*
 * Walks the cells stored in a rectangle of a CalcSheet, row by row and left to right within each
 * row, skipping positions that hold no cell. Each call to next asks the row's cell map for the
 * first key after the last column returned and fills current with a fresh Entry, so callers read
 * current only after next returns true.
 */
package com.tf.spreadsheet.doc;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVRow;

/** Steps through the cells that a sheet holds in a range, row by row. */
public class CellIterator {

	/** A cell met, with where it lies. */
	public static class Entry {
		public int row;
		public int col;
		Cell cell;

		public Cell getCell() {
			return cell;
		}
	}

	private final CalcSheet sheet;
	private final int lastRow;
	private final int firstCol;
	private final int lastCol;
	private int row;
	private int col;
	public Entry current;

	public CellIterator(CalcSheet sheet, int firstRow, int firstCol, int lastRow, int lastCol) {
		this.sheet = sheet;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		this.row = firstRow;
		// Starts one column before firstCol so that the first ceiling lookup includes firstCol
		// itself.
		this.col = firstCol - 1;
	}

	/** Moves to the next cell held; false when there is none. */
	public boolean next() {
		while (row <= lastRow) {
			CVRow r = sheet.getRow(row);
			if (r != null) {
				// ceilingEntry(col + 1) finds the first stored column after the one last returned;
				// for example, after column 3 the search starts at 4.
				java.util.Map.Entry<Integer, Cell> e = r.cells.ceilingEntry(col + 1);
				if (e != null && e.getKey() <= lastCol) {
					col = e.getKey();
					current = new Entry();
					current.row = row;
					current.col = col;
					current.cell = e.getValue();
					return true;
				}
			}
			// Either no row is stored or no cell is left within the range: the walk moves to the
			// next row and resets the column.
			row++;
			col = firstCol - 1;
		}
		// current is cleared once the range is exhausted.
		current = null;
		return false;
	}
}

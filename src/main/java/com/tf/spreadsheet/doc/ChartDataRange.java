/*
 * Groups ranges of one sheet by index, and add and remove keep type in step with the range count.
 * getNormalized merges the ranges into one bounding range, which the getFirst and getLast
 * accessors read. copy duplicates each range so that the copy can change without affecting the
 * original.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges on one sheet taken together (a chart's data, a print area, the cells of a rule): type 0
 * is one range, 1 several.
 */
public class ChartDataRange {

	/**
	 * Public and unchecked, so it may exceed the book's sheets; getSheetIndex clamps it.
	 */
	public int sheetIndex;
	public int type;
	private final List<CellRange> ranges = new ArrayList<CellRange>();

	public ChartDataRange() {
	}

	public ChartDataRange(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	public void add(CellRange range) {
		ranges.add(range);
		// One range gives 0 and two or more give 1; an empty list also gives 0.
		type = ranges.size() > 1 ? 1 : 0;
	}

	public void addRange(CellRange range) {
		add(range);
	}

	public void remove(int index) {
		ranges.remove(index);
		type = ranges.size() > 1 ? 1 : 0;
	}

	public CellRange get(int index) {
		return ranges.get(index);
	}

	public CellRange getRange(int index) {
		return ranges.get(index);
	}

	public CellRange[] getRanges() {
		return ranges.toArray(new CellRange[ranges.size()]);
	}

	public int size() {
		return ranges.size();
	}

	public int getCount() {
		return ranges.size();
	}

	public int getType() {
		return type;
	}

	public int getSheetIndex(CVBook book) {
		// Clamps to the last sheet: index 5 in a three-sheet book gives 2.
		return Math.min(sheetIndex, book.getSheetCount() - 1);
	}

	public boolean intersects(CellRange range) {
		for (CellRange r : ranges)
			if (r.intersects(range))
				return true;
		return false;
	}

	public ChartDataRange copy() {
		ChartDataRange c = new ChartDataRange(sheetIndex);
		for (CellRange r : ranges)
			c.add(r.copy());
		// Set after the adds so that the copy keeps the original's type even when the public field
		// was assigned directly.
		c.type = type;
		return c;
	}

	/** One range that holds all of them. */
	public ChartDataRange getNormalized() {
		ChartDataRange c = new ChartDataRange(sheetIndex);
		if (ranges.isEmpty())
			return c;
		// Starting from a copy of the first range means the min/max loop needs no sentinel values
		// and the stored ranges stay untouched; for example, A1:B2 and D5:D6 normalize to A1:D6.
		CellRange b = ranges.get(0).copy();
		for (CellRange r : ranges) {
			b.firstRow = Math.min(b.firstRow, r.firstRow);
			b.firstCol = (short) Math.min(b.firstCol, r.firstCol);
			b.lastRow = Math.max(b.lastRow, r.lastRow);
			b.lastCol = (short) Math.max(b.lastCol, r.lastCol);
		}
		c.add(b);
		return c;
	}

	public int getFirstRow(CVSheet sheet) {
		// Builds a new normalized range on every call; with no ranges, get(0) throws
		// IndexOutOfBoundsException.
		return getNormalized().get(0).firstRow;
	}

	public int getFirstCol(CVSheet sheet) {
		return getNormalized().get(0).firstCol;
	}

	public int getLastRow() {
		return getNormalized().get(0).lastRow;
	}

	public int getLastCol() {
		return getNormalized().get(0).lastCol;
	}
}

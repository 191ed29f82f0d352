/*
 * toArray turns a list into an array. subtract cuts the range by each range of minus in turn,
 * splitting every piece that range meets into up to four rectangles, so the pieces never overlap.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;

import java.util.List;

/** Lists and differences of cell ranges. */
public final class RangeUtil {

	private RangeUtil() {
	}

	/** The ranges as an array, or null when there are none. */
	public static CellRange[] toArray(List<CellRange> ranges) {
		// Null and empty lists both give null, so callers only need to test for null.
		return ranges == null || ranges.isEmpty() ? null : ranges.toArray(new CellRange[ranges.size()]);
	}

	/** Adds to out the parts of range that lie outside every range of minus, as rectangles. */
	public static void subtract(CellRange range, ChartDataRange minus, ChartDataRange out) {
		java.util.List<CellRange> parts = new java.util.ArrayList<CellRange>();
		parts.add(range.copy());
		for (int i = 0; i < minus.size(); i++) {
			CellRange m = minus.get(i);
			java.util.List<CellRange> next = new java.util.ArrayList<CellRange>();
			for (CellRange p : parts) {
				if (!p.intersects(m)) {
					next.add(p);
					continue;
				}
				// A piece is cut into the rows above m and the rows below m at full width, then
				// the parts left and right of m within the shared rows. Rows 0..9 cols 0..9 minus
				// rows 3..5 cols 3..5 gives 0..2/0..9, 6..9/0..9, 3..5/0..2 and 3..5/6..9.
				if (p.firstRow < m.firstRow)
					next.add(new CellRange(p.firstRow, p.firstCol, m.firstRow - 1, p.lastCol));
				if (p.lastRow > m.lastRow)
					next.add(new CellRange(m.lastRow + 1, p.firstCol, p.lastRow, p.lastCol));
				int top = Math.max(p.firstRow, m.firstRow), bottom = Math.min(p.lastRow, m.lastRow);
				if (p.firstCol < m.firstCol)
					next.add(new CellRange(top, p.firstCol, bottom, m.firstCol - 1));
				if (p.lastCol > m.lastCol)
					next.add(new CellRange(top, m.lastCol + 1, bottom, p.lastCol));
			}
			// A piece that m covers completely yields nothing; an empty minus leaves the range
			// alone in out.
			parts = next;
		}
		for (CellRange p : parts)
			out.add(p);
	}
}

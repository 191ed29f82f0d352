/*
 * Keeps a sheet's merged ranges in a list that is searched linearly. merge removes every
 * overlapping merge before it adds a copy, so ranges added through merge do not overlap, and each
 * lookup finds at most one range holding a cell. ranges is public, so code that adds to it
 * directly goes around that rule.
 */
package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged ranges of a sheet.
 */
public class MergeTable {

	public final List<CellRange> ranges = new ArrayList<CellRange>();

	public int getCount() {
		return ranges.size();
	}

	/** The merged range holding the cell, or null. */
	public CellRange getMergedRange(int row, int col) {
		for (CellRange r : ranges)
			if (r.contains(row, col))
				return r;
		// A linear scan; the first match in list order is returned.
		return null;
	}

	/** Merges the range after removing the merges that it overlaps. */
	/** The first merged range that meets the range, or null. */
	public CellRange findIntersecting(CellRange range) {
		for (CellRange r : ranges)
			if (r.intersects(range))
				return r;
		return null;
	}

	/** The merged ranges that meet a range of the selection. */
	public List<CellRange> findIntersecting(SheetSelection selection) {
		List<CellRange> found = new ArrayList<CellRange>();
		for (CellRange r : ranges)
			for (CellRange s : selection.getRanges())
				if (r.intersects(s) && !found.contains(r))
					found.add(r);
		return found;
	}

	public void merge(CellRange range) {
		unmerge(range);
		// A copy is stored, so later changes to the caller's range do not move the merge.
		ranges.add(range.copy());
	}

	/** Removes every merge that overlaps the range; says whether there was one. */
	public boolean unmerge(CellRange range) {
		boolean found = false;
		// The loop walks backwards so that removing index i does not shift the entries still to be
		// checked.
		for (int i = ranges.size() - 1; i >= 0; i--) {
			if (ranges.get(i).intersects(range)) {
				ranges.remove(i);
				found = true;
			}
		}
		return found;
	}

	// The editor's names for the members above.

	/** Whether a merged range spans whole rows (every column) of the sheet. */
	public boolean hasFullRowMerge(com.tf.calc.doc.CalcSheet sheet) {
		for (CellRange r : ranges)
			if (r.firstCol == 0 && r.lastCol >= com.tf.calc.doc.CalcSheet.MAX_COL)
				return true;
		return false;
	}

	/** Whether a merged range spans whole columns (every row) of the sheet. */
	public boolean hasFullColumnMerge(com.tf.calc.doc.CalcSheet sheet) {
		for (CellRange r : ranges)
			if (r.firstRow == 0 && r.lastRow >= com.tf.calc.doc.CalcSheet.MAX_ROW)
				return true;
		return false;
	}

	/** Whether each range is merged as a whole. */
	public boolean isAllMerged(CellRange[] list) {
		for (CellRange r : list) {
			CellRange m = getMergedRange(r.firstRow, r.firstCol);
			// The merge at the range's top-left corner must have exactly the same bounds: with
			// A1:B2 merged, asking for A1:C2 fails.
			if (m == null || m.firstRow != r.firstRow || m.firstCol != r.firstCol || m.lastRow != r.lastRow
					|| m.lastCol != r.lastCol)
				return false;
		}
		// An empty array gives false rather than true.
		return list.length > 0;
	}
}

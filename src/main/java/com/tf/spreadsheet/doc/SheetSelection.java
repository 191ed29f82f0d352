/*
 * Tracks a sheet's selected ranges, the index of the active range and the active cell. select,
 * addRange and setRanges store copies of the ranges they get and move the active cell to the
 * top-left of the new active range. setActiveCell and the single setters move the active cell
 * without checking that it lies inside a range. The whole-row and whole-column tests compare each
 * range's bounds against the sheet's limits.
 */
package com.tf.spreadsheet.doc;

import com.tf.calc.doc.CalcSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected ranges of one sheet and the active cell, which lies in the active range.
 */
public class SheetSelection extends Selection {

	public int sheetIndex;
	/**
	 * Holds copies, so later changes to a caller's range do not move the selection; getRanges,
	 * however, returns a new array of these stored objects, so changing one of its elements
	 * changes the selection.
	 */
	private final List<CellRange> ranges = new ArrayList<CellRange>();
	/**
	 * Index into ranges; it is public, so nothing checks it against the list size.
	 */
	public int activeRange;
	private int activeRow;
	private int activeCol;

	public SheetSelection() {
		// The default is the single cell A1 on sheet 0.
		this(0, 0, 0, 0);
	}

	public SheetSelection(int firstRow, int firstCol, int lastRow, int lastCol) {
		// sheetIndex stays 0 with this constructor.
		select(new CellRange(firstRow, firstCol, lastRow, lastCol));
	}

	public SheetSelection(int sheetIndex, CellRange range) {
		this.sheetIndex = sheetIndex;
		select(range);
	}

	public SheetSelection copy() {
		SheetSelection s = new SheetSelection();
		s.sheetIndex = sheetIndex;
		// The default constructor has already selected A1, so its list is cleared before the
		// copying.
		s.ranges.clear();
		for (CellRange r : ranges)
			s.ranges.add(r.copy());
		s.activeRange = activeRange;
		s.activeRow = activeRow;
		s.activeCol = activeCol;
		return s;
	}

	/** Selects the one range; its top-left cell becomes the active cell. */
	public void select(CellRange range) {
		ranges.clear();
		ranges.add(range.copy());
		activeRange = 0;
		activeRow = range.firstRow;
		activeCol = range.firstCol;
	}

	public void addRange(CellRange range) {
		ranges.add(range.copy());
		activeRange = ranges.size() - 1;
		activeRow = range.firstRow;
		activeCol = range.firstCol;
	}

	public void setRanges(CellRange[] list) {
		ranges.clear();
		for (CellRange r : list)
			ranges.add(r.copy());
		activeRange = 0;
		// An empty array throws ArrayIndexOutOfBoundsException here, after the list has already
		// been cleared.
		activeRow = list[0].firstRow;
		activeCol = list[0].firstCol;
	}

	public void clear() {
		// Shrinks the selection to the active cell alone and leaves that cell where it is.
		select(new CellRange(activeRow, activeCol));
	}

	public void setActiveCell(int row, int col) {
		activeRow = row;
		activeCol = col;
	}

	/** The cell that the selection grows from: the active cell. */
	public CellRange getAnchor() {
		// Returns a new single-cell range on each call.
		return new CellRange(activeRow, activeCol);
	}

	public int getActiveRow() {
		return activeRow;
	}

	public int getActiveCol() {
		return activeCol;
	}

	public int getActiveColumn() {
		return activeCol;
	}

	public int getStartRow() {
		return getActiveRange().firstRow;
	}

	public int getStartCol() {
		return getActiveRange().firstCol;
	}

	public CellRange getActiveRange() {
		// Throws IndexOutOfBoundsException when activeRange lies outside the list, for example
		// after the field was assigned directly.
		return ranges.get(activeRange);
	}

	public CellRange getRange(int index) {
		return ranges.get(index);
	}

	public CellRange getRange() {
		return getActiveRange();
	}

	public int getRangeCount() {
		return ranges.size();
	}

	public CellRange[] getRanges() {
		return ranges.toArray(new CellRange[ranges.size()]);
	}

	public boolean isSingleCell() {
		// A single cell requires exactly one range.
		return ranges.size() == 1 && ranges.get(0).isSingleCell();
	}

	public boolean isMultiRange() {
		return ranges.size() > 1;
	}

	/** The smallest range holding every selected range. */
	public CellRange getBoundingRange() {
		// Uses the same min/max walk as ChartDataRange.getNormalized: A1:A2 and C3 give A1:C3.
		// With no ranges, get(0) throws.
		CellRange b = ranges.get(0).copy();
		for (CellRange r : ranges) {
			b.firstRow = Math.min(b.firstRow, r.firstRow);
			b.firstCol = (short) Math.min(b.firstCol, r.firstCol);
			b.lastRow = Math.max(b.lastRow, r.lastRow);
			b.lastCol = (short) Math.max(b.lastCol, r.lastCol);
		}
		return b;
	}

	public boolean isWholeRows(CalcSheet sheet) {
		for (CellRange r : ranges)
			if (!r.isEntireRow(sheet))
				return false;
		// With no ranges the loop finds nothing and this returns true.
		return true;
	}

	public boolean isWholeColumns(CalcSheet sheet) {
		for (CellRange r : ranges)
			if (!r.isEntireColumn(sheet))
				return false;
		return true;
	}

	public boolean isWholeSheet(CalcSheet sheet) {
		// A whole-sheet selection needs every range to span both all rows and all columns.
		return isWholeRows(sheet) && isWholeColumns(sheet);
	}

	// The editor's names for the members above.

	public void setActiveRow(int row) {
		activeRow = row;
	}

	public void setActiveCol(int col) {
		activeCol = col;
	}

	public boolean isEmpty() {
		return ranges.isEmpty();
	}

	/** Selects the one range from (firstRow, firstCol) to (lastRow, lastCol). */
	public void setRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		select(new CellRange(firstRow, firstCol, lastRow, lastCol));
	}

	public boolean isSingleRange(CalcSheet sheet) {
		return ranges.size() == 1;
	}

	/** One range of whole rows. */
	public boolean isRowRange(CalcSheet sheet) {
		return ranges.size() == 1 && isWholeRows(sheet);
	}

	public boolean isRowOrColumnSelection() {
		for (CellRange r : ranges)
			if (!(r.firstCol == 0 && r.lastCol >= CalcSheet.MAX_COL) && !(r.firstRow == 0 && r.lastRow >= CalcSheet.MAX_ROW))
				return false;
		// With no ranges this gives false.
		return !ranges.isEmpty();
	}

	/** Whether every range spans the columns from first to last. */
	/** Selects one range: each bound whose flag is set is given, the others are the active range's. */
	public void setRange(boolean setFirstRow, int firstRow, boolean setFirstCol, int firstCol, boolean setLastRow,
			int lastRow, boolean setLastCol, int lastCol) {
		// Bounds that are not set come from the active range before select replaces the list: with
		// B2:C3 active and only setLastCol set, to 5, the result is B2:F3, whose top-left cell
		// becomes the active cell.
		CellRange r = getActiveRange();
		select(new CellRange(setFirstRow ? firstRow : r.firstRow, setFirstCol ? firstCol : r.firstCol,
				setLastRow ? lastRow : r.lastRow, setLastCol ? lastCol : r.lastCol));
	}

	public boolean spansCols(int first, int last) {
		for (CellRange r : ranges)
			if (!(r.firstCol <= first && last <= r.lastCol))
				return false;
		return !ranges.isEmpty();
	}

	public boolean spansRows(int first, int last) {
		for (CellRange r : ranges)
			if (!(r.firstRow <= first && last <= r.lastRow))
				return false;
		// As in spansCols, having no ranges gives false.
		return !ranges.isEmpty();
	}
}

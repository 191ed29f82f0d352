/*
 * Stores per-column settings sparsely in a map keyed by column index, and any column without an
 * entry takes defaultWidth. Reads never add entries, but setting a width or hiding a column
 * creates one through obtain. shift re-keys the map when columns are inserted or deleted. The
 * second group of methods turns pixel widths into character units of a 7-pixel digit.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.SheetSelection;

import java.util.TreeMap;

/**
 * The columns of a sheet that differ from the default width; a hidden column is 0 wide.
 */
public class ColumnList {

	public short defaultWidth = 64;
	/**
	 * A TreeMap keeps the keys in order, so lastKey gives the highest column that has settings.
	 */
	private final TreeMap<Integer, ColumnInfo> columns = new TreeMap<Integer, ColumnInfo>();

	public ColumnInfo getColumn(int col) {
		return columns.get(col);
	}

	/** The column's info, made with the default width when it has none. */
	public ColumnInfo obtain(int col) {
		ColumnInfo info = columns.get(col);
		if (info == null) {
			// A new entry takes the default width in force now, so a later change of defaultWidth
			// does not reach columns that already have entries.
			info = new ColumnInfo(defaultWidth);
			columns.put(col, info);
		}
		return info;
	}

	/** The last column with its own settings, or -1. */
	public int getLastColumn() {
		return columns.isEmpty() ? -1 : columns.lastKey();
	}

	public short getWidth(int col) {
		ColumnInfo info = columns.get(col);
		if (info == null)
			return defaultWidth;
		// A hidden column reports 0 but keeps its stored width, so showing it again restores the
		// old size.
		return info.isHidden() ? 0 : info.width;
	}

	public void setWidth(int col, short width) {
		obtain(col).width = width;
	}

	public void setHidden(SheetSelection selection, boolean hidden) {
		// Every column in each range gets an entry, even one that stays at the default width.
		for (CellRange r : selection.getRanges())
			for (int c = r.firstCol; c <= r.lastCol; c++)
				obtain(c).setHidden(hidden);
	}

	public void setHidden(CellRange range, boolean hidden) {
		for (int c = range.firstCol; c <= range.lastCol; c++)
			obtain(c).setHidden(hidden);
	}

	/** Moves the columns at and after col by count (negative: removes the ones deleted). */
	public void shift(int col, int count) {
		TreeMap<Integer, ColumnInfo> moved = new TreeMap<Integer, ColumnInfo>();
		for (java.util.Map.Entry<Integer, ColumnInfo> e : columns.entrySet()) {
			int c = e.getKey();
			// Columns before col keep their keys.
			if (c < col)
				moved.put(c, e.getValue());
			else if (count > 0 || c >= col - count)
				moved.put(c + count, e.getValue());
		}
		// The result is built in a separate map first so that moved keys cannot overwrite entries
		// not yet read.
		columns.clear();
		columns.putAll(moved);
	}

	// The editor's measures: widths in pixels at 100%, or in characters of the default font's
	// digit (charWidth pixels), with the cell's padding (margin) on top.

	/** The pixels of a digit of the default font. */
	public final int charWidth = 7;

	public int getColWidth(int col) {
		return getWidth(col);
	}

	/** The pixels a column's width has beyond its characters. */
	public int getPadding() {
		return 5;
	}

	/**
	 * A 64-pixel column is 64 / 7 ≈ 9.14 characters.
	 */
	public double toChars(short pixels) {
		return (double) pixels / charWidth;
	}

	public void setColWidth(SheetSelection selection, short width) {
		// Columns beyond CVSheet.MAX_COL are skipped, so a range running past the sheet's end sets
		// no widths out there.
		for (CellRange r : selection.getRanges())
			for (int c = r.firstCol; c <= Math.min(r.lastCol, CVSheet.MAX_COL); c++)
				setWidth(c, width);
	}

	/** The column's width in characters, padding included. */
	public double getColumnWidth(int col) {
		return toChars(getWidth(col));
	}

	public double getMargin() {
		// Gives the 5-pixel padding as 5 / 7 ≈ 0.71 characters.
		return toChars((short) getPadding());
	}
}

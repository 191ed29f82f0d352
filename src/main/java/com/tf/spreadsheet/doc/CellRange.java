/*
 * Describes a rectangle of cells by inclusive bounds that callers may also set directly.
 * Constructors and setters narrow column values to short. The class gives containment and overlap
 * tests, in-place moves and resizes, equality by the four bounds, and A1 text through POI's
 * CellReference. SheetRange, SheetCellRange and RangeRef extend it to tie a range to a sheet or a
 * reference.
 */
package com.tf.spreadsheet.doc;

import com.tf.calc.doc.CalcSheet;

import org.apache.poi.ss.util.CellReference;

/**
 * A rectangle of cells, inclusive at both ends: rows firstRow..lastRow, columns firstCol..lastCol
 * (columns fit a short, as the file formats keep them).
 */
public class CellRange implements Cloneable {

	public int firstRow;
	public short firstCol;
	public int lastRow;
	public short lastCol;

	/** Whether references to the range are written absolute ($A$1). */
	public boolean absolute;

	public CellRange() {
	}

	public CellRange(int row, int col) {
		this(row, col, row, col);
	}

	public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		this.firstRow = firstRow;
		// The cast keeps only the low 16 bits, so a column past 32767 wraps to a negative value.
		this.firstCol = (short) firstCol;
		this.lastRow = lastRow;
		this.lastCol = (short) lastCol;
	}

	public CellRange(CellRange range) {
		// The absolute flag is not carried over, so copies start out relative.
		this(range.firstRow, range.firstCol, range.lastRow, range.lastCol);
	}

	public CellRange copy() {
		return new CellRange(this);
	}

	public int getRowCount() {
		// Bounds are inclusive, so rows 2..5 give a count of 4.
		return lastRow - firstRow + 1;
	}

	public int getColCount() {
		return lastCol - firstCol + 1;
	}

	public int getColumnCount() {
		return getColCount();
	}

	public boolean contains(int row, int col) {
		return row >= firstRow && row <= lastRow && col >= firstCol && col <= lastCol;
	}

	public boolean contains(CellRange r) {
		// Checking both corners is enough because both rectangles are axis-aligned.
		return contains(r.firstRow, r.firstCol) && contains(r.lastRow, r.lastCol);
	}

	public boolean containsRows(int first, int last) {
		// Only rows are compared; the columns are not looked at.
		return first >= firstRow && last <= lastRow;
	}

	public boolean coversRows(CellRange r) {
		return containsRows(r.firstRow, r.lastRow);
	}

	public boolean coversCols(CellRange r) {
		return r.firstCol >= firstCol && r.lastCol <= lastCol;
	}

	public boolean intersects(CellRange r) {
		// Because bounds are inclusive, ranges that share only an edge cell intersect: A1:B2 and
		// B2:C3 meet at B2.
		return r.firstRow <= lastRow && r.lastRow >= firstRow && r.firstCol <= lastCol && r.lastCol >= firstCol;
	}

	/** Sets this range to the overlap of a and b; returns false (and leaves it unchanged) when they don't meet. */
	public boolean setIntersection(CellRange a, CellRange b) {
		if (!a.intersects(b))
			return false;
		firstRow = Math.max(a.firstRow, b.firstRow);
		firstCol = (short) Math.max(a.firstCol, b.firstCol);
		lastRow = Math.min(a.lastRow, b.lastRow);
		lastCol = (short) Math.min(a.lastCol, b.lastCol);
		return true;
	}

	public void move(int rows, int cols) {
		firstRow += rows;
		lastRow += rows;
		// Compound assignment narrows the sum back to short, so columns wrap in the same way as in
		// the constructors.
		firstCol += (short) cols;
		lastCol += (short) cols;
	}

	/** Moves the range so that it starts on the cell, keeping its size. */
	public void moveTo(int row, int col) {
		// For example, B3:C4 moved to (0, 0) shifts by -2 rows and -1 column, which gives A1:B2.
		move(row - firstRow, col - firstCol);
	}

	public void set(int firstRow, int firstCol, int lastRow, int lastCol) {
		this.firstRow = firstRow;
		this.firstCol = (short) firstCol;
		this.lastRow = lastRow;
		this.lastCol = (short) lastCol;
	}

	public void setFirstRow(int row) {
		firstRow = row;
	}

	public void setFirstCol(int col) {
		firstCol = (short) col;
	}

	public void setLastRow(int row) {
		lastRow = row;
	}

	public void setLastCol(int col) {
		lastCol = (short) col;
	}

	public void setRowRange(int first, int last) {
		firstRow = first;
		lastRow = last;
	}

	public void setColRange(int first, int last) {
		firstCol = (short) first;
		lastCol = (short) last;
	}

	public boolean isEntireRow(CalcSheet sheet) {
		// A range covers an entire row when its columns run from 0 to at least the sheet's maximum
		// column.
		return firstCol == 0 && lastCol >= sheet.getMaxCol();
	}

	public boolean isEntireColumn(CalcSheet sheet) {
		return firstRow == 0 && lastRow >= sheet.getMaxRow();
	}

	public boolean isSingleCell() {
		return firstRow == lastRow && firstCol == lastCol;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellRange))
			return false;
		CellRange r = (CellRange) o;
		// The absolute flag is ignored here, as it is in hashCode, which also uses only the four
		// bounds.
		return r.firstRow == firstRow && r.firstCol == firstCol && r.lastRow == lastRow && r.lastCol == lastCol;
	}

	@Override
	public int hashCode() {
		return ((firstRow * 31 + firstCol) * 31 + lastRow) * 31 + lastCol;
	}

	@Override
	public String toString() {
		// CellReference(row, col) writes relative A1 text such as "B3"; a single cell gets no ":"
		// part.
		String first = new CellReference(firstRow, firstCol).formatAsString();
		return isSingleCell() ? first : first + ":" + new CellReference(lastRow, lastCol).formatAsString();
	}

	// The editor's names for the members above.

	public int getFirstRow() {
		return firstRow;
	}

	public int getFirstCol() {
		return firstCol;
	}

	public boolean containsColumns(int first, int last) {
		// Like containsRows, but for columns: true when first..last lies within this range's
		// columns.
		return firstCol <= first && last <= lastCol;
	}

	/** Whether the range lies past the sheet's last row or column. */
	public boolean isOutside(CalcSheet sheet) {
		// Only the first row and column are checked, so a range that starts inside the sheet
		// counts as inside even when it runs past the end.
		return firstRow > sheet.getMaxRow() || firstCol > sheet.getMaxCol();
	}

	public CellRange toCellRange() {
		// copy builds a plain CellRange, so a SheetRange or other subclass comes back without its
		// extra fields.
		return copy();
	}

	/** This range on the book's active sheet. */
	public SheetRange toSheetRange(com.tf.cvcalc.doc.CVBook book) {
		return new SheetRange(book.getActiveSheetIndex(), this);
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}
}

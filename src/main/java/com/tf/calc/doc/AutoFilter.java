/*
 * Keeps one autofilter per sheet. The constructor removes the sheet's previous filter and
 * registers itself in sheet.autoFilter, and remove undoes this. Every change of range goes through
 * rebuild, which drops the controls and button shapes, makes one of each per column, carries
 * conditions over by column number, and refilters when any condition remains.
 * CalcSheet.shiftRanges calls shift, so inserting or deleting rows and columns moves the range.
 * Once the filter is removed, range is null, and isActive reports that.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.spreadsheet.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's autofilter: a range whose first row holds the headers, with a drop-down button (a host
 * control shape holding a PlaceholderControl) on each header cell. A row below the headers is shown
 * only when it meets the condition of every column that has one. The range follows rows and
 * columns inserted or deleted before or inside it.
 */
public class AutoFilter {

	private final CVSheet sheet;
	private CellRange range;
	private final List<PlaceholderControl> controls = new ArrayList<PlaceholderControl>();
	private final List<CVHostControlShape> buttons = new ArrayList<CVHostControlShape>();

	/** Puts an autofilter on the range of the sheet, in place of the one it had. */
	public AutoFilter(CVSheet sheet, CellRange range) {
		// Removing the old filter first shows its hidden rows and takes its buttons away before
		// this one takes its place.
		if (sheet.autoFilter != null)
			sheet.autoFilter.remove();
		this.sheet = sheet;
		// A copy, so that later shifts do not alter the caller's range object.
		this.range = range.copy();
		rebuild(range);
		sheet.autoFilter = this;
	}

	public CVSheet getSheet() {
		return sheet;
	}

	public boolean isActive() {
		return range != null;
	}

	public CellRange getRange() {
		return range;
	}

	public int getControlCount() {
		return controls.size();
	}

	public PlaceholderControl getControl(int index) {
		return controls.get(index);
	}

	public int getColumnCount() {
		return controls.size();
	}

	public PlaceholderControl getColumn(int index) {
		return controls.get(index);
	}

	/** Whether some column has a condition, so that rows may be hidden. */
	public boolean isFiltered() {
		for (PlaceholderControl c : controls)
			if (c.hasCondition())
				return true;
		return false;
	}

	/** Hides the rows below the headers that fail a column's condition and shows the others. */
	public void apply() {
		// Starting one row below the headers means the header row is never hidden. A row is hidden
		// when any control rejects it; with conditions on columns B and D, for example, a row must
		// pass both.
		for (int row = range.firstRow + 1; row <= range.lastRow; row++) {
			boolean hidden = false;
			for (PlaceholderControl c : controls)
				hidden |= !c.accepts(row);
			if (hidden)
				sheet.createRow(row).setHidden(true);
			else if (sheet.getRow(row) != null)
				sheet.getRow(row).setHidden(false);
		}
	}

	/**
	 * Makes the drop-down buttons again for the columns of the range, keeping the conditions of the
	 * columns that stay (and filtering by them); rows hidden without a condition stay hidden.
	 */
	public void rebuild(CellRange changed) {
		List<PlaceholderControl> old = new ArrayList<PlaceholderControl>(controls);
		reset();
		for (int col = range.firstCol; col <= range.lastCol; col++) {
			PlaceholderControl control = new PlaceholderControl(this, col);
			// The new control takes the condition of the old control whose getColumn equals its
			// column; with no match it starts without a condition.
			for (PlaceholderControl o : old)
				if (o.getColumn() == col)
					control.setCondition(o.getCondition());
			controls.add(control);
			CVHostControlShape button = new CVHostControlShape();
			button.setContent(control);
			button.setBounds(new CellAnchoredBounds(sheet, new CellAnchor(range.firstRow, 0, col, 768, range.firstRow, 256, col, 1024)));
			buttons.add(button);
			sheet.getShapes().add(button);
		}
		// Only with conditions, because apply would otherwise show every row below the headers,
		// including rows hidden by other means.
		if (isFiltered())
			apply();
	}

	/** Moves the filter onto the range (the drop-down buttons made again). */
	public void setRange(CellRange range) {
		this.range = range.copy();
		rebuild(range);
	}

	/** Shows every row again: no column keeps a condition. */
	public void clear() {
		for (PlaceholderControl c : controls)
			c.setCondition(null);
		if (range != null)
			apply();
	}

	/** Takes the drop-down buttons off the sheet. */
	public void reset() {
		sheet.getShapes().removeAll(buttons);
		buttons.clear();
		controls.clear();
	}

	/** Takes the autofilter off the sheet, showing every row. */
	public void remove() {
		// clear runs while range is still set, so its apply can show the rows; range is nulled
		// only afterwards.
		clear();
		reset();
		range = null;
		// Unregisters only itself, so a filter that was already replaced does not clear its
		// successor.
		if (sheet.autoFilter == this)
			sheet.autoFilter = null;
	}

	/**
	 * Follows rows (or columns) inserted at index (count above 0) or deleted (count below 0) across
	 * the whole sheet; the filter goes when its header row (or all its columns) is deleted.
	 */
	public void shift(boolean isRow, int index, int count) {
		int first = isRow ? range.firstRow : range.firstCol;
		int last = isRow ? range.lastRow : range.lastCol;
		// Deleting rows index..index-count-1 removes the filter when that band holds the header
		// row; for columns, only when it holds all of them. For example, deleting 2 rows at 5
		// (count -2) removes a filter whose header row is 5 or 6.
		if (count < 0 && (isRow ? index <= first && first < index - count
				: index <= first && last < index - count)) {
			remove();
			return;
		}
		// Bounds at or after index move by count, clamped on deletion so that first stops at index
		// and last at index-1. For example, rows 3..10 with 3 rows deleted at 5 become 3..7; with
		// 2 rows inserted at 3 they become 5..12.
		first = first >= index ? Math.max(index, first + count) : first;
		last = last >= index ? Math.max(index - 1, last + count) : last;
		if (count < 0 && last < first)
			last = first;
		if (isRow)
			range.setRowRange(first, last);
		else
			range.setColRange(first, last);
		rebuild(range);
	}

	/** The editor's names for shift: a range inserted or deleted, whole columns by columns, else by rows. */
	public void applyInsertedRange(CellRange inserted) {
		// A range spanning rows 0 to MAX_ROW means whole columns; anything else, even a block of
		// cells, is treated as rows.
		boolean rows = inserted.firstRow > 0 || inserted.lastRow < CalcSheet.MAX_ROW;
		shift(rows, rows ? inserted.firstRow : inserted.firstCol, rows ? inserted.getRowCount() : inserted.getColCount());
	}

	public void applyDeletedRange(CellRange deleted) {
		boolean rows = deleted.firstRow > 0 || deleted.lastRow < CalcSheet.MAX_ROW;
		shift(rows, rows ? deleted.firstRow : deleted.firstCol, -(rows ? deleted.getRowCount() : deleted.getColCount()));
	}
}

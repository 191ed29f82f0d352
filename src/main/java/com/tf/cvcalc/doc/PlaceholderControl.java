/*
 * One instance serves each column of an AutoFilter; it holds that column's chosen value, and
 * AutoFilter.apply decides visibility from every column's accepts. Setting or clearing a value, or
 * sorting, always ends with filter.apply, so visibility follows each change at once. The target
 * and the selection both cover the filter's rows below the header. getAutoFilter lists the values
 * that a drop-down offers.
 */
package com.tf.cvcalc.doc;

import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRanges;

import java.util.TreeSet;

/**
 * The drop-down button of an autofilter column: it shows only the rows of its target whose value
 * in the column is the one chosen (with the other columns' conditions), shows them all again, or
 * sorts the rows by the column.
 */
public class PlaceholderControl implements HostControlContent {

	public final FilterTarget target;
	public final SelectionModel selection;
	private final AutoFilter filter;
	private final int column;
	/** The value shown, or null: every value. */
	private String condition;

	/** The button on column of the filter's range, whose first row is the header. */
	public PlaceholderControl(AutoFilter filter, int column) {
		this.filter = filter;
		this.column = column;
		CellRange range = filter.getRange();
		// The header row is left out: a filter range over rows 0 to 10 gives a body of rows 1 to
		// 10, so the header is never hidden, listed or sorted.
		CellRange body = new CellRange(range.firstRow + 1, range.firstCol, range.lastRow, range.lastCol);
		this.target = new FilterTarget(filter.getSheet(), body);
		this.selection = new SelectionModel(filter.getSheet(), new CellRanges(body));
	}

	/**
	 * Compares the text the cell shows, not its stored value, so a number formatted two ways
	 * counts as two values.
	 */
	private String text(int row) {
		return target.getSheet().getDisplayValue(row, column);
	}

	public int getColumn() {
		return column;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public boolean hasCondition() {
		return condition != null;
	}

	public boolean hasCriteria() {
		return hasCondition();
	}

	/** Whether the row meets the column's condition. */
	public boolean accepts(int row) {
		// An exact, case-sensitive match of that shown text; a column with no condition accepts
		// every row.
		return condition == null || text(row).equals(condition);
	}

	public AutoFilterData getAutoFilter() {
		// The TreeSet drops duplicates and orders the values as strings, so "10" comes before "9",
		// and an empty cell shows up as whatever text getDisplayValue gives it.
		TreeSet<String> values = new TreeSet<String>();
		CellRange r = target.getRange();
		for (int row = r.firstRow; row <= r.lastRow; row++)
			values.add(text(row));
		return new AutoFilterData(values.toArray());
	}

	/** Shows only the rows whose value in the column is value (and that meet the other columns). */
	public void applyValue(Object value) {
		// String.valueOf turns a null value into the text "null", so passing null does not clear
		// the condition; clearCondition does that.
		condition = String.valueOf(value);
		filter.apply();
	}

	/** Drops the column's condition: its rows show again unless another column hides them. */
	public void refresh() {
		clearCondition();
	}

	public void clearCondition() {
		condition = null;
		filter.apply();
	}

	/** Sorts the rows of the target by the column, through the sheet's sort (CellSorter's rules). */
	public void sort(final boolean ascending) throws NonSortableException, CircularRefException {
		// Only the body range is sorted, so the header stays in place; applying the filter
		// afterwards shows or hides the rows in their new order.
		target.getSheet().sort(column, ascending, -1, true, -1, true, false, false, null, target.getRange());
		filter.apply();
	}
}

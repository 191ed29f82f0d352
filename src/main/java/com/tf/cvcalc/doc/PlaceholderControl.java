package com.tf.cvcalc.doc;

import com.tf.calc.doc.AutoFilter;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRanges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
		CellRange body = new CellRange(range.firstRow + 1, range.firstCol, range.lastRow, range.lastCol);
		this.target = new FilterTarget(filter.getSheet(), body);
		this.selection = new SelectionModel(filter.getSheet(), new CellRanges(body));
	}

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
		return condition == null || text(row).equals(condition);
	}

	public AutoFilterData getAutoFilter() {
		TreeSet<String> values = new TreeSet<String>();
		CellRange r = target.getRange();
		for (int row = r.firstRow; row <= r.lastRow; row++)
			values.add(text(row));
		return new AutoFilterData(values.toArray());
	}

	/** Shows only the rows whose value in the column is value (and that meet the other columns). */
	public void applyValue(Object value) {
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

	/** Sorts the rows of the target by the column, numbers before text. */
	public void sort(final boolean ascending) throws NonSortableException, CircularRefException {
		final CVSheet sheet = target.getSheet();
		CellRange r = target.getRange();
		for (CellRange m : sheet.mergeTable.ranges)
			if (m.intersects(r))
				throw new NonSortableException("INVALID_MERGED_CELL");
		List<Integer> rows = new ArrayList<Integer>();
		for (int row = r.firstRow; row <= r.lastRow; row++)
			rows.add(row);
		Collections.sort(rows, new java.util.Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				Object va = sheet.getCellValue(a, column), vb = sheet.getCellValue(b, column);
				int c;
				if (va instanceof Number && vb instanceof Number)
					c = Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue());
				else if (va instanceof Number)
					c = -1;
				else if (vb instanceof Number)
					c = 1;
				else
					c = String.valueOf(va == null ? "" : va).compareToIgnoreCase(String.valueOf(vb == null ? "" : vb));
				return ascending ? c : -c;
			}
		});
		CVSheet copy = sheet.getBook().copySheet(sheet.getIndex());
		try {
			for (int i = 0; i < rows.size(); i++)
				sheet.copyCells(copy, new CellRange(rows.get(i), r.firstCol, rows.get(i), r.lastCol), r.firstRow + i,
						r.firstCol, true, true);
		} finally {
			sheet.getBook().deleteSheet(copy.getIndex());
		}
		filter.apply();
	}
}

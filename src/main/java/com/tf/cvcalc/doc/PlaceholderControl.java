package com.tf.cvcalc.doc;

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
 * in the column is the one chosen, shows them all again, or sorts the rows by the column.
 */
public class PlaceholderControl implements HostControlContent {

	public final FilterTarget target;
	public final SelectionModel selection;
	private final int column;

	/** The filter on column of the range, whose first row is the header. */
	public PlaceholderControl(CVSheet sheet, CellRange range, int column) {
		this.column = column;
		CellRange body = new CellRange(range.firstRow + 1, range.firstCol, range.lastRow, range.lastCol);
		this.target = new FilterTarget(sheet, body);
		this.selection = new SelectionModel(sheet, new CellRanges(body));
	}

	private String text(int row) {
		return target.getSheet().getDisplayValue(row, column);
	}

	public AutoFilterData getAutoFilter() {
		TreeSet<String> values = new TreeSet<String>();
		CellRange r = target.getRange();
		for (int row = r.firstRow; row <= r.lastRow; row++)
			values.add(text(row));
		return new AutoFilterData(values.toArray());
	}

	/** Hides the rows whose value in the column is not value. */
	public void applyValue(Object value) {
		CellRange r = target.getRange();
		for (int row = r.firstRow; row <= r.lastRow; row++)
			target.getSheet().createRow(row).setHidden(!text(row).equals(String.valueOf(value)));
	}

	/** Shows every row again. */
	public void refresh() {
		CellRange r = target.getRange();
		for (int row = r.firstRow; row <= r.lastRow; row++)
			if (target.getSheet().getRow(row) != null)
				target.getSheet().getRow(row).setHidden(false);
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
	}
}

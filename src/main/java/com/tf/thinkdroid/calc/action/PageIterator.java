/*
 * Measures how many rows and columns from a start cell fit on one page of the owning ExportTask,
 * and records each page's height and width for ExportTask to read by page index. Setting a start
 * also moves the sheet's view origin. When paginate is unset or false and the type is not 3, spans
 * fill up to the page size; otherwise they stop at the last row or column of the sheet or
 * selection.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.CVSheet;

import java.util.ArrayList;

public final class PageIterator {

	public int endRow;
	public int endColumn;
	final ArrayList widths;
	final ArrayList heights;
	final ExportTask owner;
	int startColumn;
	int startRow;
	private int lastSize;
	private int accumulated;

	final public void setStartRow(int row, CVSheet sheet) {
		this.startRow = row;
		sheet.viewProperty.firstRow = row;
	}

	final public void setStartColumn(int column, CVSheet sheet) {
		this.startColumn = column;
		sheet.viewProperty.firstColumn = column;
	}

	/**
	 * Example without pagination, page height 100 and 40-high rows from row 0: totals reach 40, 80
	 * and 120, endRow steps back to 2, and 80 is recorded, so rows 0 and 1 form the page.
	 */
	public final int computeRowSpan(CVSheet sheet) {

		this.endRow = this.startRow;
		this.lastSize = 0;

		int maxHeight = this.owner.pageHeight;
		int maxRow = sheet.getLimits().getMaxRow();
		int total = 0;
		while (total <= maxHeight && this.endRow <= maxRow + 1) {
			if (((this.owner.paginate == null) || (!this.owner.paginate)) && owner.exportType != 3) {
				this.lastSize = total;
				int rowHeight = sheet.getRowHeight(this.endRow);
				this.endRow++;
				total += rowHeight;
				continue;
			}
			int rowHeight = sheet.getRowHeight(this.endRow);
			total = this.lastSize = rowHeight + total;
			int lastRow;
			if (owner.exportType == 3) {
				lastRow = sheet.getLastRow();
			} else {
				lastRow = sheet.getSelection().getRange(0).lastRow;
			}
			if (lastRow == this.endRow) {
				this.heights.add(new Integer(this.lastSize));
				this.endRow++;
				return this.lastSize;
			}
			if (total > maxHeight && this.endRow > this.startRow) {
				this.lastSize -= rowHeight;
			}
			this.endRow++;
		}

		this.endRow--;

		// A row taller than the page still moves endRow one past startRow, so the caller's row
		// loop advances.
		if (this.startRow == this.endRow) {
			this.endRow++;
		}

		this.heights.add(new Integer(this.lastSize));
		return this.lastSize;
	}

	/**
	 * Unlike rows, the column that overflows stays in: page width 100 with 40-wide columns leaves
	 * endColumn at 3 and records 120.
	 */
	public final int computeColumnSpan(CVSheet sheet) {

		this.endColumn = this.startColumn;
		this.accumulated = 0;

		int maxWidth = this.owner.pageWidth;
		short maxColumn = sheet.getLimits().getMaxColumn();
		int total = 0;
		while (total <= maxWidth && this.endColumn <= maxColumn + 1) {
			if (((this.owner.paginate == null) || (!this.owner.paginate)) && owner.exportType != 3) {
				total += sheet.getColumns().getWidth(this.endColumn++);
				this.accumulated = total;
				continue;
			}
			total = this.accumulated = sheet.getColumns().getWidth(this.endColumn) + total;
			int lastColumn;
			if (owner.exportType == 3) {
				lastColumn = sheet.getLastColumn();
			} else {
				lastColumn = sheet.getSelection().getRange(0).lastCol;
			}
			if (lastColumn == this.endColumn) {
				this.endColumn++;
				this.widths.add(new Integer(this.accumulated));
				return this.accumulated;
			}
			this.endColumn++;
		}
		this.widths.add(new Integer(this.accumulated));
		return this.accumulated;
	}

	public PageIterator(ExportTask owner) {
		this.owner = owner;
		this.widths = new ArrayList();
		this.heights = new ArrayList();
	}
}

/*
 * Stores the table's six style option flags and its style id as attributes. Each setter stores a
 * Boolean, and each getter treats a missing value as off, so a new table starts with every option
 * off. TableStyleHandler flips these flags and reads them in a fixed order when it styles the
 * cells.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.style.factory.TableStyleIDList;

/**
 * The table's style options: which of its parts (first and last row and column, bands) take the
 * table style's special looks. The style id is a TableStyleIDList.
 */
public class TableProperties extends TableElement {

	private static final String FIRST_ROW = "firstRow";
	private static final String FIRST_COLUMN = "firstCol";
	private static final String LAST_ROW = "lastRow";
	private static final String LAST_COLUMN = "lastCol";
	private static final String BANDED_ROWS = "bandRow";
	private static final String BANDED_COLUMNS = "bandCol";
	private static final String STYLE_ID = "tableStyleId";

	public TableProperties(String localName) {
		super(localName);
	}

	private boolean flag(String name) {
		// Boolean.TRUE.equals gives false for a missing attribute, so an unset option reads as off
		// without a null check.
		return Boolean.TRUE.equals(getAttribute(name));
	}

	public boolean isFirstRow() {
		return flag(FIRST_ROW);
	}

	public void setFirstRow(boolean on) {
		setAttribute(FIRST_ROW, Boolean.valueOf(on));
	}

	public boolean isFirstColumn() {
		return flag(FIRST_COLUMN);
	}

	public void setFirstColumn(boolean on) {
		setAttribute(FIRST_COLUMN, Boolean.valueOf(on));
	}

	public boolean isLastRow() {
		return flag(LAST_ROW);
	}

	public void setLastRow(boolean on) {
		setAttribute(LAST_ROW, Boolean.valueOf(on));
	}

	public boolean isLastColumn() {
		return flag(LAST_COLUMN);
	}

	public void setLastColumn(boolean on) {
		setAttribute(LAST_COLUMN, Boolean.valueOf(on));
	}

	public boolean isBandedRows() {
		return flag(BANDED_ROWS);
	}

	public void setBandedRows(boolean on) {
		setAttribute(BANDED_ROWS, Boolean.valueOf(on));
	}

	public boolean isBandedColumns() {
		return flag(BANDED_COLUMNS);
	}

	public void setBandedColumns(boolean on) {
		setAttribute(BANDED_COLUMNS, Boolean.valueOf(on));
	}

	/** The table's style: Medium 9 when it names none (a table read from a file without a:tableStyleId), as it is drawn. */
	public TableStyleIDList getTableStyleId() {
		TableStyleIDList id = (TableStyleIDList) getAttribute(STYLE_ID);
		// Because of this fallback the getter never returns null; setTableStyleId(null) removes
		// the attribute and so returns the table to the fallback style.
		return id != null ? id : TableStyleIDList.Medium_9;
	}

	public void setTableStyleId(TableStyleIDList styleId) {
		setAttribute(STYLE_ID, styleId);
	}
}

/*
 * Holds a row's height and its cells, and copies the row, with its height and each cell, for
 * insertion and undoing.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * A row of a table: its height and cells.
 */
public class TableRow extends TableElement {

	/**
	 * Starts at 0, so a row whose height is never set reports 0.
	 */
	private STCoordinate rowHeight = STCoordinate.valueOf(0);
	private TableElementList<TableCell> cells = new TableElementList<TableCell>();

	public TableRow(String localName) {
		super(localName);
	}

	public STCoordinate getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(STCoordinate height) {
		rowHeight = height;
	}

	public TableElementList<TableCell> getTableCellList() {
		return cells;
	}

	/**
	 * Replaces the list as a whole; the raw type accepts a list of any element type, and
	 * getTableCellList then returns that same list.
	 */
	public void setTableCellList(TableElementList cells) {
		this.cells = cells;
	}

	public void addTableCell(TableCell cell) {
		cells.add(cell);
	}

	public void removeTableCell(int index) {
		cells.remove(index);
	}

	/** A copy of the row with copies of its cells (see TableCell.copyCell). */
	public TableRow copyRow(boolean withText) {
		TableRow r = new TableRow(getLocalName());
		// Takes the height's copy() instead of sharing the source row's height object.
		r.rowHeight = rowHeight.copy();
		for (TableCell cell : cells) {
			r.cells.add(cell.copyCell(withText));
		}
		return r;
	}
}

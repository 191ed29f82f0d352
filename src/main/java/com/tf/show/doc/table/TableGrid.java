/*
 * Keeps the table's list of grid columns, which are added, inserted and removed by index.
 * copyTableGrid builds a new list of column copies, so the copy can be edited apart from the
 * original.
 */
package com.tf.show.doc.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a table, with their widths.
 */
public class TableGrid extends TableElement {

	private final TableElementList<TableGridColumn> columns = new TableElementList<TableGridColumn>();

	public TableGrid(String localName) {
		super(localName);
	}

	public void addGridColumn(TableGridColumn column) {
		columns.add(column);
	}

	/**
	 * The index follows ArrayList rules: inserting at size() appends, and anything beyond it
	 * throws IndexOutOfBoundsException.
	 */
	public void addGridColumn(int index, TableGridColumn column) {
		columns.add(index, column);
	}

	/** A copy of the grid, its columns copied, for undoing. */
	public TableGrid copyTableGrid() {
		TableGrid g = new TableGrid(getLocalName());
		for (TableGridColumn c : columns) {
			g.columns.add(c.copyTableGridColumn());
		}
		return g;
	}

	public void removeGridColumn(int index) {
		columns.remove(index);
	}

	public TableElementList<TableGridColumn> getGridColumnList() {
		return columns;
	}
}

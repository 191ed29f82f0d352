/*
 * Table shape that keeps its column grid, row list and table properties. It derives its size by
 * summing column widths and row heights whenever sizes or cells change.
 */
package com.tf.show.doc.table;

import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.awt.Rectangle;

/**
 * A table on a slide: its columns (the grid), rows of cells and style options.
 */
public class ShowTableShape extends ShowAutoShape {

	public TableGrid tableGrid = new TableGrid("tblGrid");
	private TableElementList<TableRow> rows = new TableElementList<TableRow>();
	private TableProperties tableProperties = new TableProperties("tblPr");

	public ShowTableShape() {
		super(1);
	}

	public TableElementList<TableRow> getTableRowList() {
		return rows;
	}

	public void setTableRowList(TableElementList rows) {
		this.rows = rows;
	}

	public TableProperties getTableProperties() {
		return tableProperties;
	}

	public void setTableProperties(TableProperties properties) {
		tableProperties = properties;
	}

	public int getRowSize() {
		return rows.size();
	}

	public int getColumnSize() {
		return tableGrid.getGridColumnList().size();
	}

	/**
	 * Makes the table's bounds those of its columns and rows, after their sizes changed.
	 */
	public void fireTableBoundsChangeEvent() {
		// Widths and heights are summed as long, then narrowed to int for the bounds. For example,
		// columns of 100 and 200 with rows of 50 and 50 give a 300 by 100 box.
		long width = 0;
		for (TableGridColumn c : tableGrid.getGridColumnList()) {
			width += c.getWidth().getValue().longValue();
		}
		long height = 0;
		for (TableElement r : rows) {
			height += ((TableRow) r).getRowHeight().getValue().longValue();
		}
		// Keeps the current top-left corner, or 0,0 when the shape has no bounds yet, so only the
		// size changes.
		Rectangle old = getBounds() == null ? new Rectangle() : getBounds().getRectangle(this);
		setBounds(new RectangularBounds(old.x, old.y, (int) width, (int) height));
	}

	/**
	 * Refreshes the table after cells were added, removed, merged or split: its bounds follow.
	 */
	public void fireTableCellChangeEvent() {
		// A cell change does no more here than recompute the bounds from the grid and the rows.
		fireTableBoundsChangeEvent();
	}
}

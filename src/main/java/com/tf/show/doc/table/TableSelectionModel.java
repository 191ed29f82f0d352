/*
 * Scans a table once, when the model is created, for cells flagged selected, and records the
 * bounding block of rows and columns they cover. Each selected cell's row and column spans widen
 * the block. The bounds are fixed at creation, while isRectangle and the list methods read the
 * cells' current flags inside those bounds. A value of -1 in all four bounds means nothing is
 * selected.
 */
package com.tf.show.doc.table;

import java.awt.Point;
import java.util.ArrayList;

/**
 * The selected cells of a table: the smallest block of rows and columns that holds them, and
 * whether they fill it.
 */
public final class TableSelectionModel {

	private final ShowTableShape table;
	/**
	 * -1 marks no selection; the first selected cell found sets row and col, and later ones can
	 * only lower them.
	 */
	private int row = -1;
	private int col = -1;
	private int lastRow = -1;
	private int lastCol = -1;

	private TableSelectionModel(ShowTableShape table) {
		this.table = table;
	}

	public static TableSelectionModel createSelectionModel(ShowTableShape table) {
		TableSelectionModel model = new TableSelectionModel(table);
		for (int r = 0; r < table.getRowSize(); r++) {
			TableElementList cells = table.getTableRowList().get(r).getTableCellList();
			for (int c = 0; c < cells.size(); c++) {
				TableCell cell = (TableCell) cells.get(c);
				if (cell.isSelected()) {
					// These are the last row and column the cell covers: a cell at row 1, column 2
					// spanning 2 rows and 3 columns gives r2 = 1 + 2 - 1 = 2 and c2 = 2 + 3 - 1 =
					// 4.
					int r2 = r + cell.getRowSpan().intValue() - 1;
					int c2 = c + cell.getGridSpan().intValue() - 1;
					model.row = model.row < 0 ? r : Math.min(model.row, r);
					// A later row can hold a selected cell further left, so col takes the minimum
					// over all rows.
					model.col = model.col < 0 ? c : Math.min(model.col, c);
					model.lastRow = Math.max(model.lastRow, r2);
					model.lastCol = Math.max(model.lastCol, c2);
				}
			}
		}
		return model;
	}

	private TableCell cell(int r, int c) {
		// The column index is used as a position in the row's cell list, so this relies on every
		// row holding one cell object per grid column, covered cells included.
		return table.getTableRowList().get(r).getTableCellList().get(c);
	}

	public boolean hasSelection() {
		return row >= 0;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getWidth() {
		// A block from column 1 to column 3 has width 3 - 1 + 1 = 3; with no selection, both width
		// and height are 0.
		return hasSelection() ? lastCol - col + 1 : 0;
	}

	public int getHeight() {
		return hasSelection() ? lastRow - row + 1 : 0;
	}

	/** Whether every cell of the block is selected or covered by a merged cell. */
	public boolean isRectangle() {
		if (!hasSelection()) {
			return false;
		}
		for (int r = row; r <= lastRow; r++) {
			for (int c = col; c <= lastCol; c++) {
				TableCell cell = cell(r, c);
				// Covered cells inside the block count as filled, because the spanning cell that
				// covers them stands for them.
				if (!cell.isSelected() && !cell.isHorizontalMerge().booleanValue() && !cell.isVerticalMerge().booleanValue()) {
					return false;
				}
			}
		}
		return true;
	}

	/** The cells of the block, row by row. */
	public ArrayList<TableCell> toCellList() {
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		// Because hasSelection is part of the loop condition, the list is empty when nothing is
		// selected, when row is -1.
		for (int r = row; hasSelection() && r <= lastRow; r++) {
			for (int c = col; c <= lastCol; c++) {
				cells.add(cell(r, c));
			}
		}
		return cells;
	}

	/** Where the selected cells that show are: x their row, y their column. */
	public ArrayList<Point> toViewLocationList() {
		ArrayList<Point> points = new ArrayList<Point>();
		for (int r = row; hasSelection() && r <= lastRow; r++) {
			for (int c = col; c <= lastCol; c++) {
				TableCell cell = cell(r, c);
				// Covered cells are left out, so a merged block gives only the point of the cell
				// that shows.
				if (cell.isSelected() && !cell.isHorizontalMerge().booleanValue() && !cell.isVerticalMerge().booleanValue()) {
					points.add(new Point(r, c));
				}
			}
		}
		return points;
	}
}

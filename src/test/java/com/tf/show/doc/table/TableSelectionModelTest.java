/*
 * Builds a table shape of uniform cells, marks cells as selected, and checks the selection model
 * that createSelectionModel derives from those flags: its block, its shape, and the cells it
 * lists. The model is rebuilt after each change because it reads the flags only when created.
 */
package com.tf.show.doc.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.show.doc.table.type.STCoordinate;

import org.junit.Test;

import java.awt.Point;
import java.util.List;

public class TableSelectionModelTest {

	/**
	 * Each column is 1000 wide and each row 400 high, so a table's bounds come out as cols * 1000
	 * by rows * 400.
	 */
	private static ShowTableShape table(int rows, int cols) {
		ShowTableShape table = new ShowTableShape();
		for (int c = 0; c < cols; c++) {
			TableGridColumn column = new TableGridColumn("gridCol");
			column.setWidth(STCoordinate.valueOf(1000));
			table.tableGrid.addGridColumn(column);
		}
		for (int r = 0; r < rows; r++) {
			TableRow row = new TableRow("tr");
			row.setRowHeight(STCoordinate.valueOf(400));
			for (int c = 0; c < cols; c++) {
				row.addTableCell(new TableCell("tc"));
			}
			table.getTableRowList().add(row);
		}
		return table;
	}

	private static TableCell cell(ShowTableShape t, int r, int c) {
		return (TableCell) ((TableRow) t.getTableRowList().get(r)).getTableCellList().get(c);
	}

	@Test
	public void selectionBlockAndItsCells() {
		ShowTableShape t = table(3, 3);
		assertFalse(TableSelectionModel.createSelectionModel(t).hasSelection());

		// a merged cell spanning two columns, selected with the cell below its right half
		cell(t, 0, 1).setGridSpan(2);
		cell(t, 0, 2).setHorizontalMerge(true);
		cell(t, 0, 1).setSelected(true);
		cell(t, 1, 2).setSelected(true);
		TableSelectionModel model = TableSelectionModel.createSelectionModel(t);
		assertEquals(0, model.getRow());
		assertEquals(1, model.getCol());
		assertEquals(2, model.getWidth());
		assertEquals(2, model.getHeight());
		// The block spans rows 0 to 1 and columns 1 to 2, but B2 is not selected, so the selection
		// is not a rectangle.
		assertFalse(model.isRectangle());
		// The merged cell is reported once at its anchor 0,1.
		assertEquals(List.of(new Point(0, 1), new Point(1, 2)), model.toViewLocationList());

		cell(t, 1, 1).setSelected(true);
		model = TableSelectionModel.createSelectionModel(t);
		assertTrue(model.isRectangle());
		// The block is 2 by 2, so four cells, including the one covered by the merge.
		assertEquals(4, model.toCellList().size());

		t.fireTableBoundsChangeEvent();
		// After the event the bounds are recomputed from the grid: 3 * 1000 by 3 * 400.
		assertEquals(new java.awt.Rectangle(0, 0, 3000, 1200), t.getBounds().getRectangle(t));
	}
}

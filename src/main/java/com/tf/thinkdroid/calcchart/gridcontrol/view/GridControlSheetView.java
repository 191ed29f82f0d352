/*
 * Holds the grid's cells as a row-major String array, where null means an empty cell, together
 * with the counts and the selected row and column. Every change to the rows or columns builds a
 * new array and passes it through setCells, which recounts and clamps the selection. Row arrays
 * are shared with the previous grid. setSheetInfo hands in the info's own array, so setCellText
 * writes into that array.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.calcchart.gridcontrol.view.data.GridControlSheetInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The cells of a chart's data grid: their texts, drawn in rows and columns of one size, with the
 * selected cell framed; rows and columns are put in and taken out here.
 */
public class GridControlSheetView extends View implements PropertyChangeListener {

	/** The rows and columns that a sheet holds at most. */
	static final int MAX_ROWS = 65536;
	static final int MAX_COLUMNS = 256;

	/** A selected row or column. */
	public static class Selection {
		/**
		 * The index is package-private, so only the views in this package assign it; other code
		 * reads it through getIndex.
		 */
		int index;

		public int getIndex() {
			return index;
		}
	}

	/**
	 * Starts as one empty cell, matching the counts of 1 and the selection at 0, 0.
	 */
	public String[][] cells = { { null } };
	public int rowCount = 1;
	public int columnCount = 1;
	public final Selection rowSelection = new Selection();
	public final Selection columnSelection = new Selection();
	final int cellWidth;
	final int cellHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GridControlSheetView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		cellWidth = (int) (80 * density);
		cellHeight = (int) (32 * density);
		paint.setTextSize(14 * density);
	}

	public boolean isRowLimitReached() {
		return rowCount >= MAX_ROWS;
	}

	public boolean isColumnLimitReached() {
		return columnCount >= MAX_COLUMNS;
	}

	void setCells(String[][] cells) {
		this.cells = cells;
		rowCount = cells.length;
		// The column count comes from row 0. The arrays built in this class keep all rows the same
		// width.
		columnCount = cells.length == 0 ? 0 : cells[0].length;
		// The selection only moves down. Shrinking 3 rows to 2 with row 2 selected gives min(2, 1)
		// = 1; growing leaves it where it is.
		rowSelection.index = Math.min(rowSelection.index, rowCount - 1);
		columnSelection.index = Math.min(columnSelection.index, columnCount - 1);
	}

	public void setCellText(int row, int column, String text) {
		cells[row][column] = text;
		invalidate();
	}

	/** Puts an empty row above the selected one. */
	public void insertRow() {
		String[][] grown = new String[rowCount + 1][];
		for (int r = 0, from = 0; r < grown.length; r++)
			grown[r] = r == rowSelection.index ? new String[columnCount] : cells[from++];
		setCells(grown);
	}

	/** Puts an empty column left of the selected one. */
	public void insertColumn() {
		String[][] grown = new String[rowCount][columnCount + 1];
		for (int r = 0; r < rowCount; r++)
			for (int c = 0, from = 0; c < columnCount + 1; c++)
				grown[r][c] = c == columnSelection.index ? null : cells[r][from++];
		setCells(grown);
	}

	/** Takes out the selected row; the last row left is emptied instead. */
	public void deleteRow() {
		if (rowCount == 1) {
			// The lone row is emptied in place. The counts and the selection stay the same, so
			// setCells is skipped.
			cells[0] = new String[columnCount];
			return;
		}
		String[][] shrunk = new String[rowCount - 1][];
		for (int r = 0, to = 0; r < rowCount; r++)
			if (r != rowSelection.index)
				shrunk[to++] = cells[r];
		setCells(shrunk);
	}

	/** Takes out the selected column; the last column left is emptied instead. */
	public void deleteColumn() {
		// A lone column still gets an array one column wide, and the columnCount > 1 guard skips
		// the copying, so that column comes back empty.
		String[][] shrunk = new String[rowCount][Math.max(columnCount - 1, 1)];
		for (int r = 0; r < rowCount; r++)
			for (int c = 0, to = 0; c < columnCount && columnCount > 1; c++)
				if (c != columnSelection.index)
					shrunk[r][to++] = cells[r][c];
		setCells(shrunk);
	}

	/** The grid's cells as the chart takes them back. */
	public GridControlSheetInfo getSheetInfo() {
		return new GridControlSheetInfo(cells);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		for (int r = 0; r < rowCount; r++) {
			for (int c = 0; c < columnCount; c++) {
				int x = c * cellWidth;
				int y = r * cellHeight;
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.LTGRAY);
				canvas.drawRect(x, y, x + cellWidth, y + cellHeight, paint);
				if (cells[r][c] != null) {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					// The text is inset 4 px, with its baseline two thirds of the way down the
					// cell.
					canvas.drawText(cells[r][c], x + 4, y + cellHeight * 2 / 3, paint);
				}
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xff217346);
		int x = columnSelection.index * cellWidth;
		int y = rowSelection.index * cellHeight;
		// The selection frame is drawn last, so it lies over the grid lines.
		canvas.drawRect(x, y, x + cellWidth, y + cellHeight, paint);
		// The Paint is kept between draws, so the stroke is reset to hairline for the grid lines
		// of the next pass.
		paint.setStrokeWidth(0);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		invalidate();
	}
}

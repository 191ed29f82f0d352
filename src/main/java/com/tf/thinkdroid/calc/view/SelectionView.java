/*
 * Paints the sheet's selection as a layer over the panes. setRange stores the SheetSelection and
 * redraws. onDraw converts each range's corners into view pixels through CalcSheetView, and it
 * reads bookView.scrollState on every draw.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;

/**
 * Draws the selected ranges over the panes (it lies right of and below the headers): a tint over
 * each range and a frame round the active one.
 */
public class SelectionView extends View {

	protected final BookView bookView;
	protected SheetSelection selection;
	private final Paint fill = new Paint();
	private final Paint frame = new Paint();

	public SelectionView(BookView bookView, Context context) {
		super(context);
		this.bookView = bookView;
		fill.setColor(0x331a73e8);
		frame.setColor(0xff1a73e8);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setRange(SheetSelection selection) {
		this.selection = selection;
		invalidate();
	}

	/** The left of the column in this view, after the frozen columns when it scrolls. */
	protected int x(CalcSheetView state, int col) {
		// Scrolling columns are offset by the frozen area's width. For example, with frozenCols 2
		// and frozenWidth 150, col 5 lands at columnX(5) + 150, while col 1 stays at columnX(1).
		return col < state.frozenCols ? state.columnX(col) : state.columnX(col) + state.frozenWidth;
	}

	/**
	 * The same as x, for rows, using the frozen height.
	 */
	protected int y(CalcSheetView state, int row) {
		return row < state.frozenRows ? state.rowY(row) : state.rowY(row) + state.frozenHeight;
	}

	/** The columns of a right-to-left sheet run from the right: the ranges are drawn mirrored. */
	@Override
	public void draw(Canvas canvas) {
		CalcSheetView state = bookView.scrollState;
		canvas.save();
		if (state != null && state.sheet != null && state.isRightToLeft())
			canvas.scale(-1, 1, (state.viewportWidth[0] + state.viewportWidth[1]) / 2f, 0);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CalcSheetView state = bookView.scrollState;
		if (selection == null || state == null || state.sheet == null)
			return;
		CellRange[] ranges = selection.getRanges();
		for (CellRange r : ranges) {
			// Clamps to the sheet's last row and column, so a whole-row or whole-column selection
			// ends at the sheet's edge.
			int lastCol = Math.min(r.lastCol, state.sheet.getMaxCol());
			int lastRow = Math.min(r.lastRow, state.sheet.getMaxRow());
			int left = x(state, r.firstCol), top = y(state, r.firstRow);
			int right = x(state, lastCol) + state.columnWidth(lastCol, false);
			int bottom = y(state, lastRow) + state.rowHeight(lastRow, false);
			// A single cell gets no tint, only the frame.
			if (!r.isSingleCell())
				canvas.drawRect(left, top, right, bottom, fill);
			// The frame marks the active range, or the only range when there is just one.
			if (r == selection.getActiveRange() || ranges.length == 1)
				canvas.drawRect(left, top, right, bottom, frame);
		}
	}
}

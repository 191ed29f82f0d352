/*
 * Draws three kinds of outlines over the usual selection. A solid frame goes around each range
 * that the formula being typed refers to. Dashed frames go around the copied or cut range and
 * around the active pane's autofill range. The setters store the range and redraw; onDraw reads
 * all three again on every pass.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeList;
import com.tf.thinkdroid.calc.view.CalcSheetView;

import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SelectionView;

/** The editor's selection layer. */
public class EditorSelectionView extends SelectionView {
	public EditorSelectionView(BookView bookView, Context context) {
		super(bookView, context);
	}

	private CellRangeList formulaRanges;
	/** The range copied or cut, to paste; null when none. */
	public CellRange sourceRange;
	private final Paint formulaPaint = new Paint();
	private final Paint copyPaint = new Paint();

	{
		// The paints are set up once per view as 2-pixel strokes; the copy paint is dashed 6 on
		// and 4 off.
		formulaPaint.setStyle(Paint.Style.STROKE);
		formulaPaint.setStrokeWidth(2);
		formulaPaint.setColor(0xff2e7d32);
		copyPaint.setStyle(Paint.Style.STROKE);
		copyPaint.setStrokeWidth(2);
		copyPaint.setColor(0xff1a73e8);
		copyPaint.setPathEffect(new DashPathEffect(new float[] { 6, 4 }, 0));
	}

	/** Outlines the ranges that the formula being typed refers to (null: none). */
	public void setFormulaRanges(CellRangeList ranges) {
		formulaRanges = ranges;
		invalidate();
	}

	/** Marks the range copied or cut, to paste (null: none). */
	public void setCopyArea(CellRange range, CVSheet sheet) {
		sourceRange = range;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CalcSheetView state = bookView.scrollState;
		// Nothing extra is drawn until the view has a sheet to measure against.
		if (state == null || state.sheet == null)
			return;
		if (formulaRanges != null)
			for (CellRange r : formulaRanges)
				outline(canvas, state, r, formulaPaint);
		if (sourceRange != null)
			outline(canvas, state, sourceRange, copyPaint);
		// The cast assumes the active pane is an EditorSheetView.
		CellRange fill = ((EditorSheetView) bookView.getActiveSheetView()).autoFillRange;
		if (fill != null)
			outline(canvas, state, fill, copyPaint);
	}

	private void outline(Canvas canvas, CalcSheetView state, CellRange r, Paint paint) {
		// The edges are clamped to the sheet's last column and row, so a whole-column or whole-row
		// range, or one that runs past the edge, stops at the sheet's edge.
		int lastCol = Math.min(r.lastCol, state.sheet.getMaxCol());
		int lastRow = Math.min(r.lastRow, state.sheet.getMaxRow());
		// The right and bottom edges are the last cell's left and top plus its width and height.
		canvas.drawRect(x(state, r.firstCol), y(state, r.firstRow), x(state, lastCol) + state.columnWidth(lastCol, false),
				y(state, lastRow) + state.rowHeight(lastRow, false), paint);
	}

	/** The range that the view shows (of the selection it was given), or null. */
	public CellRange getRange() {
		return selection == null ? null : selection.getRange();
	}
}

/*
 * Paints one strip of row numbers for a CalcSheetView. The strip uses row pane 0 when frozen and
 * pane 1 otherwise, and it redraws on any watched property change or new state. Each visible row
 * gets a line at its bottom and its one-based number centred. Hidden rows are skipped.
 * getHeaderWidth sizes the strip from the widest number it may have to show.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.calc.view.data.ItemRange;
import com.tf.thinkdroid.calc.view.data.RowItem;
import com.tf.thinkdroid.calcchart.EventNotifier;

import java.beans.PropertyChangeEvent;

/** The row numbers beside the frozen (position 0) or the scrolling rows (position 2). */
public class RowHeaderView extends View implements CellViewListener, View.OnLongClickListener {

	protected final int position;
	protected boolean frozen;
	protected CalcSheetView scrollState;
	protected EventNotifier eventNotifier;
	public boolean resizing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public RowHeaderView(Context context, int position) {
		super(context);
		this.position = position;
		this.density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public void setScrollState(CalcSheetView state) {
		this.scrollState = state;
		invalidate();
	}

	public void setEventNotifier(EventNotifier notifier) {
		this.eventNotifier = notifier;
	}

	/** The width that the numbers of the rows shown in a view of the given height take. */
	public int getHeaderWidth(int height) {
		// The width is at least that of "999", so it stays steady until four-digit rows appear.
		// For example, when the last row shown is index 1499, the text measured is "1500". Twelve
		// density-independent pixels of padding are added.
		int last = 999;
		if (scrollState != null && scrollState.rowPanes[1] != null && scrollState.rowPanes[1].count > 0)
			last = Math.max(last, ((RowItem) scrollState.rowPanes[1].last()).index + 1);
		return (int) (paint.measureText(String.valueOf(last)) + 12 * density);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		invalidate();
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffe8eaed);
		// The background is filled first, so the strip is blank rather than stale before a state
		// exists.
		if (scrollState == null || scrollState.rowPanes[1] == null)
			return;
		ItemRange rows = scrollState.rowPanes[frozen ? 0 : 1];
		Paint.FontMetrics fm = paint.getFontMetrics();
		int w = getWidth();
		for (int i = 0; i < rows.count; i++) {
			RowItem row = (RowItem) rows.items[i];
			if (row.size == 0)
				continue;
			paint.setColor(0xffb0b4ba);
			canvas.drawLine(0, row.position + row.size - 1, w, row.position + row.size - 1, paint);
			paint.setColor(0xff202124);
			// Centres the baseline within the row, as the column letters are centred. For example,
			// a row at 100, 40 high, with ascent -12 and descent 3 gets a baseline at 124.5.
			float y = row.position + (row.size - fm.ascent - fm.descent) / 2;
			canvas.drawText(String.valueOf(row.index + 1), w / 2f, y, paint);
		}
		paint.setColor(0xffb0b4ba);
		canvas.drawLine(w - 1, 0, w - 1, getHeight(), paint);
	}
}

/*
 * Paints one strip of column letters for a CalcSheetView. The strip uses the state's column pane 0
 * when frozen and pane 1 otherwise, and it redraws whenever a watched property changes or a new
 * state is set. Each visible column gets a divider at its right edge and its name centred over it.
 * Hidden columns are skipped. A bottom line closes the strip off from the cells.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.calc.view.data.ColumnItem;
import com.tf.thinkdroid.calc.view.data.ItemRange;
import com.tf.thinkdroid.calcchart.EventNotifier;

import java.beans.PropertyChangeEvent;

/** The column letters above the frozen (position 0) or the scrolling columns (position 1). */
public class ColHeaderView extends View implements CellViewListener, View.OnLongClickListener {

	protected final int position;
	protected boolean frozen;
	protected CalcSheetView scrollState;
	protected EventNotifier eventNotifier;
	public boolean resizing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public ColHeaderView(Context context, int position) {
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

	/**
	 * Twenty density-independent pixels. For example, density 2 gives 40.
	 */
	public int getHeaderHeight() {
		return (int) (20 * density);
	}

	/** The column's name: A ... Z, AA ... */
	public static String columnName(int col) {
		StringBuilder b = new StringBuilder();
		// Counts in base 26 with no zero digit. Col 0 gives c = 1 and "A". Col 26 gives c = 27,
		// which yields 'A' and then c = 1, which yields 'A', so "AA". Col 701 gives "ZZ".
		for (int c = col + 1; c > 0; c = (c - 1) / 26)
			b.insert(0, (char) ('A' + (c - 1) % 26));
		return b.toString();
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
		// The background is filled even when there is no state or scrolling pane yet, so the strip
		// never shows stale content.
		if (scrollState == null || scrollState.colPanes[1] == null)
			return;
		ItemRange cols = scrollState.colPanes[frozen ? 0 : 1];
		Paint.FontMetrics fm = paint.getFontMetrics();
		int h = getHeight();
		for (int i = 0; i < cols.count; i++) {
			ColumnItem col = (ColumnItem) cols.items[i];
			if (col.size == 0)
				continue;
			paint.setColor(0xffb0b4ba);
			// The divider sits on the column's last pixel, position + size - 1.
			canvas.drawLine(col.position + col.size - 1, 0, col.position + col.size - 1, h, paint);
			paint.setColor(0xff202124);
			// The ascent is negative, so (h - ascent - descent) / 2 centres the text vertically.
			// For example, h 40, ascent -12 and descent 3 put the baseline at 24.5.
			canvas.drawText(columnName(col.index), col.position + col.size / 2f, (h - fm.ascent - fm.descent) / 2, paint);
		}
		paint.setColor(0xffb0b4ba);
		canvas.drawLine(0, h - 1, getWidth(), h - 1, paint);
	}
}

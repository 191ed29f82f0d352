/*
 * Paints the headers' corner in one fixed colour. It keeps the BookView and an EventNotifier for
 * subclasses, and it has no input handling of its own.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.tf.thinkdroid.calcchart.EventNotifier;

/** The corner where the row and column headers meet. */
public class SheetHeaderView extends View {

	protected final BookView bookView;
	protected EventNotifier eventNotifier;

	public SheetHeaderView(Context context, BookView bookView) {
		super(context);
		this.bookView = bookView;
	}

	public void setEventNotifier(EventNotifier notifier) {
		this.eventNotifier = notifier;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffd5d8dc);
	}
}

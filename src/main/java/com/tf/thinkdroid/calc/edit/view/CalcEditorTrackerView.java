/*
 * Wraps TrackerView with an on/off switch. onDraw draws nothing until setEnableDrawTracker(true)
 * is called, and each switch forces a redraw so that the change shows at once.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.thinkdroid.common.widget.track.TrackerView;

/** A tracker view whose tracker is drawn only while the editor enables it (as while a shape is tracked). */
public class CalcEditorTrackerView extends TrackerView {

	private boolean drawTracker;

	public CalcEditorTrackerView(Context context) {
		super(context);
	}

	public void setEnableDrawTracker(boolean enable) {
		drawTracker = enable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawTracker)
			super.onDraw(canvas);
	}
}

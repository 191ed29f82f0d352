/*
 * Draws the drop mark for a dragged tab as a filled bar that is the full content height tall and
 * half of it wide, centred on indicatorX.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The strip shown while a tab is dragged: a mark where the tab will drop. */
final class PopupContent extends View {
	int indicatorX;
	private final Paint paint = new Paint();
	private final int height;

	PopupContent(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// 12 dp in pixels, truncated: at density 2 this is 24, and onDraw then spans from
		// indicatorX-6 to indicatorX+6.
		height = (int) (12 * density);
		paint.setColor(0xff3070d0);
	}

	int getContentHeight() {
		return height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(indicatorX - height / 4, 0, indicatorX + height / 4, height, paint);
	}
}

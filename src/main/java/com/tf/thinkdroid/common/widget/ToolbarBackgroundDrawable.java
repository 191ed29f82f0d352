/*
 * Paints the format toolbar background as two stacked bands: the toolbar color fills the bounds
 * minus a bottom margin, and a second color fills that bottom strip. Colors and the margin are
 * read from resources on each draw. Alpha and color filter requests have no effect.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.estrong.office.document.editor.global.R;

/**
 * This drawable is used for drawing the toolbar background.
 */
final class ToolbarBackgroundDrawable extends Drawable {
	final FormatToolbar owner;
	private Resources resources;
	protected Paint paint;

	/**
	 * Constructor. Initialize paint.
	 */
	public ToolbarBackgroundDrawable(FormatToolbar owner, Context ctx) {
		super();
		paint = new Paint();
		this.owner = owner;
		this.resources = ctx.getResources();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	public void draw(Canvas canvas) {
		paint.setAntiAlias(false);
		paint.setColor(resources.getColor(R.color.sp_toolbar_background));
		paint.setStyle(Paint.Style.FILL);

		float left = getBounds().left;
		float top = getBounds().top;
		float right = getBounds().right;
		// With bounds from top 0 to bottom 60 and a 2-pixel margin, the first band covers 0 to 58
		// and the second covers 58 to 60.
		float bottom = getBounds().bottom - resources.getDimensionPixelSize(R.dimen.sp_toolbar_botoom_margin);

		canvas.drawRect(left, top, right, bottom, paint);

		top = bottom;
		bottom = getBounds().bottom;
		paint.setColor(resources.getColor(R.color.sp_toolbar_bottom_background));
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	public void setAlpha(int alpha) {
		// ignore
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.graphics.drawable.Drawable#setColorFilter(android.graphics.
	 * ColorFilter)
	 */
	public void setColorFilter(ColorFilter cf) {
		// ignore
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN, so the drawable reports no opacity information.
		return 0;
	}
}

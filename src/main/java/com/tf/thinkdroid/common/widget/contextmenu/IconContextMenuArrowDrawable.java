/*
 * Draws the translucent black background of the icon context menu: a rounded body plus a
 * triangular arrow toward the anchor. TFIconContextMenu sets arrowDirection and the anchor before
 * the popup is laid out. Each setBounds rebuilds both paths from them, and draw just fills the
 * cached paths. The anchor is taken as already being in screen coordinates, and a direction
 * outside 1 to 4 leaves the arrow path empty while the body fills the whole bounds.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.estrong.office.document.editor.global.R;

final class IconContextMenuArrowDrawable extends Drawable {

	private Paint strokePaint;
	private Paint fillPaint;

	private Path arrowPath;
	private Path bodyPath;
	
	int arrowDirection;
	/**
	 * Anchor in screen pixels; the menu's clampArrowX may overwrite anchorX so the tip stays away
	 * from the screen edge.
	 */
	int anchorX;
	int anchorY;
	
	final TFIconContextMenu menu;

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	public IconContextMenuArrowDrawable(TFIconContextMenu menu) {
		this.menu = menu;
		this.arrowPath = new Path();
		this.bodyPath = new Path();
		
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setColor(Color.BLACK);
		this.strokePaint.setStrokeWidth(2.0f);
		this.strokePaint.setAlpha(204);

		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setStyle(Paint.Style.FILL);

		this.fillPaint.setColor(Color.BLACK);
		this.fillPaint.setAlpha(204);
	}	
		
	@Override
	public final void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		this.arrowPath.reset();
		this.bodyPath.reset();
		
		int[] loc = new int[2];
		this.menu.popupWindow.getContentView().getLocationOnScreen(loc);
		// Subtracting the content view's screen position gives content-local coordinates: content
		// at (100, 300) and anchor (160, 240) give x = 60, y = -60.
		int x = this.anchorX - loc[0];
		int y = this.anchorY - loc[1];
		int direction = this.arrowDirection;
		RectF body = new RectF(copyBounds());

		int height = (int) DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel);
		switch (direction) {
		
			case 1 : // arrow up
				// The arrow strip is carved out of the body so the two 80% opaque fills meet
				// without overlapping. For arrow up with half width 10, height 12, x 60 and top 0,
				// the triangle is (60,0), (50,12), (70,12).
				body.top += height;
				this.arrowPath.moveTo(x, top);
				this.arrowPath.lineTo(
						x - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						top + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				this.arrowPath.lineTo(
						x + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						top + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				this.arrowPath.lineTo(x, top);
				break;
				
			case 2 : // arrow down
				body.bottom -= height;
				this.arrowPath.moveTo(x, bottom);
				this.arrowPath.lineTo(
						x + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						bottom - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				this.arrowPath.lineTo(
						x - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						bottom - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				this.arrowPath.lineTo(x, bottom);
				break;

			case 3 : // arrow left
				body.left += height;
				this.arrowPath.moveTo(left, y);
				this.arrowPath.lineTo(
						left + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				this.arrowPath.lineTo(
						left + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				this.arrowPath.lineTo(left, y);
				break;

			case 4 : // arrow right
				// Mirror of the left case: the tip sits on the right edge at y and the base lies
				// one arrow height inside it.
				body.right -= height;
				this.arrowPath.moveTo(right, y);
				this.arrowPath.lineTo(
						right - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				this.arrowPath.lineTo(
						right - DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y + DimenUtil.getDimension(this.menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				this.arrowPath.lineTo(right, y);
				break;
		}
		
		this.bodyPath.addRoundRect(body, 8, 8, Path.Direction.CCW);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		Paint paint = this.strokePaint;
		Path arrow = this.arrowPath;
		Path body = this.bodyPath;
		// Forcing FILL makes the arrow a solid shape matching the body, so the 2 px stroke width
		// set in the constructor does not show.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(arrow, paint);
		canvas.drawPath(body, this.fillPaint);
	}
}

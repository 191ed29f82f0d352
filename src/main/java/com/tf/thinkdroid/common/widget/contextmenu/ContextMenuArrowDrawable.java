/*
 * Paints a context menu's popup background as one translucent black shape: a rounded body with a
 * triangular arrow on one side pointing at an anchor. The owning menu writes arrowDirection,
 * anchorX and anchorY. Each setBounds call then rebuilds both paths from those values, moving the
 * anchor from the activity's decor view coordinates into the popup content view's coordinates.
 * draw only fills the two cached paths.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.estrong.office.document.editor.global.R;

final class ContextMenuArrowDrawable extends Drawable {

	/**
	 * Paints the arrow triangle; draw switches it to FILL style, so its 2 px stroke width has no
	 * visible effect.
	 */
	private Paint strokePaint;
	private Paint fillPaint;

	private Path arrowPath;
	private Path bodyPath;
	
	/**
	 * 1 up, 2 down, 3 left, 4 right; any other value draws no arrow and lets the body fill the
	 * whole bounds.
	 */
	int arrowDirection;
	int anchorX;
	int anchorY;
	
	final TFContextMenu menu;

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Reported as translucent because both paints use alpha 204 of 255, about 80% opacity.
	 */
	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	public ContextMenuArrowDrawable(TFContextMenu menu) {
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

		// Both paths are cleared because every bounds change rebuilds them from scratch; without
		// the reset the old shapes would stay in the paths next to the new ones.
		arrowPath.reset();
		bodyPath.reset();
		
		int[] loc = new int[2];
		// Requires the popup window to already have a content view. Example: decor at (0, 50),
		// content at (100, 300) and anchor (160, 240) give x = 60, y = -10 in content coordinates.
		menu.popupWindow.getContentView().getLocationOnScreen(loc);
		Activity activity = menu.activity;
		int decorLoc[] = new int[2];
		activity.getWindow().getDecorView().getLocationOnScreen(decorLoc);
		int x = anchorX + decorLoc[0] - loc[0];
		int y = anchorY + decorLoc[1] - loc[1];
		int direction = arrowDirection;
		RectF body = new RectF(copyBounds());

		int height = (int) DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel);
		switch (direction) {
		
			case 1 : // arrow up
				// The body gives up a strip as tall as the arrow on the arrow's side, and the
				// triangle fills that strip, so the two translucent shapes meet edge to edge
				// instead of overlapping and darkening. With half width 10, height 12, x 60 and
				// top 0 the triangle is (60,0), (50,12), (70,12).
				body.top += height;
				arrowPath.moveTo(x, top);
				arrowPath.lineTo(
						x - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						top + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				arrowPath.lineTo(
						x + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						top + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				arrowPath.lineTo(x, top);
				break;
				
			case 2 : // arrow down
				body.bottom -= height;
				arrowPath.moveTo(x, bottom);
				arrowPath.lineTo(
						x + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						bottom - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				arrowPath.lineTo(
						x - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel),
						bottom - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel));
				arrowPath.lineTo(x, bottom);
				break;

			case 3 : // arrow left
				body.left += height;
				arrowPath.moveTo(left, y);
				arrowPath.lineTo(
						left + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				arrowPath.lineTo(
						left + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				arrowPath.lineTo(left, y);
				break;

			case 4 : // arrow right
				body.right -= height;
				arrowPath.moveTo(right, y);
				arrowPath.lineTo(
						right - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				arrowPath.lineTo(
						right - DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_height_pixel),
						y + DimenUtil.getDimension(menu.activity, R.dimen.contextmenu_arrow_half_width_pixel));
				arrowPath.lineTo(right, y);
				break;

			default :
				break;
		}
		
		menu.applyArrowMargins(direction);
				
		// Body corners use a fixed 8 px radius rather than a dimension resource.
		bodyPath.addRoundRect(body, 8, 8, Path.Direction.CCW);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		Paint paint = strokePaint;
		Path arrow = arrowPath;
		Path body = bodyPath;
		// The style is forced on each draw, so the arrow is filled solid like the body.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(arrow, paint);
		canvas.drawPath(body, fillPaint);
	}
}

/*
 * Paints the background of a popup window: a filled, outlined body rectangle plus a triangular
 * arrow pointing up or down toward an anchor x, built only when contentBounds is set. setBounds
 * rebuilds the body and arrow paths from the new bounds, the popup's on-screen position and
 * whether the popup sits above its anchor. draw only paints the paths it finds, so nothing appears
 * until setBounds has run. Both methods pick one of two styles with the same test, Honeycomb or
 * later on a large screen, so the paths built match the style drawn.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tf.thinkdroid.common.util.DisplayUtils2;

/**
 * A {@link Drawable} class which is used for {@link TFPopupWindow}.
 */
final class PopupBackgroundDrawable extends Drawable {
	/**
	 * The arrow is kept as two paths: an open outline, stroked only in the large-screen style, and
	 * a closed triangle, filled in both styles.
	 */
	private Path arrowFillPath = new Path();
	private Path arrowStrokePath = new Path();
	private Path bodyPath = new Path();
	private Path headerPath = new Path();

	/**
	 * Derived from 2dp in the constructor and applied to strokePaint, but draw overwrites the
	 * paint's width before each stroke.
	 */
	private int strokeWidth;
	private int strokeColor = Color.BLACK;
	private int fillColor = Color.BLACK;

	/**
	 * strokePaint is shared by the outline and arrow-fill steps. draw changes its style, color and
	 * width between steps, so each step sets everything it needs.
	 */
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * arrowSize serves as both the arrow's height and its half-width, giving a base twice as wide
	 * as the arrow is tall.
	 */
	private int arrowSize;
	/**
	 * Starts at 8dp, but setBounds sets it to 0 in both branches, so once bounds are set the body
	 * is drawn with square corners.
	 */
	private int cornerRadius;

	/**
	 * The owning popup supplies the activity used for dp conversion and the screen-size check. It
	 * also supplies the inner window, whose content view position and above-anchor state shape the
	 * arrow.
	 */
	final TFPopupWindow popupWindow;
	
	/**
	 * Creates PopupBackgroundDrawable.
	 * @param popupWindow the instance of popupwindow.
	 * @param strokeColor color for outer boundary.
	 * @param bodyColor color for body inside of rectangle..
	 * @param fillColor color for triangle between outer boundary and bodyColor.
	 */
	public PopupBackgroundDrawable(TFPopupWindow popupWindow, int strokeColor, int bodyColor, int fillColor) {
		this.popupWindow = popupWindow;
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;

		this.strokeWidth = DisplayUtils2.dipToPx(popupWindow.activity, 2);
		this.cornerRadius = DisplayUtils2.dipToPx(popupWindow.activity, 8);

		this.strokePaint.setColor(strokeColor);
		this.strokePaint.setStrokeWidth(strokeWidth);

		this.arrowSize = DisplayUtils2.dipToPx(popupWindow.activity, 10);

		this.fillPaint.setStyle(Paint.Style.FILL);
		// bodyColor reaches only fillPaint, which paints the body; fillColor is kept separately
		// for the arrow's interior.
		this.fillPaint.setColor(bodyColor);

	}

	/** {@inheritDoc} */
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// nop
	}

	/** {@inheritDoc} */
	@Override
	public void setAlpha(int alpha) {
		// nop
	}

	/** {@inheritDoc} */
	@Override
	public int getOpacity() {
		// Reported translucent because the strip reserved for the arrow is left unpainted except
		// under the triangle.
		return PixelFormat.TRANSLUCENT;
	}

	/** {@inheritDoc} */
	@Override
	public void draw(Canvas canvas) {
		Paint paint = strokePaint;
		Path arrowContents = arrowFillPath;
		Path arrow = arrowStrokePath;
		Path aBodyPath = bodyPath;

		// This must be the same test as in setBounds, because the large-screen style strokes
		// arrowStrokePath, which only that branch of setBounds fills.
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT 
				&& DisplayUtils2.isLargeScreen((Context) popupWindow.activity)) {
			//fill-in body.
			canvas.drawPath(aBodyPath, fillPaint);

			// peak/tail of triangle.
			paint.setStyle(Paint.Style.STROKE);
			// A fixed 2px width, not the dp-based strokeWidth; it matches the 1px inset that
			// setBounds gives the body on each side.
			paint.setStrokeWidth(2f);
			paint.setColor(strokeColor);	
			canvas.drawPath(arrow, paint);

			//rectangular box.
			canvas.drawPath(aBodyPath, paint);

			// contents of triangle.
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			// Filling the arrow last paints its interior over any body outline that crosses the
			// arrow's base.
			canvas.drawPath(arrowContents, paint);
		} else {
			canvas.drawPath(aBodyPath, fillPaint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(strokeColor);
			// In this style the outline is 3dp wide and the arrow gets no outline, only the fill
			// drawn next.
			paint.setStrokeWidth(DisplayUtils2.dipToPx(popupWindow.activity, 3));
			canvas.drawPath(aBodyPath, paint);

			paint.setColor(fillColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrowContents, paint);
		}
	}

	/**
	 * contentBounds decides whether an arrow is built at all: while it is null, setBounds only
	 * reserves arrowSize at the top of the body and leaves the arrow paths empty. anchorX is
	 * offset by the content view's on-screen x to place the arrow.
	 */
	private Rect contentBounds;
	private int anchorX;

	/** {@inheritDoc} */
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);

		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT 
				&& DisplayUtils2.isLargeScreen((Context) popupWindow.activity)) {
			
			this.cornerRadius = 0;
			int[] location = new int[2];
			// The content view's on-screen x becomes offsetX, which shifts anchorX into the
			// drawable's own coordinates.
			popupWindow.popupWindow.getContentView().getLocationOnScreen(location);
			int offsetX = location[0];

			int centerX = anchorX;
			int halfWidth = (arrowSize);

			Path arrowContents = arrowFillPath;
			Path arrow = arrowStrokePath;
			arrow.reset();
			arrowContents.reset();
			bodyPath.reset();

			//   screen
			//  +----------------------------+
			//  |    bounds[                 |
			//  |   +-------------------+    |
			//  |   |       content     |    |
			//  |   |                   |    |
			//  |   +-------------------+    |
			//  |  ]                         |
			//  +----------------------------+
			//
			RectF bodyRect = new RectF(copyBounds());
			
			if (contentBounds == null) {
				bodyRect.top += arrowSize;
			} else {
				int centerXFromBounds;

				// Example: with bounds 0..400 and contentBounds 300 wide, the width 400 exceeds
				// 300, so anchorX 250 and offsetX 50 centre the arrow at x 200. If the bounds were
				// no wider than the content, the arrow would sit at the middle, (left + right) /
				// 2.
				if ((right - left) > contentBounds.width()) {
					centerXFromBounds = centerX - offsetX;
				} else {
					centerXFromBounds = (left + right) / 2;
				}

				if (popupWindow.popupWindow.isAboveAnchor()) {
					//   screen
					//  +--------------------------------------+
					//  |   bounds[                            |
					//  |  +-------------------------+         |
					//  |  |                         |         |
					//  |  |          content        |         |
					//  |  |                         |         |
					//  |  +-------------------------+         |
					//  |    /\                                |
					//  |   /  \                               |
					//  |  +----+                              |
					//  | ]                                    |
					//  +--------------------------------------+
					//
					bodyRect.bottom = bodyRect.bottom - arrowSize;
					// Above the anchor, the arrow hangs below the body and points down. With
					// centre 200, arrowSize 20 and bottom 500, the outline runs (180,480),
					// (200,500), (220,480).
					arrow.moveTo(centerXFromBounds - halfWidth, bottom - arrowSize);
					arrow.lineTo(centerXFromBounds, bottom);
					arrow.lineTo(centerXFromBounds + halfWidth, bottom - arrowSize);

					arrowContents.moveTo(centerXFromBounds, bottom);
					arrowContents.lineTo(centerXFromBounds + halfWidth, bottom - arrowSize);
					arrowContents.lineTo(centerXFromBounds - halfWidth, bottom - arrowSize);
					arrowContents.lineTo(centerXFromBounds, bottom);

				} else {
					//   screen
					//  +--------------------------------------+
					//  | +----+                               |
					//  |  \  /                                |
					//  |   \/                                 |
					//  |   bounds[                            |
					//  |  +-------------------------+         |
					//  |  |                         |         |
					//  |  |          content        |         |
					//  |  |                         |         |
					//  |  +-------------------------+         |
					//  |]                                     |
					//  |                                      |
					//  +--------------------------------------+
					//
					bodyRect.top += arrowSize;

					// Below the anchor, the outline's apex sits 1px under the top edge and its
					// base lies halfWidth lower, level with the body's top after the arrowSize
					// shift and the 1px inset.
					arrow.moveTo(centerXFromBounds - halfWidth, top + 1 + halfWidth);
					arrow.lineTo(centerXFromBounds, top + 1);
					arrow.lineTo(centerXFromBounds + halfWidth, top + 1 + halfWidth);

					// The fill triangle starts 2px below the outline's apex and is 1px wider on
					// each side at its base, so its slanted edges stay within the stroked lines.
					arrowContents.moveTo(centerXFromBounds, top + 3);
					arrowContents.lineTo(centerXFromBounds - halfWidth - 1, top + 3 + halfWidth);
					arrowContents.lineTo(centerXFromBounds + halfWidth + 1, top + 3 + halfWidth);
					arrowContents.lineTo(centerXFromBounds, top + 3);
				}
			}

			// Shrinking the rectangle by 1px on each side keeps the outer half of a 2px stroke
			// centred on the path within the bounds.
			bodyRect.left = bodyRect.left + 1;
			bodyRect.top = bodyRect.top + 1;
			bodyRect.right = bodyRect.right - 1;
			bodyRect.bottom = bodyRect.bottom - 1;

			bodyPath.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CCW);

			// headerRect is the same object as bodyRect. bodyPath already copied the body geometry
			// in addRoundRect, so cutting the rectangle down to a 15px strip here does not alter
			// it.
			RectF headerRect = bodyRect;
			headerRect.bottom = headerRect.top + 15;
			headerPath.addRoundRect(headerRect, cornerRadius, cornerRadius, Path.Direction.CCW);
		} else {
			// This branch builds only the fill triangle and the body; arrowStrokePath is neither
			// reset nor used here.
			this.cornerRadius = 0;
			int[] location = new int[2];
			popupWindow.popupWindow.getContentView().getLocationOnScreen(location);
			int offsetX = location[0];

			int centerX = anchorX;
			int halfWidth = (arrowSize);

			Path arrowContents = arrowFillPath;
			arrowContents.reset();
			bodyPath.reset();

			RectF bodyRect = new RectF(copyBounds());

			if (contentBounds == null) {
				bodyRect.top += arrowSize;
			} else {
				int centerXFromBounds;

				if ((right - left) > contentBounds.width()) {
					centerXFromBounds = centerX - offsetX;
				} else {
					centerXFromBounds = (left + right) / 2;
				}

				if (popupWindow.popupWindow.isAboveAnchor()) {
					//   screen
					//  +--------------------------------------+
					//  |   bounds[                            |
					//  |  +-------------------------+         |
					//  |  |                         |         |
					//  |  |          content        |         |
					//  |  |                         |         |
					//  |  +-------------------------+         |
					//  |    /\                                |
					//  |   /  \                               |
					//  |  +----+                              |
					//  | ]                                    |
					//  +--------------------------------------+
					//
					bodyRect.bottom = bodyRect.bottom - arrowSize;

					// The same down-pointing triangle as the large-screen fill, with its apex on
					// the very bottom edge.
					arrowContents.moveTo(centerXFromBounds, bottom);
					arrowContents.lineTo(centerXFromBounds + halfWidth, bottom - arrowSize);
					arrowContents.lineTo(centerXFromBounds - halfWidth, bottom - arrowSize);
					arrowContents.lineTo(centerXFromBounds, bottom);
				} else {
					//   screen
					//  +--------------------------------------+
					//  | +----+                               |
					//  |  \  /                                |
					//  |   \/                                 |
					//  |   bounds[                            |
					//  |  +-------------------------+         |
					//  |  |                         |         |
					//  |  |          content        |         |
					//  |  |                         |         |
					//  |  +-------------------------+         |
					//  |]                                     |
					//  |                                      |
					//  +--------------------------------------+
					//
					bodyRect.top += arrowSize;

					// Pointing up, the fill's apex sits on the top edge itself, with none of the
					// offsets used in the large-screen style.
					arrowContents.moveTo(centerXFromBounds, top);
					arrowContents.lineTo(centerXFromBounds - halfWidth, top + halfWidth);
					arrowContents.lineTo(centerXFromBounds + halfWidth, top + halfWidth);
					arrowContents.lineTo(centerXFromBounds, top);
				}
			}

			bodyRect.left = bodyRect.left + 1;
			bodyRect.top = bodyRect.top + 1;
			bodyRect.right = bodyRect.right - 1;
			bodyRect.bottom = bodyRect.bottom - 1;

			bodyPath.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CCW);
		}
	}
}

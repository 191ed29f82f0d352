/*
 * Draws a shape's outer shadow by painting the given paths in the shadow colour on a canvas moved
 * by the shadow offsets and scaled by the shadow scale. The paint comes from PaintPool and goes
 * back at the end, and the canvas is saved and restored around the drawing, so the caller's
 * transform is unchanged.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.tf.drawing.IShape;
import com.tf.drawing.OuterShadowFormat;
import com.tf.thinkdroid.drawing.util.DrawingColorUtil;

/** Paints a shape's outer shadow: its outline in the shadow colour, moved by the shadow offsets. */
public final class ShadowPainter {

	private ShadowPainter() {
	}

	/**
	 * @param fillPath the inside to shade, or null
	 * @param linePath the outline to shade, or null
	 * @param borderPath a border to shade besides, or null
	 */
	public static void paintOuterShadow(Canvas canvas, IShape shape, OuterShadowFormat format, float xRatio, float yRatio,
			Matrix matrix, Path fillPath, Path linePath, Path borderPath, float zoom, Object drawingContext) {
		// Pixels per unit of offset, taking 12700 units to a point, as EMU are by MathUtil's table
		// (914400 an inch, 72 points an inch); example: an offset of 38100 at 2 pixels a point
		// moves the shadow 6 pixels.
		float ppe = DrawingRenderer.pixelsPerPoint(zoom) / 12700f;
		float dx = format.getOffsetX() * ppe;
		float dy = format.getOffsetY() * ppe;
		Paint paint = PaintPool.obtain();
		// The shadow colour is built from the format's colour, its opacity and the shape.
		paint.setColor(DrawingColorUtil.toArgb(format.getColor(), format.getDoubleProperty(OuterShadowFormat.OPACITY), shape));
		int save = canvas.save();
		canvas.translate(dx, dy);
		// Scaling is about the origin of the already moved canvas, so a scale of 1 on both axes
		// leaves the shadow the size of the paths.
		canvas.scale((float) format.getDoubleProperty(OuterShadowFormat.SCALE_X),
				(float) format.getDoubleProperty(OuterShadowFormat.SCALE_Y), 0, 0);
		// The fill is painted first, so the outline strokes that follow lie on top of it.
		if (fillPath != null) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(fillPath, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		// The stroke follows the zoom but is never thinner than one pixel.
		paint.setStrokeWidth(Math.max(1f, zoom));
		if (linePath != null) {
			canvas.drawPath(linePath, paint);
		}
		if (borderPath != null) {
			canvas.drawPath(borderPath, paint);
		}
		canvas.restoreToCount(save);
		// The paint goes back to the pool only after the canvas is restored, and is not used again
		// here.
		PaintPool.recycle(paint);
	}
}

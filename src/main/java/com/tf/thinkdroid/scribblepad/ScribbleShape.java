/*
 * Holds one stroke: a TraceablePath that records what is drawn into it, the look it is painted
 * with, and fields for what it was recognised as. The drawing methods forward to the path.
 * closePath also marks the stroke closed so that draw() will fill it, and transform() moves the
 * path and any bounds together.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A stroke drawn on a scribble pad: its traced path, colours and width, and what recognition made
 * of it (a shape type, bounds and rotation for an ellipse, an arrow at its end, a flip).
 */
public class ScribbleShape {

	public final TraceablePath path = new TraceablePath();
	/** ARGB colours; null means none. */
	public Integer lineColor;
	public Integer fillColor;
	public float lineWidth = 3f;
	public Paint.Cap cap = Paint.Cap.ROUND;
	public boolean closed;
	/** The drawing shape type it becomes: 0 free form, 1 rectangle, 3 ellipse, 5 triangle, 20 line. */
	public int shapeType;
	/**
	 * Null until set; transform maps it along with the path.
	 */
	public RectF bounds;
	public float rotation;
	public boolean hasArrow;
	public boolean flippedHorizontally;

	public ScribbleShape() {
	}

	/** A copy of another stroke's path with the given look; without a source, an empty stroke. */
	public ScribbleShape(ScribbleShape source, Integer lineColor, Integer fillColor, float lineWidth) {
		this.lineColor = lineColor;
		this.fillColor = fillColor;
		this.lineWidth = lineWidth;
		// Without a source the stroke keeps the given look but has an empty path and the default
		// cap, type and flags.
		if (source == null) {
			return;
		}
		// The path is redrawn into this stroke's own path at no offset, and bounds gets its own
		// RectF, so later changes to either stroke leave the other untouched.
		source.path.copyTo(path, 0, 0);
		this.cap = source.cap;
		this.closed = source.closed;
		this.shapeType = source.shapeType;
		this.bounds = source.bounds == null ? null : new RectF(source.bounds);
		this.rotation = source.rotation;
		this.hasArrow = source.hasArrow;
		this.flippedHorizontally = source.flippedHorizontally;
	}

	public void moveTo(float x, float y) {
		path.moveTo(x, y);
	}

	public void moveTo(int x, int y) {
		path.moveTo(x, y);
	}

	public void lineTo(float x, float y) {
		path.lineTo(x, y);
	}

	public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		path.cubicTo(x1, y1, x2, y2, x3, y3);
	}

	public void cubicTo(int x1, int y1, int x2, int y2, int x3, int y3) {
		path.cubicTo(x1, y1, x2, y2, x3, y3);
	}

	public void closePath() {
		path.close();
		closed = true;
	}

	public void transform(Matrix matrix) {
		path.transform(matrix);
		if (bounds != null) {
			// mapRect stores the axis-aligned box around the mapped rectangle, so after a rotation
			// the bounds grow to hold all four corners.
			matrix.mapRect(bounds);
		}
	}

	public void draw(Canvas canvas) {
		// A fresh paint on each call, so no setting carries over from one draw to the next.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Fill needs both a fill colour and a closed path, and it is painted first so that the
		// outline lies over it.
		if (fillColor != null && closed) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			canvas.drawPath(path, paint);
		}
		if (lineColor != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(lineColor);
			paint.setStrokeWidth(lineWidth);
			paint.setStrokeCap(cap);
			paint.setStrokeJoin(Paint.Join.ROUND);
			canvas.drawPath(path, paint);
		}
	}
}

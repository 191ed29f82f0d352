/*
 * Keeps a list of finished strokes and one stroke in progress, and paints them in that order with
 * the selection outline on top. The pen's colour, width and cap live in the pad's own fields.
 * applyPen copies them into the stroke in progress whenever one changes, so strokes already in
 * shapes keep the look they were drawn with. Touches reach a ScribbleTouchHandler made in init,
 * whose mode follows setDrawingMode, and writeShapes turns the finished strokes into path text
 * through ScribblePathWriter.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.common.widget.track.TrackOverlay;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A view to draw strokes on with a pen: the stroke being drawn is {@link #currentShape}, finished
 * ones are kept in {@link #shapes}, the last one selected. Its touches go through a
 * {@link ScribbleTouchHandler}, which draws while the pad is in drawing mode.
 */
public class ScribblePad extends View implements ScribblePadController {

	/**
	 * Finished strokes; every element must be a ScribbleShape, since writeShapes and onDraw cast
	 * each one.
	 */
	public ArrayList shapes = new ArrayList();
	/** The stroke in progress; it carries the pen's colour and width. */
	public ScribbleShape currentShape = new ScribbleShape();
	/** Holds the selected stroke and outlines it. */
	public final TrackOverlay selectionHandler = new Selection();
	/**
	 * Pen settings; they reach a stroke only when applyPen copies them into currentShape.
	 */
	protected int lineColor = Color.BLACK;
	protected float lineWidth = 5f;
	protected Paint.Cap lineCap = Paint.Cap.ROUND;
	protected boolean isDrawingMode;
	private ScribbleTouchHandler touchHandler;

	public ScribblePad(Context context) {
		super(context);
		init(context);
	}

	public ScribblePad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScribblePad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/** Sets the pad up: its pen, and the touch handler that draws with it. */
	protected void init(Context context) {
		// Runs before any touch, so the first stroke already has the pad's colour and width 5; a
		// bare ScribbleShape has a null lineColor, which draw() treats as no outline, and width 3.
		applyPen();
		touchHandler = new ScribbleTouchHandler(this);
		setOnTouchListener(touchHandler);
	}

	private void applyPen() {
		currentShape.lineColor = lineColor;
		currentShape.lineWidth = lineWidth;
		currentShape.cap = lineCap;
	}

	public boolean isDrawingMode() {
		return isDrawingMode;
	}

	public void setDrawingMode(boolean drawing) {
		isDrawingMode = drawing;
		// touchHandler is set only by init, so an earlier call still records the flag but has no
		// handler to tell; the handler gets 1 for drawing and 0 otherwise.
		if (touchHandler != null) {
			touchHandler.setMode(drawing ? 1 : 0);
		}
	}

	public void startFreeDrawMode() {
		setDrawingMode(true);
	}

	public ScribbleShape getSelectedShape() {
		// The cast fails unless the overlay's target is a ScribbleShape or null.
		return (ScribbleShape) selectionHandler.getTarget();
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int argb) {
		lineColor = argb;
		// Only the stroke in progress takes the new colour; strokes in shapes are left as they
		// were.
		applyPen();
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
		applyPen();
	}

	public Paint.Cap getCap() {
		return lineCap;
	}

	public void setLineCap(Paint.Cap cap) {
		lineCap = cap;
		applyPen();
	}

	/** The strokes as path text, one after another, each coordinate multiplied by {@code unitRatio}. */
	public String writeShapes(float unitRatio) {
		StringBuilder out = new StringBuilder();
		try {
			// Each stroke is followed by ';', so two strokes give text like "W 5.0 M 1.0 2.0 ;W
			// 5.0 M 3.0 4.0 ;", and a pad with no strokes gives no text.
			for (Object shape : shapes) {
				ScribblePathWriter.writePath(out, (ScribbleShape) shape, getWidth(), getHeight(), unitRatio);
				out.append(';');
			}
		} catch (IOException e) {
			// a StringBuilder does not fail
		}
		return out.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The order sets what covers what: finished strokes first, the stroke in progress over
		// them, the selection outline over everything.
		for (Object shape : shapes) {
			((ScribbleShape) shape).draw(canvas);
		}
		currentShape.draw(canvas);
		selectionHandler.draw(canvas);
	}

	/** Outlines the selected stroke. */
	private static final class Selection extends TrackOverlay {

		private final Paint paint = new Paint();

		@Override
		public void draw(Canvas canvas) {
			// instanceof is false for null, so nothing is outlined while no stroke is selected.
			if (target instanceof ScribbleShape) {
				// The box comes from the stroke's recorded points, curve control points included.
				RectF r = new RectF();
				((ScribbleShape) target).path.computeBounds(r, true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xFF3A7BD5);
				canvas.drawRect(r, paint);
			}
		}
	}
}

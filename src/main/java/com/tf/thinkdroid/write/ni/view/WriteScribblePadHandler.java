/*
 * Keeps a list of strokes for one pen session. Touch events either extend the newest stroke
 * (drawing) or drop strokes under the finger (erasing), draw paints the list, and end or
 * insertShape pass it to the engine through the write interface as parallel arrays of paths,
 * colours and widths. Pen settings are copied into a stroke when it starts, so a later change of
 * colour or width affects only later strokes. Listeners hear shapeListChanged when a stroke is
 * finished, when the pad is emptied and when the strokes are inserted. end also drops every
 * listener, so they must be added again for the next session.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.thinkdroid.scribblepad.ScribblePadController;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-drawing pad over the editor's page: strokes drawn with the pen's colour and width,
 * erased one by one (a touch on a stroke) or all at once, and handed to the document as shapes.
 */
public class WriteScribblePadHandler implements ScribblePadController {
	private final AbstractWriteActivity activity;
	private WriteInterface writeInterface;
	/**
	 * Strokes in drawing order. draw paints them in this order, so later strokes lie on top, and
	 * the eraser scans the list from the end.
	 */
	private final List<ScribbleShape> shapes = new ArrayList<ScribbleShape>();
	private final List<IFreeDrawActionListener> listeners = new ArrayList<IFreeDrawActionListener>();
	/**
	 * The stroke being drawn between ACTION_DOWN and ACTION_UP, and null otherwise, so a move or
	 * up with no down before it is ignored.
	 */
	private ScribbleShape current;
	private int lineColor = Color.BLACK;
	private float lineWidth = 5f;
	private Paint.Cap lineCap = Paint.Cap.ROUND;
	private boolean drawingMode;
	private boolean erasingMode;
	private boolean detectMode;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WriteScribblePadHandler(AbstractWriteActivity activity) {
		this.activity = activity;
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setWriteInterface(WriteInterface writeInterface) {
		this.writeInterface = writeInterface;
	}

	public void addFreeDrawViewListener(IFreeDrawActionListener listener) {
		// A listener added twice is kept once, so it hears each change once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Starts a drawing session on an empty pad, drawing. */
	public void startFreeDrawMode() {
		shapes.clear();
		drawingMode = true;
		erasingMode = false;
	}

	/** Ends the session: what is on the pad goes into the document. */
	public void end() {
		// Inserting happens before the mode flags are cleared; insertShape also empties the list,
		// so the next session starts without these strokes.
		insertShape(activity);
		drawingMode = false;
		erasingMode = false;
		listeners.clear();
	}

	/** Hands the strokes to the document as one free drawing at the caret and clears the pad. */
	public void insertShape(AbstractWriteActivity activity) {
		if (!shapes.isEmpty() && writeInterface != null) {
			android.graphics.Path[] strokes = new android.graphics.Path[shapes.size()];
			int[] colors = new int[strokes.length];
			float[] widths = new float[strokes.length];
			for (int i = 0; i < strokes.length; i++) {
				ScribbleShape shape = shapes.get(i);
				strokes[i] = shape.path;
				// A stroke with no colour of its own takes the pad's current colour, the same
				// fallback draw uses, so the inserted drawing matches what was shown.
				colors[i] = shape.lineColor != null ? shape.lineColor.intValue() : lineColor;
				widths[i] = shape.lineWidth;
			}
			writeInterface.insertFreeDrawing(activity.getDocType(), activity.getDocId(), strokes, colors, widths);
		}
		// The list is cleared even when nothing was inserted because no write interface is set, so
		// the strokes are dropped either way.
		shapes.clear();
		fireChanged();
	}

	public ScribbleShape[] getShapes() {
		return shapes.toArray(new ScribbleShape[shapes.size()]);
	}

	public boolean canErase() {
		return !shapes.isEmpty();
	}

	public boolean canEraseAll() {
		return !shapes.isEmpty();
	}

	public void eraseAll(AbstractWriteActivity activity) {
		shapes.clear();
		fireChanged();
	}

	public boolean isDrawingMode() {
		return drawingMode;
	}

	public void setDrawingMode(boolean drawingMode) {
		this.drawingMode = drawingMode;
	}

	public boolean isErasingMode() {
		return erasingMode;
	}

	public void setErasingMode(boolean erasingMode) {
		this.erasingMode = erasingMode;
	}

	/** Whether a stroke is turned into the plain shape it looks like. */
	public void setToggleDetectMode(boolean detectMode) {
		this.detectMode = detectMode;
	}

	/** Takes the pen's colour and width from the preferences. */
	public void updateWithPreferences() {
		android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
		lineColor = prefs.getInt("write_pref_freedraw_line_color", lineColor);
		lineWidth = prefs.getFloat("write_pref_freedraw_line_width", lineWidth);
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Erasing wins over drawing: while it is on, every touch is consumed and no stroke is
		// started.
		if (erasingMode) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// Walking backwards keeps remove(i) from shifting items not yet checked. A stroke
				// goes if the point lies inside its bounding box grown by the current pen width on
				// each side; for example, bounds from 10 to 50 with width 5 catch x from 5 to 55.
				// Since this is a box, a touch near a diagonal stroke but off the line can also
				// remove it.
				for (int i = shapes.size() - 1; i >= 0; i--) {
					RectF bounds = new RectF();
					shapes.get(i).path.computeBounds(bounds, true);
					bounds.inset(-lineWidth, -lineWidth);
					if (bounds.contains(x, y)) {
						shapes.remove(i);
					}
				}
			}
			return true;
		}
		if (!drawingMode) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The stroke copies the pen's colour, width and cap now and joins the list at once, so
			// it is drawn while the finger still moves.
			current = new ScribbleShape();
			current.lineColor = Integer.valueOf(lineColor);
			current.lineWidth = lineWidth;
			current.cap = lineCap;
			current.moveTo(x, y);
			shapes.add(current);
			break;
		case MotionEvent.ACTION_MOVE:
			if (current != null) {
				current.lineTo(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (current != null) {
				current.lineTo(x, y);
				current = null;
				fireChanged();
			}
			break;
		default:
			break;
		}
		return true;
	}

	public void draw(Canvas canvas) {
		for (ScribbleShape shape : shapes) {
			// One Paint is reset for each stroke; a stroke without its own colour falls back to
			// the current pen colour.
			paint.setColor(shape.lineColor != null ? shape.lineColor.intValue() : lineColor);
			paint.setStrokeWidth(shape.lineWidth);
			paint.setStrokeCap(shape.cap);
			canvas.drawPath(shape.path, paint);
		}
	}

	private void fireChanged() {
		// A copy is iterated so a listener may add or remove listeners while it is being told.
		for (IFreeDrawActionListener listener : new ArrayList<IFreeDrawActionListener>(listeners)) {
			listener.shapeListChanged();
		}
	}

	@Override
	public int getLineColor() {
		return lineColor;
	}

	@Override
	public void setLineColor(int argb) {
		lineColor = argb;
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}

	@Override
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	@Override
	public Paint.Cap getCap() {
		return lineCap;
	}

	@Override
	public void setLineCap(Paint.Cap cap) {
		lineCap = cap;
	}
}

/*
 * A ScribblePad that runs its setup as four overridable steps in a fixed order. Its insert helpers
 * turn recognized points or traced paths into ScribbleShape strokes with the current pen. Every
 * helper ends in insertShape, which by default adds the stroke to shapes and redraws; a subclass
 * overrides it to put strokes into its document.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A scribble pad laid over a document view: a subclass builds its own child views and gestures in
 * the init steps, and turns the strokes that recognition gives it into the document's shapes
 * through {@link #insertShape}. The insert helpers make those strokes from recognized points and
 * paths with the current pen.
 */
public abstract class AttachableScribblePad extends ScribblePad {

	/** Points per pixel at density 1 (72 points an inch, 160 pixels). */
	public static final float RATIO_PX2PT = 72f / 160f;

	public boolean isUsingDetectShapeEngine;
	public float zoomRatio = 1f;

	public AttachableScribblePad(Context context) {
		super(context);
	}

	public AttachableScribblePad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachableScribblePad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(Context context) {
		initPreference(context);
		initShapes();
		initGestureListeners(context);
		initChildViews(context);
	}

	protected void initPreference(Context context) {
		// The pad starts in drawing mode.
		isDrawingMode = true;
	}

	protected void initShapes() {
		shapes = new ArrayList();
	}

	/** The strokes are drawn through the scribble pad's own pen and touch handler. */
	protected void initGestureListeners(Context context) {
		// Calls ScribblePad.init explicitly, since this class overrides init with the step
		// sequence.
		super.init(context);
	}

	protected void initChildViews(Context context) {
	}

	public void setShapes(ArrayList list) {
		// null becomes an empty list, so shapes is never null after this.
		shapes = list != null ? list : new ArrayList();
		invalidate();
	}

	public boolean onScroll(MotionEvent event) {
		// By default a scroll is never consumed.
		return false;
	}

	/** Takes a finished stroke; a subclass puts it into its document. */
	public void insertShape(ScribbleShape shape) {
		// Overriding this changes where the strokes of every insert helper go.
		shapes.add(shape);
		invalidate();
	}

	public void removeShape(ScribbleShape shape) {
		shapes.remove(shape);
		invalidate();
	}

	/** Called once the stroke is in, for the subclass's undo state. */
	public void updateUndoRedoAfterAddShape(ScribbleShape shape) {
	}

	/** Ends drawing: the strokes are dropped. */
	public void end() {
		// Clears the list in place, so a list passed to setShapes is emptied as well.
		shapes.clear();
		setDrawingMode(false);
	}

	private ScribbleShape newStroke(int type) {
		ScribbleShape s = new ScribbleShape(currentShape, lineColor, null, lineWidth);
		// Clears the path, so the stroke starts empty whatever the constructor put in it.
		s.path.reset();
		s.cap = lineCap;
		s.shapeType = type;
		return s;
	}

	/** A free polygon through the points, closed. */
	public void insertPoints(ArrayList points) {
		insertPoints(points, true);
	}

	/** A polygon through the points (a triangle when three), closed or not. */
	public void insertPoints(ArrayList points, boolean closed) {
		// Type 5 only for a closed three-point polygon, 0 otherwise: three closed points give 5,
		// four closed points or three open ones give 0.
		ScribbleShape s = newStroke(points.size() == 3 && closed ? 5 : 0);
		polyline(s, points);
		if (closed) {
			s.closePath();
		}
		insertShape(s);
	}

	/** A preset shape of the given type (1 rectangle, 3 ellipse) filling the points' bounds. */
	public void insertPoints(ArrayList points, int type) {
		// An empty list throws here, since bounds reads the first point.
		RectF box = bounds(points);
		ScribbleShape s = newStroke(type);
		s.bounds = box;
		// Only type 3 makes an oval; every other type, not only 1, draws the box outline. The oval
		// is traced straight into s.path, so closed is set by hand.
		if (type == 3) {
			ovalTrace(s.path, box);
			s.closed = true;
		} else {
			s.moveTo(box.left, box.top);
			s.lineTo(box.right, box.top);
			s.lineTo(box.right, box.bottom);
			s.lineTo(box.left, box.bottom);
			s.closePath();
		}
		insertShape(s);
	}

	/** A straight line between the first and last points, with an arrowhead at its end if asked. */
	public void insertLinePoints(ArrayList points, boolean arrow) {
		// Any points in between are ignored.
		PointF a = (PointF) points.get(0);
		PointF b = (PointF) points.get(points.size() - 1);
		ScribbleShape s = newStroke(20);
		s.moveTo(a.x, a.y);
		s.lineTo(b.x, b.y);
		s.hasArrow = arrow;
		// True when the line runs right to left, e.g. from (50,0) to (10,20).
		s.flippedHorizontally = b.x < a.x;
		insertShape(s);
	}

	/** A stroke with the path as drawn; only a traced path can be kept. */
	public void insertPath(Path path, Paint paint) {
		insertPath(path, paint, 0, 0f, null);
	}

	/** A stroke of the given type with the path, its bounds before rotation and its rotation. */
	public void insertPath(Path path, Paint paint, int type, float rotation, RectF rect) {
		// A plain Path or an empty traced path is dropped without notice.
		if (!(path instanceof TraceablePath) || ((TraceablePath) path).isEmpty()) {
			return;
		}
		ScribbleShape s = newStroke(type);
		((TraceablePath) path).copyTo(s.path, 0, 0);
		// The paint's colour and width replace the pen's, so the stroke keeps the look it was
		// drawn with.
		s.lineColor = paint.getColor();
		s.lineWidth = paint.getStrokeWidth();
		s.rotation = rotation;
		// The given rect is copied, so the caller's later changes don't reach the stroke.
		s.bounds = rect == null ? new RectF() : new RectF(rect);
		if (rect == null) {
			// a freehand stroke: the eraser finds it by its path's bounds
			s.path.computeBounds(s.bounds, true);
		}
		// Type 0 stays open; every other type counts as closed.
		s.closed = type != 0;
		insertShape(s);
	}

	private static void polyline(ScribbleShape s, ArrayList points) {
		for (int i = 0; i < points.size(); i++) {
			PointF p = (PointF) points.get(i);
			if (i == 0) {
				s.moveTo(p.x, p.y);
			} else {
				s.lineTo(p.x, p.y);
			}
		}
		// Set after the path, from the points themselves.
		s.bounds = bounds(points);
	}

	private static RectF bounds(ArrayList points) {
		// An empty list throws here.
		PointF first = (PointF) points.get(0);
		RectF r = new RectF(first.x, first.y, first.x, first.y);
		for (Object o : points) {
			r.union(((PointF) o).x, ((PointF) o).y);
		}
		return r;
	}

	/**
	 * Four cubic quarter arcs, starting at the rightmost point and going down first on screen.
	 * This matches the outline RecognizeView.recognize builds, so an inserted ellipse looks like
	 * the recognized one.
	 */
	private static void ovalTrace(TraceablePath p, RectF box) {
		float k = 0.5523f;
		float cx = box.centerX(), cy = box.centerY(), rx = box.width() / 2, ry = box.height() / 2;
		p.reset();
		p.moveTo(cx + rx, cy);
		p.cubicTo(cx + rx, cy + k * ry, cx + k * rx, cy + ry, cx, cy + ry);
		p.cubicTo(cx - k * rx, cy + ry, cx - rx, cy + k * ry, cx - rx, cy);
		p.cubicTo(cx - rx, cy - k * ry, cx - k * rx, cy - ry, cx, cy - ry);
		p.cubicTo(cx + k * rx, cy - ry, cx + rx, cy - k * ry, cx + rx, cy);
		p.close();
	}
}

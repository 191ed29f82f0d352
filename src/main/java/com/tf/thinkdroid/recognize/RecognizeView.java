/*
 * Records a stroke from touch events as a smoothed path plus a list of points, and draws it. On
 * ACTION_UP it copies the points and hands them to recognize, then reports the Result to the
 * listener. recognize is static and pure geometry: first a line test, then an ellipse test, then a
 * count of corners. points and currentPath are shared across a stroke and reset at each
 * ACTION_DOWN.
 */
package com.tf.thinkdroid.recognize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.scribblepad.TraceablePath;

import java.util.ArrayList;

/**
 * A transparent view that takes strokes and, when a stroke ends, tells its listener which shape the
 * stroke resembles: a straight line, a triangle, a rectangle, a circle or ellipse, or nothing (the
 * stroke is then kept as drawn).
 */
public class RecognizeView extends View {

	/**
	 * The line fields reach the paint only through refreshPaint, which the constructor calls once;
	 * changing them later needs another call.
	 */
	public float lineWidth = 3f;
	public Paint.Cap lineCap = Paint.Cap.ROUND;
	public int lineColor = Color.BLACK;
	public int lineAlpha = 255;
	public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A traced path, so AttachableScribblePad.insertPath can take it as a stroke.
	 */
	public final TraceablePath currentPath = new TraceablePath();

	/**
	 * The raw points of the current stroke; the first one is the ACTION_DOWN point, and
	 * ACTION_MOVE reads the last one.
	 */
	private final ArrayList<PointF> points = new ArrayList<PointF>();
	private RecognizeListener recognizeListener;
	private RecognizeTouchListener touchListener;
	private Constants.RecognizeType viewType = Constants.RecognizeType.RECOG_SHAPE;
	private boolean recognizeDisabled;
	private boolean outline;

	public RecognizeView(Context context) {
		this(context, null);
	}

	public RecognizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshPaint();
	}

	public void setRecognizeListener(RecognizeListener l) {
		this.recognizeListener = l;
	}

	public void setRecognizeTouchListener(RecognizeTouchListener l) {
		this.touchListener = l;
	}

	public void setRecognizeViewType(Constants.RecognizeType type) {
		this.viewType = type;
	}

	/** With recognition off every stroke is reported as unknown, i.e. kept as drawn. */
	public void setDisableRecognize(boolean disabled) {
		this.recognizeDisabled = disabled;
	}

	public void setEnableOutline(boolean enable) {
		this.outline = enable;
		invalidate();
	}

	/** Takes the line fields into the stroke paint. */
	public void refreshPaint() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(lineWidth);
		strokePaint.setStrokeCap(lineCap);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setColor(lineColor);
		strokePaint.setAlpha(lineAlpha);
	}

	public void release() {
		// Afterwards strokes still draw, but none are reported.
		points.clear();
		currentPath.reset();
		recognizeListener = null;
		touchListener = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (outline) {
			Paint frame = new Paint();
			frame.setStyle(Paint.Style.STROKE);
			frame.setColor(Color.GRAY);
			// The frame is drawn one pixel inside the view, so the right and bottom edges stay
			// visible.
			canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, frame);
		}
		canvas.drawPath(currentPath, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A refused event is not consumed and leaves the stroke untouched.
		if (touchListener != null && !touchListener.onTouch(event)) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			points.clear();
			currentPath.reset();
			currentPath.moveTo(x, y);
			points.add(new PointF(x, y));
			break;
		case MotionEvent.ACTION_MOVE:
			// Assumes an ACTION_DOWN already put a point in the list.
			PointF last = points.get(points.size() - 1);
			// The previous point is the control point and the midpoint is the end, so the curve
			// runs through midpoints. For example, from (0,0) to (10,4) it ends at (5,2).
			currentPath.quadTo(last.x, last.y, (last.x + x) / 2, (last.y + y) / 2);
			points.add(new PointF(x, y));
			break;
		case MotionEvent.ACTION_UP:
			// The straight last segment closes the gap the midpoint smoothing leaves before the
			// lift point.
			currentPath.lineTo(x, y);
			points.add(new PointF(x, y));
			strokeEnded();
			break;
		default:
			// Other actions, such as cancel or a second finger, are consumed without changing the
			// stroke or redrawing.
			return true;
		}
		invalidate();
		return true;
	}

	private void strokeEnded() {
		if (recognizeListener == null || viewType != Constants.RecognizeType.RECOG_SHAPE) {
			return;
		}
		// Copied so that the next ACTION_DOWN, which clears points, can't change the list the
		// listener holds.
		ArrayList<PointF> stroke = new ArrayList<PointF>(points);
		Result r = recognizeDisabled ? new Result(Constants._ShapeType.S_UNKNOWN) : recognize(stroke);
		recognizeListener.onShapePerformed(r.type.name(), stroke, r.type, r.center, r.radiusX, r.radiusY, r.rect, 0f, r.path,
				r.points.size(), r.points);
	}

	/** What a stroke was taken for. */
	public static final class Result {
		/**
		 * Only the fields that belong to the result's type are set. A line has its two ends in
		 * points. A circle or ellipse has the centre, radii, bounds, outline path, and the bounds'
		 * top-left and bottom-right corners in points. A triangle has its three corners, and a
		 * rectangle the four corners of the stroke's bounds, clockwise from top-left.
		 */
		public final Constants._ShapeType type;
		public final ArrayList<PointF> points = new ArrayList<PointF>();
		public PointF center;
		public float radiusX;
		public float radiusY;
		public RectF rect;
		public Path path;

		Result(Constants._ShapeType type) {
			this.type = type;
		}
	}

	/**
	 * Classifies a stroke. An open stroke that stays near the chord between its ends is a line. A
	 * closed stroke (ends near each other) whose points all lie near the ellipse of its bounds is an
	 * ellipse (a circle when nearly square); otherwise its corners decide: three make a triangle, four
	 * a rectangle.
	 */
	public static Result recognize(ArrayList<PointF> stroke) {
		// Fewer than three points, or a stroke with zero length, can't be classified.
		if (stroke.size() < 3) {
			return new Result(Constants._ShapeType.S_UNKNOWN);
		}
		float length = 0;
		RectF box = new RectF(stroke.get(0).x, stroke.get(0).y, stroke.get(0).x, stroke.get(0).y);
		for (int i = 1; i < stroke.size(); i++) {
			length += dist(stroke.get(i - 1), stroke.get(i));
			box.union(stroke.get(i).x, stroke.get(i).y);
		}
		PointF first = stroke.get(0);
		PointF last = stroke.get(stroke.size() - 1);
		if (length == 0) {
			return new Result(Constants._ShapeType.S_UNKNOWN);
		}
		// The stroke counts as open when its ends are more than 20% of its length apart. For
		// example, a stroke 100 long with ends 95 apart is open, and it is a line if no point
		// strays 6 or more from the chord. A closed circle has its ends close together and goes on
		// to the ellipse test.
		if (dist(first, last) > 0.2f * length) {
			float worst = 0;
			for (PointF p : stroke) {
				worst = Math.max(worst, distanceToSegment(p, first, last));
			}
			if (worst < 0.06f * length) {
				Result r = new Result(Constants._ShapeType.S_LINE);
				r.points.add(new PointF(first.x, first.y));
				r.points.add(new PointF(last.x, last.y));
				return r;
			}
			return new Result(Constants._ShapeType.S_UNKNOWN);
		}
		float rx = box.width() / 2;
		float ry = box.height() / 2;
		// A box less than 2 pixels across in either direction is too flat, and the division below
		// would blow up.
		if (rx < 1 || ry < 1) {
			return new Result(Constants._ShapeType.S_UNKNOWN);
		}
		// Averages how far each point lies off the ellipse inscribed in the box: a point on it
		// scores 0. For example, with rx = ry = 50, a point 55 right of centre scores 0.1.
		float deviation = 0;
		for (PointF p : stroke) {
			double nx = (p.x - box.centerX()) / rx;
			double ny = (p.y - box.centerY()) / ry;
			deviation += Math.abs(Math.hypot(nx, ny) - 1);
		}
		deviation /= stroke.size();
		if (deviation < 0.08f) {
			// Round when the radii differ by under 10% of the larger one: 50 and 46 differ by 4,
			// less than 5, so it is a circle.
			boolean round = Math.abs(rx - ry) < 0.1f * Math.max(rx, ry);
			Result r = new Result(round ? Constants._ShapeType.S_CIRCLE : Constants._ShapeType.S_ELLIPSE);
			r.center = new PointF(box.centerX(), box.centerY());
			r.radiusX = rx;
			r.radiusY = ry;
			r.rect = new RectF(box);
			// the ellipse as four quarter arcs of cubic curves (0.5523 is the usual handle length)
			float k = 0.5523f;
			float cx = box.centerX(), cy = box.centerY();
			TraceablePath oval = new TraceablePath();
			oval.moveTo(cx + rx, cy);
			oval.cubicTo(cx + rx, cy + k * ry, cx + k * rx, cy + ry, cx, cy + ry);
			oval.cubicTo(cx - k * rx, cy + ry, cx - rx, cy + k * ry, cx - rx, cy);
			oval.cubicTo(cx - rx, cy - k * ry, cx - k * rx, cy - ry, cx, cy - ry);
			oval.cubicTo(cx + k * rx, cy - ry, cx + rx, cy - k * ry, cx + rx, cy);
			oval.close();
			r.path = oval;
			r.points.add(new PointF(box.left, box.top));
			r.points.add(new PointF(box.right, box.bottom));
			return r;
		}
		// The tolerance is 8% of width plus height; a 100 by 60 box gives 12.8.
		ArrayList<PointF> corners = corners(stroke, 0.08f * (box.width() + box.height()));
		if (corners.size() == 3) {
			Result r = new Result(Constants._ShapeType.S_TRIANGLE);
			r.points.addAll(corners);
			return r;
		}
		if (corners.size() == 4) {
			// The bounding box is reported, not the corners found, so a tilted four-corner stroke
			// becomes an upright rectangle.
			Result r = new Result(Constants._ShapeType.S_RECTANGLE);
			r.points.add(new PointF(box.left, box.top));
			r.points.add(new PointF(box.right, box.top));
			r.points.add(new PointF(box.right, box.bottom));
			r.points.add(new PointF(box.left, box.bottom));
			return r;
		}
		// Zero, one, two, or five and more corners fall through to unknown.
		return new Result(Constants._ShapeType.S_UNKNOWN);
	}

	/** The corners of a closed stroke: its points simplified to within {@code tolerance} (Douglas-Peucker). */
	static ArrayList<PointF> corners(ArrayList<PointF> stroke, float tolerance) {
		// split the loop at the point farthest from the start, then simplify both halves
		PointF start = stroke.get(0);
		// The strict comparison keeps the earliest of equally far points. Splitting at this point
		// gives two open chains whose ends both lie on the outline, which is what simplify needs.
		int far = 0;
		for (int i = 1; i < stroke.size(); i++) {
			if (dist(start, stroke.get(i)) > dist(start, stroke.get(far))) {
				far = i;
			}
		}
		ArrayList<PointF> out = new ArrayList<PointF>();
		// Both halves share far; simplify skips a from-point that is already the last one emitted,
		// so far appears once.
		simplify(stroke, 0, far, tolerance, out);
		simplify(stroke, far, stroke.size() - 1, tolerance, out);
		// the loop's last point repeats its first
		if (out.size() > 1 && dist(out.get(0), out.get(out.size() - 1)) < tolerance) {
			// Removes the end point only when it lies within tolerance of the start.
			out.remove(out.size() - 1);
		}
		// a corner where the outline runs on straight is no corner
		for (int i = 0; i < out.size() && out.size() > 2; ) {
			// The neighbours wrap around, so the start point is tested too. After a removal i
			// stays put, so the point that moves into place is tested against its new neighbours.
			// For example, a square started mid-edge loses that start point here and keeps 4
			// corners.
			PointF a = out.get((i + out.size() - 1) % out.size());
			PointF c = out.get((i + 1) % out.size());
			if (distanceToSegment(out.get(i), a, c) < tolerance) {
				out.remove(i);
			} else {
				i++;
			}
		}
		return out;
	}

	/**
	 * Splits the chain at its interior point farthest from the chord between from and to while
	 * that distance is over tolerance. Otherwise it emits the chain's two ends, in order.
	 * Recursion can go as deep as the number of points.
	 */
	private static void simplify(ArrayList<PointF> p, int from, int to, float tolerance, ArrayList<PointF> out) {
		float worst = 0;
		int at = from;
		// With no interior points, worst stays 0 and only the ends are emitted.
		for (int i = from + 1; i < to; i++) {
			float d = distanceToSegment(p.get(i), p.get(from), p.get(to));
			if (d > worst) {
				worst = d;
				at = i;
			}
		}
		if (worst > tolerance) {
			simplify(p, from, at, tolerance, out);
			simplify(p, at, to, tolerance, out);
		} else {
			// Compares by reference, which joins adjacent pieces without a duplicate.
			if (out.isEmpty() || out.get(out.size() - 1) != p.get(from)) {
				out.add(p.get(from));
			}
			out.add(p.get(to));
		}
	}

	private static float dist(PointF a, PointF b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}

	private static float distanceToSegment(PointF p, PointF a, PointF b) {
		float dx = b.x - a.x;
		float dy = b.y - a.y;
		float len2 = dx * dx + dy * dy;
		// t is the projection of p onto the segment, clamped to the range 0 to 1; a segment of
		// zero length uses a. For example, with a(0,0), b(10,0) and p(15,3), t = 1.5 is clamped to
		// 1, and the distance to (10,0) is about 5.83.
		float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
		return (float) Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
	}
}

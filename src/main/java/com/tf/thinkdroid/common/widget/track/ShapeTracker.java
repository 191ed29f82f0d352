/*
 * Drives selection frames over drawing shapes: updateTrackerItems builds one TrackerItem per shape
 * from the listener's bounds, rotation and lock flags, and draw paints them. A gesture runs
 * through onDown, which picks a mode and snapshots the items in setMode, then onScroll, which
 * reshapes the items from those snapshots, then onUp, which passes the old and new states to the
 * listener. The mode and startStates fields carry the gesture between these calls, and
 * resetTracker drops them.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;

import java.util.ArrayList;

/**
 * Selection handles over shapes: a tap selects the shape under it, dragging inside moves the
 * selection, dragging a corner handle resizes it and dragging the handle above it turns it. The
 * tracked result goes to the {@link ShapeTrackerListener} when the finger lifts.
 */
public class ShapeTracker extends AbstractTracker implements ExtraDataTracker, OnTargetChangeListener,
		View.OnDragListener, Handler.Callback {

	/**
	 * getTargetMode returns these values and onScroll dispatches on them; MODE_PENDING lies
	 * outside the 1 to 6 range, so it takes no snapshot, and onScroll and onUp ignore it.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_MOVE = 1;
	public static final int MODE_RESIZE_TOP_LEFT = 2;
	public static final int MODE_RESIZE_TOP_RIGHT = 3;
	public static final int MODE_RESIZE_BOTTOM_LEFT = 4;
	public static final int MODE_RESIZE_BOTTOM_RIGHT = 5;
	public static final int MODE_ROTATE = 6;
	public static final int MODE_PENDING = 8;

	protected final Context context;
	/** Finds the shape under a point. */
	protected TrackerHost shapeLocator;
	/**
	 * Set from the host when the host also implements ShapeTrackerListener; while it is null, no
	 * items are built and no result is reported.
	 */
	public ShapeTrackerListener listener;
	protected final int handleSize;
	/**
	 * One item per shape that has bounds, in the shape list's order; these are what draw paints
	 * and what gestures change.
	 */
	protected ArrayList<TrackerItem> trackerItems = new ArrayList<TrackerItem>();
	/**
	 * Snapshots taken when a gesture began, index-aligned with trackerItems; null outside a
	 * gesture.
	 */
	private ArrayList<TrackedShapeState> startStates;
	/** The shape under the finger when the gesture began. */
	protected IShape targetShape;
	protected boolean longPressed;
	public boolean selected;
	public boolean multiSelection;
	public boolean multiFormat;
	public boolean locked;
	protected Object extraData;
	protected int mode;
	/** How far the finger (or the point it snapped to) is from where the gesture began. */
	protected float offsetX;
	protected float offsetY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShapeTracker(Context context, TrackerHost host, int handleSize) {
		this.context = context;
		this.shapeLocator = host;
		if (host instanceof ShapeTrackerListener) {
			this.listener = (ShapeTrackerListener) host;
		}
		// Handles are at least 4 pixels, so a size of 2 gives 4.
		this.handleSize = Math.max(4, handleSize);
	}

	public int getMode() {
		return mode;
	}

	/** A gesture that moves, resizes or turns the handles notes where they start. */
	public void setMode(int mode, MotionEvent ev) {
		this.mode = mode;
		// Only a real gesture start takes a snapshot; setMode(MODE_NONE, null) from onUp keeps
		// startStates for trackDone. Offsets go back to zero, so a tap that never scrolls reads as
		// no change.
		if (ev != null && mode >= MODE_MOVE && mode <= MODE_ROTATE) {
			offsetX = offsetY = 0;
			startStates = new ArrayList<TrackedShapeState>();
			for (TrackerItem item : trackerItems) {
				startStates.add(item.toState());
			}
		}
	}

	public Object getExtraData() {
		return extraData;
	}

	public void setExtraData(Object data) {
		this.extraData = data;
	}

	/** The selected shapes, as a list. */
	@Override
	public Object getTarget() {
		return super.getTarget();
	}

	/** Takes a shape or a list of shapes (or null) as the selection and places its handles. */
	@Override
	public void setTarget(Object newTarget) {
		// A single shape becomes a one-shape ShapeRange, so items, getTarget and the
		// multi-selection toggle all deal with lists.
		if (newTarget instanceof IShape) {
			newTarget = new ShapeRange((IShape) newTarget);
		}
		applyTarget(newTarget instanceof ShapeList ? (ShapeList) newTarget : null);
	}

	/** Takes the shapes (or null) as the selection and places their handles. */
	public void applyTarget(ShapeList shapes) {
		// The overlay fires its hooks only when the reference differs, but the items are rebuilt
		// every time, so the shapes' bounds are always read again.
		super.setTarget(shapes);
		updateTracker(shapes);
	}

	public void onTargetChange(Object oldTarget, Object newTarget) {
		updateTracker(newTarget);
	}

	/** Places the handles anew for the target, from where the listener says its shapes are. */
	public void updateTracker(Object newTarget) {
		updateTrackerItems(newTarget instanceof ShapeList ? (ShapeList) newTarget : null);
		invalidateSelf();
	}

	public void refreshTarget(ShapeList shapes) {
		updateTracker(shapes);
	}

	public void update(ShapeList shapes) {
		updateTracker(shapes);
	}

	public void updateTrackerItems(ShapeList shapes) {
		trackerItems.clear();
		if (shapes == null || listener == null) {
			return;
		}
		for (IShape shape : shapes) {
			RectF r = listener.getShapeBounds(shape);
			// Shapes the listener gives no bounds for get no item and no handles.
			if (r == null) {
				continue;
			}
			int flags = listener.isRotatationChangeable(shape) ? TrackerItem.FLAG_ROTATABLE : 0;
			if (shape.isLockAspectRatio()) {
				flags |= TrackerItem.FLAG_KEEP_RATIO;
			}
			TrackerItem item = new TrackerItem(shape, r, listener.getShapeRotation(shape), flags);
			item.flipH = shape.isFlipH();
			item.flipV = shape.isFlipV();
			trackerItems.add(item);
		}
	}

	/** What a touch at the event would do to the handles of any item. */
	public int getTargetMode(MotionEvent ev) {
		for (TrackerItem item : trackerItems) {
			int m = getTargetMode(ev, item.bounds, item.rotation, item.flags);
			if (m != MODE_NONE) {
				return m;
			}
		}
		return MODE_NONE;
	}

	/** What a touch at the event would do to an item with these bounds, rotation and flags. */
	public int getTargetMode(MotionEvent ev, RectF r, float rotation, int flags) {
		// The touch is turned back by the item's rotation about its centre, so the handles can be
		// tested on the unturned rectangle.
		float[] p = {ev.getX(), ev.getY()};
		Matrix m = new Matrix();
		m.setRotate(-rotation, r.centerX(), r.centerY());
		m.mapPoints(p);
		float x = p[0];
		float y = p[1];
		float h = handleSize;
		// Order settles overlaps. With handleSize 20 and unturned bounds (100,100)-(200,200), the
		// point (150,45) hits the rotation handle at (150,40). The point (110,110) is a top-left
		// resize, even though it also lies inside.
		if ((flags & TrackerItem.FLAG_ROTATABLE) != 0 && near(x, y, r.centerX(), r.top - 3 * h, h)) {
			return MODE_ROTATE;
		}
		if (near(x, y, r.left, r.top, h)) {
			return MODE_RESIZE_TOP_LEFT;
		}
		if (near(x, y, r.right, r.top, h)) {
			return MODE_RESIZE_TOP_RIGHT;
		}
		if (near(x, y, r.left, r.bottom, h)) {
			return MODE_RESIZE_BOTTOM_LEFT;
		}
		if (near(x, y, r.right, r.bottom, h)) {
			return MODE_RESIZE_BOTTOM_RIGHT;
		}
		return r.contains(x, y) ? MODE_MOVE : MODE_NONE;
	}

	private static boolean near(float x, float y, float hx, float hy, float size) {
		return Math.abs(x - hx) <= size && Math.abs(y - hy) <= size;
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		if (locked) {
			return false;
		}
		Object shape = shapeLocator == null ? null : shapeLocator.findShapeAt(ev.getX(), ev.getY());
		targetShape = shape instanceof IShape ? (IShape) shape : null;
		int m = getTargetMode(ev);
		setMode(m, ev);
		// True only when the touch lands on an item's handles or inside it.
		return m != MODE_NONE;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mode == MODE_NONE || mode == MODE_PENDING || trackerItems.isEmpty() || startStates == null) {
			return false;
		}
		updateDragDelta(e1, e2);
		if (mode == MODE_MOVE) {
			// Each item is reset from its snapshot and then offset, so moves never accumulate; a
			// drag of (30, -10) puts every item 30 right and 10 up from where it started.
			for (int i = 0; i < trackerItems.size() && i < startStates.size(); i++) {
				trackerItems.get(i).bounds.set(startStates.get(i).bounds);
				trackerItems.get(i).bounds.offset(offsetX, offsetY);
			}
		} else if (mode == MODE_ROTATE) {
			for (TrackerItem item : trackerItems) {
				// The +90 makes straight up from the centre 0 degrees: above gives atan2 -90, so
				// 0, and to the right gives 90. Each item turns about its own centre.
				float angle = (float) Math.toDegrees(Math.atan2(e2.getY() - item.bounds.centerY(), e2.getX() - item.bounds.centerX())) + 90;
				// atan2 plus 90 spans -90 to 270; the double modulo folds the negative part, so
				// -30 becomes 330.
				item.rotation = (angle % 360 + 360) % 360;
			}
		} else {
			// e1 plus the offset is the finger's current or snapped point; only the first item is
			// resized.
			resize(trackerItems.get(0), e1.getX() + offsetX, e1.getY() + offsetY);
		}
		invalidateSelf();
		return true;
	}

	/** Moves the dragged corner to the finger (in the item's turned frame); past the opposite corner the item flips. */
	private void resize(TrackerItem item, float x, float y) {
		float[] p = {x, y};
		Matrix m = new Matrix();
		m.setRotate(-item.rotation, item.bounds.centerX(), item.bounds.centerY());
		m.mapPoints(p);
		RectF b = item.bounds;
		float left = b.left, top = b.top, right = b.right, bottom = b.bottom;
		boolean dragLeft = mode == MODE_RESIZE_TOP_LEFT || mode == MODE_RESIZE_BOTTOM_LEFT;
		boolean dragTop = mode == MODE_RESIZE_TOP_LEFT || mode == MODE_RESIZE_TOP_RIGHT;
		if (dragLeft) {
			left = p[0];
		} else {
			right = p[0];
		}
		if (dragTop) {
			top = p[1];
		} else {
			bottom = p[1];
		}
		// When a left edge is dragged past the right one, the two swap and the item flips. The
		// mode then names the corner on the other side, so later moves drag the new edge. Example:
		// left 100 and right 200, with top-left dragged to x 250, gives left 200, right 250 and
		// MODE_RESIZE_TOP_RIGHT.
		if (left > right) {
			item.flipH = !item.flipH;
			float t = left; left = right; right = t;
			mode = dragTop ? (dragLeft ? MODE_RESIZE_TOP_RIGHT : MODE_RESIZE_TOP_LEFT) : (dragLeft ? MODE_RESIZE_BOTTOM_RIGHT : MODE_RESIZE_BOTTOM_LEFT);
			dragLeft = !dragLeft;
		}
		if (top > bottom) {
			item.flipV = !item.flipV;
			float t = top; top = bottom; bottom = t;
			mode = dragLeft ? (dragTop ? MODE_RESIZE_BOTTOM_LEFT : MODE_RESIZE_TOP_LEFT) : (dragTop ? MODE_RESIZE_BOTTOM_RIGHT : MODE_RESIZE_TOP_RIGHT);
		}
		// Height is rederived from the new width at the ratio the bounds had before this step: 100
		// x 50 gives ratio 2, so a new width of 160 sets the height to 80 from the edge that
		// stays.
		if ((item.flags & TrackerItem.FLAG_KEEP_RATIO) != 0 && b.height() > 0) {
			float ratio = b.width() / b.height();
			float h = (right - left) / ratio;
			if (dragTop) {
				top = bottom - h;
			} else {
				bottom = top + h;
			}
		}
		b.set(left, top, right, bottom);
	}

	/** How far the finger went from where the gesture began; subclasses snap it. */
	protected void updateDragDelta(MotionEvent startPoint, MotionEvent endPoint) {
		offsetX = endPoint.getX() - startPoint.getX();
		offsetY = endPoint.getY() - startPoint.getY();
	}

	@Override
	public boolean onUp(MotionEvent ev) {
		// The mode is captured first because setMode clears it.
		int m = mode;
		setMode(MODE_NONE, null);
		if (m == MODE_NONE || m == MODE_PENDING || startStates == null || !(target instanceof ShapeList)) {
			return false;
		}
		// a gesture that took the frame nowhere (a tap, a table's divider dragged) moves and sizes nothing
		if (m != MODE_ROTATE && offsetX == 0 && offsetY == 0) {
			startStates = null;
			return false;
		}
		trackDone((ShapeList) target);
		return true;
	}

	/** Hands what was tracked to the listener, the shapes' states before and after. */
	private void trackDone(ShapeList shapes) {
		// New states come from the reshaped items; startStates is cleared before the callback, so
		// a gesture reports only once.
		ArrayList<TrackedShapeState> newStates = new ArrayList<TrackedShapeState>();
		for (TrackerItem item : trackerItems) {
			newStates.add(item.toState());
		}
		ArrayList<TrackedShapeState> oldStates = startStates;
		startStates = null;
		if (listener == null || oldStates == null) {
			return;
		}
		boolean turned = false;
		// If any item's rotation differs exactly from its snapshot, the whole result is a
		// rotation; otherwise it is a bounds change.
		for (int i = 0; i < newStates.size() && i < oldStates.size(); i++) {
			turned |= newStates.get(i).rotation != oldStates.get(i).rotation;
		}
		if (turned) {
			listener.onRotationTracked(shapes, oldStates, newStates);
		} else {
			listener.onBoundsTracked(shapes, oldStates, newStates);
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent ev) {
		// while several are picked, the tap itself picked (onSingleTapUp); a tap on the selection keeps it
		if (!multiSelection && getTargetMode(ev) == MODE_NONE) {
			// Outside every item, this selects again at the tap point, or clears the selection
			// when no shape is there.
			setTarget(ev.getX(), ev.getY());
		}
		return true;
	}

	/** Selects the shape at the point, or nothing when there is none. */
	protected void selectShapeAt(MotionEvent ev, float x, float y) {
		setTarget(x, y);
	}

	/**
	 * Takes the shape at the point of the view as the target, or nothing when there is none; while
	 * several are picked (multiSelection) the shape joins the selection, or leaves it if it was in.
	 */
	public void setTarget(float x, float y) {
		Object shape = shapeLocator == null ? null : shapeLocator.findShapeAt(x, y);
		// With {A, B} picked, a tap on A leaves {B}, whose count differs, so A stays out. A tap on
		// C copies {A, B}, the counts match and C is added. A tap on no shape changes nothing, and
		// a target that is not a list falls through to single selection.
		if (multiSelection && target instanceof ShapeList) {
			if (shape instanceof IShape) {
				ShapeRange picked = new ShapeRange();
				for (IShape s : (ShapeList) target) {
					if (s != shape) {
						picked.addShape(s);
					}
				}
				if (picked.getShapeCount() == ((ShapeList) target).getShapeCount()) {
					picked.addShape((IShape) shape);
				}
				setTarget(picked);
			}
			return;
		}
		setTarget(shape instanceof IShape ? new ShapeRange((IShape) shape) : null);
	}

	@Override
	public void onLongPress(MotionEvent ev) {
		longPressed = true;
	}

	protected boolean showContextMenu(MotionEvent ev) {
		return false;
	}

	public boolean onDrag(View view, DragEvent event) {
		return false;
	}

	public boolean handleMessage(Message message) {
		return false;
	}

	@Override
	public void resetTracker() {
		setMode(MODE_NONE, null);
		startStates = null;
	}

	/** The frame of each item, turned by its rotation, with its corner and rotation handles. */
	@Override
	public void draw(Canvas canvas) {
		for (TrackerItem item : trackerItems) {
			RectF r = item.bounds;
			int save = canvas.save();
			canvas.rotate(item.rotation, r.centerX(), r.centerY());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(0xFF3A7BD5);
			canvas.drawRect(r, paint);
			float h = handleSize / 2f;
			paint.setStyle(Paint.Style.FILL);
			for (float[] c : new float[][] {{r.left, r.top}, {r.right, r.top}, {r.left, r.bottom}, {r.right, r.bottom}}) {
				canvas.drawRect(c[0] - h, c[1] - h, c[0] + h, c[1] + h, paint);
			}
			if ((item.flags & TrackerItem.FLAG_ROTATABLE) != 0) {
				// The rotation handle sits 3 * handleSize above the top centre, the same point
				// that getTargetMode tests.
				canvas.drawLine(r.centerX(), r.top, r.centerX(), r.top - 3 * handleSize, paint);
				paint.setColor(0xFF2EAD4B);
				canvas.drawCircle(r.centerX(), r.top - 3 * handleSize, h + 1, paint);
			}
			canvas.restoreToCount(save);
		}
	}
}

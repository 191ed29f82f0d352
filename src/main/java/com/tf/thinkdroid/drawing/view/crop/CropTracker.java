/*
 * Tracks one crop frame on a view: where it is, whether the finger hit a handle, and how a drag
 * moves or resizes it. The frame is kept unturned in rectF, while drawing turns the canvas by
 * rotation about the pivot; touch points are turned back the same amount, so hit tests and
 * resizing work on a plain rectangle. Callers run setup first, then hitTest on touch, setMode,
 * then handleMotion for each move, which updates the frame and invalidates the owner view so draw
 * runs again.
 */
package com.tf.thinkdroid.drawing.view.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One frame of a picture crop: type 0 is the whole picture (drawn faintly, it keeps the picture's
 * aspect), type 1 the part that stays. Handles: 1 top left, 2 top, 3 top right, 4 right, 5 bottom
 * right, 6 bottom, 7 bottom left, 8 left (sides only when octangular), 9 inside; 0 is a miss.
 */
public class CropTracker {

	public enum ModifyMode {
		None, Move, Grow
	}

	/**
	 * Touch tolerance in pixels around an edge or corner; drawn handles reach a third of it, 8
	 * pixels, each way from their centre.
	 */
	private static final float HANDLE = 24f;
	/**
	 * Smallest width or height a resize may leave from an edge drag.
	 */
	private static final float MIN_SIZE = 10f;

	public final int type;
	private final View owner;
	private final Bitmap bitmap;
	/**
	 * The frame's exact, unturned rectangle; set keeps rect equal to it rounded.
	 */
	private final RectF rectF = new RectF();
	/** The frame in whole pixels. */
	public Rect rect = new Rect();
	/**
	 * Point the frame turns about; setup puts it at the frame's centre, setPivot may move it.
	 */
	public float pivotX;
	public float pivotY;
	/**
	 * Either this flag or octangular turns on the four side handles, in hit testing and in
	 * drawing.
	 */
	public boolean octangularResize;
	public boolean octangular;
	/**
	 * When set, corner drags keep the frame's width to height ratio.
	 */
	private boolean keepAspect;
	/**
	 * Turn of the frame in degrees, applied by draw and undone by unturn.
	 */
	private float rotation;
	private Rect viewBounds;
	/**
	 * Only Move and Grow let handleMotion change the frame.
	 */
	private ModifyMode mode = ModifyMode.None;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropTracker(View owner, int type, Bitmap bitmap) {
		this.owner = owner;
		this.type = type;
		this.bitmap = bitmap;
	}

	/** Places the frame at {@code r} (view pixels) within the view, turned by {@code rotation} about its centre. */
	public void setup(Rect viewBounds, RectF r, boolean keepAspect, float rotation) {
		this.viewBounds = viewBounds;
		this.keepAspect = keepAspect;
		this.rotation = rotation;
		set(r);
		// The pivot is reset to the new frame's centre each time the frame is placed.
		pivotX = r.centerX();
		pivotY = r.centerY();
	}

	/**
	 * Same as setup.
	 */
	public void setBounds(Rect viewBounds, RectF r, boolean keepAspect, float rotation) {
		setup(viewBounds, r, keepAspect, rotation);
	}

	/** The point the frame turns about. */
	public void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}

	/**
	 * Same as setPivot.
	 */
	public void setCenter(float x, float y) {
		setPivot(x, y);
	}

	/**
	 * Every change of the frame goes through here, so rect never drifts from rectF.
	 */
	private void set(RectF r) {
		rectF.set(r);
		rectF.round(rect);
	}

	/**
	 * A copy, so a caller cannot change the frame without going through this class.
	 */
	public RectF getRectF() {
		return new RectF(rectF);
	}

	/**
	 * A copy, like getRectF.
	 */
	public Rect getRect() {
		return new Rect(rect);
	}

	/**
	 * False for an empty frame, including zero width or height.
	 */
	public boolean hasCropArea() {
		return rectF.width() > 0 && rectF.height() > 0;
	}

	public void setMode(ModifyMode mode) {
		this.mode = mode;
	}

	/**
	 * Same as setMode.
	 */
	public void setModifyMode(ModifyMode mode) {
		setMode(mode);
	}

	public ModifyMode getMode() {
		return mode;
	}

	/** (x, y) turned back into the frame's own, unturned space. */
	private float[] unturn(float x, float y) {
		// Touch points are in screen space, where the frame is drawn turned by rotation about the
		// pivot; turning them by minus rotation about the same pivot puts them in rectF's space,
		// and with no rotation they are used as they are.
		float[] p = {x, y};
		if (rotation != 0) {
			Matrix m = new Matrix();
			m.setRotate(-rotation, pivotX, pivotY);
			m.mapPoints(p);
		}
		return p;
	}

	/**
	 * Corners are tested first, so a point near both a corner and a side gets the corner; on a
	 * frame narrower than 48 pixels both left and right are near, and the left corners win because
	 * they are tested first. Example with a frame from 100 to 300 across and 100 to 200 down:
	 * (110, 105) gives 1, (200, 110) gives 2 with side handles on and 9 without, and (400, 150)
	 * gives 0.
	 */
	public int hitTest(float x, float y) {
		float[] p = unturn(x, y);
		RectF r = rectF;
		boolean left = Math.abs(p[0] - r.left) <= HANDLE;
		boolean right = Math.abs(p[0] - r.right) <= HANDLE;
		boolean top = Math.abs(p[1] - r.top) <= HANDLE;
		boolean bottom = Math.abs(p[1] - r.bottom) <= HANDLE;
		boolean inX = p[0] > r.left - HANDLE && p[0] < r.right + HANDLE;
		boolean inY = p[1] > r.top - HANDLE && p[1] < r.bottom + HANDLE;
		if (left && top) return 1;
		if (right && top) return 3;
		if (right && bottom) return 5;
		if (left && bottom) return 7;
		if (octangularResize || octangular) {
			if (top && inX) return 2;
			if (right && inY) return 4;
			if (bottom && inX) return 6;
			if (left && inY) return 8;
		}
		return r.contains(p[0], p[1]) ? 9 : 0;
	}

	/** Moves or resizes the frame by the finger's step from (lastX, lastY) to (x, y), by the handle that was hit. */
	public void handleMotion(int handle, float lastX, float lastY, float x, float y) {
		float[] a = unturn(lastX, lastY);
		float[] b = unturn(x, y);
		float dx = b[0] - a[0];
		float dy = b[1] - a[1];
		// Works on a copy, so the frame changes only once a mode has been applied.
		RectF r = new RectF(rectF);
		if (mode == ModifyMode.Move) {
			r.offset(dx, dy);
		} else if (mode == ModifyMode.Grow) {
			// The ratio is taken before any edge moves; a zero height gives 1 to avoid dividing by
			// zero.
			float ratio = rectF.height() == 0 ? 1 : rectF.width() / rectF.height();
			// Each edge stops MIN_SIZE short of the opposite one; example: left 100, right 200 and
			// dx 150 gives left 190, not 250.
			if (handle == 1 || handle == 7 || handle == 8) r.left = Math.min(r.left + dx, r.right - MIN_SIZE);
			if (handle == 3 || handle == 4 || handle == 5) r.right = Math.max(r.right + dx, r.left + MIN_SIZE);
			if (handle == 1 || handle == 2 || handle == 3) r.top = Math.min(r.top + dy, r.bottom - MIN_SIZE);
			if (handle == 5 || handle == 6 || handle == 7) r.bottom = Math.max(r.bottom + dy, r.top + MIN_SIZE);
			// Odd handles are the corners and 9; the width decides and the height follows from the
			// ratio, taken from the bottom for the top corners and from the top for the others.
			// Example: a 200 by 100 frame dragged at corner 5 to width 300 gets height 150. For
			// handle 9 the width is unchanged, so the height comes out the same.
			if (keepAspect && handle % 2 == 1) {
				float h = r.width() / ratio;
				if (handle == 1 || handle == 3) {
					r.top = r.bottom - h;
				} else {
					r.bottom = r.top + h;
				}
			}
		} else {
			// With no mode the frame keeps its place and nothing is redrawn.
			return;
		}
		set(r);
		if (owner != null) {
			// Asks the owner view to redraw so the moved frame shows.
			owner.invalidate();
		}
	}

	/**
	 * Same as handleMotion.
	 */
	public void modify(int handle, float lastX, float lastY, float x, float y) {
		handleMotion(handle, lastX, lastY, x, y);
	}

	/** The picture faintly for the whole-picture frame; the frame and its handles for the kept part. */
	public void draw(Canvas canvas) {
		int save = canvas.save();
		// The same turn that unturn undoes, so handles appear where hitTest finds them.
		canvas.rotate(rotation, pivotX, pivotY);
		if (type == 0 && bitmap != null) {
			// Alpha 96 of 255 draws the picture faint, stretched into the frame.
			paint.setAlpha(96);
			canvas.drawBitmap(bitmap, null, rectF, paint);
			paint.setAlpha(255);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		// Grey for the whole-picture frame, blue for the kept part.
		paint.setColor(type == 0 ? 0xFF888888 : 0xFF3A7BD5);
		canvas.drawRect(rectF, paint);
		paint.setStyle(Paint.Style.FILL);
		float h = HANDLE / 3;
		float[] xs = {rectF.left, rectF.centerX(), rectF.right};
		float[] ys = {rectF.top, rectF.centerY(), rectF.bottom};
		// Walks a 3 by 3 grid of left, centre, right against top, centre, bottom; corner means
		// neither index is the middle, side means exactly one is, and the centre point is never
		// drawn.
		for (int i = 0; i < 3; i++) {
			for (int k = 0; k < 3; k++) {
				boolean corner = i != 1 && k != 1;
				boolean side = (i == 1) != (k == 1);
				if (corner || side && (octangularResize || octangular)) {
					canvas.drawRect(xs[i] - h, ys[k] - h, xs[i] + h, ys[k] + h, paint);
				}
			}
		}
		canvas.restoreToCount(save);
	}
}

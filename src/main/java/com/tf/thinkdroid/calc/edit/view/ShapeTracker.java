/*
 * Feeds touches from the frozen panes into the shared shape tracker, turning each raw event into
 * onDown, onScroll or onUp with the event already in sheet coordinates. It keeps a copy of the
 * first touch and of the latest one in each gesture so getTouchEvents can hand them back. It also
 * reads the base class's mode to report whether a move, rotate or resize is under way and which
 * corner is held.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.widget.track.TrackerHost;

/**
 * The tracker of the shapes selected over frozen panes: it takes the panes' touches (in sheet
 * coordinates), keeps the first and the last of a gesture, and tells which handle is dragged.
 */
public class ShapeTracker extends com.tf.thinkdroid.common.widget.track.ShapeTracker {

	private MotionEvent first, last;

	public ShapeTracker(Context context, TrackerHost host, int handleSize) {
		super(context, host, handleSize);
	}

	public void setShapeTarget(ShapeList shapes) {
		applyTarget(shapes);
	}

	/** Forgets where the gesture is (-1, -1 clears it). */
	public void setLocation(float x, float y) {
		// Only a pair of negative coordinates acts; any real position leaves the mode as it is.
		if (x < 0 && y < 0)
			setMode(MODE_NONE, null);
	}

	public boolean isTracking() {
		// Treats every mode numbered from MODE_MOVE through MODE_ROTATE as tracking, so it relies
		// on those constants being contiguous.
		return getMode() >= MODE_MOVE && getMode() <= MODE_ROTATE;
	}

	public boolean isResizing() {
		return getMode() >= MODE_RESIZE_TOP_LEFT && getMode() <= MODE_RESIZE_BOTTOM_RIGHT;
	}

	public boolean isTopLeftHandle() {
		return getMode() == MODE_RESIZE_TOP_LEFT;
	}

	public boolean isTopRightHandle() {
		return getMode() == MODE_RESIZE_TOP_RIGHT;
	}

	public boolean isBottomLeftHandle() {
		return getMode() == MODE_RESIZE_BOTTOM_LEFT;
	}

	public boolean isBottomRightHandle() {
		return getMode() == MODE_RESIZE_BOTTOM_RIGHT;
	}

	/** The first and the last touch of the gesture, in sheet coordinates. */
	public MotionEvent[] getTouchEvents() {
		return new MotionEvent[] { first, last };
	}

	/** Takes a touch of the view (sheetEvent: the same touch in sheet coordinates); true when used. */
	public boolean processTouch(View view, MotionEvent e, MotionEvent sheetEvent) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A copy is kept because the caller's event object may be reused after this returns;
			// last starts as that same copy.
			first = MotionEvent.obtain(sheetEvent);
			last = first;
			return onDown(sheetEvent);
		case MotionEvent.ACTION_MOVE:
			// A move before any down has no start point for onScroll, so it is ignored.
			if (first == null)
				return false;
			MotionEvent previous = last;
			last = MotionEvent.obtain(sheetEvent);
			// Distances are previous minus current: a move from x 100 to x 90 gives a distanceX of
			// 10.
			return onScroll(first, last, previous.getX() - last.getX(), previous.getY() - last.getY());
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			last = MotionEvent.obtain(sheetEvent);
			return onUp(sheetEvent);
		default:
			return false;
		}
	}
}

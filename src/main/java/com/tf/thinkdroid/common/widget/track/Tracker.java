/*
 * A target overlay with do-nothing gesture callbacks, named after those of Android's
 * GestureDetector and ScaleGestureDetector plus down, up and pointer events, so a subclass
 * overrides only the ones it handles. The bounds field starts as an empty rectangle, and
 * resetTracker does nothing unless overridden, as ShapeTracker does to clear its mode and
 * snapshots.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An overlay that takes the view's gestures: selection handles, crop frames and the like. A
 * gesture method returns whether the tracker used the gesture.
 */
public abstract class Tracker extends TrackOverlay {

	/** The tracked area on the view. */
	public RectF bounds = new RectF();

	/**
	 * Every default returns false, so a tracker that overrides nothing reports every gesture as
	 * unused.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onUp(MotionEvent e) {
		return false;
	}

	public boolean onPointerDown(MotionEvent e) {
		return false;
	}

	public boolean onPointerUp(MotionEvent e) {
		return false;
	}

	public boolean onTapDown(MotionEvent e) {
		return false;
	}

	public boolean onTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return false;
	}

	public boolean onScale(ScaleGestureDetector detector) {
		return false;
	}

	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/** Drops any gesture in progress. */
	public void resetTracker() {
	}
}

/*
 * Turns fling gestures from a RearGestureDetector into scrolling of the calc viewer's book view.
 * Each of the four callbacks passes the fling velocity on one axis, negated, to the view's
 * scroller and returns true to mark the gesture handled.
 */
package com.tf.thinkdroid.calc;

import android.view.MotionEvent;

import com.tf.thinkdroid.common.sensor.RearGestureDetector$OnFlingListener;

final class CalcAddOnFunctionALCHelper$2
implements RearGestureDetector$OnFlingListener {

	final CalcAddOnFunctionALCHelper helper;

	CalcAddOnFunctionALCHelper$2(CalcAddOnFunctionALCHelper calcaddonfunctionalchelper)
	{
		helper = calcaddonfunctionalchelper;
	}

	/**
	 * Only the vertical velocity is used, with its sign flipped: vy = 500 becomes a fling of 0
	 * horizontally and -500 vertically. onFlingUp does the same, and the left and right callbacks
	 * do it on the horizontal axis.
	 */
	public final boolean onFlingDown(MotionEvent motionevent, MotionEvent motionevent1, float vy) {
		helper.mCalcViewerActivity.getBookView().scroller.fling(this, 0.0F, -vy);
		return true;
	}

	public final boolean onFlingLeft(MotionEvent motionevent, MotionEvent motionevent1, float vx) {
		helper.mCalcViewerActivity.getBookView().scroller.fling(this, -vx, 0.0F);
		return true;
	}

	public final boolean onFlingRight(MotionEvent motionevent, MotionEvent motionevent1, float vx) {
		helper.mCalcViewerActivity.getBookView().scroller.fling(this, -vx, 0.0F);
		return true;
	}

	public final boolean onFlingUp(MotionEvent motionevent, MotionEvent motionevent1, float vy) {
		helper.mCalcViewerActivity.getBookView().scroller.fling(this, 0.0F, -vy);
		return true;
	}
}

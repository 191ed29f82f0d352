/*
 * Records where a swipe starts and the latest move position; only the initial touch-down is
 * forwarded to the view's own onTouchEvent.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 스윕터치의 시작 위치와 마지막 위치를 기록하는 터치 리스너
 */
public final class SweepTouchListener implements View.OnTouchListener {

	final SweepableView sweepView;

	private boolean swiping;

	protected float startX;
	protected float startY;

	protected float lastX;
	protected float lastY;

	public SweepTouchListener(SweepableView sweepView) {
		this.sweepView = sweepView;
		 startX = 0;
		 lastX = 0;
		 startY = 0;
		 lastY = 0;
		swiping = false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Starting a swipe motion.
			startX = event.getX();
			startY = event.getY();
			Log.w("touch", startX + " " + startY);
			swiping = true;
			ret = sweepView.onTouchEvent(event);
		} else if (swiping) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				swiping = false;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				lastX = event.getX();
				lastY = event.getY();
			}
			// Returning false lets the view's own onTouchEvent handle the rest of the swipe;
			// events arriving outside a swipe return true and are consumed.
			ret= false;
		}
		
		return ret;
	}
}

package com.tf.thinkdroid.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Takes every gesture, double tap and scaling callback and handles none; subclasses override
 * what they need.
 */
public abstract class GestureListenerAdapter implements TouchGestureListener,
        GestureDetector.OnDoubleTapListener {

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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

    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}

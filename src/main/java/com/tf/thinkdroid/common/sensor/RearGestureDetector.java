/*
 * Tracks one touch-pad stroke at a time: the x of the down is kept until the up, and a leftward
 * travel of at least MIN_DISTANCE fires the listener.
 */
package com.tf.thinkdroid.common.sensor;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Finds right-to-left flings on a touch pad at the back of the device (touch events from a touch
 * pad source) and tells the listener.
 */
public class RearGestureDetector {

    /** The least distance, in pixels, of a fling. */
    static final float MIN_DISTANCE = 100f;

    public interface OnFlingListener {
        void onFlingRightToLeftAtRear();
    }

    private final OnFlingListener listener;

    /**
     * NaN means no stroke in progress, so an up without a seen down fires nothing.
     */
    private float downX = Float.NaN;

    public RearGestureDetector(Context context, OnFlingListener listener) {
        this.listener = listener;
    }

    /**
     * True when the event came from the rear touch pad and was used.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Every bit of SOURCE_TOUCHPAD must be set; touch-screen events fail this test and are
        // left to the caller.
        if ((event.getSource() & InputDevice.SOURCE_TOUCHPAD) != InputDevice.SOURCE_TOUCHPAD) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at x=400 and up at x=250 gives 150, which fires; an up at 320
                // gives 80, and a left-to-right stroke gives a negative distance, so neither
                // fires.
                if (!Float.isNaN(downX) && downX - event.getX() >= MIN_DISTANCE && listener != null) {
                    listener.onFlingRightToLeftAtRear();
                }
                // Reset after every up, so each stroke needs its own down.
                downX = Float.NaN;
                break;
            default:
                break;
        }
        // Every touch-pad event, moves included, is reported as used, even when no fling fired.
        return true;
    }
}

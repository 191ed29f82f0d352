package com.tf.thinkdroid.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Finds both gestures and pinch scaling in one stream of touch events. While a pinch is in
 * progress the events go to scaling only, so a two-finger zoom is not taken for a scroll.
 */
public class TouchGestureDetector {

    private final GestureDetector gestures;
    private final ScaleGestureDetector scales;

    public TouchGestureDetector(Context context, TouchGestureListener listener) {
        gestures = new GestureDetector(context, listener);
        scales = new ScaleGestureDetector(context, listener);
        if (listener instanceof GestureDetector.OnDoubleTapListener) {
            gestures.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) listener);
        }
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestures.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean scaled = scales.onTouchEvent(event);
        if (scales.isInProgress()) {
            return true;
        }
        return gestures.onTouchEvent(event) || (scaled && event.getPointerCount() > 1);
    }
}

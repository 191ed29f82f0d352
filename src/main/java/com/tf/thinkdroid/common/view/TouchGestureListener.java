package com.tf.thinkdroid.common.view;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

/**
 * Gets the gestures (taps, scrolls, flings) and the pinch scaling of one view.
 */
public interface TouchGestureListener extends GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {
}

package com.tf.thinkdroid.common.view;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Finds the gestures and scaling of a TouchTarget view.
 */
public final class GestureHelper extends TouchGestureDetector {

    public GestureHelper(Context context, TouchTarget target) {
        super(context, target);
    }

    public boolean handleEvent(MotionEvent event) {
        return onTouchEvent(event);
    }
}

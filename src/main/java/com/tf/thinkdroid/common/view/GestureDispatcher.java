package com.tf.thinkdroid.common.view;

import android.content.Context;

/**
 * Finds the gestures, double taps and scaling of a view for a GestureListenerAdapter.
 */
public final class GestureDispatcher extends TouchGestureDetector {

    public GestureDispatcher(Context context, GestureListenerAdapter listener) {
        super(context, listener);
    }
}

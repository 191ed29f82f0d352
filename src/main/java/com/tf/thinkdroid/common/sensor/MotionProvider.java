/*
 * Holds the activity and a handler set later; both gesture methods are empty here, so a subclass
 * that fronts a real service overrides them and uses the protected fields.
 */
package com.tf.thinkdroid.common.sensor;

import android.app.Activity;

/**
 * The device's motion service for an activity. This one has no service behind it: gestures that
 * the helper detects reach no one.
 */
public class MotionProvider {

    protected final Activity activity;

    protected MotionHandler motionHandler;

    public MotionProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces any earlier handler; null is stored as given.
     */
    public void setMotionHandler(MotionHandler handler) {
        motionHandler = handler;
    }

    /** A fling on the back of the device was seen. */
    public void rearGestureDetected() {
    }

    /** A shake of the device was seen. */
    public void frontGestureDetected() {
    }
}

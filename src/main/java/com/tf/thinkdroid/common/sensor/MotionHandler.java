/*
 * Subclasses receive one of the int constants below as what in handleNotify and act on it,
 * reporting to target when one was given.
 */
package com.tf.thinkdroid.common.sensor;

/**
 * Told of the motions and window changes that a device's motion service reports.
 */
public abstract class MotionHandler {

    /**
     * The values handleNotify receives; each names one kind of event.
     */
    public static final int SHAKED = 1;
    public static final int MULTIWINDOW_CHANGING = 2;
    public static final int MULTIWINDOW_OPENED = 3;
    public static final int MULTIWINDOW_CLOSING = 4;
    public static final int MULTIWINDOW_RESIZING = 5;

    /** What the handler reports to, if anything. */
    protected final Object target;

    public MotionHandler(Object target) {
        this.target = target;
    }

    public abstract void handleNotify(int what);
}

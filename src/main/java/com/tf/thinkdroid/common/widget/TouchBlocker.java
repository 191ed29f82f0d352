package com.tf.thinkdroid.common.widget;

/** A Touch Event blocker to block Touch Event dispatching in ListView. */
public interface TouchBlocker {
    /**
     * If true Touch event dispatching is suspended.
     */
    public boolean isBlocking();
}

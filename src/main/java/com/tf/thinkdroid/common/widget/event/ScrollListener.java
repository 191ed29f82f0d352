/*
 * A callback that takes a view's new and previous scroll offsets.
 */
package com.tf.thinkdroid.common.widget.event;

/**
 * Told when a scrolling view has moved.
 */
public interface ScrollListener {

    void onScrollChanged(int left, int top, int oldLeft, int oldTop);
}

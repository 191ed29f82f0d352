/*
 * Three calls that mark the start, each step and the end of one thumb drag.
 */
package com.tf.thinkdroid.write.ni.view;

/** Hears a fast scroller's thumb being dragged through the document. */
public interface FastScrollListener {
    void onFastScrollStarted();

    void onFastScroll();

    void onFastScrollEnded();
}

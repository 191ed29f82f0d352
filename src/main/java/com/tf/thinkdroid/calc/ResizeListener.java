/*
 * A single callback that takes no arguments.
 */
package com.tf.thinkdroid.calc;

/** Told when the viewer's window has changed size. */
public interface ResizeListener {

	void onResize();
}

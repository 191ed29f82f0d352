/*
 * Answers a layout pass by invalidating itself, so the tracker redraws from current positions.
 */
package com.tf.thinkdroid.common.widget.track;

/** A tracker with a target that follows its view's layout. */
public abstract class AbstractTracker extends Tracker implements LayoutTracker {

	public void onLayout() {
		invalidateSelf();
	}
}

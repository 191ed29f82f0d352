/*
 * A callback that a tracker gets after its view has been laid out.
 */
package com.tf.thinkdroid.common.widget.track;

/** A tracker that places itself again when its view is laid out. */
public interface LayoutTracker {

	void onLayout();
}

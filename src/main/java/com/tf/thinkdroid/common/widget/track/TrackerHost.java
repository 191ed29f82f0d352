package com.tf.thinkdroid.common.widget.track;

/** The view side of a shape tracker: finds the shape under a point of the view. */
public interface TrackerHost {

	Object findShapeAt(float x, float y);
}

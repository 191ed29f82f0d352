package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

/** Where a tracked shape was or is: its bounds on the view, rotation and flips. */
public class TrackedShapeState {

	public RectF bounds;
	public float rotation;
	public boolean flipH;
	public boolean flipV;

	public TrackedShapeState(RectF bounds, float rotation, boolean flipH, boolean flipV) {
		this.bounds = new RectF(bounds);
		this.rotation = rotation;
		this.flipH = flipH;
		this.flipV = flipV;
	}
}

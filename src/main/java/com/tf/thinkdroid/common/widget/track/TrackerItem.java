package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

/** The handles of one tracked shape: its bounds on the view, rotation and what it allows. */
public class TrackerItem {

	/** The item can be turned by its rotation handle. */
	public static final int FLAG_ROTATABLE = 1;
	/** The item keeps its aspect ratio when resized. */
	public static final int FLAG_KEEP_RATIO = 2;

	public final Object shape;
	public RectF bounds;
	public float rotation;
	public int flags;
	public boolean flipH;
	public boolean flipV;

	public TrackerItem(Object shape, RectF bounds, float rotation, int flags) {
		this.shape = shape;
		this.bounds = new RectF(bounds);
		this.rotation = rotation;
		this.flags = flags;
	}

	public TrackedShapeState toState() {
		return new TrackedShapeState(bounds, rotation, flipH, flipV);
	}
}

/*
 * Adds horizontal and vertical flips to TrackInfo; ShapeTracker snapshots these at a gesture's
 * start and end and hands both to its listener.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

/** Where a tracked shape was or is: its bounds on the view, rotation and flips. */
public class TrackedShapeState extends TrackInfo {

	public boolean flipH;
	public boolean flipV;

	public TrackedShapeState(RectF bounds, float rotation, boolean flipH, boolean flipV) {
		super(bounds, rotation);
		this.flipH = flipH;
		this.flipV = flipV;
	}
}

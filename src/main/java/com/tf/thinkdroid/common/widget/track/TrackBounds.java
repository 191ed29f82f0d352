/*
 * Holds one rectangle, copied at construction so the caller's RectF can change freely.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

/** Where a tracked object lies on the view. */
public class TrackBounds {

	public RectF bounds;

	public TrackBounds(RectF bounds) {
		this.bounds = new RectF(bounds);
	}
}

/*
 * Adds a rotation to TrackBounds, in degrees, as ShapeTracker applies it with Canvas.rotate.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

/** Where a tracked object lies on the view, and how far it is turned. */
public class TrackInfo extends TrackBounds {

	public float rotation;

	public TrackInfo(RectF bounds, float rotation) {
		super(bounds);
		this.rotation = rotation;
	}
}

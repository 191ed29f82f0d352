/*
 * The callbacks a ShapeTracker needs from its host. getShapeBounds, getShapeRotation and
 * isRotatationChangeable are read when items are rebuilt, and onBoundsTracked or onRotationTracked
 * receives the old and new states when a gesture ends.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

import com.tf.drawing.ShapeList;

import java.util.ArrayList;

/**
 * Places a shape tracker's items and takes back what was tracked. Bounds are view pixels; the
 * state lists hold a {@link TrackedShapeState} for each shape of the list.
 */
public interface ShapeTrackerListener extends TrackerHost {

	RectF getShapeBounds(Object shape);

	float getShapeRotation(Object shape);

	boolean isRotatationChangeable(Object shape);

	void onBoundsChanged(Object shape, RectF oldBounds, RectF newBounds);

	void onRotationChanged(Object shape, float oldAngle, float newAngle);

	void onBoundsTracked(ShapeList shapes, ArrayList oldStateList, ArrayList newStateList);

	void onRotationTracked(ShapeList shapes, ArrayList oldStateList, ArrayList newStateList);
}

/*
 * Narrows ShapeTracker's setTarget so that only a shape or a non-empty shape list stays a target,
 * and everything else becomes null.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;

/**
 * A shape tracker that places its items through a {@link ShapeBoundsAdapter}: the adapter turns the
 * shapes' document bounds into view pixels and writes tracked bounds back into the shapes.
 */
public class ShapeBoundsTracker extends ShapeTracker {

	public ShapeBoundsTracker(Context context, ShapeBoundsAdapter adapter, int handleSize) {
		super(context, adapter, handleSize);
	}

	@Override
	public void setTarget(Object newTarget) {
		// An empty list becomes null so the overlay holds no target rather than a list with
		// nothing to track; ShapeTracker then wraps a single shape in a ShapeRange.
		if (newTarget instanceof ShapeList && ((ShapeList) newTarget).isEmpty()) {
			newTarget = null;
		}
		super.setTarget(newTarget instanceof IShape || newTarget instanceof ShapeList ? newTarget : null);
	}
}

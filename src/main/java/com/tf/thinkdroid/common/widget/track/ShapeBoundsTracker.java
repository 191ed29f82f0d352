package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;

/**
 * A shape tracker that places its items through a {@link ShapeBoundsAdapter}: the adapter turns the
 * shapes' document bounds into view pixels and writes tracked bounds back into the shapes.
 */
public class ShapeBoundsTracker extends ShapeTracker {

	private final ShapeBoundsAdapter adapter;

	public ShapeBoundsTracker(Context context, ShapeBoundsAdapter adapter, int handleSize) {
		super(context, adapter, handleSize);
		this.adapter = adapter;
		this.listener = adapter;
	}

	public ShapeBoundsAdapter getAdapter() {
		return adapter;
	}

	/** The bounds of the single tracked shape on the view, or null. */
	public RectF getTrackedBounds() {
		return trackerItems.isEmpty() ? null : new RectF(trackerItems.get(0).bounds);
	}

	@Override
	public void setTarget(Object newTarget) {
		if (newTarget instanceof ShapeList && ((ShapeList) newTarget).isEmpty()) {
			newTarget = null;
		}
		super.setTarget(newTarget instanceof IShape || newTarget instanceof ShapeList ? newTarget : null);
	}
}

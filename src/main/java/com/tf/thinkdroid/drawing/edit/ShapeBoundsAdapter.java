package com.tf.thinkdroid.drawing.edit;

import android.graphics.RectF;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.thinkdroid.common.widget.track.ShapeTrackerListener;
import com.tf.thinkdroid.common.widget.track.TrackedShapeState;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Joins a page's shapes to a shape tracker: document units times {@code scale} are view pixels.
 * It finds the frontmost shape under a point and writes tracked moves, sizes, flips and turns
 * back into the shapes (children of groups keep their bounds relative to the group).
 */
public class ShapeBoundsAdapter implements ShapeTrackerListener {

	private final ShapeList shapes;
	private final float scale;

	public ShapeBoundsAdapter(ShapeList shapes, float scale) {
		this.shapes = shapes;
		this.scale = scale;
	}

	public Object findShapeAt(float x, float y) {
		for (int i = shapes.size() - 1; i >= 0; i--) {
			IShape shape = shapes.get(i);
			if (!shape.isHidden() && getShapeBounds(shape).contains(x, y)) {
				return shape;
			}
		}
		return null;
	}

	public RectF getShapeBounds(Object shape) {
		Rectangle r = ((IShape) shape).getShapeRect();
		return new RectF(r.x * scale, r.y * scale, (r.x + r.width) * scale, (r.y + r.height) * scale);
	}

	public float getShapeRotation(Object shape) {
		return (float) ((IShape) shape).getRotation();
	}

	public boolean isRotatationChangeable(Object shape) {
		return ((IShape) shape).isRotateOK();
	}

	public void onBoundsChanged(Object shape, RectF oldBounds, RectF newBounds) {
		IShape s = (IShape) shape;
		Rectangle r = new Rectangle(Math.round(newBounds.left / scale), Math.round(newBounds.top / scale),
				Math.round(newBounds.width() / scale), Math.round(newBounds.height() / scale));
		if (s.getBounds() instanceof ChildBounds && s.getContainer() instanceof GroupShape) {
			GroupShape group = (GroupShape) s.getContainer();
			s.setBounds(new ChildBounds(ShapeFillUtil.getChildRect(group.getShapeRect(), r)));
		} else {
			s.setBounds(new RectangularBounds(r));
		}
	}

	public void onRotationChanged(Object shape, float oldAngle, float newAngle) {
		((IShape) shape).setRotation(newAngle);
	}

	public void onBoundsTracked(ShapeList tracked, ArrayList oldStateList, ArrayList newStateList) {
		for (int i = 0; i < tracked.size() && i < newStateList.size(); i++) {
			IShape shape = tracked.get(i);
			TrackedShapeState before = (TrackedShapeState) oldStateList.get(i);
			TrackedShapeState after = (TrackedShapeState) newStateList.get(i);
			onBoundsChanged(shape, before.bounds, after.bounds);
			if (before.flipH != after.flipH) {
				shape.setFlipH(!shape.isFlipH());
			}
			if (before.flipV != after.flipV) {
				shape.setFlipV(!shape.isFlipV());
			}
		}
	}

	public void onRotationTracked(ShapeList tracked, ArrayList oldStateList, ArrayList newStateList) {
		for (int i = 0; i < tracked.size() && i < newStateList.size(); i++) {
			onRotationChanged(tracked.get(i), ((TrackedShapeState) oldStateList.get(i)).rotation,
					((TrackedShapeState) newStateList.get(i)).rotation);
		}
	}
}

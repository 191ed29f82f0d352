/*
 * Draws a group shape by turning the canvas once for the whole group, then drawing each visible
 * child into its share of the group's rectangle. A child's rectangle comes from its ratio bounds,
 * fractions of the group's width and height. Each child gets its view from the factory, so nested
 * groups recurse through this same class. Every canvas change is undone with restoreToCount before
 * returning, leaving the caller's canvas as it was.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;

/**
 * Draws a group: its rotation and flips turn the whole group, and each child is drawn in the part of
 * the group's rectangle that its child bounds give.
 */
public class RotatableShapeView implements ShapeView {

	private final GroupShape group;
	private final ShapeViewFactoryBase factory;

	public RotatableShapeView(GroupShape group, ShapeViewFactoryBase factory) {
		this.group = group;
		this.factory = factory;
	}

	/** Draws the group into {@code rect} moved by the offsets. */
	public void drawContents(Canvas canvas, Rect screenRect, RectF rect, float offsetX, float offsetY, float zoom) {
		// The save lets the offset translation be undone once the group is drawn.
		int save = canvas.save();
		canvas.translate(offsetX, offsetY);
		draw(canvas, screenRect, rect, zoom);
		canvas.restoreToCount(save);
	}

	public void draw(Canvas canvas, Rect screenRect, RectF rect, float zoom) {
		int save = canvas.save();
		// The group's transform is applied once here, so children are drawn unturned inside it and
		// turn with the group.
		DrawingRenderer.applyTransform(canvas, group, rect);
		for (int i = 0; i < group.getChildCount(); i++) {
			IShape child = group.getChild(i);
			// Hidden children are skipped, as are children whose bounds are not ChildBounds, since
			// only those carry ratio bounds.
			if (child.isHidden() || !(child.getBounds() instanceof ChildBounds)) {
				continue;
			}
			RatioBounds r = ((ChildBounds) child.getBounds()).ratioBounds;
			// Example: a group rectangle with left 100 and width 200 and a child with ratio left
			// 0.25 and right 0.75 gives a child left of 150 and right of 250.
			RectF childRect = new RectF(
					(float) (rect.left + rect.width() * r.left), (float) (rect.top + rect.height() * r.top),
					(float) (rect.left + rect.width() * r.right), (float) (rect.top + rect.height() * r.bottom));
			Rect childScreen = new Rect();
			// The child's screen rectangle is its canvas rectangle rounded to whole pixels.
			childRect.round(childScreen);
			factory.createView(child).draw(canvas, childScreen, childRect, zoom);
		}
		canvas.restoreToCount(save);
	}
}

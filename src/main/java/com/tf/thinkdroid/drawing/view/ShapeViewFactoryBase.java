/*
 * Chooses the view for a shape: a group gets a RotatableShapeView that reuses this factory for its
 * children, anything else a DrawingRenderer. A subclass overriding createView therefore changes
 * the views of nested children too.
 */
package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;

/** Makes the view that draws a shape: groups draw their children, other shapes draw themselves. */
public class ShapeViewFactoryBase {

	public ShapeView createView(IShape shape) {
		if (shape instanceof GroupShape) {
			return new RotatableShapeView((GroupShape) shape, this);
		}
		return new DrawingRenderer(shape);
	}

	/**
	 * Gives the same result as createView.
	 */
	public ShapeView createShapeView(IShape shape) {
		return createView(shape);
	}
}

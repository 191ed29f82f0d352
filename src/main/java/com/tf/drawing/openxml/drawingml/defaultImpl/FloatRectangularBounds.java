/*
 * Keeps bounds as floats and, after every change, refreshes the inherited integer rectangle from
 * them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Bounds kept in floating point, as DrawingML gives them; they round to a rectangle when resolved,
 * the rectangle that they give as rectangular bounds (a crop's result is read as those).
 */
public class FloatRectangularBounds extends RectangularBounds {

	private float x, y, width, height;

	public FloatRectangularBounds() {
	}

	public FloatRectangularBounds(Rectangle2D r) {
		this.x = (float) r.getX();
		this.y = (float) r.getY();
		this.width = (float) r.getWidth();
		this.height = (float) r.getHeight();
		rectangle.setBounds(getRectangle(null));
	}

	@Override
	public Rectangle getRectangle(IShape shape) {
		int left = Math.round(x);
		int top = Math.round(y);
		// Both edges are rounded rather than the width: x 0.4 and width 1.2 give left 0 and width
		// 2, since 1.6 rounds to 2.
		return new Rectangle(left, top, Math.round(x + width) - left, Math.round(y + height) - top);
	}

	public void setX(float x) {
		this.x = x;
		// Each setter refreshes the rectangle at once, so it never lags behind the float fields.
		rectangle.setBounds(getRectangle(null));
	}

	public void setY(float y) {
		this.y = y;
		rectangle.setBounds(getRectangle(null));
	}

	public void setWidth(float width) {
		this.width = width;
		rectangle.setBounds(getRectangle(null));
	}

	public void setHeight(float height) {
		this.height = height;
		rectangle.setBounds(getRectangle(null));
	}
}

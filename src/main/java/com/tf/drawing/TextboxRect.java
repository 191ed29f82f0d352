/*
 * Works out where a shape's text goes inside the area the shape fills, shrinking the area only for
 * ellipses, and keeps the last result in rect.
 */
package com.tf.drawing;

import java.awt.Rectangle;

/** The part of a shape where its text is laid out, by the shape's geometry. */
public class TextboxRect {

	/** The text rectangle that the last layout gave. */
	public final Rectangle rect = new Rectangle();

	/** The text rectangle of {@code shape} when the shape fills {@code area}. */
	public Rectangle computeRect(IShape shape, Rectangle area, boolean rotated) {
		int type = shape.getShapeType();
		if (type == 3) {
			// An ellipse holds its text in the inscribed rectangle: inset by (1 - 1/sqrt 2) / 2.
			int dx = (int) Math.round(area.width * 0.1464);
			int dy = (int) Math.round(area.height * 0.1464);
			// The inset is rounded once and subtracted twice, which keeps the result centred: a
			// width of 1000 gives dx 146 and a text width of 708.
			return new Rectangle(area.x + dx, area.y + dy, area.width - 2 * dx, area.height - 2 * dy);
		}
		// Other types get a copy of the whole area.
		return new Rectangle(area);
	}

	public void layout(IShape shape, Rectangle area, boolean rotated) {
		rect.setBounds(computeRect(shape, area, rotated));
	}

	public void setBounds(IShape shape, Rectangle area, boolean rotated) {
		layout(shape, area, rotated);
	}
}

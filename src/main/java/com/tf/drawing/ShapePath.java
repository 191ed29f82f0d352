/*
 * Holds a shape outline drawn in a fixed coordinate space and maps it onto any rectangle for
 * filling and stroking. The shared ellipse and the two diagonal lines all use a 21600 by 21600
 * space, and the lines are built unfilled, so only their stroke paths exist. getFillPath and
 * getStrokePath both defer to toRectangle, and the fill path also needs a closed subpath.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * The outline of a free-form shape, given in its own coordinate space of {@code width} by
 * {@code height}; drawing scales the space onto the shape's bounds.
 */
public class ShapePath {

	public static final ShapePath ELLIPSE;
	/** A line from the top right to the bottom left corner. */
	public static final ShapePath FLIPPED_LINE;
	/** A line from the top left to the bottom right corner. */
	public static final ShapePath LINE;

	static {
		// The ellipse's path iterator ends with a close segment, so isClosed is true and ELLIPSE
		// gets both a fill path and a stroke path.
		Path2D.Float e = new Path2D.Float(new Ellipse2D.Float(0, 0, 21600, 21600));
		ELLIPSE = new ShapePath(e, 21600, 21600);
		Path2D.Float l = new Path2D.Float();
		l.moveTo(21600, 0);
		l.lineTo(0, 21600);
		// Open and unfilled, so getFillPath gives null for this line and only its stroke is drawn.
		FLIPPED_LINE = new ShapePath(l, 21600, 21600, false, true);
		Path2D.Float d = new Path2D.Float();
		d.moveTo(0, 0);
		d.lineTo(21600, 21600);
		LINE = new ShapePath(d, 21600, 21600, false, true);
	}

	public final Path2D.Float path;
	public final float width;
	public final float height;
	/** Whether the inside is filled, and whether the outline is stroked. */
	public final boolean filled;
	public final boolean stroked;

	public ShapePath(Path2D.Float path, float width, float height) {
		this(path, width, height, true, true);
	}

	public ShapePath(Path2D.Float path, float width, float height, boolean filled, boolean stroked) {
		this.path = path;
		this.width = width;
		this.height = height;
		this.filled = filled;
		this.stroked = stroked;
	}

	/** Whether the path is closed anywhere, i.e. has an inside that a fill can paint. */
	public boolean isClosed() {
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			if (it.currentSegment(new float[6]) == PathIterator.SEG_CLOSE) {
				return true;
			}
		}
		return false;
	}

	/** The path scaled from its space onto {@code r}; null when it has no inside to fill. */
	public GeneralPath getFillPath(AutoShape shape, Rectangle r) {
		return filled && isClosed() ? toRectangle(r) : null;
	}

	/** The path scaled from its space onto {@code r}; null when it is not stroked. */
	public GeneralPath getStrokePath(AutoShape shape, Rectangle r) {
		return stroked ? toRectangle(r) : null;
	}

	public GeneralPath toRectangle(Rectangle2D r) {
		// Copies the path, so the shared path and the static shapes built on it stay in their own
		// space.
		GeneralPath p = new GeneralPath(path);
		AffineTransform t = AffineTransform.getTranslateInstance(r.getX(), r.getY());
		// Translate then scale maps a point p to r's origin plus p scaled: with r = (10, 20, 100,
		// 50), the corner (21600, 21600) lands at (110, 70).
		t.scale(r.getWidth() / width, r.getHeight() / height);
		p.transform(t);
		return p;
	}

}

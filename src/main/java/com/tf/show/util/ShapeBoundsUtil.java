/*
 * Converts shape geometry between slide coordinates and the stored bounds objects. Grouped shapes
 * store their corners as fractions of the group's rectangle and others store a plain rectangle. It
 * also walks container chains up to the owning slide and makes shape copies with their own text.
 */
package com.tf.show.util;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.Slide;

import java.awt.Rectangle;

/**
 * The bounds of shapes on their slide, also of shapes in groups, and the slide a shape is on.
 */
public final class ShapeBoundsUtil {

	private ShapeBoundsUtil() {
	}

	/** The shape's rectangle on the slide, in document units; empty for a shape without bounds. */
	public static Rectangle getBounds(IShape shape) {
		// The stored bounds object resolves its own rectangle against the shape, so a grouped
		// shape's fractional bounds come back in slide coordinates.
		return shape == null || shape.getBounds() == null ? new Rectangle() : shape.getBounds().getRectangle(shape);
	}

	/**
	 * Moves the shape to the rectangle of the slide; a shape in a group keeps bounds relative to
	 * its group.
	 */
	public static void setBounds(IShape shape, Rectangle rect) {
		DrawingDocument container = shape.getContainer();
		// Only the direct container is checked; the group's own rectangle comes from getBounds,
		// which resolves nested groups in the same way.
		if (container instanceof GroupShape) {
			Rectangle group = getBounds((GroupShape) container);
			// Example: group (100,100,200,100) and rect (150,120,50,40) give corners
			// (0.25,0.2,0.5,0.6). A zero-width or zero-height group gives 0 for that axis rather
			// than dividing by zero.
			shape.setBounds(new ChildBounds(new RatioBounds(
				group.width == 0 ? 0 : (double) (rect.x - group.x) / group.width,
				group.height == 0 ? 0 : (double) (rect.y - group.y) / group.height,
				group.width == 0 ? 0 : (double) (rect.x + rect.width - group.x) / group.width,
				group.height == 0 ? 0 : (double) (rect.y + rect.height - group.y) / group.height)));
		} else {
			shape.setBounds(new RectangularBounds(rect));
		}
	}

	/** The slide the shape is on, through its groups; null for a shape on none. */
	public static Slide getSlide(IShape shape) {
		DrawingDocument c = shape == null ? null : shape.getContainer();
		// Climbs through group containers until it reaches a Slide; a chain that ends without one
		// gives null.
		while (c != null && !(c instanceof Slide)) {
			c = c.getContainer();
		}
		return (Slide) c;
	}

	/** The position of the slide of that id in the presentation, -1 for none. */
	public static int getSlideIndex(ShowDoc doc, int slideId) {
		Slide slide = doc.getSlideById(slideId);
		return slide == null ? -1 : doc.getSlideIndex(slide);
	}

	/**
	 * A copy of the shape with a text of its own, for the clipboard; with keepId it keeps the
	 * shape's id, by which its animations are found again.
	 */
	public static IShape copyShape(IShape shape, boolean keepId) {
		IShape copy = shape.copy();
		// The copy gets a new ShowClientTextbox around a copy of the source's text document, so
		// editing one shape's text leaves the other's unchanged.
		if (copy instanceof ShowAutoShape && shape.getClientTextbox() instanceof ShowClientTextbox) {
			((ShowAutoShape) copy).setClientTextbox(new ShowClientTextbox(
					((ShowClientTextbox) shape.getClientTextbox()).textDoc.copy()));
		}
		// A copy of a shape with no container keeps whatever id copy() gave it, even when keepId
		// is false.
		if (!keepId && shape.getContainer() != null) {
			copy.setShapeID(shape.getContainer().reserveShapeId());
		}
		return copy;
	}

	/**
	 * A copy of the shape for the slide, with a new id of the slide's presentation; the caller
	 * adds it to the slide inside its own update of the undo manager.
	 */
	public static IShape copyShape(IShape shape, Slide slide, Object undoManager, boolean selected) {
		// keepId is true here only to skip reserving a container id, because the slide's next id
		// replaces it at once.
		IShape copy = copyShape(shape, true);
		copy.setShapeID(slide.nextShapeId());
		copy.setSelected(selected);
		return copy;
	}
}

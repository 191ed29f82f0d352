package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;

/**
 * Finds the placeholders of a slide.
 */
public final class ShapeFinder {

	private ShapeFinder() {
	}

	private static int placeholderType(IShape shape) {
		return shape instanceof ShowAutoShape && ((ShowAutoShape) shape).getClientData() instanceof ShowClientData
			? ((ShowClientData) ((ShowAutoShape) shape).getClientData()).placeholderType : -1;
	}

	/** The slide's first placeholder of the type (a ShowClientData code), or null. */
	public static IShape findShape(Slide slide, int placeholderType) {
		for (IShape shape : slide.getShapeList()) {
			if (placeholderType(shape) == placeholderType) {
				return shape;
			}
		}
		return null;
	}

	/** Whether the shape's paragraphs keep one level: a title's can't be indented. */
	public static boolean isIndentDisabled(IShape shape) {
		int type = placeholderType(shape);
		return type == ShowClientData.TITLE || type == ShowClientData.CENTER_TITLE;
	}
}

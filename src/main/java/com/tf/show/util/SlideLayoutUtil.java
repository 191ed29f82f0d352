/*
 * Recreates a slide placeholder from a layout placeholder. It reads the layout shape's rectangle,
 * expresses it as fractions of the page's paper size and asks the slide to add a placeholder of
 * the same type in that region.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * What a slide takes from its layout.
 */
public final class SlideLayoutUtil {

	private SlideLayoutUtil() {
	}

	/**
	 * Gives the slide back an empty placeholder where its layout has the given one (after the
	 * slide's own was deleted), with the layout placeholder's type and place.
	 */
	public static void restorePlaceholder(Slide slide, IShape layoutPlaceholder) {
		// Null arguments and shapes that are no placeholder make the call a no-op.
		if (slide == null || layoutPlaceholder == null || !ShapeFinder.isPlaceholder(layoutPlaceholder)) {
			return;
		}
		Dimension size = slide.document.getPageSetup()._paperSize;
		Rectangle r = ShapeBoundsUtil.getBounds(layoutPlaceholder);
		// Example: paper 10000x7500 and bounds (1000,750,8000,1500) give the region {0.1, 0.1,
		// 0.8, 0.2} as x, y, width, height.
		float[] region = {(float) r.x / size.width, (float) r.y / size.height, (float) r.width / size.width,
			(float) r.height / size.height};
		slide.addPlaceholder(ShapeFinder.getPlaceholderType(layoutPlaceholder), region, 18f);
	}
}

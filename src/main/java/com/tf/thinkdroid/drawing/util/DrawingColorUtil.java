package com.tf.thinkdroid.drawing.util;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;

import java.awt.Color;

/** Drawing colours as Android colours. */
public final class DrawingColorUtil {

	private DrawingColorUtil() {
	}

	/** The ARGB colour that {@code color} gives on the shape at the opacity (0..1). */
	public static int toArgb(MSOColor color, double opacity, IShape shape) {
		Color c = color.toColor(shape, (int) Math.round(255 * Math.max(0, Math.min(1, opacity))));
		return c.getAlpha() << 24 | (c.getRGB() & 0xFFFFFF);
	}
}

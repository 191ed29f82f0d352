/*
 * Holds a theme's colour scheme and its list of fill styles; the list is read with indices that
 * start at 1.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** A DrawingML theme as read: its colour scheme and its fill styles (a:fillStyleLst, counted from 1). */
public class DrawingTheme {

	/** The theme's colours; a colour the theme does not give is the default scheme's. */
	public static class ColorScheme {
		private final Map<ColorSchemeKey, Color> colors = new EnumMap<ColorSchemeKey, Color>(ColorSchemeKey.class);

		public Color getColor(ColorSchemeKey key) {
			Color color = colors.get(key);
			// An unset key yields a fresh Color from its defaultRgb on each call, and nothing is
			// stored.
			return color != null ? color : new Color(key.defaultRgb);
		}

		public void setColor(ColorSchemeKey key, Color color) {
			colors.put(key, color);
		}
	}

	private final ColorScheme colorScheme = new ColorScheme();
	private final List<FillFormatContext> fillStyles = new ArrayList<FillFormatContext>();

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	/** The fill style of the index (1 the first), or null. */
	public FillFormatContext getFillStyle(int index) {
		// With three styles, index 1 gives the first, and 0 or 4 give null.
		return index < 1 || index > fillStyles.size() ? null : fillStyles.get(index - 1);
	}

	public void addFillStyle(FillFormatContext fill) {
		// The order of adding sets the index: the first style added is index 1.
		fillStyles.add(fill);
	}
}

/*
 * Wraps a colour in the two-part form that drawing records use, a type plus an int value, and
 * turns it into an AWT Color for painting. RGB values are kept with red in the low byte, so the
 * constructor from Color and resolve each swap the byte order, one in each direction. Scheme
 * colours are looked up by ordinal among ColorSchemeKey's values.
 */
package com.tf.drawing;

import java.awt.Color;

/**
 * A colour as drawing records hold it: of type 0 an RGB value stored as 0x00BBGGRR, of type 8 the
 * ordinal of a {@link ColorSchemeKey} that the shape's scheme resolves.
 */
public class MSOColor implements Cloneable, java.io.Serializable {

	public static final int TYPE_RGB = 0;
	public static final int TYPE_SCHEME = 8;

	/**
	 * From Color(0x4F, 0x81, 0xBD) the stored value is 0xBD814F, with red in the low byte.
	 */
	public static final MSOColor DEFAULT_FILL = new MSOColor(new Color(0x4F, 0x81, 0xBD));
	public static final MSOColor DEFAULT_LINE = new MSOColor(new Color(0x38, 0x5D, 0x8A));
	public static final MSOColor WHITE = new MSOColor(0xFFFFFF);
	public static final MSOColor BLACK = new MSOColor(0);

	public int type;
	public int value;

	public MSOColor() {
	}

	/** @param bgr the colour as 0x00BBGGRR */
	public MSOColor(int bgr) {
		this.type = TYPE_RGB;
		// Masks away the top byte, so an RGB value made here never exceeds 0xFFFFFF; the
		// two-argument constructor stores its value as given.
		this.value = bgr & 0xFFFFFF;
	}

	public MSOColor(Color color) {
		// Packs red into bits 0-7, green into 8-15 and blue into 16-23; any alpha of the Color is
		// dropped.
		this(color.getRed() | color.getGreen() << 8 | color.getBlue() << 16);
	}

	public MSOColor(int type, int value) {
		this.type = type;
		this.value = value;
	}

	/** The opaque colour this stands for on the given shape (scheme colours come from its scheme). */
	public Color resolve(IShape shape) {
		int rgb;
		if (type == TYPE_SCHEME) {
			ColorSchemeKey[] keys = ColorSchemeKey.values();
			// Uses the defaultRgb of the key at that ordinal; an ordinal below 0 or past the last
			// key gives black.
			rgb = value >= 0 && value < keys.length ? keys[value].defaultRgb : 0;
		} else {
			// Swaps red and blue back into the 0xRRGGBB order that Color expects: a stored
			// 0xBD814F gives 0x4F0000 | 0x8100 | 0xBD, which is 0x4F81BD.
			rgb = (value & 0xFF) << 16 | (value & 0xFF00) | (value >> 16) & 0xFF;
		}
		return new Color(rgb);
	}

	public Color toColor(IShape shape) {
		return resolve(shape);
	}

	public Color toColor(IShape shape, int alpha) {
		Color c = resolve(shape);
		// Clamps alpha into 0..255, so 300 gives 255 and -5 gives 0.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
	}

	@Override
	public boolean equals(Object o) {
		// Two colours match only when both type and value match, so RGB 0 and scheme ordinal 0
		// differ.
		return o instanceof MSOColor && ((MSOColor) o).type == type && ((MSOColor) o).value == value;
	}

	@Override
	public int hashCode() {
		return type * 31 + value;
	}

	@Override
	public String toString() {
		return "MSOColor[" + type + ", " + Integer.toHexString(value) + "]";
	}
}

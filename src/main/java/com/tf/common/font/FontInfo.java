/*
 * Describes one font by name, a bit set of supported character sets, a generic family code and
 * metrics. The three shorter constructors delegate to the full one, filling a missing mask and
 * missing metrics with -1 and a missing ascent ratio with 0.75.
 */
package com.tf.common.font;

public class FontInfo {
	/**
	 * Charset flags are distinct powers of two, so a font's sets combine with OR: ENGLISH | KOREAN
	 * = 0x0A.
	 */
	public static final int LOGICAL = 0x01;
	public static final int ENGLISH = 0x02;
	public static final int SYMBOL = 0x04;
	public static final int KOREAN = 0x08;
	public static final int JAPANESE = 0x10;
	public static final int SIMPLIFIED_CHINESE = 0x20;
	public static final int TRADITIONAL_CHINESE = 0x40;
	public static final int GREEK = 0x80;
	public static final int RUSSIAN = 0x100;
	public static final int ARABIC = 0x200;
	public static final int HEBREW = 0x400;
	public static final int THAI = 0x800;

	/** for generic font families */
	public static int ANY_FAMILY = 0;
	/**
	 * Generic family values are consecutive codes, each used alone rather than combined like the
	 * flags.
	 */
	public static int SERIF = 1;
	public static int SANS_SERIF = 2;
	public static int MONOSPACE = 3;
	public static int CURSIVE = 4;
	public static int FANTASY = 5;

	private String name;

	/**
	 * OR of the charset flags above.
	 */
	public int charsets;
	/**
	 * -1 when not given, which is every bit set.
	 */
	public int charsetsMask;
	public int genericFamily;
	/**
	 * The three metrics are -1 when not given.
	 */
	public int ascent;
	public int descent;
	public int leading;

	/**
	 * 0.75 when not given.
	 */
	private float ascentRatio;

	FontInfo(String fontName, int charsets, int genericFamily) {
		this(fontName, charsets, -1, genericFamily, -1, -1, -1, 0.75f);
	}

	FontInfo(String fontName, int charsets, int charsetsMask, int genericFamily) {
		this(fontName, charsets, charsetsMask, genericFamily, -1, -1, -1, 0.75f);
	}

	FontInfo(String fontName, int charsets, int genericFamily, int ascent, int descent, int leading, float ascentRatio) {
		this(fontName, charsets, -1, genericFamily, ascent, descent, leading, ascentRatio);
	}

	FontInfo(String fontName, int charsets, int charsetsMask, int genericFamily, int ascent, int descent, int leading,
			float ascentRatio) {
		this.name = fontName;

		this.charsets = charsets;
		this.charsetsMask = charsetsMask;
		this.genericFamily = genericFamily;

		this.ascent = ascent;
		this.descent = descent;
		this.leading = leading;

		this.ascentRatio = ascentRatio;
	}

	public String getName() {
		return name;
	}

	public float getAscentRatio() {
		return ascentRatio;
	}
}

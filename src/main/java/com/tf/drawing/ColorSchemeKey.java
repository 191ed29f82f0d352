/*
 * Names each scheme colour with its default value. Colours store the ordinal, so the constants'
 * order is part of the stored data: reordering or inserting changes what saved indexes mean.
 */
package com.tf.drawing;

/** The colours of a theme's colour scheme; an MSOColor of type 8 holds the ordinal of one of them. */
public enum ColorSchemeKey {
	bg1(0xFFFFFF), tx1(0x000000), bg2(0xEEECE1), tx2(0x1F497D),
	accent1(0x4F81BD), accent2(0xC0504D), accent3(0x9BBB59), accent4(0x8064A2), accent5(0x4BACC6), accent6(0xF79646),
	hlink(0x0000FF), folHlink(0x800080),
	/**
	 * dk1, lt1, dk2 and lt2 repeat the defaults of tx1, bg1, tx2 and bg2.
	 */
	dk1(0x000000), lt1(0xFFFFFF), dk2(0x1F497D), lt2(0xEEECE1);

	/** The colour of the default scheme, 0xRRGGBB. */
	public final int defaultRgb;

	ColorSchemeKey(int rgb) {
		this.defaultRgb = rgb;
	}
}

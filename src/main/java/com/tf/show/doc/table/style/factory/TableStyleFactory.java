/*
 * Computes a DefaultTableStyle's header, body, band and border colours from a style location. It
 * splits the location into a family and an accent, picks the accent colour from a fixed table, and
 * tints or shades it according to the family's range. tint and shade blend each colour channel
 * toward white or toward black.
 */
package com.tf.show.doc.table.style.factory;

import com.tf.show.doc.Master;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Makes the colours of a built-in table style from its location (family * 10 + accent) and the
 * accent colours of the default theme.
 */
public final class TableStyleFactory {

	/** Dark 1 and accents 1-6 of the default theme. */
	private static final int[] ACCENTS = {0xff000000, 0xff4f81bd, 0xffc0504d, 0xff9bbb59, 0xff8064a2, 0xff4bacc6, 0xfff79646};

	private TableStyleFactory() {
	}

	public static DefaultTableStyle createTableStyle(ClassLoader loader, TableStyleIDList id, Master master) {
		return createTableStyle(id.getLocation(), master);
	}

	/** @param master the master whose slides the table is on; the default theme's colours are used */
	public static DefaultTableStyle createTableStyle(int location, Master master) {
		int family = location / 10;
		// The ones digit picks the accent and is clamped to 0-6, so no digit can index past the
		// array; for Medium_9, location 71 gives family 7 and ACCENTS[1].
		int accent = ACCENTS[Math.max(0, Math.min(6, location % 10))];
		DefaultTableStyle s = new DefaultTableStyle();
		// Families 1-2 take this branch, 3-5 the next, 6-9 the next, and 10-11 the one after;
		// anything higher, such as 12 for the basic styles, falls to the last branch.
		if (family <= 2) {
			// themed: the accent's header and borders over the slide
			s.headerFill = accent;
			s.headerText = 0xffffffff;
			s.borderColor = accent;
		} else if (family <= 5) {
			// light: bands tinted, borders and header in the accent
			s.bandFill = tint(accent, 0.2f);
			// Only family 4 gets a filled header with white text; families 3 and 5 get no header
			// fill and black text.
			s.headerFill = family == 4 ? accent : 0;
			s.headerText = family == 4 ? 0xffffffff : 0xff000000;
			s.borderColor = accent;
		} else if (family <= 9) {
			// medium: tinted body, stronger bands, the accent's header
			s.bodyFill = tint(accent, 0.2f);
			s.bandFill = tint(accent, 0.4f);
			s.headerFill = accent;
			s.headerText = 0xffffffff;
			s.borderColor = 0xffffffff;
		} else if (family <= 11) {
			// dark: shaded body, white text, a black header
			s.bodyFill = shade(accent == 0xff000000 ? 0xff7f7f7f : accent, 0.75f);
			s.bandFill = shade(accent == 0xff000000 ? 0xff7f7f7f : accent, 0.5f);
			s.headerFill = 0xff000000;
			s.headerText = 0xffffffff;
			s.bodyText = 0xffffffff;
		} else {
			// no style: without a grid, or with a black one
			s.borderColor = location % 10 == 1 ? 0xff000000 : 0;
		}
		return s;
	}

	/** The colour mixed with white, keeping the given part of it. */
	static int tint(int argb, float keep) {
		// Each channel is mixed separately and shifted back into place under full alpha; for
		// example, tint(0xff4f81bd, 0.2f) gives red = round(79 * 0.2 + 255 * 0.8) = 220.
		return 0xff000000 | mix(argb >> 16, 255, keep) << 16 | mix(argb >> 8, 255, keep) << 8 | mix(argb, 255, keep);
	}

	static int shade(int argb, float keep) {
		return 0xff000000 | mix(argb >> 16, 0, keep) << 16 | mix(argb >> 8, 0, keep) << 8 | mix(argb, 0, keep);
	}

	private static int mix(int c, int with, float keep) {
		// The & 0xff keeps one channel after the caller's shift, and the result stays within 0-255
		// because every keep value passed here lies between 0 and 1.
		return Math.round((c & 0xff) * keep + with * (1 - keep));
	}
}

/*
 * Two characters match when their folded forms are equal: full-width forms are moved down to ASCII
 * first, and every other character is compared as it is.
 */
package com.tf.spreadsheet.doc.util;

/** Character comparisons of cell input, where a full-width form counts as its ASCII form. */
public final class CharUtil {

	private CharUtil() {
	}

	/** Whether the characters are the same, a full-width form (U+FF01..U+FF5E) equal to its ASCII one. */
	public static boolean isSameChar(char a, char b) {
		return toHalfWidth(a) == toHalfWidth(b);
	}

	private static char toHalfWidth(char c) {
		// Subtracting 0xfee0 lands on ASCII: U+FF21 (full-width A) becomes 0x41, 'A'. Case still
		// counts, so 'a' and 'A' differ.
		return c >= '\uff01' && c <= '\uff5e' ? (char) (c - 0xfee0) : c;
	}
}

/*
 * Maps an author colour index to a fixed pair of background and border colours from a six-entry
 * table. floorMod wraps any index into range, so 7 picks entry 1 and -1 picks entry 5.
 */
package com.tf.show.doc;

/**
 * The colours a comment marker is drawn in, one pair per author colour index.
 */
public class ShowCommentStyle {

	private static final int[][] COLORS = {
		{0xFFFFE599, 0xFFBF9000}, {0xFFB4C7E7, 0xFF2F5597}, {0xFFC5E0B4, 0xFF548235},
		{0xFFF8CBAD, 0xFFC55A11}, {0xFFD9D2E9, 0xFF7030A0}, {0xFFBDD7EE, 0xFF1F4E79}};

	public final int backgroundColor;
	public final int borderColor;

	private ShowCommentStyle(int backgroundColor, int borderColor) {
		this.backgroundColor = backgroundColor;
		this.borderColor = borderColor;
	}

	public static ShowCommentStyle getStyle(int index) {
		int[] c = COLORS[Math.floorMod(index, COLORS.length)];
		return new ShowCommentStyle(c[0], c[1]);
	}
}

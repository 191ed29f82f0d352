/*
 * Holds one display mode statically, so every book and sheet reads and sets the same value.
 */
package com.tf.calc.doc;

/** How comments show: 1 by their cells' indicators only, 2 with every comment shown too. */
public final class CommentOptions {

	private static int displayMode = 1;

	private CommentOptions() {
	}

	public static int getDisplayMode() {
		return displayMode;
	}

	public static void setDisplayMode(int mode) {
		displayMode = mode;
	}
}

/*
 * One static slot: null means empty, which hasContent reports and PasteAction treats as nothing to
 * paste.
 */
package com.tf.thinkdroid.calc.edit.ccp;

/** Holds the editor's clipboard state between a copy or cut and the paste. */
public final class ClipboardManager2 {

	public static ClipboardState state;

	private ClipboardManager2() {
	}

	public static boolean hasContent() {
		return state != null;
	}
}

/*
 * Gives the editor's actions a single call to make after they change the book; it passes true to
 * the activity's edit-permission update.
 */
package com.tf.thinkdroid.calc.edit.util;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/** What the editor does after each change of the book. */
public final class EditorUtils {

	private EditorUtils() {
	}

	/** Marks the book as changed (to be saved), turns Save on and brings the action bar's states up to date. */
	public static void notifyEdited(CalcEditorActivity activity) {
		activity.updateEditPermission(true);
	}
}

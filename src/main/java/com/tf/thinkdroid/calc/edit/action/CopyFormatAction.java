/*
 * Overrides only getClipboardType with 2, so CopyAction skips the system clipboard text and fires
 * a copy event with a format state.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.TFActivity;

/** Copies the format of the selected cells for the format painter (paste format). */
public final class CopyFormatAction extends CopyAction {

	public CopyFormatAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected int getClipboardType() {
		return 2;
	}
}

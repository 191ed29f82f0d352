/*
 * Overrides only getClipboardType with 1, so CopyAction fires cut instead of copy, still copying
 * the text.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.common.app.TFActivity;

/** Cuts the selected cells: they are moved, not copied, by the next paste. */
public final class CutAction extends CopyAction {

	public CutAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected int getClipboardType() {
		return 1;
	}
}

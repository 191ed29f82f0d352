/*
 * Overrides only pastesContents, so even cut cells give only their formats. The source is not
 * cleared and the clipboard is not emptied.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.common.app.TFActivity;

/** Pastes only the formats of what was copied (the format painter). */
public final class PasteFormatAction extends PasteAction {

	public PasteFormatAction(TFActivity activity, int actionId, ControlFactory controlFactory) {
		super(activity, actionId);
	}

	@Override
	protected boolean pastesContents(ClipboardState state) {
		return false;
	}
}

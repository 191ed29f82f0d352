package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Action for set 'Exit'.
 * 
 */
public final class ExitTimingAction extends TimingAction {

	public ExitTimingAction(ShowEditorActivity editorActivity, int actionId) {
		super(editorActivity, R.id.show_action_format_shape_timing_exit);
	}

	@Override
	protected final boolean runFallback(ActionExtras resultItem) {
		// This value must match where the exit effect panel sits in itemIds.
		presetIndex = 20;// index of the exit effect panel in itemIds
		return super.runFallback(resultItem);
	}
}

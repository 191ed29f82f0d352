package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Action for set 'Entrance'.
 * 
 */
public final class EntranceTimingAction extends TimingAction {

	public EntranceTimingAction(ShowEditorActivity editorActivity, int actionId) {
		super(editorActivity, R.id.show_action_format_shape_timing_entrance);
	}

	@Override
	protected final boolean runFallback(ActionExtras resultItem) {
		// This value must match where the entrance effect panel sits in itemIds.
		presetIndex = 19;// index of the entrance effect panel in itemIds
		return super.runFallback(resultItem);
	}
}

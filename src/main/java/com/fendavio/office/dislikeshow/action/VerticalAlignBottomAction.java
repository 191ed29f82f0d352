package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Apply alignment on bottom to the selected shapes.
 * 
 *
 */
public final class VerticalAlignBottomAction extends VerticalAlignAction {

	/**
	 * Constructor
	 * 
	 * @param showActivity ShowEditorActivity
	 * @param actionId int
	 */
	public VerticalAlignBottomAction(ShowEditorActivity showActivity, int actionId) {
		// The actionId argument is ignored; this action uses the bottom-align id.
		super(showActivity, R.id.show_action_format_text_vertical_align_bottom);
	}

	@Override
	protected void doIt(ActionExtras extra) {
		// Anchor 2 is bottom, as used by this action; center uses 1 and top uses 0.
		super.applyVerticalAlign(2);
	}

}

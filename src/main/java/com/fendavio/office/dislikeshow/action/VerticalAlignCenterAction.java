package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Apply center alignment vertically to the selected shapes.
 * 
 *
 */
public final class VerticalAlignCenterAction extends VerticalAlignAction {

	/**
	 * Constructor
	 * 
	 * @param showActivity ShowEditorActivity
	 * @param actionId int
	 */
	public VerticalAlignCenterAction(ShowEditorActivity showActivity, int actionId) {
		// The actionId argument is ignored; this action uses the center-align id.
		super(showActivity, R.id.show_action_format_text_vertical_align_center);
	}

	@Override
	protected void doIt(ActionExtras extra) {
		// Anchor 1 is center; the bottom action uses 2 and top uses 0.
		super.applyVerticalAlign(1);
	}

}

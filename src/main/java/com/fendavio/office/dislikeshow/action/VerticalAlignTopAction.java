package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Apply top alignment to the selected shapes.
 * 
 *
 */
public final class VerticalAlignTopAction extends VerticalAlignAction {

	/**
	 * Constructor
	 * 
	 * @param showActivity ShowEditorActivity
	 * @param actionId int
	 */
	public VerticalAlignTopAction(ShowEditorActivity showActivity, int actionId) {
		// The actionId argument is ignored; this action uses the top-align id.
		super(showActivity, R.id.show_action_format_text_vertical_align_top);
	}

	@Override
	protected void doIt(ActionExtras extra) {
		// Anchor 0 is top; center uses 1 and bottom uses 2.
		super.applyVerticalAlign(0);
	}

}

/*
 * Leaves direct-drawing mode by looking up the direct-draw insert-shape action and calling its
 * finishActionMode. It then runs the base ShowAction fallback and returns that result.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ExitDirectDrawAction extends ShowAction {
	public ExitDirectDrawAction(ShowActivity activity, int actionID) {
        super(activity, R.id.show_action_edit_directdraw_exit);
    }
	
	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#runFallback(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean runFallback(ActionExtras extras) {
		// This cast requires that id to be registered to a DirectDrawAction.
		DirectDrawAction action = (DirectDrawAction) getShowActivity().getAction(
				R.id.show_action_insert_shape_with_direct_drawing);
		action.finishActionMode();
		return super.runFallback(extras);
	}
}

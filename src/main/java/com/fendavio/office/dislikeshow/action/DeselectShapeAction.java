/*
 * Clears the shape selection by passing the controller a null selection. It does this only when
 * the drawing source holds at least one shape, so an empty selection leads to no controller call.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class DeselectShapeAction extends ShowAction {
	public DeselectShapeAction(ShowEditorActivity activity, int actionID) {
        super(activity, R.id.show_action_deselect_shape);
    }

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#runFallback(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean runFallback(ActionExtras extras) {
		ShowActivity activity = getShowActivity();
		
		if (activity.getDrawingSource().getShapeCount() > 0) {
			activity.getController().applySelectedShapes(null, true);
		}
		// Returns false in both cases.
		return false;
	}
}

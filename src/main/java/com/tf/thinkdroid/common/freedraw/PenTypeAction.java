/*
 * Switches the free-draw pen type from the action id. It stores the index in the controller's
 * static SELECTED_PEN_TYPE, which is shared by every controller instance. It then loads that pen's
 * saved color, width and cap from mPenInfos, applies all three to the scribble pad, and refreshes
 * the popup.
 */
package com.tf.thinkdroid.common.freedraw;

import android.graphics.Paint;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

public final class PenTypeAction extends Action {
	final FreeDrawActionController owner;

	public PenTypeAction(FreeDrawActionController freeDrawActionController, ActionFrameWorkActivity activity, int actionId) {
		super(activity, actionId);
		owner = freeDrawActionController;
	}

	@Override
	protected final void doIt(ActionExtras extra) {
		int actionId = this.getActionID();
		if (actionId == R.id.sp_act_freedraw_pen) {
			// Indices are 0 pen, 1 sign pen, 2 highlighter; any other action id leaves the
			// previously selected type in place.
			FreeDrawActionController.SELECTED_PEN_TYPE = 0;
		} else if (actionId == R.id.sp_act_freedraw_signpen) {
			FreeDrawActionController.SELECTED_PEN_TYPE = 1;
		} else if (actionId == R.id.sp_act_freedraw_highlighter) {
			FreeDrawActionController.SELECTED_PEN_TYPE = 2;
		}

		// The index must be a valid position in mPenInfos, which holds one saved setting per pen
		// type.
		PenInfo penInfo = (PenInfo) owner.mPenInfos.get(FreeDrawActionController.SELECTED_PEN_TYPE);
		int color = penInfo.color;
		float width = penInfo.width;
		Paint.Cap cap = penInfo.cap;

		owner.updatePenType(owner.spopup, FreeDrawActionController.SELECTED_PEN_TYPE);
		owner.mScribblePad.setLineColor(color);
		owner.mScribblePad.setLineWidth(width);
		owner.mScribblePad.setLineCap(cap);
		owner.updateSPopup(FreeDrawActionController.UPDATE_COLOR + FreeDrawActionController.UPDATE_WIDTH + FreeDrawActionController.UPDATE_CAP);
	}
}

/*
 * Changes the scribble pad's line width in one of three ways, chosen by the action id: set the
 * value picked in the popup, step down 0.25, or step up 0.25. The step modes read the current
 * width from the popup's thickness gallery and clamp the result to 0.25..32.
 */
package com.tf.thinkdroid.common.freedraw;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;

public final class LineThicknessAction extends Action {
	final FreeDrawActionController owner;
	/**
	 * 0 = decrease, 1 = set from the picked value, 2 = increase; any other action id keeps the
	 * default 1.
	 */
	private int mode = 1;

	public LineThicknessAction(FreeDrawActionController freeDrawActionController, ActionFrameWorkActivity activity, int actionId) {
		super(activity, actionId);
		owner = freeDrawActionController;
		if (actionId == R.id.sp_act_freedraw_line_thickness_decrease) {
			mode = 0;
		} else if (actionId == R.id.sp_act_freedraw_line_thickness) {
			mode = 1;
		} else if (actionId == R.id.sp_act_freedraw_line_thickness_increase) {
			mode = 2;
		}
	}

	/**
	 * Reads the gallery item's text value; unparseable text counts as 0.
	 */
	private float currentThickness() {
		float f;
		SPopupManager spopupManager = (SPopupManager) ((SPopupHost) this.getActivity()).getSPopupManagerV2();
		NumberGalleryItem item = (NumberGalleryItem) spopupManager.getPopup(owner.mSPopupID).findItem(R.id.sp_act_freedraw_line_thickness);

		try {
			f = Float.parseFloat(item.getValue());
		} catch (NumberFormatException ex) {
			f = 0.0f;
		}

		return f;
	}

	@Override
	protected final void doIt(ActionExtras extra) {
		float num = 0.0f;
		String value = (String) this.getExtraSelected(extra);
		if (mode == 1) {
			try {
				// An unparseable picked value leaves num at 0, and that width is applied; the set
				// mode is not clamped.
				num = Float.parseFloat(value);
			} catch (NumberFormatException e) {
			}
		} else if (mode == 0) {
			// For example, 1.0 gives 0.75; 0.25 gives 0, which is raised to 0.25; an unreadable
			// current value gives -0.25, also raised to 0.25.
			num = (float) ((currentThickness()) - 0.25);
			if (num < 0.25) {
				num = 0.25f;
			}
		} else if (mode == 2) {
			// For example, 31.9 gives 32.15, which is cut to 32.
			num = (float) ((currentThickness()) + 0.25);
			if (num > 32.0) {
				num = 32.0f;
			}
		}
		owner.mScribblePad.setLineWidth(num);
		owner.updateSPopup(FreeDrawActionController.UPDATE_WIDTH);
	}
}

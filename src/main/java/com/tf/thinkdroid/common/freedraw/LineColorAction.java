/*
 * Applies the color picked in the free-draw popup to the scribble pad. When the highlighter item
 * is selected, the color's alpha is forced to 127, so strokes are about half transparent. It then
 * refreshes the popup and marks the adjusted color as selected.
 */
package com.tf.thinkdroid.common.freedraw;

import android.graphics.Color;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

public final class LineColorAction extends Action {
	final FreeDrawActionController owner;

	// the action id is always the line color item, whatever is passed in
	public LineColorAction(FreeDrawActionController freeDrawActionController, ActionFrameWorkActivity activity, int actionId) {
		super(activity, R.id.sp_act_freedraw_line_color);
		owner = freeDrawActionController;
	}

	@Override
	protected final void doIt(ActionExtras extra) {
		int color = (Integer) this.getExtraSelected(extra);
		if (owner.spopup.findItem(R.id.sp_act_freedraw_highlighter).isSelected()) {
			// Keeps the RGB and replaces the alpha: opaque red 0xFFFF0000 becomes 0x7FFF0000.
			color = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
		}
		owner.mScribblePad.setLineColor(color);
		owner.updateSPopup(FreeDrawActionController.UPDATE_COLOR);

		final SPopupManager spopupManager = ((SPopupManager) ((SPopupHost) this.getActivity()).getSPopupManagerV2());
		// The adjusted color, not the picked one, is marked selected, so with the highlighter on
		// the popup selection carries alpha 127.
		Integer item = color;
		ListenableItem spopupitem = spopupManager.getPopup(owner.mSPopupID).findItem(R.id.sp_act_freedraw_line_color);
		if (spopupitem != null) {
			spopupitem.setSelected(item);
		}
	}
}

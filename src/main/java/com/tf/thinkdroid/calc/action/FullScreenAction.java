/*
 * Toggles the viewer's full-screen mode, and relabels the menu item before it is shown so that it
 * always offers the opposite of the current mode.
 */
package com.tf.thinkdroid.calc.action;

import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class FullScreenAction extends CalcAction {

	@Override
	protected final void doIt(ActionExtras extras) {
		getCalcActivity().toggleFullScreenMode();
	}
	
	@Override
	public final void onPrepareMenuItem(MenuItem item) {
		// In full-screen mode the item offers a return to normal screen; otherwise it offers full
		// screen.
		if (getCalcActivity().isFullScreenMode()) {
			item.setTitle(R.string.normalscreen);
			item.setIcon(R.drawable.ic_menu_normal_screen);
		} else {
			item.setTitle(R.string.fullscreen);
			item.setIcon(R.drawable.ic_menu_full_screen);
		}
	}

	public FullScreenAction(TFActivity activity, int resourceID) {
		super(activity, R.id.calc_menu_full_screen);
	}
}

/*
 * Switches the spreadsheet editor to viewer mode: doIt refreshes the view mode and then calls
 * switchEditMode(true). The menu item and isEnabled are forced on, so the action is available in
 * any state.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ViewerModeAction extends BaseEditorAction {

	public ViewerModeAction(TFActivity activity, int actionId, ControlFactory factory) {
		// The action is bound to the fixed viewer-mode id and the factory's control 0.
		super(activity, R.id.calc_change_viewer_mode, new CalcControl[]{factory.getControl(0)});
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity editor = getEditorActivity();
		editor.isLoaded();
		editor.refreshViewMode();
		editor.switchEditMode(true);
		
	}
		@Override
		public final void onPrepareMenuItem(MenuItem item) {
			// The item is enabled without checking any state.
			item.setEnabled(true);
		}

		@Override
		public final boolean isEnabled() {
			return true;
		}

}

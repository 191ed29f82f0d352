/*
 * Gives editor actions a title from a string resource id set at construction. The title is looked
 * up through the editor activity on each call, and toString returns it.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class TitledEditorAction extends BaseEditorAction {

	private int titleResId;
	
	public TitledEditorAction(TFActivity oceanActivity, int ID, int titleResId) {
		super(oceanActivity, ID);
		
		this.titleResId = titleResId;
	}
	
	public TitledEditorAction(TFActivity oceanActivity, int ID, int titleResId, CalcControl[] controls) {
		super(oceanActivity, ID, controls);
		
		this.titleResId = titleResId;
	}

	public final String getTitle() {
		return getEditorActivity().getString(titleResId);
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
}

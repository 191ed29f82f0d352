/*
 * Base class for calc actions that are enabled only once the viewer reports everything loaded, and
 * whose action-bar item is shown only while every attached CalcControl is available. The
 * constructor registers the action as a listener on each non-null control.
 */
package com.tf.thinkdroid.calc;

import android.view.MenuItem;

import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.ctrl.CalcControlListener;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.TFActivity;

public abstract class CalcAction extends Action implements CalcControlListener {
	protected CalcControl[] controls;

	@Override
	public boolean isEnabled() {
		CalcViewerActivity activity = getCalcActivity();
		// A null activity, for example after the action is detached, counts as disabled.
		return (activity != null) && (activity.allLoaded);
	}

	@Override
	public final void updateActionState() {
		// Null controls are skipped, and one unavailable control hides the item; with no controls
		// the item stays visible.
		boolean bool = true;
		if (this.controls != null) {
			for (int i = 0; i < this.controls.length; i++)
				if ((this.controls[i] != null) && (!this.controls[i].isAvailable())) {
					bool = false;
					break;
				}
		}
		((CalcViewerActivity) getActivity()).setActionItemVisible(getActionID(), bool);
	}

	public CalcAction(TFActivity activity, int actionID) {
		this(activity, actionID, null);
	}

	public CalcAction(TFActivity activity, int actionID, CalcControl[] controls) {
		super(activity, actionID);
		this.controls = controls;
		try {
			if (this.controls != null)
				for (int i = 0; i < this.controls.length; i++)
					if (this.controls[i] != null)
						this.controls[i].addListener(this);
		} catch (NullPointerException e) {
		}
	}

	public final CalcViewerActivity getCalcActivity() {
		return (CalcViewerActivity) getActivity();
	}

	@Override
	public void onPrepareMenuItem(MenuItem item) {
		// The menu item's enabled state simply mirrors isEnabled, so it also waits for allLoaded.
		item.setEnabled(isEnabled());
	}
}

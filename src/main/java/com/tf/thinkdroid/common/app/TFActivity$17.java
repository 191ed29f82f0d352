/*
 * Click listener for a save prompt that decides how to run the activity's pendingNewIntentTask.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class TFActivity$17 implements DialogInterface.OnClickListener {
	final TFActivity activity;

	TFActivity$17(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// BUTTON_POSITIVE (-1) maps to 0, which requests a save with the task as its save
		// callback. BUTTON_NEUTRAL (-3) maps to 1, which runs the task at once. Any other button
		// does nothing.
		byte choice = -1;
		switch (which) {
			case -3:
				choice = 1;
				break;
			case -1:
				choice = 0;
		}

		ActionExtras extras;
		switch (choice) {
			case 0:
				extras = new ActionExtras();
				TFActivity owner = this.activity;
				String key = "thinkdroid.action.savecallback";
				Runnable task = owner.pendingNewIntentTask;
				extras.put(key, task);
				this.activity.onActionReady(extras);
				return;
			case 1:
				owner = this.activity;
				task = owner.pendingNewIntentTask;
				task.run();
				return;
			default:
		}
	}
}

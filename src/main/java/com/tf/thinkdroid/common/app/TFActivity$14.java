/*
 * Dialog click listener that dismisses the dialog, calls dexOffMessage only when mDexModeState is
 * nonzero, and then resets mDexModeState to 0.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class TFActivity$14 implements DialogInterface.OnClickListener {
	final TFActivity activity;

	TFActivity$14(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		if (this.activity.mDexModeState != 0) {
			this.activity.dexOffMessage();
		}

		this.activity.mDexModeState = 0;
	}
}

/*
 * OK listener for the dialog built by TFActivity$16. It dismisses the dialog and resets
 * mDexModeState to 0 without calling dexOffMessage.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class TFActivity$16$1 implements DialogInterface.OnClickListener {
	final TFActivity$16 outer;

	TFActivity$16$1(final TFActivity$16 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		this.outer.activity.mDexModeState = 0;
	}
}

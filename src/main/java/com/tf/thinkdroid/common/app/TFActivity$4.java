/*
 * Dialog click listener that passes seven boolean flags, fixed when the listener was created, to
 * TFActivity.saveOnExit, followed by a final false.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class TFActivity$4 implements DialogInterface.OnClickListener {
	final TFActivity activity;
	final boolean flag1;
	final boolean flag2;
	final boolean flag3;
	final boolean flag4;
	final boolean flag5;
	final boolean flag6;
	final boolean flag7;

	TFActivity$4(final TFActivity activity, final boolean flag1, final boolean flag2, final boolean flag3, final boolean flag4, final boolean flag5, final boolean flag6, final boolean flag7) {
		this.activity = activity;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
		this.flag4 = flag4;
		this.flag5 = flag5;
		this.flag6 = flag6;
		this.flag7 = flag7;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The flags are passed in order. The which argument is ignored, so every button bound to
		// this listener makes the same call.
		TFActivity.saveOnExit(this.activity, this.flag1, this.flag2, this.flag3, this.flag4, this.flag5, this.flag6, this.flag7, false);
	}
}

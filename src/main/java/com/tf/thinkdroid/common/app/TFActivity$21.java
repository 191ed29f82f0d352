/*
 * Runnable that starts the activity described by the extraIntent field as it stands when run is
 * called.
 */
package com.tf.thinkdroid.common.app;

import android.content.Intent;

final class TFActivity$21 implements Runnable {
	final TFActivity activity;

	TFActivity$21(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TFActivity owner = this.activity;
		Intent intent = owner.extraIntent;
		owner.startActivity(intent);
	}
}

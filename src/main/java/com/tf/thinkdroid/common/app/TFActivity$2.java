/*
 * Runnable that replaces the activity's toast with a new short CustomToast for the message. If a
 * previous toast exists, its platform Toast is cancelled first so the old message is withdrawn.
 */
package com.tf.thinkdroid.common.app;

import android.widget.Toast;

import com.tf.thinkdroid.common.util.CustomToast;

final class TFActivity$2 implements Runnable {
	final TFActivity activity;
	final boolean forceShow;
	final String message;

	@Override
	public final void run() {
		if (this.activity.toast != null) {
			Toast platformToast = this.activity.toast.toast;
			platformToast.cancel();
			this.activity.toast = CustomToast.makeText(this.activity, this.message, Toast.LENGTH_SHORT);
		} else {
			this.activity.toast = CustomToast.makeText(this.activity, this.message, Toast.LENGTH_SHORT);
		}

		// The new toast is always stored, but it is shown only while the window's decor view is on
		// screen, unless forceShow is set.
		if (this.activity.getWindow().getDecorView().isShown() || this.forceShow) {
			this.activity.toast.show();
		}
	}

	TFActivity$2(final TFActivity activity, final String message, final boolean forceShow) {
		this.activity = activity;
		this.message = message;
		this.forceShow = forceShow;
	}
}

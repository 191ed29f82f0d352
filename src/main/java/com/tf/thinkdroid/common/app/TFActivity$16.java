/*
 * Runnable that reuses the activity's warning dialog to show the dex_off_message text, with an OK
 * button handled by TFActivity$16$1.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;

import com.estrong.office.document.editor.global.R;

final class TFActivity$16 implements Runnable {
	final TFActivity activity;

	TFActivity$16(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TFActivity owner = this.activity;
		AlertDialog dialog = owner.getDeXWarningDlg();
		dialog.setTitle(R.string.app_name);
		String format = this.activity.getString(R.string.dex_off_message);
		owner = this.activity;
		String firstAppName = owner.getString(R.string.app_name);
		owner = this.activity;
		String secondAppName = owner.getString(R.string.app_name);
		Object[] formatArgs = new Object[2];
		formatArgs[0] = firstAppName;
		formatArgs[1] = secondAppName;
		// The app name is passed as both format arguments. String.format ignores any arguments
		// that the format string does not use.
		String message = String.format(format, formatArgs);
		dialog.setMessage(message);
		owner = this.activity;
		// -1 is BUTTON_POSITIVE; setting it replaces any positive button left from an earlier use
		// of the same dialog.
		int button = -1;
		String okLabel = owner.getString(R.string.ok);
		TFActivity$16$1 listener = new TFActivity$16$1(this);
		dialog.setButton(button, okLabel, listener);
		dialog.show();
	}
}

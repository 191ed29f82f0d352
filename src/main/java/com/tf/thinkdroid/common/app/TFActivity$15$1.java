/*
 * Runnable handed to NetworkDialogHelper by TFActivity$15 after the store lists the office
 * package. It first reads the dex_message_do_not_display_again preference. If the flag is set, it
 * shows no dialog and only closes out the mode state. Otherwise it reuses the activity's warning
 * dialog, sets its title, message, two buttons and the dex_warning_dialog content view, and shows
 * it.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.estrong.office.document.editor.global.R;

final class TFActivity$15$1 implements Runnable {
	/**
	 * This field holds the enclosing TFActivity$15 thread object, not an activity; the activity
	 * itself is this.activity.activity.
	 */
	final TFActivity$15 activity;

	TFActivity$15$1(final TFActivity$15 outer) {
		this.activity = outer;
	}

	@Override
	public final void run() {
		Context context = this.activity.activity;
		SharedPreferences preferences = context.getSharedPreferences("dex_message_do_not_display_again", Context.MODE_PRIVATE);
		boolean doNotDisplay = preferences.getBoolean("dex_message_do_not_display_again", false);
		if (doNotDisplay) {
			if (this.activity.activity.mDexModeState != 0) {
				this.activity.activity.dexOffMessage();
			}

			this.activity.activity.mDexModeState = 0;
		} else {
			TFActivity owner = this.activity.activity;
			AlertDialog dialog = owner.getDeXWarningDlg();
			dialog.setTitle(R.string.app_name);
			owner = this.activity.activity;
			String message = owner.getString(R.string.dex_on_message_not_installed_apc);
			dialog.setMessage(message);
			owner = this.activity.activity;
			String downloadLabel = owner.getString(R.string.download);
			TFActivity$15$1$1 downloadListener = new TFActivity$15$1$1(this, dialog);
			// -1 is BUTTON_POSITIVE (download), handled by TFActivity$15$1$1. -2 below is
			// BUTTON_NEGATIVE (OK), handled by TFActivity$15$1$2.
			dialog.setButton(-1, downloadLabel, downloadListener);
			owner = this.activity.activity;
			String okLabel = owner.getString(R.string.ok);
			TFActivity$15$1$2 okListener = new TFActivity$15$1$2(this, dialog);
			dialog.setButton(-2, okLabel, okListener);
			LayoutInflater inflater = LayoutInflater.from(this.activity.activity);
			// The layout is inflated with a null parent. It supplies the R.id.checkbox view that
			// both button listeners look up.
			View content = inflater.inflate(R.layout.dex_warning_dialog, null);
			dialog.setView(content);
			dialog.show();
		}

	}
}

/*
 * Listener for the download button of the warning dialog built in TFActivity$15$1. If the dialog's
 * checkbox is ticked, it first saves the do-not-display-again flag. It then opens the store app at
 * the office package when that store is installed, or posts a toast on the UI thread when it is
 * not. In both cases it resets mDexModeState to 0 without calling dexOffMessage.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class TFActivity$15$1$1 implements DialogInterface.OnClickListener {
	final AlertDialog dialog;
	final TFActivity$15$1 outer;

	TFActivity$15$1$1(final TFActivity$15$1 outer, final AlertDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		// The checkbox comes from the dex_warning_dialog layout used as the dialog's view.
		// TFActivity$15$1 reads the same preference file and key to decide whether to skip the
		// dialog.
		if (((CheckBox) this.dialog.findViewById(R.id.checkbox)).isChecked()) {
			// remember that the message should not be shown again
			Context context = this.outer.activity.activity;
			SharedPreferences.Editor editor = context.getSharedPreferences("dex_message_do_not_display_again", Context.MODE_PRIVATE).edit();
			editor.putBoolean("dex_message_do_not_display_again", true);
			editor.commit();
		}

		if (SamsungUtils.isInstalledApplication(this.outer.activity.activity, "com.sec.android.app.samsungapps")) {
			SamsungUtils.launchSamsungApps(this.outer.activity.activity, "com.beldarex.lordedor.office.sec");
		} else {
			this.outer.activity.activity.runOnUiThread(new TFActivity$15$1$1$1(this));
		}

		this.outer.activity.activity.mDexModeState = 0;
	}
}

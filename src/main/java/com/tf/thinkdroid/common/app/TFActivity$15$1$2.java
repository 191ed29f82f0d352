/*
 * Listener for the OK button of the same warning dialog. It saves the do-not-display-again flag
 * when the checkbox exists and is ticked, then dismisses the dialog. Finally, like the skip path
 * in TFActivity$15$1, it calls dexOffMessage when mDexModeState is nonzero and resets
 * mDexModeState to 0.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.estrong.office.document.editor.global.R;

final class TFActivity$15$1$2 implements DialogInterface.OnClickListener {
	final AlertDialog dialog;
	final TFActivity$15$1 outer;

	TFActivity$15$1$2(final TFActivity$15$1 outer, final AlertDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		CheckBox checkBox = (CheckBox) this.dialog.findViewById(R.id.checkbox);
		// If the checkbox lookup returns null, the preference write is skipped.
		if (checkBox != null && ((CheckBox) this.dialog.findViewById(R.id.checkbox)).isChecked()) {
			// remember that the message should not be shown again
			Context context = this.outer.activity.activity;
			SharedPreferences.Editor edit = context.getSharedPreferences("dex_message_do_not_display_again", Context.MODE_PRIVATE).edit();
			edit.putBoolean("dex_message_do_not_display_again", true);
			// commit writes the preference synchronously on the calling thread.
			edit.commit();
		}

		dialogInterface.dismiss();
		if (this.outer.activity.activity.mDexModeState != 0) {
			this.outer.activity.activity.dexOffMessage();
		}

		this.outer.activity.activity.mDexModeState = 0;
	}
}

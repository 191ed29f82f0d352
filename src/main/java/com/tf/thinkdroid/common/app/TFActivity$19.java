/*
 * Runnable that creates a dialog from a prepared builder, adds buttons according to the
 * singleButton flag, and shows it.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;

final class TFActivity$19 implements Runnable {
	final TFActivity activity;
	final AlertDialog.Builder builder;
	final boolean singleButton;

	TFActivity$19(final TFActivity activity, final AlertDialog.Builder builder, final boolean singleButton) {
		this.activity = activity;
		this.builder = builder;
		this.singleButton = singleButton;
	}

	@Override
	public final void run() {
		AlertDialog dialog = this.builder.create();
		TFActivity$19$1 finishListener = new TFActivity$19$1(this);
		// When singleButton is true, a single OK button finishes the activity. When it is false, a
		// positive Continue button with a null listener only closes the dialog, and a negative
		// Exit button finishes the activity.
		if (this.singleButton) {
			int button = -1;
			String label = this.activity.getString(R.string.ok);
			dialog.setButton(button, label, finishListener);
		} else {
			int button = -1;
			String label = this.activity.getString(R.string.continuation);
			dialog.setButton(button, (CharSequence) label, (DialogInterface.OnClickListener) null);
			button = -2;
			label = this.activity.getString(R.string.exit);
			dialog.setButton(button, label, finishListener);
		}

		dialog.show();
	}
}

package com.tf.thinkdroid.common.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Cancel the dialog if Back key is pressed.
 */
final class EncodingCancelKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * Receives onCancel when Back closes the dialog.
	 */
	final EncodingSelectionCallback callback;

	/**
	 * Constructor.
	 * 
	 * @param callback answer handler for the dialog
	 */
	EncodingCancelKeyListener(EncodingSelectionCallback callback) {

		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content
	 * .DialogInterface, int, android.view.KeyEvent)
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Other keys return false so the dialog handles them as usual.
		if (keyCode != KeyEvent.KEYCODE_BACK) {

			return false;
		}
		// Consumes both down and up Back events; onCancel runs once, on key-up.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			callback.onCancel();
		}
		return true;
	}
}

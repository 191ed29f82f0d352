package com.tf.thinkdroid.common.widget;

import android.content.DialogInterface;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Ok listener for character encoding dialog.
 */
final class EncodingConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * Items is the list backing the spinner, so a spinner position is an index into it.
	 */
	final EncodingSelectionCallback callback;
	final ArrayList items;
	final Spinner spinner;

	/**
	 * Instantiates the encoding selection confirm listener.
	 * 
	 * @param callback callback to call with the selected encoding
	 * @param items list of encoding options
	 * @param spinner view in which the user selects the character encoding
	 */
	EncodingConfirmListener(EncodingSelectionCallback callback, ArrayList items,
			Spinner spinner) {

		this.callback = callback;
		this.items = items;
		this.spinner = spinner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	public void onClick(DialogInterface dialog, int which) {

		// Reports the charset name of the selected entry; with an empty list and no selection the
		// position is invalid and get throws.
		callback.onEncodingSelected(((CharsetItem) items.get(spinner.getSelectedItemPosition())).charsetName);
	}
}

package com.tf.thinkdroid.common.widget;

/** Gets results from text encoding dialog. */
public interface EncodingSelectionCallback {
	/** Receives the results from the character encoding dialog.
	 * 
	 * @param charset Canonical name of the selected character encoding.
	 */
	void onEncodingSelected(String charset);
	
	/** Called when the dialog is cancelled. */
	void onCancel();
}

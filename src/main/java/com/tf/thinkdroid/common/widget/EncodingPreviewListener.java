package com.tf.thinkdroid.common.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Show a preview of the text decoded with the selected character encoding.
 */
final class EncodingPreviewListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Same list and order as the spinner adapter; position indexes into it.
	 */
	final ArrayList items;
	final TextView preview;
	final byte[] bytes;

	/**
	 * Instantiates a new encoding preview listener.
	 * 
	 * @param bytes bytes to show in the preview
	 * @param items encoding candidates
	 * @param preview view to use to show the preview
	 */
	EncodingPreviewListener(byte[] bytes, ArrayList items, TextView preview) {

		this.bytes = bytes;
		this.items = items;
		this.preview = preview;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	public void onItemSelected(AdapterView adapterView, View view, int position, long id) {

		try {
			// Decodes the preview bytes with the selected charset's name.
			String previewText = new String(bytes, ((CharsetItem) items.get(position)).charsetName);
			
			// Turns CRLF first, then any lone CR, into LF; reversing the order would turn each
			// CRLF into two line breaks.
			previewText = previewText.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
			
			
			int position2 = previewText.length();
			int diff = -1;
			
			// Walks back over the trailing letters and digits of the text.
			while(position2 > 0 && Character.isLetterOrDigit(previewText.charAt(position2 - 1))) {
				diff++;
				position2--;
			}
			
			
			// Trims diff characters from the end when the loop counted any; otherwise, for text of
			// 100 or more characters, drops only the last one.
			if (diff != -1) {

				previewText = previewText.substring(0, previewText.length() - diff);
			}  else if(previewText.length() >= 100){

				previewText = previewText.substring(0, previewText.length() - 1);
			}
			preview.setText(previewText);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
	 * .widget.AdapterView)
	 */
	public void onNothingSelected(AdapterView adapterView) {

	}
}

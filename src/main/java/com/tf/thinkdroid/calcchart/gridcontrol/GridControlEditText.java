/*
 * Cell input box of the data grid. Every text change, whether typed or set by code, turns the
 * host's clear button on when the box holds text and off when it is empty.
 */
package com.tf.thinkdroid.calcchart.gridcontrol;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The data grid's cell input: the clear button is on while it holds text. */
public class GridControlEditText extends EditText {

	public GridControlEditText(final Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// The context must be a GridControlActivity; any other host makes the cast fail on the
			// first text change.
			public void afterTextChanged(Editable s) {
				((GridControlActivity) context).setClearButtonEnabled(s.length() > 0);
			}
		});
	}
}

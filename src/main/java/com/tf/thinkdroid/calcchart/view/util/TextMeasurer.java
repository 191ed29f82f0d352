/*
 * Measures the drawn width of a string with the paint last passed to setPaint; setPaint must run
 * before measure, since the field starts out null.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

/** Measures text in the paint set. */
public class TextMeasurer {

	private Paint paint;

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public float measure(String text) {
		return paint.measureText(text);
	}
}

/*
 * Makes one text view take its paragraph direction from the locale rather than from the first
 * strong character of its text.
 */
package com.tf.thinkdroid.common.util;

import android.view.View;
import android.widget.TextView;

/**
 * Prepares text views that show names the user gave, whatever their script.
 */
public final class TextViewUtils {

	private TextViewUtils() {
	}

	/** Lays the text out in the direction of the user's language. */
	public static void prepareTextView(TextView textView) {
		textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
	}
}

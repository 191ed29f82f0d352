/*
 * Passes its text, more-arrow flag, action id and description straight to TextItem2 and adds no
 * behaviour of its own.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

/** A row of a popup that opens a deeper page (with the more arrow when showMore). */
public class SubMenuItem extends TextItem2 {

	public SubMenuItem(Context context, String text, boolean showMore, int actionId, String description) {
		super(context, text, showMore, actionId, description);
	}
}

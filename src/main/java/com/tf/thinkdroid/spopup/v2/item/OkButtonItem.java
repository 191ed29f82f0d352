/*
 * A text row whose label and description are both the localized OK string, with showMore false so
 * no more arrow is drawn.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;

import com.estrong.office.document.editor.global.R;

/** The OK row of a popup's page, which applies what the page set. */
public class OkButtonItem extends TextItem2 {

	public OkButtonItem(Context context, int actionId) {
		super(context, context.getString(R.string.ok), false, actionId, context.getString(R.string.ok));
	}
}

/*
 * An ArrayAdapter of strings that starts empty; items are added later, and each is shown with the
 * layout resource passed in.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The labels a spinner of a popup menu offers, one string each. */
public class SpinnerListAdapter extends ArrayAdapter<String> {

	public SpinnerListAdapter(Context context, int resource) {
		super(context, resource);
	}
}

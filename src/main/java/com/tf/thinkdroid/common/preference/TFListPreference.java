/*
 * List preference that makes its title and summary wrap after the standard binding has filled the
 * row's views.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.view.View;

/** A list preference whose title and summary wrap, as TFPreference's do. */
public class TFListPreference extends ListPreference {
    public TFListPreference(final Context context) {
        super(context);
    }

    @Override
    protected void onBindView(final View view) {
        // super must run first: it fills the title and summary views, and makeTextsMultiline then
        // changes them.
        super.onBindView(view);

        TFPreference.makeTextsMultiline(view);
    }
}

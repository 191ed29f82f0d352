/*
 * A preference entry that, when clicked, opens the language dialog built by its viewer
 * preferences.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.preference.Preference;

/** The dictionary language entry of the viewer's preferences: a click asks for the language. */
public class DictionaryPreference extends Preference {
    private final WriteViewerPreferences preferences;

    public DictionaryPreference(Context context, WriteViewerPreferences preferences) {
        super(context);
        this.preferences = preferences;
    }

    @Override
    protected void onClick() {
        // A new dialog is built and shown on every click.
        preferences.createSelectLanguageDialog().show();
    }
}

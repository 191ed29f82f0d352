/*
 * Provides one shared holder for the app's settings file, read through getters that supply
 * defaults when a key is missing: deletion confirmation on, hidden files off, back key "toparent".
 * It also offers fixed lists of the accepted values for the delete, upload and back-key choices.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AppPreferences {
    private static AppPreferences instance;
    private static String defaultBackKey;
    public SharedPreferences preferences;

    /**
     * Each list is unmodifiable, so callers can read the accepted values, but any add or remove
     * throws UnsupportedOperationException.
     */
    public static final List deleteOptions;
    public static final List uploadOptions;
    public static final List backKeyOptions;

    static {
        deleteOptions = Collections.unmodifiableList(Arrays.asList("specified", "ask"));
        uploadOptions = Collections.unmodifiableList(Arrays.asList("specified", "ask"));
        backKeyOptions = Collections.unmodifiableList(Arrays.asList("toparent", "quit"));
    }

    private AppPreferences(Context context, String name) {
        this.preferences = context.getSharedPreferences("TFManagerPrefs", 0);
        defaultBackKey = "toparent";
    }

    public final boolean isConfirmDeletion() {
        return this.preferences.getBoolean("confirm_deletion", true);
    }

    public final String getBackKey() {
        return this.preferences.getString("back_key", defaultBackKey);
    }

    /**
     * The instance is created on the first call, and that call's context opens the preferences;
     * contexts passed in later calls are ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null)
            instance = new AppPreferences(context, null);
        return instance;
    }

    public final boolean isShowHiddenFiles() {
        return this.preferences.getBoolean("show_hidden_files", false);
    }
}

/*
 * Lazily builds one shared instance over the private "ViewerLauncherPrefs" store; each
 * construction also resets the static default action to "toparent", the first of the two entries
 * in actions.
 */
package com.fendavio.office.namager;

import android.content.Context;
import android.content.SharedPreferences;

public final class LauncherPrefs {
    public static final String[] actions = {"toparent", "quit"};
    private static LauncherPrefs instance;
    private static String defaultAction;
    public SharedPreferences prefs;

    private LauncherPrefs(Context context) {
        this.prefs = context.getSharedPreferences("ViewerLauncherPrefs", 0);
        defaultAction = "toparent";
    }

    public static LauncherPrefs getInstance(Context context) {
        if (instance == null)
            instance = new LauncherPrefs(context);
        return instance;
    }
}

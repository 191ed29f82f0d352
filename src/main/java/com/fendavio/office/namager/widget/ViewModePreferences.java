/*
 * Stores and reads an integer view mode under a key the caller chooses, in one private
 * shared-preferences file.
 */
package com.fendavio.office.namager.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is used to manage remainder preferences for view mode.
 */
public final class ViewModePreferences {
    public static int getViewMode(Context ctx, String key) {
        SharedPreferences prefs = ctx.getSharedPreferences("pref_view_mode_remainder", Context.MODE_PRIVATE);
        // Returns -1 when nothing has been saved under the key.
        int value = prefs.getInt(key, -1);
        return value;
    }
    
    public static void setViewMode(Context ctx, String key, int value) {
        SharedPreferences prefs = ctx.getSharedPreferences("pref_view_mode_remainder", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread; its success result is ignored here.
        editor.commit();
    }
}

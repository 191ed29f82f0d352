/*
 * Gathers small static helpers that the editors call around dialogs: hiding the soft keyboard
 * before a dialog or purchase screen, and rebuilding the options menu first when asked. A tablet
 * check defers to DisplayUtils2. toMediaSizeName finds a javax.print MediaSizeName constant by its
 * text name, using reflection over the class's public fields.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.print.attribute.standard.MediaSizeName;

/** What the editors do before a dialog covers them, and the print media names. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Counts as a tablet exactly when DisplayUtils2.isLargeScreen says the screen is large.
     */
    public static boolean isTablet(Context context) {
        return DisplayUtils2.isLargeScreen(context);
    }

    /** Closes the soft keyboard so that the dialog shown next is not hidden behind it. */
    public static void prepareForDialog(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or an activity with no window is skipped rather than failing;
        // flag 0 hides the keyboard with no extra conditions.
        if (imm != null && activity.getWindow() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void prepareForPurchase(Activity activity) {
        // A purchase needs the same preparation as any other dialog.
        prepareForDialog(activity);
    }

    /** Brings the screen's menu up to date and closes the keyboard, before the purchase dialog. */
    public static void refresh(Activity activity) {
        activity.invalidateOptionsMenu();
        prepareForDialog(activity);
    }

    /** The preference screens keep no state of their own to set up or refresh. */
    public static void initialize() {
    }

    public static void refresh() {
    }

    /** The print media of that name ("iso-a4", "na-letter" ...), or null. */
    public static MediaSizeName toMediaSizeName(String name) {
        // getFields may return public fields of other types, so only static fields typed as
        // MediaSizeName itself are read, and each one is matched by its toString.
        for (Field field : MediaSizeName.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == MediaSizeName.class) {
                try {
                    MediaSizeName media = (MediaSizeName) field.get(null);
                    // The match is exact and case-sensitive, and a null name matches nothing, so
                    // the method returns null.
                    if (media.toString().equals(name)) {
                        return media;
                    }
                } catch (IllegalAccessException e) {
                    // A field that can't be read ends the whole search with null, and the
                    // remaining fields are not tried.
                    return null;
                }
            }
        }
        return null;
    }
}

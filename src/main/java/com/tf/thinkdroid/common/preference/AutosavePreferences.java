/*
 * Maps autosave preference keys to minute counts and to localized summaries, and builds the
 * display labels for a list preference. autosaveValues and autosaveEntries are index-aligned, so
 * position i of the key array pairs with label i. Any key that is not recognized is treated as
 * disabled: toMinutes gives 0 and describeAutosave gives the disable text. The print-resolution
 * keys sit alongside but no method here uses them.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;

import com.estrong.office.document.editor.global.R;

public final class AutosavePreferences {
    public static final String PRINT_RESOLUTION_150DPI = "print_resolution_150dpi";
    public static final String PRINT_RESOLUTION_300DPI = "print_resolution_300dpi";

    public static final String[] printResolutions = new String[] {
        PRINT_RESOLUTION_150DPI, PRINT_RESOLUTION_300DPI,
    };

    private static final String AUTOSAVE_1MIN = "autosave_1min";
    private static final String AUTOSAVE_2MIN = "autosave_2min";
    private static final String AUTOSAVE_5MIN = "autosave_5min";
    private static final String AUTOSAVE_10MIN = "autosave_10min";
    private static final String AUTOSAVE_20MIN = "autosave_20min";
    private static final String AUTOSAVE_30MIN = "autosave_30min";
    private static final String AUTOSAVE_60MIN = "autosave_60min";
    private static final String AUTOSAVE_NONE = "autosave_none";

    /**
     * The order must match autosaveEntries one-to-one, with the disable option last; reordering
     * one array without the other shows the wrong label for a stored key. The array is public and
     * shared, so any write to it is seen by every caller.
     */
    public static final String[] autosaveValues = new String[] {
        AUTOSAVE_1MIN, AUTOSAVE_2MIN, AUTOSAVE_5MIN, AUTOSAVE_10MIN,
        AUTOSAVE_20MIN, AUTOSAVE_30MIN, AUTOSAVE_60MIN, AUTOSAVE_NONE,
    };

    /**
     * Compares the key against each constant in turn; for example "autosave_20min" gives 20.
     * AUTOSAVE_NONE and any unknown key fall through to 0, so 0 is the disabled value. A null
     * argument throws NullPointerException because equals is called on it.
     */
    public static int toMinutes(final String autosave) {
        if (autosave.equals(AUTOSAVE_1MIN)) {
            return 1;
        } else if (autosave.equals(AUTOSAVE_2MIN)) {
            return 2;
        } else if (autosave.equals(AUTOSAVE_5MIN)) {
            return 5;
        } else if (autosave.equals(AUTOSAVE_10MIN)) {
            return 10;
        } else if (autosave.equals(AUTOSAVE_20MIN)) {
            return 20;
        } else if (autosave.equals(AUTOSAVE_30MIN)) {
            return 30;
        } else if (autosave.equals(AUTOSAVE_60MIN)) {
            return 60;
        } else {
            return 0;
        }
    }

    /**
     * The default key is the 5-minute one, so toMinutes(defaultAutosave()) is 5.
     */
    public static String defaultAutosave() {
        return AUTOSAVE_5MIN;
    }


    public static String describeAutosave(final Context context, final String autosave) {
        // Starts from the disable text so that an unknown key reads as disabled, which matches
        // toMinutes returning 0 for it.
        String text = context.getString(R.string.msg_idletime_dialog_autosave_disable);

        if (autosave.equals(AUTOSAVE_1MIN)) {
            // The minute count is the format argument for the summary resource, using the same
            // numbers that toMinutes returns.
            text = context.getString(R.string.pref_desc_idletime_autosave, 1);
        } else if (autosave.equals(AUTOSAVE_2MIN)) {
            text = context.getString(R.string.pref_desc_idletime_autosave, 2);
        } else if (autosave.equals(AUTOSAVE_5MIN)) {
            text = context.getString(R.string.pref_desc_idletime_autosave, 5);
        } else if (autosave.equals(AUTOSAVE_10MIN)) {
            text = context.getString(R.string.pref_desc_idletime_autosave, 10);
        } else if (autosave.equals(AUTOSAVE_20MIN)) {
            text = context.getString(R.string.pref_desc_idletime_autosave, 20);
        } else if (autosave.equals(AUTOSAVE_30MIN)) {
            text = context.getString(R.string.pref_desc_idletime_autosave, 30);
        } else if (autosave.equals(AUTOSAVE_60MIN)) {
            text = context.getString(R.string.pref_desc_idletime_autosave, 60);
        } else if (autosave.equals(AUTOSAVE_NONE)) {
            text = context.getString(R.string.msg_idletime_dialog_autosave_disable);
        }

        return text;
    }

    /**
     * Labels are read from resources on every call, so they follow the current locale. Index 2,
     * for example, holds the label formatted with 5 and pairs with autosave_5min in
     * autosaveValues.
     */
    public static String[] autosaveEntries(final Context context) {
        final String[] entries = new String[] {
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 1),
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 2),
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 5),
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 10),
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 20),
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 30),
                context.getString(R.string.msg_idletime_dialog_autosave_minutes, 60),
                context.getString(R.string.msg_idletime_dialog_autosave_disable),
        };
        return entries;
    }
}

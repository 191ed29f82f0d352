/*
 * Looks up colorControlHighlight in the context's theme and returns it only when it resolves to a
 * plain colour integer.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours of the current theme.
 */
public final class ThemeColorUtils {

    /** Used when the theme gives no highlight colour: a light grey veil. */
    static final int DEFAULT_HIGHLIGHT = 0x33000000;

    private ThemeColorUtils() {
    }

    /** The colour of a pressed or highlighted control. */
    public static int getHighlightColor(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows attribute references; a colour state list or a drawable has a
        // type outside the colour-int range, so the default is used instead.
        if (context.getTheme().resolveAttribute(android.R.attr.colorControlHighlight, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return DEFAULT_HIGHLIGHT;
    }
}

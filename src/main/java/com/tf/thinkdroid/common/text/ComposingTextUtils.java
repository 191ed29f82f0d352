/*
 * Thin static wrappers over BaseInputConnection's composing-span helpers, so text code can clear,
 * find or set the input method's composing region without an input connection.
 */
package com.tf.thinkdroid.common.text;

import android.text.Spannable;
import android.view.inputmethod.BaseInputConnection;

/**
 * The input method's composing region in a text buffer.
 */
public final class ComposingTextUtils {

    private ComposingTextUtils() {
    }

    public static void removeComposingSpans(Spannable text) {
        // Removes only the composing marks; the characters themselves are left unchanged.
        BaseInputConnection.removeComposingSpans(text);
    }

    /** The start of the composing region, -1 if there is none. */
    public static int getComposingSpanStart(Spannable text) {
        return BaseInputConnection.getComposingSpanStart(text);
    }

    /** Marks the whole text as the composing region. */
    public static void setComposingSpans(Spannable text) {
        BaseInputConnection.setComposingSpans(text);
    }
}

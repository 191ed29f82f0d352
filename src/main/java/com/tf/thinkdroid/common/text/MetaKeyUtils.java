/*
 * Static wrappers over MetaKeyKeyListener: one updates the shift and alt states, stored as spans
 * in the buffer, after a key press, and the other clears them all.
 */
package com.tf.thinkdroid.common.text;

import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;

/**
 * The shift/alt states that a key press leaves in a text buffer.
 */
public final class MetaKeyUtils {

    private MetaKeyUtils() {
    }

    public static void adjustMetaAfterKeypress(Spannable content) {
        MetaKeyKeyListener.adjustMetaAfterKeypress(content);
    }

    public static void resetMetaState(Spannable content) {
        MetaKeyKeyListener.resetMetaState(content);
    }
}

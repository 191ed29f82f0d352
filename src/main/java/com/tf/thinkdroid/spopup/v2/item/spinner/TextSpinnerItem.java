/*
 * A text entry is built either from literal text and a value, or from a string resource. In the
 * second case the resource id itself becomes the value, and the Context is needed only to look up
 * the string.
 */
package com.tf.thinkdroid.spopup.v2.item.spinner;

import android.content.Context;

/** A text entry of a spinner: the string of its resource id (its value), and its action. */
public final class TextSpinnerItem {
    public final String text;
    public final int value;
    public final int actionId;

    /** An entry of the given text and value (a number's entry of a number spinner). */
    public TextSpinnerItem(String text, int value, int actionId) {
        this.text = text;
        this.value = value;
        this.actionId = actionId;
    }

    public TextSpinnerItem(Context context, int titleResId, int actionId) {
        this.text = context.getString(titleResId);
        this.value = titleResId;
        this.actionId = actionId;
    }
}

/*
 * An immutable record of one font entry. Its three fields are final and public and are set once by
 * the constructor, so a font's look in the list changes only when a new entry is built.
 */
package com.tf.thinkdroid.spopup.v2.item.spinner;

import android.content.Context;

/**
 * A font of a spinner: its name, whether it is shown in the standard typeface, and -1 as
 * colorIndex for a font that the device lacks (shown in another colour).
 */
public final class FontSpinnerItem {
    public final String fontName;
    public final boolean nativeFont;
    public final int colorIndex;

    public FontSpinnerItem(Context context, String fontName, boolean nativeFont, int colorIndex) {
        this.fontName = fontName;
        this.nativeFont = nativeFont;
        this.colorIndex = colorIndex;
    }
}

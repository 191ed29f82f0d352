/*
 * A plain, mutable record that FontList builds: the flag is false for fonts that can be chosen and
 * true for names that only the document uses.
 */
package com.tf.thinkdroid.common.util;

/**
 * A font of a font list: its name, and whether it is shown in the standard typeface (a font that
 * this device lacks) instead of its own.
 */
public class FontEntry {
    public String name;
    public boolean defaultFont;

    public FontEntry(String name, boolean defaultFont) {
        this.name = name;
        this.defaultFont = defaultFont;
    }
}

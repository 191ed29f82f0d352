/*
 * init replaces both arrays every time it is called, so they reflect only the latest call; before
 * the first call both fields are null.
 */
package com.tf.thinkdroid.common.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fonts that a font popup lists: the fonts that can be chosen (defaultEntries), then the
 * fonts that the document names and this device lacks (extraEntries).
 */
public class FontList {
    public FontEntry[] defaultEntries;
    public FontEntry[] extraEntries;

    public void init(String[] fontNames, String[] documentFontNames) {
        ArrayList<FontEntry> fonts = new ArrayList<FontEntry>();
        ArrayList<FontEntry> extra = new ArrayList<FontEntry>();
        if (fontNames != null) {
            for (String name : fontNames) {
                fonts.add(new FontEntry(name, false));
            }
        }
        if (documentFontNames != null) {
            for (String name : documentFontNames) {
                // A document font counts as extra unless it is in fontNames by exact,
                // case-sensitive match; with fontNames null, every document font is extra. Repeats
                // are kept, so ["Arial", "Arial"] with no match gives two extras.
                if (fontNames == null || !Arrays.asList(fontNames).contains(name)) {
                    extra.add(new FontEntry(name, true));
                }
            }
        }
        // Null inputs give empty arrays, never null fields.
        defaultEntries = fonts.toArray(new FontEntry[fonts.size()]);
        extraEntries = extra.toArray(new FontEntry[extra.size()]);
    }
}

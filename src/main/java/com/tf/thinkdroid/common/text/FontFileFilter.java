/*
 * Accepts regular files, not folders, whose names end in .ttf, .otf or .ttc in any case.
 */
package com.tf.thinkdroid.common.text;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts font files (TrueType and OpenType).
 */
final class FontFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Locale.US keeps lower-casing the same under any default locale, so e.g. ARIAL.TTF
        // matches.
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf") || name.endsWith(".ttc"));
    }
}

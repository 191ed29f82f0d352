/*
 * Returns the trimmed link target when it parses with a scheme, such as http or mailto; null,
 * blank and scheme-less targets give null.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.net.Uri;

/** Turns the URI of a link or bookmark into one that an intent can open, or null. */
public final class PdfUriHelper {
    private PdfUriHelper() {
    }

    public static String toUriString(String uri) {
        if (uri == null || uri.trim().length() == 0) {
            return null;
        }
        String text = uri.trim();
        // a relative URI names nothing that an intent can open
        return Uri.parse(text).getScheme() == null ? null : text;
    }
}

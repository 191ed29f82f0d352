/*
 * Holds one run that ClipboardSpanParser makes, fixed at construction: the span that styles it,
 * then its start (inclusive) and end (exclusive) offsets in the pasted text.
 */
package com.tf.thinkdroid.common.util;

import android.text.style.TextAppearanceSpan;

/**
 * A run [start, end) of pasted styled text and the appearance it has (null: none).
 */
public class ClipboardSpanRun {

    public final TextAppearanceSpan span;
    public final int start;
    public final int end;

    public ClipboardSpanRun(TextAppearanceSpan span, int start, int end) {
        this.span = span;
        this.start = start;
        this.end = end;
    }
}

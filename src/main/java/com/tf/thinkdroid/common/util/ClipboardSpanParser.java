/*
 * Splits a Spanned into back-to-back runs at every place where a TextAppearanceSpan starts or
 * ends. Each run is stored as a ClipboardSpanRun in runs, which the constructor fills once and in
 * text order.
 */
package com.tf.thinkdroid.common.util;

import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;

/**
 * Cuts styled text from the clipboard into runs, one wherever its text appearance changes.
 */
public class ClipboardSpanParser {

    public final ArrayList<ClipboardSpanRun> runs = new ArrayList<ClipboardSpanRun>();

    /** @param mode unused: every run is taken */
    public ClipboardSpanParser(Spanned text, byte mode) {
        int start = 0;
        while (start < text.length()) {
            // nextSpanTransition returns text.length() when no later boundary exists, so the loop
            // always ends and the runs cover [0, length) with no gaps; empty text gives no runs.
            int end = text.nextSpanTransition(start, text.length(), TextAppearanceSpan.class);
            TextAppearanceSpan[] spans = text.getSpans(start, end, TextAppearanceSpan.class);
            // Where spans overlap, the run keeps the last entry of getSpans' array; a stretch with
            // no span gets null.
            runs.add(new ClipboardSpanRun(spans.length > 0 ? spans[spans.length - 1] : null, start, end));
            start = end;
        }
    }
}

/*
 * Spannable text buffer that removes underline spans from text being inserted before copying it
 * in, so underlines in inserted text do not appear in the buffer.
 */
package com.fendavio.office.dislikeshow.comment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

/**
 * 去除底線的文字編輯器。
 */
final class UnderlineStrippingBuilder extends SpannableStringBuilder {

    public UnderlineStrippingBuilder(CharSequence text) {
        this(text, 0, text.length());
    }

    private UnderlineStrippingBuilder(CharSequence text, int start, int end) {
        super(text, 0, end);
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        // Only Spannable sources can carry removable spans. The spans are removed from the source
        // object itself, within the inserted range, before the superclass copies that range.
        if (tb instanceof Spannable) {
            Spannable spanText = (Spannable) tb;
            UnderlineSpan[] spans = spanText.getSpans(tbstart, tbend, UnderlineSpan.class);
            for (int i = 0; i < spans.length; ++i) {
                spanText.removeSpan(spans[i]);
            }
        }
        return super.replace(start, end, tb, tbstart, tbend);
    }

}

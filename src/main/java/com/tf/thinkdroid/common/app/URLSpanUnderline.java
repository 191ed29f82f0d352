/*
 * Link span that keeps URLSpan's click and colour; updateDrawState lets the base set its style
 * first and then forces the underline on.
 */
package com.tf.thinkdroid.common.app;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link shown underlined.
 */
final class URLSpanUnderline extends URLSpan {

    URLSpanUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}

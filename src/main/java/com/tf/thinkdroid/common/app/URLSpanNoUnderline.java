/*
 * Link span that keeps URLSpan's click and link colour; updateDrawState lets the base set its
 * style first and then turns the underline off.
 */
package com.tf.thinkdroid.common.app;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link shown without an underline.
 */
final class URLSpanNoUnderline extends URLSpan {

    URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

/*
 * Routes every five-argument replace through one path that tells an optional controller first and
 * then edits the buffer, so the controller sees the content from before the change.
 */
package com.tf.thinkdroid.common.text;

import android.text.SpannableStringBuilder;

/**
 * The editable buffer of a TFTextView. An edit goes first to its controller, which keeps the
 * document behind the buffer in step, then into the buffer.
 */
public class TextEditable extends SpannableStringBuilder {

    /** Keeps a document in step with the buffer's edits. */
    public interface Controller {
        void onReplace(int st, int en, CharSequence text, int start, int end);
    }

    /**
     * Optional; when null, edits change only the buffer.
     */
    public Controller controller;

    public TextEditable(CharSequence text) {
        super(text);
    }

    @Override
    public SpannableStringBuilder replace(int st, int en, CharSequence text, int start, int end) {
        // Ordinary replaces keep the composing region, so input method edits stay within their
        // composing text.
        return replace(true, st, en, text, start, end);
    }

    /**
     * Replaces [st, en) with text[start, end); the controller hears it first and makes the change
     * in the document too. Unless keepComposing, the input method's composing region ends first.
     */
    public SpannableStringBuilder replace(boolean keepComposing, int st, int en, CharSequence text, int start, int end) {
        if (!keepComposing) {
            ComposingTextUtils.removeComposingSpans(this);
        }
        if (controller != null) {
            // Called before super, so the controller can still read the old range [st, en).
            controller.onReplace(st, en, text, start, end);
        }
        return super.replace(st, en, text, start, end);
    }
}

/*
 * Wraps a platform Toast whose view is a TextView built here, so that the text can be replaced
 * through that view and the same toast shown, moved, retimed or cancelled again. makeText is the
 * only way to get one; every other method passes straight through to the kept Toast or TextView.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A toast of the editors that keeps its platform toast (toast), so that its text, place and time
 * can change and it can be shown again.
 */
public class CustomToast {

    /** The platform toast shown. */
    public final Toast toast;

    /** The text that the toast's own view shows, which its callers look at on the screen. */
    private final android.widget.TextView textView;

    private CustomToast(Toast toast, android.widget.TextView textView) {
        this.toast = toast;
        this.textView = textView;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        android.widget.TextView textView = new android.widget.TextView(context);
        textView.setText(text);
        // Padding and colours are fixed values, and the padding is in raw pixels that are not
        // scaled by screen density.
        textView.setPadding(24, 12, 24, 12);
        textView.setBackgroundColor(0xCC333333);
        textView.setTextColor(0xFFFFFFFF);
        // The toast is built with its own view through setView, rather than Toast.makeText, so
        // that the TextView stays reachable for setText.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return new CustomToast(toast, textView);
    }

    public void setText(CharSequence text) {
        // Changes the text of the view itself, so the next show, or a toast already showing,
        // displays the new text.
        textView.setText(text);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * The view returned is the TextView that makeText set.
     */
    public View getView() {
        return toast.getView();
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}

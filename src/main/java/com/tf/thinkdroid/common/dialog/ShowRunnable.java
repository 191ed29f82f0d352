/*
 * Posted runnable that focuses HyperlinkDialog's URL field and asks the input method to show the
 * keyboard for it.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on HyperlinkDialog's URL field once the dialog is up.
 */
final class ShowRunnable implements Runnable {

    private final HyperlinkDialog dialog;

    ShowRunnable(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Focus is requested first so the keyboard opens for this field; SHOW_IMPLICIT marks the
        // request as not made explicitly by the user.
        dialog.urlInput.requestFocus();
        ((InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(dialog.urlInput, InputMethodManager.SHOW_IMPLICIT);
    }
}

/*
 * Posted runnable that focuses InputDialog's field and asks the input method to show the keyboard
 * for it.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on InputDialog's field once the dialog is up.
 */
final class ShowRunnable2 implements Runnable {

    private final InputDialog dialog;

    ShowRunnable2(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Focus is requested first so the keyboard opens for this field; SHOW_IMPLICIT marks the
        // request as not made explicitly by the user.
        dialog.inputField.requestFocus();
        ((InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(dialog.inputField, InputMethodManager.SHOW_IMPLICIT);
    }
}

/*
 * Dismiss handler for InputDialog that stores lastInput before the caller's listener runs, so that
 * listener can read it.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

/**
 * Keeps InputDialog's text as its last input unless it was canceled, then passes the dismiss on.
 */
final class DismissListener2 implements DialogInterface.OnDismissListener {

    private final InputDialog dialog;

    DismissListener2(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // After a cancel lastInput is null; otherwise it is the field's text, which may be empty.
        dialog.lastInput = dialog.canceled ? null : dialog.inputField.getText().toString();
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onDismiss(d);
        }
    }
}

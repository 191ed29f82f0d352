/*
 * Cancel handler for InputDialog that marks the dialog canceled before forwarding the cancel to
 * the caller's listener.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

/**
 * Marks InputDialog canceled (Back or outside touch) and passes the cancel on.
 */
final class CancelListener2 implements DialogInterface.OnCancelListener {

    private final InputDialog dialog;

    CancelListener2(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        // Set first, because DismissListener2 reads this flag when the dismiss that follows a
        // cancel arrives.
        dialog.canceled = true;
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel(d);
        }
    }
}

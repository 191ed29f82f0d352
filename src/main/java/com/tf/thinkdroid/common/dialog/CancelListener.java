/*
 * Cancel listener that HyperlinkDialog installs; it forwards the cancel to the dialog's
 * cancelListener field when one is set.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

/**
 * Passes HyperlinkDialog's cancel on to the listener its caller set; the dialog stays active, so
 * nothing is applied.
 */
final class CancelListener implements DialogInterface.OnCancelListener {

    private final HyperlinkDialog dialog;

    CancelListener(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        // The field is read at cancel time, so a listener set after this object was built is still
        // used.
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel(d);
        }
    }
}

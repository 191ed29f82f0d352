/*
 * Dismiss handler that HyperlinkDialog installs; it adds nothing of its own and forwards to the
 * caller's dismissListener, which is read at dismiss time, when one is set.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

/**
 * Passes HyperlinkDialog's dismiss on to the listener its caller set, which reads url, linkText
 * and active.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    private final HyperlinkDialog dialog;

    DismissListener(HyperlinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onDismiss(d);
        }
    }
}

/*
 * Runs when the password dialog closes: unless the task was cancelled, it stores the dialog's last
 * input as the task's password and wakes the thread waiting in decryptBinary.
 */
package com.fendavio.office.dislikeshow.doc;

import android.content.DialogInterface;

import com.tf.thinkdroid.common.dialog.InputDialog;

final class PasswordDismissListener implements DialogInterface.OnDismissListener {

    final PasswordPromptTask owner;

    PasswordDismissListener(PasswordPromptTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (owner.task.cancelled)
            return;

        InputDialog passwordDialog = (InputDialog)dialog;
        owner.task.password = passwordDialog.getLastInput();
        // notify must hold the task's monitor, the same object decryptBinary waits on, or it
        // throws IllegalMonitorStateException.
        synchronized (owner.task) {
            owner.task.notify();
        }
    }
}

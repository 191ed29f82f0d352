/*
 * Runnable posted after a progress dialog appears; it erases all drawings, runs the after-erase
 * step and then dismisses the dialog.
 */
package com.tf.thinkdroid.common.freedraw;

import android.app.ProgressDialog;

/**
 * Erases all drawings of free drawing after the progress dialog is shown, then closes the dialog.
 */
final class EraseAllDelayRunnable implements Runnable {

    private final FreeDrawActionController owner;

    private final ProgressDialog progressDialog;

    EraseAllDelayRunnable(FreeDrawActionController owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        owner.eraserAllAction();
        owner.eraserAllPostExecuteAction();
        // Dismissed last so the dialog stays up for the whole erase; if either earlier call
        // throws, the dialog stays open.
        progressDialog.dismiss();
    }
}

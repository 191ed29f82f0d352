/*
 * Run on the UI thread by OpenTask.decryptBinary, it shows a cancelable password dialog whose
 * cancel listener marks the task cancelled and whose dismiss listener hands the typed password
 * back and wakes the task.
 */
package com.fendavio.office.dislikeshow.doc;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.dialog.InputDialog;

final class PasswordPromptTask implements Runnable {

    final OpenTask task;
    final ShowActivity activity;

    PasswordPromptTask(OpenTask task, ShowActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void run() {
        InputDialog dialog = new InputDialog(activity);
        dialog.setPasswordMode(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new CancelPasswordListener(task, (byte) 0));
        dialog.setOnDismissListener(new PasswordDismissListener(this));
        dialog.show();
    }
}

/*
 * Runs when the password prompt is cancelled: marks the open task as cancelled, so
 * PasswordDismissListener neither reads input nor wakes the task, then finishes the activity.
 */
package com.fendavio.office.dislikeshow.doc;

import android.content.DialogInterface;

import com.fendavio.office.dislikeshow.ShowActivity;

final class CancelPasswordListener implements DialogInterface.OnCancelListener {

    final OpenTask task;

    private CancelPasswordListener(OpenTask task) {
        this.task = task;
    }

    CancelPasswordListener(OpenTask task, byte flag) {
        this(task);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancelled = true;
        ((ShowActivity)task.context).finish();
    }
}

/*
 * Cancel listener that finishes the launcher activity passed to its constructor as soon as the
 * dialog it is attached to is cancelled.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class FinishOnCancelDialogListener implements DialogInterface.OnCancelListener {
    private final TFLauncherActivity activity;

    FinishOnCancelDialogListener(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}

/*
 * Cancel listener that finishes the given launcher activity when its dialog is cancelled;
 * LaunchRunnable attaches it to the shared maximum-apps alert dialog.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private final TFLauncherActivity activity;

    FinishOnCancelListener(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}

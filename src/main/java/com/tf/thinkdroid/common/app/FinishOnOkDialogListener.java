/*
 * Finishes the launcher activity whichever dialog button is pressed, since which is never checked.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

/**
 * OK on the maximum-apps dialog closes the launcher.
 */
final class FinishOnOkDialogListener implements DialogInterface.OnClickListener {
    private final TFLauncherActivity activity;

    FinishOnOkDialogListener(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

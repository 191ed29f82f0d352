/*
 * Runnable posted to the launcher's handler that shows the maximum-apps dialog once all three calc
 * classes are in use.
 */
package com.tf.thinkdroid.common.app;

final class ShowCalcDialogRunnable implements Runnable {
    final TFLauncherActivity activity;

    ShowCalcDialogRunnable(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.maxAppsDialog.show();
    }
}

/*
 * Runnable posted to the launcher's handler that shows the maximum-apps dialog once all three
 * write classes are in use.
 */
package com.tf.thinkdroid.common.app;

final class ShowWriteDialogRunnable implements Runnable {
    final TFLauncherActivity activity;

    ShowWriteDialogRunnable(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.maxAppsDialog.show();
    }
}

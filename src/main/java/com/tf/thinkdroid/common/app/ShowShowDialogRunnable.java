/*
 * Runnable posted to the launcher's handler that shows the maximum-apps dialog once all three show
 * classes are in use.
 */
package com.tf.thinkdroid.common.app;

final class ShowShowDialogRunnable implements Runnable {
    final TFLauncherActivity activity;

    ShowShowDialogRunnable(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.maxAppsDialog.show();
    }
}

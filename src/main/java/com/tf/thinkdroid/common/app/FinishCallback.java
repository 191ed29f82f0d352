/*
 * Dialog callback that finishes the launcher activity passed to its constructor whenever the
 * dialog invokes execute.
 */
package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.dialog.Callback;

final class FinishCallback implements Callback {

    final TFLauncherActivity activity;

    FinishCallback(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        activity.finish();
    }
}

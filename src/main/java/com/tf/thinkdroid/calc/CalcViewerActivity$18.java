/*
 * Dismisses dropboxBalloon and shows a new balloon, as the previous runnable does, but with the
 * orientation given at construction in place of the live configuration: mode 1 for a modified
 * document, mode 4 otherwise, with true as the last flag.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class CalcViewerActivity$18
implements Runnable {
    final CalcViewerActivity activity;
    /**
     * Orientation fixed when the runnable is created; only the modified-document branch uses it.
     */
    final int orientation;

    @Override
    public final void run() {
        this.activity.dropboxBalloon.dismiss();
        if (this.activity.isModified()) {
            SamsungUtils.showDropboxBalloonForEditor(this.activity, this.activity.isDropBoxLogin(), 1, this.activity.fullScreener, this.orientation, true);
        } else {
            SamsungUtils.showDropboxBalloon(this.activity, this.activity.isDropBoxLogin(), 4, this.activity.fullScreener, true);
        }
    }

    CalcViewerActivity$18(CalcViewerActivity calcViewerActivity, int orientation) {
        this.activity = calcViewerActivity;
        this.orientation = orientation;
    }
}

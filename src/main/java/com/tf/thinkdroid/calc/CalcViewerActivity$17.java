/*
 * Replaces the current balloon: it dismisses dropboxBalloon first, which must therefore be set.
 * For a modified document it then calls showDropboxBalloonForEditor with mode 1 and the
 * orientation read from the current configuration; otherwise it calls showDropboxBalloon with mode
 * 4. Both pass true as the last flag.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class CalcViewerActivity$17
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        this.activity.dropboxBalloon.dismiss();
        if (this.activity.isModified()) {
            SamsungUtils.showDropboxBalloonForEditor(this.activity, this.activity.isDropBoxLogin(), 1, this.activity.fullScreener, this.activity.getResources().getConfiguration().orientation, true);
        } else {
            SamsungUtils.showDropboxBalloon(this.activity, this.activity.isDropBoxLogin(), 4, this.activity.fullScreener, true);
        }
    }

    CalcViewerActivity$17(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}

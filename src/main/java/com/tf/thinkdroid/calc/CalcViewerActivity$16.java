/*
 * Shows a balloon without dismissing any earlier one. A modified document calls
 * showDropboxBalloonForEditor with mode 1 and the current screen orientation; an unmodified one
 * calls showDropboxBalloon with mode 4. Both pass false as the last flag.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class CalcViewerActivity$16
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        if (this.activity.isModified()) {
            SamsungUtils.showDropboxBalloonForEditor(this.activity, this.activity.isDropBoxLogin(), 1, this.activity.fullScreener, this.activity.getResources().getConfiguration().orientation, false);
        } else {
            SamsungUtils.showDropboxBalloon(this.activity, this.activity.isDropBoxLogin(), 4, this.activity.fullScreener, false);
        }
    }

    CalcViewerActivity$16(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}

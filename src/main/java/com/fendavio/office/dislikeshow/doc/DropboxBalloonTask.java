/*
 * Posted by OpenTask to the activity's handler once a document has been read, it shows the
 * balloon, using the editor variant when the activity reports changes and the plain variant
 * otherwise.
 */
package com.fendavio.office.dislikeshow.doc;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class DropboxBalloonTask implements Runnable {

    final OpenTask task;
    final ShowActivity activity;

    DropboxBalloonTask(OpenTask task, ShowActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Both calls pass the current login state and the activity's full-screen helper; only the
        // editor call also passes the screen orientation.
        if (activity.isModified()) {
            SamsungUtils.showDropboxBalloonForEditor(
                activity,
                activity.isDropBoxLogin(),
                2,
                activity.fullScreener,
                activity.getResources().getConfiguration().orientation,
                false);
        } else {
            SamsungUtils.showDropboxBalloon(
                activity,
                activity.isDropBoxLogin(),
                5,
                activity.fullScreener,
                false);
        }
    }
}

/*
 * Broadcast receiver that forwards the unmount and eject of file-scheme storage to the activity
 * given at construction, passing on the broadcast's action.
 */
package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells an editor when the storage of its documents is taken away.
 */
final class MediaReceiver extends BroadcastReceiver {
    private final TFActivity activity;

    MediaReceiver(TFActivity activity) {
        this.activity = activity;
    }

    static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI of the mount point, so without this data scheme the
        // filter would match none of them.
        filter.addDataScheme("file");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onMediaUnmounted(intent.getAction());
    }
}

package com.tf.thinkdroid.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Broadcast Receiver for the media mount.
 * This receives the broadcast when the media is unmounted.
 */
class MediaActionReceiver extends BroadcastReceiver {

    /**
     * MediaActionReceiver does not hold the Activity. It holds a weak reference to the Activity.
     */
    private Reference activityRef;
    
    MediaActionReceiver(AbstractWriteActivity activity) {
        // The weak reference lets a registered receiver outlive a destroyed activity without
        // keeping it in memory.
        activityRef = new WeakReference(activity);
    }
    
    /** 
     * Returns current IntentFilter for the MediaActionReceiver object.
     */
    static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        // Unmount broadcasts carry a file URI, and a filter without a matching scheme would not
        // match them.
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AbstractWriteActivity activity = (AbstractWriteActivity) activityRef.get();
        // Once the activity has been collected, the broadcast is ignored.
        if (activity != null) {
            activity.onMediaActionPerformed(intent.getAction());
        }
    }
}

/*
 * Contract for idle-time work: the implementer supplies the alarm's broadcast action, the idle
 * time and the pending intent, and receives onTimeout when the alarm fires.
 */
package com.tf.thinkdroid.common.app;

import android.app.PendingIntent;
import android.content.Context;

/**
 * Work to do once the user has been idle for a while: the alarm's broadcast action, the idle time,
 * the alarm's intent and what to do when it comes.
 */
public interface TimeoutListener {

    String getAction();

    int getIdleTimeout();

    PendingIntent getPendingIntent();

    void onTimeout(Context context);
}

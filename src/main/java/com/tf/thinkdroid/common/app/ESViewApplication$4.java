/*
 * A broadcast receiver tied to the application. On each broadcast it walks a snapshot of the
 * application's timeout listeners and calls onTimeout on every listener whose action string equals
 * the intent's action.
 */
package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

/**
 * Receives the idle alarms and runs the timeout of each listener whose action came.
 */
final class ESViewApplication$4 extends BroadcastReceiver {
    final ESViewApplication application;

    ESViewApplication$4(ESViewApplication application) {
        this.application = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Iterator iter = application.getListenerIterator();
        while (iter.hasNext()) {
            TimeoutListener listener = (TimeoutListener) iter.next();
            // A listener with a null action throws here, while an intent with a null action
            // matches no listener.
            if (listener.getAction().equals(intent.getAction())) {
                listener.onTimeout(context);
            }
        }
    }
}

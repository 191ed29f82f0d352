/*
 * A BroadcastReceiver bound to one TFContextMenu that calls its dismissSafely on every broadcast.
 * The intent is not inspected, so the filter it is registered with decides when that happens.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the context menu when its close timer fires.
 */
final class TFContextMenu$5 extends BroadcastReceiver {
    final TFContextMenu menu;

    TFContextMenu$5(TFContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        menu.dismissSafely();
    }
}

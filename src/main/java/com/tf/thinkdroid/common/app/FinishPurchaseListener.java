/*
 * Purchase listener that finishes the launcher activity on both outcomes, purchase or
 * cancellation, so the launch stops either way once the purchase dialog closes.
 */
package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.util.PurchaseListener;

final class FinishPurchaseListener implements PurchaseListener {
    final TFLauncherActivity activity;

    FinishPurchaseListener(TFLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled() {
        activity.finish();
    }

    @Override
    public final void onPurchased() {
        activity.finish();
    }
}

/*
 * Drops an SPopupView's cached touch area whenever the view it listens to changes size.
 */
package com.tf.thinkdroid.spopup.v2;

import android.view.View;

/**
 * When the tab content changes its size, the area that counts as inside the popup is worked out
 * again on the next touch.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    final SPopupView popup;

    LayoutChangeListener(SPopupView popup, byte unused) {
        this.popup = popup;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height counts: a move from 0..100 to 10..110 keeps the cached
        // area.
        if (bottom - top != oldBottom - oldTop || right - left != oldRight - oldLeft) {
            popup.touchBounds = null;
        }
    }
}

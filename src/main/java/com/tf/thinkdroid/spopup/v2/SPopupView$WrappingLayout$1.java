/*
 * Clears the popup's cached touchBounds when the wrapping layout leaves its window; attaching
 * needs no work.
 */
package com.tf.thinkdroid.spopup.v2;

import android.view.View;

/**
 * Once the wrapping layout leaves the window, the inside area of the popup is worked out again on
 * the next touch.
 */
final class SPopupView$WrappingLayout$1 implements View.OnAttachStateChangeListener {
    final SPopupView$WrappingLayout layout;
    final SPopupView popupView;

    SPopupView$WrappingLayout$1(SPopupView$WrappingLayout layout, SPopupView popupView) {
        this.layout = layout;
        this.popupView = popupView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Null marks the bounds as unknown until they are computed again.
        popupView.touchBounds = null;
    }
}

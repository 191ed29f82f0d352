/*
 * On each attach, copies the scribble pad's line colour, width and cap into the preview shape and
 * redraws the view; detaching does nothing.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.view.View;

/**
 * Brings the pen preview up to date with the pen's colour, width and cap each time it is shown.
 */
final class FreeDrawAttachListener implements View.OnAttachStateChangeListener {

    private final FreeDrawItem item;

    FreeDrawAttachListener(FreeDrawItem item) {
        this.item = item;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // If either the pad or the shape is missing, the copy is skipped but the view is still
        // invalidated.
        if (item.scribblePad != null && item.shape != null) {
            item.shape.lineColor = item.scribblePad.getLineColor();
            item.shape.lineWidth = item.scribblePad.getLineWidth();
            item.shape.cap = item.scribblePad.getCap();
        }
        view.invalidate();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}

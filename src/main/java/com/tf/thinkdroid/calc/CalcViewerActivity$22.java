/*
 * After each layout pass, records whether the soft keyboard is up by comparing the root view
 * height with the height of the visible window frame.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class CalcViewerActivity$22
implements ViewTreeObserver.OnGlobalLayoutListener {
    final CalcViewerActivity activity;

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.activity.surfaceView.getWindowVisibleDisplayFrame(rect);
        // A gap over 100 pixels counts as visible: a root of 1920 with a frame of 1100 gives 820,
        // so true; a frame of 1850 gives 70, so false.
        if (this.activity.surfaceView.getRootView().getHeight() - (rect.bottom - rect.top) > 100) {
            this.activity.softInputVisible = true;
        } else {
            this.activity.softInputVisible = false;
        }
    }

    CalcViewerActivity$22(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}

/*
 * Global-layout listener that estimates whether the soft keyboard is up by comparing the display
 * height with the window's visible frame, and stores the answer in softInputVisible.
 */
package com.tf.thinkdroid.calc.edit;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

final class CalcEditorActivity$10 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final void onGlobalLayout() {
        Rect r = new Rect();
        activity.rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1920 px display with a 1100 px visible frame gives 820, so the flag becomes
        // true; a gap of 100 or less counts as hidden.
        int heightDiff = dm.heightPixels - (r.bottom - r.top);
        if (heightDiff > 100) {
            activity.softInputVisible = true;
        } else {
            activity.softInputVisible = false;
        }
    }

    CalcEditorActivity$10(CalcEditorActivity calcEditorActivity) {
        activity = calcEditorActivity;
    }

    final CalcEditorActivity activity;
}

/*
 * When run, lets the full-screen helper update the menu captured at construction, and does nothing
 * if the activity has no fullScreener.
 */
package com.tf.thinkdroid.calc;

import android.view.Menu;

final class CalcViewerActivity$19
implements Runnable {
    final CalcViewerActivity activity;
    final Menu menu;

    @Override
    public final void run() {
        if (this.activity.fullScreener != null) {
            this.activity.fullScreener.updateMenu(this.menu);
        }
    }

    CalcViewerActivity$19(CalcViewerActivity calcViewerActivity, Menu menu) {
        this.activity = calcViewerActivity;
        this.menu = menu;
    }
}

/*
 * Calls the activity's afterPropertyChanged when run, holding no state beyond the activity
 * reference.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$13
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        this.activity.afterPropertyChanged();
    }

    CalcViewerActivity$13(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}

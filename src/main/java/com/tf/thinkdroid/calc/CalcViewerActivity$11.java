/*
 * Refreshes sheet navigation for the activity's currentSheetIndex, read when the runnable runs
 * rather than when it is created.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$11
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        this.activity.updateSheetNavigation(this.activity.currentSheetIndex);
    }

    CalcViewerActivity$11(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}

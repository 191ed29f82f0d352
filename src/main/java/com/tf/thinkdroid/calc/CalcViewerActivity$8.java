/*
 * Refreshes sheet navigation for the sheet index fixed at construction, rather than the activity's
 * currentSheetIndex at run time.
 */
package com.tf.thinkdroid.calc;

final class CalcViewerActivity$8
implements Runnable {
    final CalcViewerActivity activity;
    final int sheetIndex;

    @Override
    public final void run() {
        this.activity.updateSheetNavigation(this.sheetIndex);
    }

    CalcViewerActivity$8(CalcViewerActivity calcViewerActivity, int sheetIndex) {
        this.activity = calcViewerActivity;
        this.sheetIndex = sheetIndex;
    }
}

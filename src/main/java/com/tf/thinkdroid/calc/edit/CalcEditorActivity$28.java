/*
 * Deferred task that attaches the activity's sheet overlayer to the captured target activity when
 * run.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$28 implements Runnable {
    public final void run() {
        activity.sheetOverlayer.attachTo(target);
    }

    CalcEditorActivity$28(CalcEditorActivity calcEditorActivity, CalcEditorActivity calcEditorActivity1) {
        activity = calcEditorActivity;
        target = calcEditorActivity1;
    }

    final CalcEditorActivity activity;
    final CalcEditorActivity target;
}

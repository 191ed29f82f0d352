/*
 * Deferred task that attaches the activity's cell edit text to the captured target activity when
 * run.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$29 implements Runnable {
    public final void run() {
        activity.cellEditText.attachTo(target);
    }

    CalcEditorActivity$29(CalcEditorActivity calcEditorActivity, CalcEditorActivity calcEditorActivity1) {
        activity = calcEditorActivity;
        target = calcEditorActivity1;
    }

    final CalcEditorActivity activity;
    final CalcEditorActivity target;
}

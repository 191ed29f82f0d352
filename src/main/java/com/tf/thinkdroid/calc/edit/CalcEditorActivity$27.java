/*
 * Deferred task that recomputes the captured shape edit text view's layout by calling its
 * refreshLayout when run.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;

final class CalcEditorActivity$27 implements Runnable {
    public final void run() {
        view.refreshLayout();
    }

    CalcEditorActivity$27(CalcEditorActivity calcEditorActivity, CalcShapeEditTextView shapeEditText) {
        activity = calcEditorActivity;
        view = shapeEditText;
    }

    final CalcEditorActivity activity;
    final CalcShapeEditTextView view;
}

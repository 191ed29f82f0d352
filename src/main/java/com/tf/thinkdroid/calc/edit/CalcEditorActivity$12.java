/*
 * Deferred task that clears the captured finder view's path text by setting it to null when run.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.common.widget.FinderView;

final class CalcEditorActivity$12 implements Runnable {
    public final void run() {
        finderView.setPathText(null);
    }

    CalcEditorActivity$12(CalcEditorActivity calcEditorActivity, FinderView view) {
        activity = calcEditorActivity;
        finderView = view;
    }

    final CalcEditorActivity activity;
    final FinderView finderView;
}

/*
 * Deferred task that moves the caret to a row and column captured at construction, with or without
 * animation, through the activity's changeCaretPosition.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$13 implements Runnable {
    public final void run() {
        activity.changeCaretPosition(row, column, animated);
    }

    CalcEditorActivity$13(CalcEditorActivity calcEditorActivity, int i, int j, boolean animate) {
        activity = calcEditorActivity;
        row = i;
        column = j;
        animated = animate;
    }

    final CalcEditorActivity activity;
    final int row;
    final int column;
    final boolean animated;
}

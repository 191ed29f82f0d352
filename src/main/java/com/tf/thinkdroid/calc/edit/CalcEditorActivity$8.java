/*
 * Runnable that, when run, calls switchEditMode with false on the editor activity.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$8 implements Runnable {
    final CalcEditorActivity activity;

    CalcEditorActivity$8(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.switchEditMode(false);
    }
}

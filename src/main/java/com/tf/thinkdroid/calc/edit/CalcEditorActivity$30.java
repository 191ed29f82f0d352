/*
 * Runnable that, when run, has the owning editor activity update its auto-filter menu.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$30 implements Runnable {
    final CalcEditorActivity activity;

    CalcEditorActivity$30(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.updateAutoFilterMenu();
    }
}

/*
 * Clear listener that passes the widget's onCleared callback to the editor activity's
 * onSearchCleared handler and does nothing else.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.thinkdroid.common.widget.ClearListener;

final class CalcEditorActivity$31 implements ClearListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$31(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCleared() {
        this.activity.onSearchCleared();
    }
}

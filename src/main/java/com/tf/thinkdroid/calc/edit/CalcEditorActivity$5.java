/*
 * Long-click listener that shows the pressed view's content description in a tooltip. By returning
 * false, it leaves the long click unhandled.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class CalcEditorActivity$5 implements View.OnLongClickListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$5(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        DisplayUtils2.showTooltip(view.getContext(), view, view.getContentDescription());
        return false;
    }
}

/*
 * Long-click listener that shows the pressed view's content description as a tooltip. It returns
 * false, so the long click stays unconsumed.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class CalcEditorActivity$33 implements View.OnLongClickListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$33(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        DisplayUtils2.showTooltip(view.getContext(), view, view.getContentDescription());
        return false;
    }
}

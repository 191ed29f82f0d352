/*
 * Long-click listener that shows the pressed view's content description as a tooltip. Views
 * without a description show nothing.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.tf.thinkdroid.common.util.DisplayUtils2;

final class CalcEditorActivity$32 implements View.OnLongClickListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$32(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        CharSequence description = view.getContentDescription();
        if (description != null) {
            DisplayUtils2.showTooltip(view.getContext(), view, description);
        }

        // Returning false leaves the long click unconsumed, so the view's default long-press
        // handling can still follow.
        return false;
    }
}

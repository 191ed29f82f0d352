/*
 * Click listener that looks up the activity's soft-enter action by its resource id and runs it
 * with a null argument.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.estrong.office.document.editor.global.R;

final class CalcEditorActivity$34 implements View.OnClickListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$34(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getAction(R.id.calc_act_soft_enter).action(null);
    }
}

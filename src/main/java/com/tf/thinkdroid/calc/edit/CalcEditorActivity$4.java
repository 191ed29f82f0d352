/*
 * Click listener that refreshes the action bar and then fires the function-wizard action, passing
 * the book view as the clicked view.
 */
package com.tf.thinkdroid.calc.edit;

import android.view.View;

import com.estrong.office.document.editor.global.R;

final class CalcEditorActivity$4 implements View.OnClickListener {
    final CalcEditorActivity activity;

    CalcEditorActivity$4(CalcEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When the current sheet's type is 2, the click does nothing.
        if(this.activity.getEditorBookView().getCurrentSheet().getSheetType() != 2) {
            this.activity.refreshActionBar();
            this.activity.getAction(R.id.calc_act_func_wizard).onClick(this.activity.getEditorBookView());
        }
    }
}

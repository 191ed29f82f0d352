/*
 * Opens the calc preferences screen for a result. The soft keyboard is hidden and the book view
 * loses focus first, so no edit stays active behind the new screen.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcAction;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

/**
 * 환경설정 항목 창을 보여 주는 Action 
 */ 
public final class OpenPreferencesAction extends CalcAction {
    public OpenPreferencesAction(TFActivity activity, int actionID) {
        // The actionID argument is ignored; this action is always bound to the
        // calc_menu_preferences id.
        super(activity, R.id.calc_menu_preferences);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        ((InputMethodManager) getCalcActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
               getCalcActivity().getBookView().getWindowToken(), 0);
    	getCalcActivity().getBookView().clearFocus();
        Intent i = new Intent(getCalcActivity(), CalcPreferences.class);
        // Backup is offered only when the open document is not read-only.
        i.putExtra("BackupEnable", !getCalcActivity().isReadOnly());
        // The result returns under calc_act_update_preferences, so the activity's result handler
        // must use the same request code.
        IntentHelper.startActivityForResultSafely(getCalcActivity(), i, R.id.calc_act_update_preferences);
    }
}

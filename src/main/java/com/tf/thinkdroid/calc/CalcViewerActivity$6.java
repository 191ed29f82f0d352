/*
 * Gives the captured edit text focus, then asks the input method manager, fetched by its
 * "input_method" service name, to show the soft keyboard for that field. Focus is requested first
 * so the keyboard is shown for that field.
 */
package com.tf.thinkdroid.calc;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.thinkdroid.common.util.SoftInputUtils;

final class CalcViewerActivity$6
implements Runnable {
    final CalcViewerActivity activity;
    final EditText text;

    @Override
    public final void run() {
        this.text.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
        SoftInputUtils.showSoftInput(inputMethodManager, this.text, 0, null);
    }

    CalcViewerActivity$6(CalcViewerActivity calcViewerActivity, EditText editText) {
        this.activity = calcViewerActivity;
        this.text = editText;
    }
}

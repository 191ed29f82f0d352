/*
 * Enables the dialog's positive button (id -1, DialogInterface.BUTTON_POSITIVE) only while the
 * edit text holds at least one character, re-checking after every change; the before-change and
 * on-change callbacks do nothing.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CalcViewerActivity$5
implements TextWatcher {
    final CalcViewerActivity activity;
    final EditText text;
    final AlertDialog dialog;

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null text and an empty string both disable the button. Typing "a" enables it, and
        // deleting back to "" disables it again.
        if (this.text.getText() == null) {
            this.dialog.getButton(-1).setEnabled(false);
        } else {
            String value = this.text.getText().toString();
            if (value != null && value.length() != 0) {
                this.dialog.getButton(-1).setEnabled(true);
            } else {
                this.dialog.getButton(-1).setEnabled(false);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    CalcViewerActivity$5(CalcViewerActivity calcViewerActivity, EditText editText, AlertDialog alertDialog) {
        this.activity = calcViewerActivity;
        this.text = editText;
        this.dialog = alertDialog;
    }
}

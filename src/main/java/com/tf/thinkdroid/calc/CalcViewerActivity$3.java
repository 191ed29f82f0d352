/*
 * Builds and shows an alert from the captured builder. It adds a positive button (id -1,
 * DialogInterface.BUTTON_POSITIVE) labelled with the continuation string and no listener, so
 * pressing it only closes the dialog.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;

final class CalcViewerActivity$3
implements Runnable {
    final CalcViewerActivity activity;
    final AlertDialog.Builder builder;

    @Override
    public final void run() {
        AlertDialog alertDialog = this.builder.create();
        alertDialog.setButton(-1, (CharSequence)this.activity.getString(R.string.continuation), (DialogInterface.OnClickListener)null);
        alertDialog.show();
    }

    CalcViewerActivity$3(CalcViewerActivity calcViewerActivity, AlertDialog.Builder builder) {
        this.activity = calcViewerActivity;
        this.builder = builder;
    }
}

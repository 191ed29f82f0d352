/*
 * Runs the insert/delete operation when the confirm button of a dialog is pressed.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    private InsDelAction dialog;

    public DialogConfirmListener(InsDelAction d) {
        dialog = d;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE; other buttons do nothing.
        if (i == -1) {
            if (dialog != null) {
                dialog.doInsDel();
            }
        }
    }
}

/*
 * Shows a modal message taken from a string resource, using the context given to the constructor
 * rather than the host activity.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;

public class MessageDialog extends DialogFragment {

    private Context context;
    private int messageId;

    public MessageDialog(Context context, int messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so it only closes the dialog; touches outside the dialog
        // are ignored.
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(messageId))
                .setPositiveButton(context.getString(R.string.ok), null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

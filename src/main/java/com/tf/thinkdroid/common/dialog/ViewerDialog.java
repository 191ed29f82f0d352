/*
 * Shows a title and a content view in an alert, built from the stored context or, when that is
 * null, from the host activity.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ViewerDialog extends DialogFragment {

    private View contentView;
    private String title;
    private Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(context != null ? context : getActivity())
                .setTitle(title)
                .setView(contentView)
                .create();
        // Unlike the other dialogs here, this one closes when the user touches outside it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}

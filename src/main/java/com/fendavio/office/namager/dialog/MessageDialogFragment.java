/*
 * Shows a two-button alert built from the strings given to showMessage. They are stored in the
 * fragment's arguments and read back when the dialog is created. One listener serves both buttons
 * and tells them apart by the which argument: BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.fendavio.office.namager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with a positive and a negative button, both reported to the listener.
 */
public class MessageDialogFragment extends TFDialogFragment {
    /**
     * Kept as a field rather than in the arguments, so a fragment the system recreates has it
     * null. AlertDialog buttons with a null listener simply dismiss the dialog.
     */
    DialogInterface.OnClickListener listener;

    public static void showMessage(Activity activity, String title, String message, String positive, String negative,
            DialogInterface.OnClickListener listener) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        fragment.setArguments(args);
        fragment.listener = listener;
        // The dialog is built later, in onCreateDialog, so the arguments and listener must be set
        // before show, as they are here.
        fragment.show(activity.getFragmentManager(), "MessageDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing key reads as a null string.
        return new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"))
                .setMessage(args.getString("message")).setPositiveButton(args.getString("positive"), listener)
                .setNegativeButton(args.getString("negative"), listener).create();
    }
}

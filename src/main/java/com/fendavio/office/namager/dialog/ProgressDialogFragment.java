/*
 * Builds a platform ProgressDialog from the fragment arguments. The task that owns it drives the
 * bar through setMax and setProgress while the dialog exists. A spinner is shown unless the
 * arguments turn indeterminate off, in which case a horizontal bar takes the numbers. Cancelling
 * runs the base fragment's handling first, then the cancel listener.
 */
package com.fendavio.office.namager.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Progress of a file task. Arguments: "titleResId", "message", "indeteminate" (true unless given
 * false); cancelling reaches cancelListener.
 */
public class ProgressDialogFragment extends TFDialogFragment {
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            // A missing id and an id of zero both leave the dialog untitled, since getInt's
            // default of 0 fails the test.
            if (args.getInt("titleResId", 0) > 0) {
                dialog.setTitle(args.getInt("titleResId"));
            }
            dialog.setMessage(args.getString("message"));
            // The key is read with the spelling callers use; an absent key gives true.
            boolean indeterminate = args.getBoolean("indeteminate", true);
            dialog.setIndeterminate(indeterminate);
            dialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Only call this while the dialog exists: getDialog() is null before onCreateDialog and after
     * the dialog is gone, and the call then throws. Example: setMax(200) then setProgress(50)
     * fills a quarter of a horizontal bar.
     */
    public void setProgress(int progress) {
        ((ProgressDialog) getDialog()).setProgress(progress);
    }

    public void setMax(int max) {
        ((ProgressDialog) getDialog()).setMax(max);
    }
}

/*
 * An indeterminate ProgressDialog that neither the back key nor a touch outside can dismiss, so
 * code that shows it must dismiss it itself.
 */
package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait with a message, shown while a task (a search, a sort) runs; it cannot be
 * cancelled by the user.
 */
public class WaitingDialog extends ProgressDialog {

    public WaitingDialog(Context context, String message) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMessage(message);
    }
}

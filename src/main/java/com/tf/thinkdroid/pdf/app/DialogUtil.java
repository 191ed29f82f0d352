/*
 * Builds alert dialogs with one OK button from a string resource or from text. It adds the error
 * title for errors and, when asked, finishes the activity once the dialog closes.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Message boxes of the viewer. */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static void showMessage(Activity activity, int messageId, boolean isError, boolean finishOnClose) {
        // Turns the resource id into text through the activity and passes it on to the text
        // overload.
        showMessage(activity, activity.getString(messageId), isError, finishOnClose);
    }

    /** An error message has the error title; finishOnClose closes the activity with the message. */
    public static void showMessage(final Activity activity, String message, boolean isError, final boolean finishOnClose) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (isError) {
            builder.setTitle(com.estrong.office.document.editor.global.R.string.tfp_misc_error);
        }
        if (finishOnClose) {
            // A dismiss listener rather than the OK handler, so the activity finishes however the
            // dialog goes away, whether by OK or by cancelling it.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            });
        }
        builder.show();
    }
}

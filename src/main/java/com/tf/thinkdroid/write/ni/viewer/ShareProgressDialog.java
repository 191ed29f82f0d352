/*
 * Cancelling the dialog, for example with the back key, cancels whichever exporter the handler has
 * started; the image task is cancelled with interruption allowed.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The progress of a share export; cancelling it cancels the export that runs. */
class ShareProgressDialog extends ProgressDialog implements DialogInterface.OnCancelListener {

    private final WriteViewerShareHandler handler;

    ShareProgressDialog(WriteViewerShareHandler handler, Context context, AbstractWriteActivity activity) {
        super(context);
        this.handler = handler;
        setOwnerActivity(activity);
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (handler.imageExporter != null) {
            handler.imageExporter.cancel(true);
        }
        if (handler.pdfExporter != null) {
            handler.pdfExporter.cancel();
        }
    }
}

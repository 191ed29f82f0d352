/*
 * Listener for the PDF writer that drives the save UI of its SaveAsPdfAction. Before the work it
 * shows the action's progress dialog with the file name; afterwards it dismisses it and reports
 * out of memory, failure or success, then finishes the activity when exit was requested. Dialog
 * work is posted to the activity handler.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.concurrent.BackgroundTask;
import com.tf.thinkdroid.common.util.ActionUtils;

final class SavePdfTask extends BackgroundTask {
    String fileName;
    boolean exitAfterSave;
    final SaveAsPdfAction action;


    /**
     * fileName is shown in messages and recorded as the saved file; exitAfterSave closes the
     * activity after any outcome.
     */
    SavePdfTask(final SaveAsPdfAction saveAsPdfAction, String name, boolean exit_) {
        this.action = saveAsPdfAction;
        this.fileName = name;
        this.exitAfterSave = exit_;
    }

    @Override
    public final void onPreExecute() {
        final ShowActivity activity = this.action.getShowActivity();
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String message = String.format(activity.getString(R.string.msg_saving), fileName);
                action.progressDialog.setMessage(message);
                action.progressDialog.show();
            }
        });
    }

    @Override
    public final void onCancelled() {
        // Cancellation is reported the same way as a failed save.
        ShowActivity activity = this.action.getShowActivity();
        activity.showMessage(activity.getString(R.string.msg_failed_to_save), false);
    }

    @Override
    public final void onProgressUpdate(Object[] capture) {

    }

    @Override
    public final void onPostExecute(final Object result) {
        final ShowActivity activity = this.action.getShowActivity();
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Dismissal is guarded so that an exception while dismissing does not stop the
                // outcome message.
                try {
                    action.progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The result object decides the outcome: an OutOfMemoryError gets its own message,
                // any other Throwable a generic failure, and anything else counts as success.
                if (result instanceof OutOfMemoryError) {
                    activity.showMessage(activity.getString(R.string.msg_not_enough_memory), false);
                } else if (result instanceof Throwable) {
                    activity.showMessage(activity.getString(R.string.msg_failed_to_save), false);
                } else {
                    String path = activity.getDocumentContext().getDocumentName();
                    // Success reports the saved file with the action's overwrite flag and adds it
                    // to the recent list.
                    activity.statusHandler.onDocumentSaved(activity.getDocumentContext(), fileName, path, 12,
                                                                      action.overwrite, false, false);
                    ActionUtils.addToRecent(activity, fileName);
                }

                // Runs after both failure and success, so a save-and-exit closes the activity even
                // when writing failed.
                if (exitAfterSave) {
                    activity.finish();
                }
            }
        });
    }
}

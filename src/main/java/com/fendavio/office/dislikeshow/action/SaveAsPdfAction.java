/*
 * Exports the slides to PDF in two passes of doIt. A first call with neither a result intent nor a
 * result code opens a save-as picker for a PDF file, warning first when the document has a
 * password. The picker's result comes back as a second call carrying the intent and code, which
 * starts a SlideImageWriter with a SavePdfTask listener and, for board saves, a separate service.
 * The progress dialog and overwrite flag are fields shared with SavePdfTask, which shows,
 * dismisses and reports through them.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.doc.SlideImageWriter;
import com.tf.base.DebugFlags;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

public final class SaveAsPdfAction extends ShowAction {

    ProgressDialog progressDialog;
    boolean overwrite = false;

    public SaveAsPdfAction(ShowActivity showActivity, int actionKey) {
        super(showActivity, R.id.show_action_save_as_pdf);
        // The dialog cannot be cancelled: back shows a message and re-shows the dialog on the UI
        // thread while saving continues.
        progressDialog = new ProgressDialog(showActivity) {
            @Override
            public void onBackPressed() {
                final ShowActivity activity = getShowActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMessage(activity.getResources()
                                                        .getString(R.string.msg_cannot_cancel_save), false);
                        progressDialog.show();
                    }
                });
            }
        };
        progressDialog.setCancelable(false);
    }

    @Override
    protected final void doIt(ActionExtras capture) {
        ShowActivity editor = getShowActivity();
        Intent data = getExtraIntent(capture);
        Integer resultCode = getExtraResultCode(capture);
        // A cancelled picker ends the action without saving.
        if(resultCode != null && resultCode == Activity.RESULT_CANCELED){
            return;
        }
        DocumentContext documentContext = editor.getDocumentContext();
        // A non-null password brings up a dialog with the lost-password message before the picker
        // opens; its Cancel button leaves the action.
        boolean needProtectDialog =  (documentContext.getPassword() != null);
        boolean isTemporaryDocument = documentContext.isTemporary();
        if (data == null && resultCode == null) {
            String path = getShowActivity().getDocumentContext().getFilePath();
            // Temporary documents, and files under either cache directory, get a default path in
            // the external documents folder named after the document instead of their own
            // location.
            if(isTemporaryDocument){
                path = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + getDocumentName();
            }else {
            	//Checking if the document is a cache file.
	            if (path.startsWith(FileUtils.getCacheBaseDir()) ||
	                    path.startsWith(editor.getCacheDir().getAbsolutePath())) {
	                path = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + getDocumentName();
	            }
            }

            String title = documentContext.getDocumentName();
            data = IntentHelper.createSaveAsIntentFull(path, "pdf", getShowActivity(),
                                  3, 1, title);
            // Marks the request as save-as and copies the caller's exit flag, which is false when
            // the capture lacks it.
            data.putExtra(saveAsKey, true);
            data.putExtra(exitKey, capture != null && capture.has(exitKey) ? (Boolean)capture.get(exitKey) : false);
            final Intent dataIntent = data;
            if (needProtectDialog) {
                final String message = editor.getString(R.string.msg_lost_password);
                final ShowActivity dialogActivity = getShowActivity();
                AlertDialog alertDialog = new AlertDialog.Builder(dialogActivity).create();
                alertDialog.setMessage(message);
                DialogInterface.OnClickListener onClickListener = data != null ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        IntentHelper.startActivityForResultSafely(dialogActivity, dataIntent, SaveAsPdfAction.this.getActionID());
                    }
                } : null;
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, dialogActivity.getString(R.string.ok),
                                      onClickListener);
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, dialogActivity.getString(R.string.cancel),
                                      (DialogInterface.OnClickListener)null);
                alertDialog.show();
            } else {
                // The action id serves as the request code for the picker.
                IntentHelper.startActivityForResultSafely(editor, data, getActionID());
            }
        } else if (data != null && resultCode != null) {

            // Only a call with both an intent and a code saves, and only with RESULT_OK; any other
            // combination does nothing.
            if (resultCode == Activity.RESULT_OK) {
                // Kept in a field because SavePdfTask reads it when reporting success.
                overwrite = data.getBooleanExtra("overwrited_file", false);

                // The chosen directory from the capture wins over the one in the intent.
                String path = (String)capture.get("selected_dir");
                if (path == null) {
                    path = data.getStringExtra("selected_dir");
                }
                String savePath = null;
                boolean isSaveToBoard = data.getBooleanExtra("is_save_to_board", false);
                // For a board save, the name given to the task is the new name rather than the
                // path.
                if(isSaveToBoard) {
                    savePath = data.getStringExtra("saveas_new_name");
                }else {
                    savePath = path;
                }

                boolean exitAfterSave = data.getBooleanExtra(exitKey, false);
                ShowActivity activity = getShowActivity();
                SlideImageWriter task = new SlideImageWriter();
                SavePdfTask listener = new SavePdfTask(this, savePath, exitAfterSave);

                task.addListener(listener);
                task.setOutputType(32);
                // The background task writes to path, while SavePdfTask uses savePath in its
                // messages and records.
                task.execute(activity, path, null, null);

                if(isSaveToBoard){
                    Intent service = new Intent();
                    // Outside debug builds the service intent is limited to this app's package;
                    // extras from the picker result and from the activity's launch intent are both
                    // passed along.
                    if(!DebugFlags.isDebug()) {
                        service.setPackage(editor.getPackageName());
                    }
                    service.setAction("com.tf.intent.action.ADDTO_BOARD");
                    service.putExtras(data);
                    service.putExtras(editor.getIntent());
                    editor.startService(service);
                }
            }
        }

    }

    private String getDocumentName() {
        String retval = null;
        DocumentContext documentContext = getShowActivity().getDocumentContext();
        retval = documentContext.getDocumentName();

        return retval;
    }

    /**
     * Keys for the save-as marker and the exit-after-save flag, used in intents and captures.
     */
    private static String saveAsKey = "show.action.save.saveas";
    private static String exitKey = "show.action.save.exit";
}

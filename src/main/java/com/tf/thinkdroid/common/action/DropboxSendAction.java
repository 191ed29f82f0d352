/*
 * Sends the current document to the Dropbox app, asking first whether to save when it has unsaved
 * changes. doIt picks one of three routes: do nothing when the extras carry result code 0, run the
 * save action with Dropbox-send flags in the activity's ContextManager, or call sendViaDropbox
 * directly. sendViaDropbox finds the file on disk, falling back to a copy beside the source file.
 * It then fires a Dropbox intent with the file's URI, and opens the Dropbox website when no app
 * handles that intent.
 */
package com.tf.thinkdroid.common.action;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.api.Document;
import com.tf.common.framework.commonaction.SaveAction;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public final class DropboxSendAction extends Action {
    /**
     * Ignores actId and always registers under R.id.send_dropbox, so the id passed in has no
     * effect.
     */
    public DropboxSendAction(ActionFrameWorkActivity act, int actId) {
        super(act, R.id.send_dropbox);
    }
    
    @Override
    protected final void doIt(final ActionExtras ext) {
        final TFActivity activity = (TFActivity)this.getActivity();
        // A result code of 0 in the extras ends the action at once; a null code or any other value
        // carries on to the send logic.
        final Integer save_exit = this.getExtraResultCode(ext);
        if (null != save_exit && 0 == save_exit) {
            return;
        }
        final Document doc = activity.getDocument();
        if (null != doc) {
            final DocumentContext docContext = DocumentContext.get(doc);
            if (docContext != null) {
                // Only a modified document gets the three-way dialog, and an unmodified one is
                // sent straight away; a null document or context does nothing.
                if (docContext.isModified()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.send_dropbox);
                    builder.setMessage(R.string.msg_ask_to_memo_save_before_send);
                    builder.setPositiveButton(R.string.sendwithsave, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            // Stores exit=false and send_dropbox=true under these keys in the
                            // activity's ContextManager, then runs the activity's save action as
                            // save-as with the same extras; sendViaDropbox is not called on this
                            // route.
                            final ContextManager cm = ContextManager.get(activity);
                            cm.put("action.save.exit", new ContextValue(Boolean.valueOf(false)));
                            cm.put("action.save.send_dropbox", new ContextValue(Boolean.valueOf(true)));
                            final Action saveAction = activity.getAction(activity.getSaveActionId());
                            SaveAction.setSaveAs(ext, true);
                            saveAction.action(ext);
                        }
                    });
                    builder.setNeutralButton(R.string.sendwithoutsave, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            DropboxSendAction.sendViaDropbox(activity);
                        }
                    });
                    // The empty listener means this button only closes the dialog, and the
                    // document is not sent.
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    builder.show();
                }
                else {
                    sendViaDropbox(activity);
                }
            }
        }
    }
    
    static void sendViaDropbox(TFActivity activity) {
        Document doc = activity.getDocument();
        if (doc != null) {
            DocumentContext ctx = DocumentContext.get(doc);
            if (ctx != null) {
                // The saved path wins over the original file path, so a document saved under a new
                // name is sent as that file.
                String savedPath = ctx.getSavedFilePath();
                String path = ctx.getFilePath();
                if (savedPath != null) {
                    path = savedPath;
                }
                if (path != null) {
                    File file = new File(path);
                    // A path that does not exist as given is resolved against the folder of the
                    // source binary, which must be a FileRoBinary; e.g. path report.docx with
                    // source /sdcard/Docs/a.docx gives /sdcard/Docs/report.docx, and if that is
                    // missing too the source is copied there first.
                    if (!file.exists()) {
                        final File orig = ((FileRoBinary) ctx.getSource().getBinary()).srcFile;
                        file = new File(orig.getParentFile(), path);
                        if (!file.exists()) {
                            try
                            {
                                FileUtils.copyRecursively(orig, file);
                            }
                            catch (IOException e)
                            {
                                // A failed copy is only printed in debug builds; the intent is
                                // still sent with the URI of that file.
                                if (DebugFlags.isDebugEnabled())
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    Uri uri = Uri.fromFile(file);
                    // The file URI goes in EXTRA_STREAM of an intent using a Dropbox action string
                    // instead of a generic send action.
                    Intent intent = new Intent("com.dropbox.android.intent.action.DOCS_LANDING_PAGE");
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    try
                    {
                        activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // no Dropbox app installed: open the Dropbox website instead
                        Uri webUri = Uri.parse("http://www.dropbox.com");
                        activity.startActivity(new Intent("android.intent.action.VIEW", webUri));
                    }
                }
            }
        }
    }
}

/*
 * Shares the current document through a send intent once write-storage permission is held, asking
 * first whether to save when there are unsaved changes. doIt can stop on result code 0, run the
 * save action as save-as with a send flag in the ContextManager, or call shareDocument directly.
 * shareDocument locates the file, copying it beside the source if needed. It then sends a
 * FileProvider content URI for provider_files paths, or hands a file URI to a background
 * SendFileTask. Subclasses supply the title appended to the shared file name.
 */
package com.tf.thinkdroid.common.action;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;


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
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.common.util.SendFileTask;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import androidx.core.content.FileProvider;

public abstract class ShareDocumentAction extends Action {
    public abstract String getShareTitle();

    public ShareDocumentAction(final ActionFrameWorkActivity act, final int actId) {
        super(act, actId);
    }

    @Override
    public void doIt(final ActionExtras ext)
    {
        final TFActivity activity = (TFActivity)this.getActivity();
        ArrayList<String> perms = new ArrayList<String>();
        perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns early when ensurePermissions reports false, using request code 6; the share is
        // not retried here, so any share after the user grants permission needs another call to
        // doIt.
        if (!PermissionUtils.ensurePermissions(activity, perms, 6))
        {
            return;
        }
        // Result code 0 in the extras stops here, after the permission check has already run.
        final Integer save_exit = this.getExtraResultCode(ext);
        if (null != save_exit && 0 == save_exit) {
            return;
        }
        final Document doc = activity.getDocument();
        if (null != doc) {
            final DocumentContext docContext = DocumentContext.get(doc);
            if (docContext != null) {
                if (docContext.isModified()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(com.estrong.office.document.editor.global.R.string.menu_send);
                    builder.setMessage(com.estrong.office.document.editor.global.R.string.msg_ask_to_memo_save_before_send);
                    builder.setPositiveButton(com.estrong.office.document.editor.global.R.string.sendwithsave, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            // Sets exit=false and send=true under these keys, then runs the save
                            // action as save-as with the same extras; shareDocument is not called
                            // on this route.
                            final ContextManager cm = ContextManager.get(activity);
                            cm.put("action.save.exit", new ContextValue(Boolean.valueOf(false)));
                            cm.put("action.save.send", new ContextValue(Boolean.valueOf(true)));
                            final Action saveAction = activity.getAction(activity.getSaveActionId());
                            SaveAction.setSaveAs(ext, true);
                            saveAction.action(ext);
                        }
                    });
                    builder.setNeutralButton(com.estrong.office.document.editor.global.R.string.sendwithoutsave, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            shareDocument(activity);
                        }
                    });
                    builder.setNegativeButton(com.estrong.office.document.editor.global.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    builder.show();
                }
                else {
                    shareDocument(activity);
                }
            }
        }
    }

    final void shareDocument(final TFActivity activity) {
        final Document doc = activity.getDocument();
        if (null != doc) {
            final DocumentContext ctx = DocumentContext.get(doc);
            if (null != ctx) {
                final String savedPath = ctx.getSavedFilePath();
                String path = ctx.getFilePath();
                // Same file lookup as the Dropbox send: saved path first, then a path resolved
                // beside the FileRoBinary source and copied there if needed; a failed copy is only
                // printed in debug builds.
                if (null != savedPath) {
                    path = savedPath;
                }
                if (null != path) {
                    File file = new File(path);
                    if (!file.exists()) {
                        final File orig = ((FileRoBinary) ctx.getSource().getBinary()).srcFile;
                        file = new File(orig.getParentFile(), path);
                        if (!file.exists()) {
                            try {
                                FileUtils.copyRecursively(orig, file);
                            } catch (IOException e) {
                                if (DebugFlags.isDebugEnabled()) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The test is on the path string, not the resolved file, so a relative path
                    // resolved against the source folder still takes the file-URI route unless the
                    // string itself holds /provider_files/.
                    if (path.contains("/provider_files/")) {
                        String mime = MimeTypes.getMimeType(FileUtils.getPathExtension(path));
                        // An unknown or empty MIME type for the extension falls back to
                        // application/octet-stream.
                        if (mime == null || mime.length() <= 0) {
                            mime = "application/octet-stream";
                        }
                        // The content URI uses the package name plus .fileprovider as authority,
                        // which must match a FileProvider declared by the app.
                        final Uri uri = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".fileprovider", file);
                        final Intent intent = IntentHelper.createSendIntentInternal(this.getActivity(), uri, file.getName(), mime);
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                        // read the content URI.
                        intent.addFlags(1);
                        if (intent != null) {
                            try {
                                IntentHelper.startActivityChecked(this.getActivity(), intent);
                            }
                            catch (Exception e2) {
                                // Any exception from starting the intent is logged under tag SEND
                                // and not rethrown.
                                Log.e("SEND", e2.getMessage());
                            }
                        }
                    }
                    else {
                        final Uri uri = Uri.fromFile(file);
                        // E.g. report.docx with a share title of Share becomes report.docx -
                        // Share.
                        final String title = file.getName() + " - " + getShareTitle();
                        // A file that still does not exist is skipped silently; otherwise
                        // SendFileTask runs on the shared thread pool with argument 2 and the
                        // single file URI.
                        if (file.exists()) {
                            new SendFileTask(getActivity(), 2, title).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[] { uri });
                        }
                    }
                }
            }
        }
    }
}

/*
 * Implements the Android side of SaveActionHelperBase's save flow: DRM wrapping of a saved file,
 * file locking, choosing a save-as path and starting the save-as screen, and updating the action
 * bar title. The applet-notification and splash hooks do nothing. Every hook that uses the holder
 * casts it to TFActivity, and UI work is posted to the activity's thread.
 */
package com.tf.common.framework.commonaction;

import com.tf.base.TFLog;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.ContextRegistry;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.FileCheck;
import com.tf.io.FileLocker;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.seltatec.document.DocumentModel;

import java.io.File;
import java.io.IOException;

public class AndroidSaveActionHelper extends SaveActionHelperBase {

    private static final String TAG = "action.save";

    /**
     * When DRM is enabled, the saved file is renamed to <base>.nonDrmFile in the same folder, and
     * applyDrm is given that file and the original path, e.g. report.docx becomes
     * report.nonDrmFile. If the rename fails, the original FileCheck is returned untouched.
     */
    @Override
    protected FileCheck applyDrmFile(DocumentHolder holder, DocumentContext context, FileCheck fileCheck) {
        DrmManager drmManager = DrmManager.getInstance();
        if( drmManager != null && drmManager.isEnabled()) {
            File file = new File( fileCheck.getPath() );
            File drmTempFile = new File( new File( fileCheck.getParent() ), fileCheck.getBaseName() + ".nonDrmFile" );

            if( file.renameTo(drmTempFile) ) {
                drmManager.applyDrm(drmTempFile, file);
                // A fresh FileCheck points later steps at the original path again.
                fileCheck = new FileCheck( file.getAbsolutePath());
            }
        }
        return fileCheck;
    }

    /**
     * A file that does not exist yet needs no lock and counts as success; an I/O error while
     * locking is logged and also counts as success.
     */
    @Override
    protected boolean lock(DocumentHolder holder, FileCheck fileCheck){

        try {
            if (fileCheck.exists()) {
                return FileLocker.lock(holder, fileCheck);
            }
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.COMMON, "FileLock" + e.getMessage());
        }
        return true;
    }

    @Override
    protected void notifyToApplet(DocumentHolder holder, DocumentModel document){
    }

    /**
     * Unlocks only a file that still exists; errors are logged, not rethrown.
     */
    @Override
    protected void releaseLock(DocumentHolder holder, FileCheck fileCheck) {
        try {
            // the calls below declare no IOException; this keeps the handler valid
            if (false) {
                throw (IOException) null;
            }
            if (fileCheck.exists()) {
                FileLocker.unlock(holder, fileCheck.getPath());
            }
        } catch (IOException e) {
            TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
        }
    }

    @Override
    protected String[] requestFilePath(DocumentHolder holder, DocumentContext context, final String lastSaveDirPath) {

        final TFActivity activity = (TFActivity) holder;

        SaveActionDelegator delegator = getActionDelegator(holder.getType());

        final boolean sAsOmittedAfterOldVersion = context.isSaveAsOmittedAfterOldVersion();
        final boolean encryptDocumentOmittedAfterOldVersion = context.isEncryptDocumentOmittedAfterOldVersion();

        final boolean isBeyondTheSameJavaSession = context.isBeyondTheSameJavaSession();
        context.getLoadResult();

        String latestPath = context.getRequestedPath();

        String defaultFileName = null;
        // Only the save-as-omitted case asks the delegator for a suggested name; a missing or
        // blank name falls back to the context's file name.
        if (sAsOmittedAfterOldVersion) {
            defaultFileName = delegator.getDefaultFileName(holder, context);
            defaultFileName = defaultFileName.trim();
        }
        if (defaultFileName == null || defaultFileName.equals(""))
            defaultFileName = context.getFileName();

        // With none of the three flags set, the requested path is kept unless it lies in the app
        // cache or contains one of the listed email, docs-app or gmail-ls markers; those paths,
        // and every path when any flag is set, become <external root><documents
        // folder>/<defaultFileName>.
        if (!sAsOmittedAfterOldVersion && !isBeyondTheSameJavaSession && !encryptDocumentOmittedAfterOldVersion) {

            String sourcePath = latestPath;

            if( sourcePath != null  && (sourcePath.startsWith(FileUtils.getCacheBaseDir()) || sourcePath.startsWith(activity.getCacheDir().getAbsolutePath()))){
                latestPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + defaultFileName;
            }else if(sourcePath != null &&(sourcePath.contains("android.email")|| sourcePath.contains("com.google.android.apps.docs"))){
                latestPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + defaultFileName;
            }
            else if(sourcePath != null && sourcePath.contains("gmail-ls")){
            	latestPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + defaultFileName;
            }
        } else {
            latestPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + defaultFileName;
        }
        // a new document has no path yet: it is offered under its name in the documents folder
        if (latestPath == null) {
            latestPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/" + context.getDisplayName();
        }

        SaveAsRadioItem[] saveAsRadioItems = activity.getSaveAsItems() ;
        int defaultAction = activity.getDefaultActionId();
        FileCheck fileCheck = new FileCheck(latestPath);
        // The intent carries the proposed path, the default action, the save-as radio items and
        // the document type.
        final android.content.Intent values = IntentHelper.createSaveAsIntentWithName(activity, fileCheck.getPath(), defaultAction, saveAsRadioItems, activity.getType(), null);
        // the save thread asks for the path: the save-as screen is started on the UI thread, whose views it walks
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentHelper.startActivityForResultSafely(activity, values, activity.getSendActionId());
            }
        });

        // Always returns null: this call only starts the save-as screen and gives back no path
        // itself.
        return null;
    }

    @Override
    protected void showSplash(DocumentHolder holder, final String msg, final String tag, int mode, boolean isUpdatable, boolean isParent) {
    }
    
    @Override
    protected void hideSplash(DocumentHolder holder, final String msg, final String tag, int contentType, boolean isAnimation, boolean isExternalApplication) {
    }

    /**
     * Posted to the activity's handler; a null title keeps the current title, and the modified
     * marker is only ever set here, never cleared.
     */
    @Override
    protected void updateWindowTitle(DocumentHolder holder, final String title) {
        final TFActivity activity = (TFActivity) holder;
        // post to ui thread.
        activity.getHandler().post(new Runnable() {
            public void run() {
                ActionBarManager actionbarManager = activity.getActionbarManager();
                if (actionbarManager != null) {
                    if (title != null) {
                        actionbarManager.setTitle(title);
                    }
                    // Looked up by the activity's document type when the runnable runs, not when
                    // it is posted.
                    final DocumentContext curDocContext = ContextRegistry.getInstance().getContext(activity.getType());
                    if (curDocContext.isModified()) {
                        actionbarManager.setModified(true);
                    }
                    actionbarManager.refresh();
                }
            }
        });

    }
}

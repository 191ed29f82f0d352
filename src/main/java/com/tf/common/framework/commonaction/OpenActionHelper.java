/*
 * Android implementation of the BaseActionHelper hooks used while opening a document: title
 * updates, DRM rights checks, messages for load result codes, opening a default view, reporting a
 * failed load, and file locking. Every hook that uses the holder casts it to TFActivity, and UI
 * work is posted to the activity's handler rather than run in place.
 */
package com.tf.common.framework.commonaction;

import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.tf.base.TFLog;
import com.tf.common.api.DocumentHolder;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.ContextRegistry;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.io.FileCheck;
import com.tf.io.FileLocker;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.drm.DrmManager;
import com.tf.thinkdroid.common.util.DefaultViewUtil;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public final class OpenActionHelper extends BaseActionHelper {
    
    /**
     * Sets the title only when one is given, marks the bar modified if the current document is
     * modified, then refreshes the bar.
     */
    @Override
    protected final void updateWindowTitle(final String title) {
        final TFActivity activity = (TFActivity) documentHolder;
        activity.getHandler().post(new Runnable() {
                public final void run() {
                    ActionBarManager actionbarManager = activity.getActionbarManager();
                    if (actionbarManager != null) {
                        if (title != null) {
                            actionbarManager.setTitle(title);
                        }
                        if (ContextRegistry.getInstance().getContext(activity.getType()).isModified()) 
                        	actionbarManager.setModified(true);
                        
                        actionbarManager.refresh();
                    }
                }});
    }
    
    /**
     * Runs only for a successful load; rights are checked only when DRM is supported for this
     * activity and the file is a DRM file, and a DRMException from checkRights propagates to the
     * caller.
     */
    @Override
    protected final void checkDrm(DocumentLoadResult loadResult) {
        if (loadResult.success) {
            DocumentContext curContext = DocumentContext.getContext(loadResult.document);
            DocumentSession documentSession = curContext.getDocumentSession();
            DrmManager drmManager = DrmManager.getInstance();
            // With no session the path is null, and that null is passed on to isDrmFile.
            String filePath = documentSession == null ? null : getFileName(documentSession);
            if (drmManager != null && drmManager.isSupported((TFActivity) documentHolder)
                    && drmManager.isDrmFile(filePath)) {
                try {
                    drmManager.checkRights(filePath);
                } catch (DRMException ex) {
                    throw ex;
                }
            }
        }
    }
    
    /**
     * The session binary is cast to FileRoBinary; its source file becomes a file: URI string that
     * is percent-decoded (e.g. %20 back to a space) before FileCheck extracts the name. An
     * IOException is printed and yields null.
     */
    private static String getFileName(DocumentSession documentSession) {
        FileRoBinary fileRoBinary = (FileRoBinary) documentSession.getBinary();
        File file = fileRoBinary.srcFile;
        String uriString = Uri.fromFile(file).toString();
        uriString = Uri.decode(uriString);
        
        FileCheck fileCheck = new FileCheck(uriString);
        String fileName = null;
        try {
            fileName = fileCheck.getFileName();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileName;
    }
    
    /**
     * Each result code maps to a string resource; codes not listed fall to the same generic
     * failed-to-open text as the grouped failure codes.
     */
    @Override
    protected final String getLoadErrorMessage(DocumentHolder holder, DocumentLoadResult loadResult, String requestedFileName){
    	String message ;
    	TFActivity curActivity = (TFActivity) holder;
		switch (loadResult.resultCode) {
		case 1001:
		case 1002:
			message = curActivity.getString(R.string.msg_invalid_format);
			break;
		case 1003:
			message = curActivity.getString(R.string.msg_invalid_version);
			break;
		case 1004:
			message = curActivity.getString(R.string.msg_encryped_file);
			break;
		case 1005:
		case 1006:
		case 1009:
		case 1010:
		case 3001:
		case 3002:
		case 3003:
		case 5000:
		case 10000:
			message = curActivity.getString(R.string.msg_failed_to_open);
			break;
		case 1007:
			// The not-found resource text is used as a format pattern with the document's file
			// name as its argument.
			String asterisk = DocumentContext.getContext(loadResult.document).getFileName();
			String pageErrorMsg = curActivity.getString(R.string.msg_file_not_found);
			message = String.format(pageErrorMsg, asterisk);
			break;
		case 1008:
			message = curActivity.getString(R.string.msg_canceled_to_open);
			break;
        case 1012:
            message = curActivity.getString(R.string.password_Incorrect);
            break;
        case 50001:
            // The secured-document text is formatted with the application name.
            message = String.format(curActivity.getString(R.string.msg_secured_document_not_supported), curActivity.getString(R.string.app_name));
            break;
        default:
			message = curActivity.getString(R.string.msg_failed_to_open);
		}
		
		return message;
    }
    
    
    /**
     * Instantiates a new OpenActionHelper.
     * 
     * @param documentHolder
     *        the document holder
     */
    public OpenActionHelper(DocumentHolder documentHolder) {
        super(documentHolder);
    }
    
	/**
	 * The default view opens only for a plain first open: not carried across a session, not
	 * reopened, no save-as or encryption step omitted, and no initial view requested.
	 */
	@Override
	protected final void openDefaultView(DocumentHolder holder) {

		DocumentContext documentContext = DocumentContext.getContext(holder.getDocument());
		if (!documentContext.isBeyondTheSameJavaSession() && !documentContext.isReopened() && !documentContext.isSaveAsOmittedAfterOldVersion()
				&& !documentContext.isEncryptDocumentOmittedAfterOldVersion() && null == documentContext.getInitialView()) {
		
			TFActivity activity = (TFActivity) holder;
			DefaultViewUtil.open(activity);
		}
	}

	/**
	 * A null title falls back to the application name, and finishWithOpenError runs later on the
	 * handler's thread.
	 */
	@Override
	protected final void showLoadResult(DocumentHolder holder,
			final DocumentLoadResult loadResult, final String title, final String msg) {
		
		final TFActivity activity = (TFActivity) holder;
		activity.getHandler().post(new Runnable() {

			@Override
			public final void run() {
				String title1 = title;
				if (title1 == null)
					title1 = activity.getApplicationName();
				
				activity.finishWithOpenError(loadResult, title1, msg);
			}
		});
	}

	/**
	 * A missing file, or an I/O error while locking, still returns true; only FileLocker's answer
	 * for an existing file can give false.
	 */
	@Override
	protected final boolean acquireFileLock(DocumentHolder holder,
			FileCheck fileCheck) {
		
		try {
			if (fileCheck.exists()) {
				return FileLocker.lock(holder, fileCheck);
			}
		} catch(IOException e) {
			TFLog.warn(TFLog.Category.COMMON, "FileLock" + e.getMessage());
		}
		
		return true;
	}
}

/*
 * documentLoaded is the single entry point, and the subclass supplies each step. A failure at
 * either the load or the rights check shows the load result and stops, so no lock is taken and no
 * view is opened. After that, the file lock decides whether the document is read-only, and only
 * then are the title and view set.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.DocumentHolder;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentLoadResult;
import com.tf.io.FileCheck;

/**
 * What follows the import of a document on its screen: a failed load is shown and ends there;
 * a loaded one has its rights checked, its file locked (read-only when another screen has it),
 * its title shown and its default view opened.
 */
public abstract class BaseActionHelper {

    protected final DocumentHolder documentHolder;

    protected BaseActionHelper(DocumentHolder documentHolder) {
        this.documentHolder = documentHolder;
    }

    protected abstract void updateWindowTitle(String title);

    protected abstract void checkDrm(DocumentLoadResult loadResult);

    protected abstract String getLoadErrorMessage(DocumentHolder holder, DocumentLoadResult loadResult, String requestedFileName);

    protected abstract void openDefaultView(DocumentHolder holder);

    protected abstract void showLoadResult(DocumentHolder holder, DocumentLoadResult loadResult, String title, String msg);

    protected abstract boolean acquireFileLock(DocumentHolder holder, FileCheck fileCheck);

    public void documentLoaded(DocumentLoadResult loadResult, String requestedFileName) {
        // A failed load has no title and uses the editor's own error text for the requested file
        // name.
        if (!loadResult.success) {
            showLoadResult(documentHolder, loadResult, null, getLoadErrorMessage(documentHolder, loadResult, requestedFileName));
            return;
        }
        // Rights are checked before the file is locked, so a forbidden document never holds a
        // lock.
        try {
            checkDrm(loadResult);
        } catch (DRMException e) {
            showLoadResult(documentHolder, loadResult, null, e.getMessage());
            return;
        }
        DocumentContext context = DocumentContext.getContext(loadResult.document);
        String path = context.getFilePath();
        // A document without a path, such as a new one, skips locking. A lock refused because
        // another screen has the file leaves the document open but read-only.
        if (path != null && !acquireFileLock(documentHolder, new FileCheck(path))) {
            context.setReadOnly(true);
        }
        // The title is read from the context after the read-only flag is set, and the default view
        // opens last.
        updateWindowTitle(context.getDocumentName());
        openDefaultView(documentHolder);
    }
}

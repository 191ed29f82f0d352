/*
 * Each editor's delegator supplies the save directory, the default name and the write itself. The
 * helper's SaveDelegate calls go through final methods to these, so a subclass overrides the named
 * hooks and never the interface methods. The defaults mean the editor's own format, no backup, no
 * reload and nothing done after saving.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.document.DocumentModel;

/**
 * The save of one editor type (CommonActionType names the class): where and under which name a
 * document is saved by default, in which format, and the writing itself (createSaveResult).
 */
public abstract class SaveActionDelegator implements SaveDelegate {

    public abstract String getSaveDirectory();

    public abstract String getDefaultFileName(DocumentHolder holder, DocumentContext context);

    /** Writes the document as dir + path in the format req. */
    public abstract DocumentModel createSaveResult(DocumentHolder holder, int req, String dir, String path,
            boolean isInternalForm, boolean saveAs);

    /** The format that the file name asks for, -1 for the editor's own. */
    public int getSaveFormat(DocumentHolder holder, String dir, String path) {
        // With the default of -1, save passes -1 on to createSaveResult whenever the caller gave
        // no format.
        return -1;
    }

    public int getSaveType(DocumentHolder holder) {
        return 0;
    }

    /** True when the user keeps a backup copy of each saved file. */
    public boolean isAutoSaveEnabled(DocumentHolder holder) {
        // False here, so hasBackup is false unless an editor overrides this.
        return false;
    }

    public boolean isPresentationFormat(int format) {
        return false;
    }

    public void onSaveFinished(DocumentHolder holder, DocumentModel result) {
    }

    /** Reads the document again from what was saved, where the editor needs it. */
    public void reloadAfterSave(DocumentHolder holder) throws Exception {
    }

    public void onPathChanged(String fileName) {
    }

    /**
     * These final bridges keep the SaveDelegate calls tied to the hooks above, so overriding a
     * hook always changes what the interface gives.
     */
    @Override
    public final String getDefaultDirectory() {
        return getSaveDirectory();
    }

    @Override
    public final String getDefaultName(DocumentHolder holder, DocumentContext context) {
        return getDefaultFileName(holder, context);
    }

    @Override
    public final boolean hasBackup(DocumentHolder holder) {
        return isAutoSaveEnabled(holder);
    }

    @Override
    public final void afterSave(DocumentHolder holder, DocumentModel result) {
        onSaveFinished(holder, result);
    }
}

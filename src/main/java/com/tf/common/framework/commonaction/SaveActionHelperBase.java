/*
 * saveDocument saves to the context's own path, or asks for one when the document has none.
 * saveAsDocument saves to the given path, or opens the save-as screen. Both reach save, which
 * locks the target, picks the format, writes through the editor's delegator and, on success, moves
 * the context to the target, releases the old file's lock and lets the delegator reload. Failures
 * come back as an unsuccessful DocumentModel instead of being thrown.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.tf.io.FileCheck;
import com.seltatec.document.DocumentModel;

import java.io.File;
import java.util.HashMap;

/**
 * The saving of a document, the same for every editor: the target file is locked, the editor's
 * delegator writes it, and on success the document's context takes the new path and is no longer
 * modified. The platform (AndroidSaveActionHelper) locks, asks for a path, shows the title.
 */
public abstract class SaveActionHelperBase implements SaveProcessor {

    /**
     * One delegator per editor type, kept for the process; guarded by getActionDelegator's lock.
     */
    private final HashMap<Integer, SaveActionDelegator> delegators = new HashMap<Integer, SaveActionDelegator>();

    protected abstract FileCheck applyDrmFile(DocumentHolder holder, DocumentContext context, FileCheck fileCheck);

    protected abstract boolean lock(DocumentHolder holder, FileCheck fileCheck);

    protected abstract void notifyToApplet(DocumentHolder holder, DocumentModel document);

    protected abstract void releaseLock(DocumentHolder holder, FileCheck fileCheck);

    /** Asks the user where to save; null when the answer comes later (a save-as screen). */
    protected abstract String[] requestFilePath(DocumentHolder holder, DocumentContext context, String lastSaveDirPath);

    protected abstract void showSplash(DocumentHolder holder, String msg, String tag, int mode, boolean isUpdatable, boolean isParent);

    protected abstract void hideSplash(DocumentHolder holder, String msg, String tag, int contentType, boolean isAnimation,
            boolean isExternalApplication);

    protected abstract void updateWindowTitle(DocumentHolder holder, String title);

    /** The delegator of the editor type (1 spreadsheet, 2 text, 3 presentation), made once. */
    public synchronized SaveActionDelegator getActionDelegator(int type) {
        SaveActionDelegator delegator = delegators.get(type);
        if (delegator == null) {
            CommonActionType actionType = CommonActionType.forType(type);
            if (actionType == null) {
                return null;
            }
            try {
                // The class named by CommonActionType needs a public no-argument constructor. A
                // failure to load or build it is thrown as IllegalStateException rather than
                // cached, so a later call tries again.
                delegator = (SaveActionDelegator) Class.forName(actionType.saveAction).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no save delegator " + actionType.saveAction, e);
            }
            delegators.put(type, delegator);
        }
        return delegator;
    }

    /** False when the editor type has nothing to save with. */
    public boolean onBeforeSaveAction(DocumentHolder holder) {
        // save relies on a delegator for the holder's type, and this is the check that one exists.
        return CommonActionType.forType(holder.getType()) != null;
    }

    @Override
    public DocumentModel saveDocument(DocumentHolder holder, DocumentContext context, boolean sesameSave) {
        String filePath = context.getFilePath();
        // A document without a path, such as a new one, is saved like a save-as to the path the
        // user gives.
        if (filePath == null) {
            String[] path = requestFilePath(holder, context, null);
            if (path == null) {
                // With no path yet, the answer is an unsuccessful result with code 1008, marked as
                // handled so that no error is shown for it.
                DocumentModel asked = new DocumentModel(false, holder.getDocument(), -1, 1008, null, null, false, null);
                asked.errorHandled = true;
                return asked;
            }
            return save(holder, context, path[0], path[1], -1, true);
        }
        // The stored path is split into a directory with a trailing slash and a name: /d/a.xlsx
        // gives /d/ and a.xlsx, which save joins again for the lock.
        File file = new File(filePath);
        return save(holder, context, file.getParent() + "/", file.getName(), -1, false);
    }

    @Override
    public DocumentModel saveAsDocument(DocumentHolder holder, String[] path, String displayName, int formatType,
            boolean saveToBoard, boolean sesameSave) {
        DocumentContext context = DocumentContext.getContext(holder.getDocument());
        if (path == null) {
            // the save-as screen asks; its answer comes back to the editor's save-as action
            requestFilePath(holder, context, null);
            // The answer comes later, so the caller gets an unsuccessful result with code 1007,
            // marked as handled.
            DocumentModel asked = new DocumentModel(false, holder.getDocument(), formatType, 1007, null, null, true, null);
            asked.errorHandled = true;
            return asked;
        }
        DocumentModel result = save(holder, context, path[0], path[1], formatType, true);
        // A display name given by the caller replaces the one that save set from the file name.
        if (result.success && displayName != null) {
            context.setDisplayName(displayName);
        }
        return result;
    }

    private DocumentModel save(DocumentHolder holder, DocumentContext context, String dir, String name, int formatType,
            boolean saveAs) {
        SaveActionDelegator delegator = getActionDelegator(holder.getType());
        FileCheck target = new FileCheck(dir + name);
        // A target that cannot be locked, for example because another screen has it, ends the save
        // with code 1005 before anything is written.
        if (!lock(holder, target)) {
            return new DocumentModel(false, holder.getDocument(), formatType, 1005, dir, name, saveAs, null);
        }
        // A format from the caller wins; otherwise the delegator picks one from the name, and -1
        // means the editor's own.
        int format = formatType >= 0 ? formatType : delegator.getSaveFormat(holder, dir, name);
        showSplash(holder, null, name, 0, false, false);
        DocumentModel result;
        // The finally hides the splash even when the write throws, and the exception then leaves
        // save without any change to the context.
        try {
            result = delegator.createSaveResult(holder, format, dir, name, false, saveAs);
        } finally {
            hideSplash(holder, null, name, 0, false, false);
        }
        // On failure the context keeps its old path and modified state.
        if (!result.success) {
            return result;
        }
        // The DRM step may swap the target, so the path compared and stored below is the file that
        // actually holds the document.
        target = applyDrmFile(holder, context, target);
        String previous = context.getFilePath();
        // A save to a new file frees the old one: saving /d/a.xlsx as /d/b.xlsx releases the lock
        // on a.xlsx and keeps b.xlsx locked. Saving to the same path keeps the lock.
        if (previous != null && !previous.equals(target.getPath())) {
            releaseLock(holder, new FileCheck(previous));
        }
        context.setFilePath(target.getPath());
        context.setFileName(target.getName());
        if (saveAs) {
            // the name shown follows the file saved to (a .ppt's, where a .pptx was open), unless save as gives one
            context.setDisplayName(name);
        }
        // The saved path is also kept in the context's properties under savedFilePath.
        context.getProperties().put("savedFilePath", target.getPath());
        context.setNewFile(false);
        context.setTempFile(false);
        // the file saved to is this holder's now (locked above), so the document may be written to it
        context.setReadOnly(false);
        context.setSourceUri(null);
        context.setModified(false);
        delegator.onPathChanged(name);
        updateWindowTitle(holder, context.getDocumentName());
        notifyToApplet(holder, result);
        // A failing reload does not undo the save; its message is put on the result, which is
        // still returned as a success.
        try {
            delegator.reloadAfterSave(holder);
        } catch (Exception e) {
            result.errorMessage = e.getMessage();
        }
        return result;
    }
}

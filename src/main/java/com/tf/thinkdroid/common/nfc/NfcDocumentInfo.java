/*
 * Snapshot of a DocumentContext taken at construction: path, name and the unsaved-changes flag are
 * copied once and do not follow later edits.
 */
package com.tf.thinkdroid.common.nfc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.drm.DrmManager;

/**
 * The document that a beam sends: its file, its name, and whether it has changes not yet saved.
 */
public class NfcDocumentInfo {

    public final String filePath;

    public final String documentName;

    private final boolean updated;

    public NfcDocumentInfo(DocumentContext documentContext) {
        filePath = documentContext.getFilePath();
        documentName = documentContext.getDocumentName();
        updated = documentContext.isUpdated();
    }

    /** Whether the document's rights keep it from being sent. */
    public boolean isDRMFile() {
        // A document with no file yet is never passed to DrmManager and counts as not protected.
        return filePath != null && DrmManager.getInstance().isDrmFile(filePath);
    }

    /** Whether the document must be saved before it is sent. */
    public boolean needSaved() {
        // True for an edited document and for one never saved, e.g. a new untitled document with
        // no changes still gives true.
        return updated || filePath == null;
    }
}

/*
 * Holds the unchangeable outcome of one load. When reading throws, the importer builds a failed
 * result itself, keeping the document and any file type already detected.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.api.Document;

/** How a load ended: success, the document, its file type, a result code (0 = done) and the error. */
public class DocumentLoadResult {

    public final boolean success;
    public final Document document;
    public final int fileType;
    /**
     * On failures built by the importer, this is 1007 when the cause was a FileNotFoundException
     * and 1006 otherwise.
     */
    public final int resultCode;
    public final Throwable error;

    public DocumentLoadResult(boolean success, Document document, int fileType, int resultCode, Throwable error) {
        this.success = success;
        this.document = document;
        this.fileType = fileType;
        this.resultCode = resultCode;
        this.error = error;
    }
}

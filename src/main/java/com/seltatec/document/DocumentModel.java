/*
 * Records how one save ended. The constructor fixes every field except the two about showing the
 * error, which start as null and false and are set later by whatever reports the failure to the
 * user.
 */
package com.seltatec.document;

import com.tf.common.api.Document;

/**
 * How a save ended: success, the document, the format asked for, an error code (0 when saved;
 * 1005 read-only, 1006 write failure, 1007 file missing, 1008 refused ...), where it was written
 * (dir and file name), whether under a new name, and the failure.
 */
public class DocumentModel {

    public final boolean success;
    public final Document document;
    public final int requestType;
    /**
     * Holds 0 for a successful save; the other codes are listed above.
     */
    public final int errorCode;
    public final String dir;
    public final String path;
    public final boolean saveAs;
    /**
     * The failure behind an unsuccessful save.
     */
    public final Throwable exception;
    /** Words for the user about the failure; the exception's message when null. */
    public String errorMessage;
    /** Set once the failure has been shown, so that it isn't shown again. */
    public boolean errorHandled;

    public DocumentModel(boolean success, Document document, int requestType, int errorCode, String dir, String path,
            boolean saveAs, Throwable exception) {
        this.success = success;
        this.document = document;
        this.requestType = requestType;
        this.errorCode = errorCode;
        this.dir = dir;
        this.path = path;
        this.saveAs = saveAs;
        this.exception = exception;
    }
}

/*
 * Records where an editor's document is in its life as one int status, together with the document
 * object and the last message. The callbacks move it from NONE to LOADING on start, to READY when
 * the document is readable and to SHOWN when it is drawn. After opening it becomes OPENED or
 * FAILED, and after saving SAVED; nothing here checks that order. Becoming ready is also the point
 * where the activity's save tracker is told the document can be edited.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;

/**
 * Follows the status of an editor's document: its loading, showing, saving and failures, and the
 * last status message.
 */
public abstract class StatusHandler {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWN = 3;
    public static final int STATUS_OPENED = 4;
    public static final int STATUS_SAVED = 5;
    /**
     * The only negative value among these status codes.
     */
    public static final int STATUS_FAILED = -1;

    protected final TFActivity activity;

    /**
     * Kept as Object; only a Document instance is ever passed on to the save tracker.
     */
    private Object document;

    private int status = STATUS_NONE;

    private String message;

    protected StatusHandler(TFActivity activity) {
        this.activity = activity;
    }

    public Object getDocument() {
        return document;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    public void setDocument(Object document) {
        this.document = document;
    }

    /** Loading of the document starts. */
    public void start() {
        setStatus(STATUS_LOADING);
    }

    /** The document is read and can be edited: the save tracker starts its autosave timer. */
    public void onDocumentReady(Object document) {
        setDocument(document);
        setStatus(STATUS_READY);
        // Both checks are needed: without a save tracker there is nothing to start, and a document
        // that is not a Document cannot be passed to onEditable.
        if (activity.saveTracker != null && document instanceof Document) {
            activity.saveTracker.onEditable((Document) document);
        }
    }

    public void onDocumentShown(Object document) {
        setDocument(document);
        setStatus(STATUS_SHOWN);
    }

    /** The document is open, or (result false) failed to open. */
    public void openDocument(DocumentContext context, String path, String displayName, int openMode,
            boolean result, boolean readOnly, boolean converted) {
        // Only result sets the status here; the other arguments are left to classes that override
        // this method.
        setStatus(result ? STATUS_OPENED : STATUS_FAILED);
    }

    public void onLoadFailed() {
        setStatus(STATUS_FAILED);
    }

    public void onDocumentSaved(DocumentContext context, String fileName, String path, int format,
            boolean overwrite, boolean scanBoth, boolean converted) {
        setStatus(STATUS_SAVED);
    }

    /**
     * A status message of the editor (title, message, code, details); none ends the message shown
     * before.
     */
    public void notifyStatus(String title, String message, int code, Object details) {
        // Only the message is kept, and a null message replaces the one kept before.
        this.message = message;
    }
}

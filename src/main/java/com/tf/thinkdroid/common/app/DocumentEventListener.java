/*
 * Callbacks that a document's lifecycle fires: import and its failure, loading, showing and
 * editing, then export and its outcome. Import errors carry the path, a numeric code and the
 * cause. A finished export reports the context, path, display name, format and its flags.
 */
package com.tf.thinkdroid.common.app;

import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;

/**
 * Told the steps of a document's import (open), showing and export (save).
 */
public interface DocumentEventListener {

    void onBeforeImport(Document document);

    void onImportError(Document document, String path, int code, Throwable error);

    void onModelLoadCompleted(Document document);

    void onFirstShown(Document document);

    void onEditable(Document document);

    void onPreviewShown();

    void onBeforeExport(Document document, String path, String displayName, boolean saveAs);

    void onExported(DocumentContext documentContext, String path, String displayName, int format,
            boolean scanBoth, boolean converted, boolean keepOpen);

    void onExportError();
}

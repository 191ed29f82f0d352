/*
 * Decides whether a screen gets a fresh DocumentImporter.
 */
package com.tf.common.framework.documentloader;

import android.content.Context;

import com.tf.common.api.DocumentHolder;

/** Gives the importer that a screen loads its document with. */
public final class DocumentImporterFactory {

    private DocumentImporterFactory() {
    }

    /** Null for a screen without a document loader: it loads its document itself. */
    public static DocumentImporter getImporter(Context context) {
        // Only a DocumentHolder that reports no loader gets null. Any other context, including one
        // that is not a DocumentHolder, gets a new importer on each call.
        if (context instanceof DocumentHolder && ((DocumentHolder) context).getDocumentLoader() == null) {
            return null;
        }
        return new DocumentImporter(context);
    }
}

package com.tf.common.framework.documentloader;

import android.content.Context;

/** Gives the importer that a screen loads its document with. */
public final class DocumentImporterFactory {

    private DocumentImporterFactory() {
    }

    public static DocumentImporter getImporter(Context context) {
        return new DocumentImporter(context);
    }
}

/*
 * Declares the two notifications a document's owner receives, one after loading and one after
 * closing.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.api.Document;

/** Told when a document has been loaded and when it is closed. */
public interface DocumentLoadCallback {

    void onDocumentLoaded(Document document);

    void onDocumentClosed(Document document);
}

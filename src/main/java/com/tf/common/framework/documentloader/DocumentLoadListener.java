/*
 * The importer calls loadStart before anything is read, and loadEnd after the result is stored,
 * whether the load succeeded or not.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.api.Document;

/** Told when the import of a document starts and when its model is loaded. */
public interface DocumentLoadListener {

    void loadStart(Document doc);

    void loadEnd(Document model);
}

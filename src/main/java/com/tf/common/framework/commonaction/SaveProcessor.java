/*
 * Declares two save paths that each return the saved document model. saveDocument is given the
 * document's context, and saveAsDocument is given the folder and name, a display name and a format
 * type.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.document.DocumentModel;

/** Saves a document in place or under a new name. */
public interface SaveProcessor {

    DocumentModel saveDocument(DocumentHolder holder, DocumentContext context, boolean sesameSave);

    /** @param path the folder (ending in "/") and the file name */
    DocumentModel saveAsDocument(DocumentHolder holder, String[] path, String displayName, int formatType,
            boolean saveToBoard, boolean sesameSave);
}

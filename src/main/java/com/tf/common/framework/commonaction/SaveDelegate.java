/*
 * Declares what the save action asks of each editor type: a default folder and file name for a
 * document, whether its previous file is kept as a backup, and a step to run once the save has
 * produced its result.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.context.DocumentContext;
import com.seltatec.document.DocumentModel;

/** What the save action asks of an editor type's save delegator. */
public interface SaveDelegate {

    String getDefaultDirectory();

    String getDefaultName(DocumentHolder holder, DocumentContext context);

    /** True when saving also keeps a backup ("BackupFilePath") of the previous file. */
    boolean hasBackup(DocumentHolder holder);

    void afterSave(DocumentHolder holder, DocumentModel result);
}

/*
 * Callbacks for DeleteTask: each deleted item, the summary message, and cancellation.
 */
package com.fendavio.office.namager.local.task;

import com.fendavio.office.namager.FileItem;

public interface DeleteListener {
    void onMessage(String message);
    void onFileDeleted(FileItem item);
    void onDeleteCancelled();
}

/*
 * Callback reporting whether CreateFolderTask's background call succeeded.
 */
package com.fendavio.office.namager.local.task;

public interface CreateFolderListener {
    void onFolderCreated(boolean result);
}

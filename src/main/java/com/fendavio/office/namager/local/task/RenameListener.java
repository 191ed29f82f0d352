/*
 * Callback reporting whether RenameTask's background call succeeded.
 */
package com.fendavio.office.namager.local.task;

public interface RenameListener {
    void onFinished(boolean result);
}

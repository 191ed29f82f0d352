/*
 * Callback CopyTask uses to report overall success or a cancellation.
 */
package com.fendavio.office.namager.local.task;

public interface CopyListener {
    void onCopyCompleted(boolean result);
    void onCopyCancelled();
}

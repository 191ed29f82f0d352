/*
 * Callback MoveTask uses to report overall success or a cancellation.
 */
package com.fendavio.office.namager.local.task;

public interface MoveListener {
    void onCompleted(boolean result);
    void onCancelled();
}

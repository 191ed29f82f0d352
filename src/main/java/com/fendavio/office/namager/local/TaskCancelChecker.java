/*
 * Lets MediaFileQuery poll a running task and stop scanning early once the task reports that it is
 * cancelled.
 */
package com.fendavio.office.namager.local;

public interface TaskCancelChecker {
    boolean isCancelled();
}

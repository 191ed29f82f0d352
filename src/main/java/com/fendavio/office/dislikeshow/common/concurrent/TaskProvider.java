/*
 * Computes a result for a task code, and abandons one on request.
 */
package com.fendavio.office.dislikeshow.common.concurrent;

public interface TaskProvider {

    public Object provide(int message);

    public void release(int message);
}

/*
 * Receives a finished task's code and non-null result, or its error, which may be null.
 */
package com.fendavio.office.dislikeshow.common.concurrent;

public interface ResultCallback {

    public void onResult(int message, Object obj);

    public void onError(Throwable ex);
}

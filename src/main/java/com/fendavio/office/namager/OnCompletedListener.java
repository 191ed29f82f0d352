package com.fendavio.office.namager;

/**
 * Callback invoked once an asynchronous operation such as a move finishes.
 */
public interface OnCompletedListener {
    void onCompleted();
}

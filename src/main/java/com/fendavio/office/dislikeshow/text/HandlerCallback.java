/*
 * Handles message 0 from a long press: when the view still has a non-empty text selection, it
 * starts dragging it through the listener. Other messages return false, so they are left to other
 * handlers.
 */
package com.fendavio.office.dislikeshow.text;

import android.os.Handler;
import android.os.Message;

/**
 * Runs what a long press on the text leaves for later: message 0 starts dragging the word it
 * selected.
 */
final class HandlerCallback implements Handler.Callback {

    private final SelectionGestureListener listener;

    HandlerCallback(SelectionGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        TextSelection ts = listener.view.getSelection().getTextSelection();
        // The selection is checked when the message runs, so a press whose selection was cleared
        // in the meantime starts no drag.
        if (ts != null && ts.hasSelection()) {
            SelectionGestureListener.startTextDrag(listener);
        }
        return true;
    }
}

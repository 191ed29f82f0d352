/*
 * Returns false for any other message, or while the document id is negative, so the handler can
 * pass the message on. Otherwise it refits the zoom only in fitted mode and always asks for a
 * redraw.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Handler;
import android.os.Message;

/** Handles the activity's size-change message: the fitted zoom is fitted again and the view redrawn. */
class MessageCallback implements Handler.Callback {
    private final AbstractWriteActivity activity;

    MessageCallback(AbstractWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != AbstractWriteActivity.MESSAGE_ON_SIZE_CHANGED || activity.getDocId() < 0) {
            return false;
        }
        if (activity.isFittedZoom()) {
            activity.writeInterface.changeZoom(activity, activity.writeInterface.getFittedZoomAtScreen(activity.getDocId()));
        }
        activity.getWriteView().postInvalidate();
        return true;
    }
}

/*
 * Message callback for the flow slide view: a slide message refreshes the view, and an invalidate
 * message is only reported as handled.
 */
package com.fendavio.office.dislikeshow.common.view.flow;

import android.os.Handler;
import android.os.Message;

final class FlowMessageHandler implements Handler.Callback {
    static private final int MSG_SLIDE = 0;
    static private final int MSG_INVALIDATE = 1;
    final FlowSlideView slideView;

    private FlowMessageHandler(final FlowSlideView flowView) {
        slideView = flowView;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        boolean ret = false;
        switch (msg.what) {
            case MSG_INVALIDATE:
                ret = true;
                break;
            // The slide message refreshes the view but still returns false, as every unknown code
            // does; only the invalidate message returns true.
            case MSG_SLIDE:
                slideView.refresh();
        }

        return ret;
    }
}

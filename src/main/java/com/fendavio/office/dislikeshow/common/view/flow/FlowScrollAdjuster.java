package com.fendavio.office.dislikeshow.common.view.flow;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;

/**
 * To adjust the scroll stop position not to stop at the middle of the page.
 */
public final class FlowScrollAdjuster extends FlingPhysics {
    private ShowActivity activity;

    public FlowScrollAdjuster(Context context) {
        super(context);
        activity = (ShowActivity) context;
    }

    /**
     * A callback of FLING. This will adjust the scroll stop position to a
     * page boundary.
     */
    @Override
    public final void adjustScroll(final FlowViewScroller scr, final int velocity) {
        final FlowSlideView flow = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
        // Without the flow view there is no page geometry, so no fling is started.
        if (flow == null) {
            return;
        }

        final int position = scr.getScrollY();
        /*
         * content height - visible height of the scroller
         */
        final int maxPosition = flow.getHeight() - (scr.getHeight() - scr.getPaddingBottom() - scr.getPaddingTop());
        // Page boundaries fall at whole multiples of this stride.
        final int pageLen = flow.pageStride;

        final double startDist = getSplineFlingDistance(velocity);
        /*
         * Should stay whithin reasonable bounds.
         */
        final int endPosGuessByVelocity = position + (int) Math.round(startDist);
        // The fling is snapped only when its predicted end lies strictly inside the content;
        // otherwise the original velocity is used.
        if (0 < endPosGuessByVelocity && endPosGuessByVelocity < maxPosition) {
            // The adjusting FLING distance that empties the remainder of page.
            double adjustDistance;
            if (startDist < 0.0) {
                // Upward flings stretch back to the start of the page they would land in.
                adjustDistance = startDist - (endPosGuessByVelocity % pageLen);
            } else {
                // Example: stride 1000, end guess 2300 and distance 500 give 1000 - 300 + 500 =
                // 1200, so the fling ends at 3000.
                adjustDistance = pageLen - (endPosGuessByVelocity % pageLen) + startDist;
            }
            final int newVelocity = (int) Math.round(getVelocityForDistance(adjustDistance));
            scr.fling(0, Math.round(newVelocity));
        } else {
            scr.fling(0, Math.round(velocity));
        }
    }
}

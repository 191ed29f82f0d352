/*
 * Right-to-left delegate for RTLSupportRelativeLayout: before a child is added it trades the
 * child's left and right rules and margins, so a layout written for left to right comes out
 * mirrored. Params of other types are added as they are.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Right to left: a child's left and right rules and margins swap sides.
 */
final class RtlRelativeDelegate implements RelativeLayoutDelegate {

    /**
     * Pairs of rule verbs whose values trade places; each pair holds either a flag or an anchor
     * view id.
     */
    private static final int[][] SWAPS = {
        { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT },
        { RelativeLayout.LEFT_OF, RelativeLayout.RIGHT_OF },
        { RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_RIGHT },
    };

    private final RTLSupportRelativeLayout layout;

    RtlRelativeDelegate(RTLSupportRelativeLayout layout, byte marker) {
        this.layout = layout;
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
            // The first value is kept in a before the first addRule, so both sides end up
            // exchanged; example: ALIGN_PARENT_LEFT set and ALIGN_PARENT_RIGHT unset become the
            // reverse, and LEFT_OF an anchor becomes RIGHT_OF the same anchor.
            int[] rules = p.getRules();
            for (int[] swap : SWAPS) {
                int a = rules[swap[0]];
                p.addRule(swap[0], rules[swap[1]]);
                p.addRule(swap[1], a);
            }
            // The params object itself is changed, so the caller's params now hold the mirrored
            // rules and margins.
            int left = p.leftMargin;
            p.leftMargin = p.rightMargin;
            p.rightMargin = left;
        }
        layout.addViewDirect(child, index, params);
    }
}

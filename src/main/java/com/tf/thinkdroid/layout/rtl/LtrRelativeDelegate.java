/*
 * Left-to-right delegate for RTLSupportRelativeLayout: children are added through addViewDirect at
 * the index given, with their layout params unchanged.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

/**
 * Left to right: children keep their rules.
 */
final class LtrRelativeDelegate implements RelativeLayoutDelegate {

    private final RTLSupportRelativeLayout layout;

    LtrRelativeDelegate(RTLSupportRelativeLayout layout, byte marker) {
        this.layout = layout;
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        layout.addViewDirect(child, index, params);
    }
}

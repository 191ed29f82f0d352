/*
 * Left-to-right delegate for RTLSupportLinearLayout: each call is passed unchanged to the layout's
 * matching Direct method, so the child index, gravity and padding keep the sides and order the
 * caller gave. It holds only the layout it serves.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

/**
 * Left to right: everything as LinearLayout does it.
 */
final class LtrLinearDelegate implements LinearLayoutDelegate {

    private final RTLSupportLinearLayout layout;

    LtrLinearDelegate(RTLSupportLinearLayout layout, byte marker) {
        this.layout = layout;
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        layout.addViewDirect(child, index, params);
    }

    public void setGravity(int gravity) {
        layout.setGravityDirect(gravity);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        layout.setPaddingDirect(left, top, right, bottom);
    }
}

/*
 * Right-to-left delegate for RTLSupportLinearLayout: it rewrites the child index, gravity and
 * padding so the layout comes out mirrored, then calls the layout's Direct methods. The index is
 * mirrored only for horizontal layouts. Gravity swaps only an exact left or right setting; padding
 * always swaps its left and right sides.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Right to left: a horizontal layout takes its children in mirrored order, and gravity and
 * padding swap their left and right sides.
 */
final class RtlLinearDelegate implements LinearLayoutDelegate {

    private final RTLSupportLinearLayout layout;

    RtlLinearDelegate(RTLSupportLinearLayout layout, byte marker) {
        this.layout = layout;
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Vertical layouts keep their top-to-bottom order. A negative index, meaning append,
        // becomes 0, so the child goes to the front; others count from the end, so with 3 children
        // index 0 becomes 3 (the end) and index 1 becomes 2. The max keeps an index beyond the
        // count from going negative.
        if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
            index = index < 0 ? 0 : Math.max(0, layout.getChildCount() - index);
        }
        layout.addViewDirect(child, index, params);
    }

    public void setGravity(int gravity) {
        layout.setGravityDirect(mirror(gravity));
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Left and right padding trade places; top and bottom stay.
        layout.setPaddingDirect(right, top, left, bottom);
    }

    /**
     * Only an exact LEFT or RIGHT in the horizontal bits is swapped, and the vertical bits are
     * kept: LEFT with TOP becomes RIGHT with TOP. CENTER_HORIZONTAL, FILL_HORIZONTAL and no
     * horizontal gravity come back unchanged.
     */
    static int mirror(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT;
        }
        if (horizontal == Gravity.RIGHT) {
            return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT;
        }
        return gravity;
    }
}

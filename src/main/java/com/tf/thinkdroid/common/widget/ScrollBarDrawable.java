package com.tf.thinkdroid.common.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The thumb of a scrolling view's scroll bar: its drawable is moved along the right edge so that
 * its length and place show the visible part of the content. dragging is set while the user drags
 * the thumb.
 */
public final class ScrollBarDrawable {

    public final Drawable drawable;
    public final int width;
    public int height;
    public boolean dragging;

    public ScrollBarDrawable(Drawable drawable, int width) {
        this.drawable = drawable;
        this.width = width;
    }

    /**
     * Places the thumb for a view of viewHeight showing contentHeight scrolled to top.
     */
    public void updatePosition(int viewHeight, int contentHeight, int left, int top) {
        if (drawable == null || viewHeight <= 0) {
            return;
        }
        int content = Math.max(contentHeight, viewHeight);
        height = Math.max(width, (int) ((long) viewHeight * viewHeight / content));
        int range = content - viewHeight;
        int offset = range <= 0 ? 0 : (int) ((long) (viewHeight - height) * Math.min(top, range) / range);
        Rect bounds = drawable.getBounds();
        int right = bounds.right > 0 ? bounds.right : width;
        drawable.setBounds(right - width, top + offset, right, top + offset + height);
    }
}

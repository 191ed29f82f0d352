/*
 * On each draw it asks the engine for the scroll ratios, the current position and the container's
 * size, then maps the position into the view's width and height. The ScrollInfo and Position
 * objects are reused on every draw.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.ni.Position;
import com.tf.ni.ScrollInfo;

/**
 * Draws the plain (not draggable) scroll bars of the scroll view: a thin bar at the right and the
 * bottom, each as long as the part of the document on the screen and placed where that part is.
 */
class ScrollBarRenderer {
    private final WriteScrollView scrollView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScrollInfo scrollInfo = new ScrollInfo();
    private final Position position = new Position();
    private boolean enabled;

    ScrollBarRenderer(WriteScrollView scrollView) {
        this.scrollView = scrollView;
        paint.setColor(0x80404040);
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void draw(Canvas canvas) {
        if (scrollView.mWriteInterface == null || scrollView.mDocument == null || scrollView.mDocument.getDocId() < 0) {
            return;
        }
        int docId = scrollView.mDocument.getDocId();
        scrollView.mWriteInterface.getScrollInfo(scrollView.mDocument.getDocType(), docId, scrollInfo);
        scrollView.mWriteInterface.getPosition(scrollView.mDocument, position);
        // The bars are 4 dp thick, for example 8 pixels at density 2.
        float thickness = 4 * scrollView.getResources().getDisplayMetrics().density;
        int width = scrollView.getWidth();
        int height = scrollView.getHeight();
        float docHeight = scrollView.mWriteInterface.getContainerLayoutHeight(docId);
        float docWidth = scrollView.mWriteInterface.getContainerLayoutWidth(docId);
        // A ratio of 1 or more means the whole height fits, so no bar is drawn; a zero document
        // height is skipped because it would divide by zero below.
        if (scrollInfo.vSizeRatio < 1f && docHeight > 0) {
            // The top is the view height scaled by position over document height. A height of
            // 1000, y of 1000 and document height of 5000 give 200, and a ratio of 0.2 makes the
            // bar 200 long.
            float top = height * position.y / docHeight;
            canvas.drawRect(width - thickness, top, width, top + height * scrollInfo.vSizeRatio, paint);
        }
        if (scrollInfo.hSizeRatio < 1f && docWidth > 0) {
            float left = width * position.x / docWidth;
            canvas.drawRect(left, height - thickness, left + width * scrollInfo.hSizeRatio, height, paint);
        }
    }
}

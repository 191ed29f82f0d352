/*
 * Scrolls its single content child: every position, whether set directly or produced by an
 * animated scroll, is clamped against the child's size before the view moves. computeScroll steps
 * the scroller on each draw. When the scroller is done, it tells the fling listeners that a
 * running fling (scrollMode 2) has finished and resets the mode to 0. Scroll changes go to the
 * registered listeners and to the scroll bar, which is sized by the child's height.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.common.widget.event.ScrollListener;

import java.util.ArrayList;

public class ShowScroller extends DefaultShowScroller {

    public ShowScroller(Context context) {
        this(context, null);
    }

    public ShowScroller(Context context, AttributeSet attrs) {
        // Uses the platform's web view style attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ShowScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            // Without a child the raw scroller position is used.
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                x = clampScroll(x, getWidth() - getPaddingRight() - getPaddingLeft(), child.getWidth());
                y = clampScroll(y, getHeight() - getPaddingBottom() - getPaddingTop(), child.getHeight());
            }

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            // the next step is asked for even where this one left the position as it was
            postInvalidate();

        } else {
            // stop the scroll.
            if (scrollMode == 2 && flingListeners != null) {

                int index = 0;
                final int size = flingListeners.size();

                // tell the listeners that the fling has finished
                for (index = 0; index < size; index++) {
                    FlingListener scrollListener = (FlingListener) flingListeners.get(index);
                    scrollListener.onFlingFinished(-1, -1);
                }

            }
            scrollMode = 0;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // fix up the scroll position field.
        super.onScrollChanged(l, t, oldl, oldt);

        for (ScrollListener listener : (ArrayList<ScrollListener>) scrollListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }

        if (scrollBar != null) {
            // Expects a child to exist; the scroll bar is sized by the first child's height.
            scrollBar.updatePosition(getHeight(), getChildAt(0).getHeight(), l, t);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // we rely on the fact the View.scrollBy calls scrollTo.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            clampAndScroll(x, y, child.getWidth(), child.getHeight());
        }
    }

    /**
     * Limits the x and y position to the given content size and scrolls there.
     */
    public final void clampAndScroll(int scrollX, int scrollY, int w, int h) {
        // The content size is passed in, so callers can clamp against a size other than the
        // child's current one.
        int x = clampScroll(scrollX, getWidth() - getPaddingRight() - getPaddingLeft(), w);
        int y = clampScroll(scrollY, getHeight() - getPaddingBottom() - getPaddingTop(), h);

        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }
}

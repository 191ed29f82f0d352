/*
 * Adds clamped scrolling and scroll-state reporting to the base scroller. scrollTo keeps both
 * offsets inside the child. onTouchEvent and computeScroll compare scrollMode before and after the
 * base call to detect a drag start, a drag ending at rest, and a fling ending, and report each to
 * the child when it is a ZoomableView. Every change in scroll offset goes to each registered
 * ScrollListener.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scroller of the slide list: it tells its ZoomableView content when a drag or fling
 * starts and ends, and when the scrolling comes to rest.
 */
public class ZoomScrollView extends DefaultShowScroller {

	public ZoomScrollView(Context context) {
		super(context);
	}

	public ZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ZoomableView getContent() {
		// Null when there is no child or the child is not a ZoomableView, in which case the state
		// callbacks are skipped.
		return getChildCount() > 0 && getChildAt(0) instanceof ZoomableView ? (ZoomableView) getChildAt(0) : null;
	}

	/** Scrolls to the far end: FOCUS_RIGHT (66) to the right edge, FOCUS_LEFT to the left. */
	public final void fullScrollHorizontal(int direction) {
		if (getChildCount() > 0) {
			// Asks for the full child width and lets scrollTo clamp it; for example, a child 1000
			// wide in a 400 page ends at 600.
			scrollTo(direction == View.FOCUS_RIGHT ? getChildAt(0).getWidth() : 0, getScrollY());
		}
	}

	/** Scrolls to the far end: FOCUS_DOWN (130) to the bottom, FOCUS_UP to the top. */
	public final void fullScrollVertical(int direction) {
		if (getChildCount() > 0) {
			scrollTo(getScrollX(), direction == View.FOCUS_DOWN ? getChildAt(0).getHeight() : 0);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// Clamps each axis against the padded page size, so an offset past either end,
			// including one from a fling frame, is pulled back; with no child the call is ignored.
			super.scrollTo(clampScroll(x, getWidth() - getPaddingLeft() - getPaddingRight(), child.getWidth()),
					clampScroll(y, getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight()));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The mode before the base handler, compared after it to see what this event changed.
		int mode = scrollMode;
		boolean handled = super.onTouchEvent(ev);
		ZoomableView content = getContent();
		if (content != null) {
			// 0 to 1 means a drag just began. 1 to 0 is a release without a fling or a cancel,
			// reported with this event's position. 1 to 2 is left to computeScroll.
			if (mode == 0 && scrollMode == 1) {
				content.onScrollStateChanged(0);
				content.onTransitionStart();
			} else if (mode == 1 && scrollMode == 0) {
				content.onTransitionEnd((int) ev.getX(), (int) ev.getY());
				content.onScrollStateChanged(1);
			}
		}
		return handled;
	}

	@Override
	public void computeScroll() {
		// Read before the base call, which resets the mode to 0 when the fling stops.
		boolean flinging = scrollMode == 2;
		super.computeScroll();
		ZoomableView content = getContent();
		if (flinging && scrollMode == 0 && content != null) {
			// Passes -1, -1 because a fling ends with no touch point.
			content.onTransitionEnd(-1, -1);
			content.onScrollStateChanged(1);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Listeners are told after the base update, with the same new and old offsets.
		for (int i = 0; i < scrollListeners.size(); i++) {
			((com.tf.thinkdroid.common.widget.event.ScrollListener) scrollListeners.get(i)).onScrollChanged(l, t, oldl, oldt);
		}
	}
}

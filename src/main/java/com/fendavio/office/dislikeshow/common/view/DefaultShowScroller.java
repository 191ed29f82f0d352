/*
 * Scrolls a single child view in both directions. Touch events pass through onInterceptTouchEvent,
 * which takes over once a move passes the touch slop, and then onTouchEvent, which drags with
 * scrollBy and on release either starts a fling or returns to rest. fling sets up the Scroller
 * with the child's scroll range. computeScroll then steps the Scroller every frame until it stops,
 * tells the fling listeners the final position and resets scrollMode. clampScroll is there for
 * subclasses that bound scrollTo, and canScroll lets them refuse scrolling.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tf.thinkdroid.common.widget.ScrollBarDrawable;
import com.tf.thinkdroid.common.widget.event.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A container that scrolls its one content view both ways, by drag, fling and keys, and tells
 * its scroll and fling listeners. scrollMode is 0 at rest, 1 while dragged, 2 while flinging.
 */
public class DefaultShowScroller extends FrameLayout {

	public Scroller scroller;
	public int scrollMode;
	/**
	 * A raw list whose entries are cast to FlingListener on every fling, so anything else added
	 * here throws ClassCastException at the next fling.
	 */
	public List flingListeners = new ArrayList();
	public List scrollListeners = new ArrayList();
	public ScrollBarDrawable scrollBar;
	public boolean scrollEnabled = true;
	public boolean smoothScrollingEnabled = true;
	public boolean scrollViewMovedFocus;
	protected boolean scrollByKey;
	protected boolean fastScrollEnabled;

	private VelocityTracker velocityTracker;
	private float lastX;
	private float lastY;
	/**
	 * Distances and speeds from ViewConfiguration, scaled for screen density and read once in
	 * init.
	 */
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	public DefaultShowScroller(Context context) {
		this(context, null);
	}

	public DefaultShowScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DefaultShowScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		scroller = new Scroller(getContext());
		setFocusable(true);
		// A FrameLayout with no background skips its own onDraw unless this flag is cleared.
		setWillNotDraw(false);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** Makes the view the scroller's one content. */
	public final void setScrollContent(View content) {
		// Removes any previous content first, so there is at most one child, which fling and the
		// scrolling code read as child 0.
		removeAllViews();
		addView(content);
	}

	public final void addScrollEventListener(ScrollListener listener) {
		scrollListeners.add(listener);
	}

	public final void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
	}

	public final void setScrollByKey(boolean byKey) {
		scrollByKey = byKey;
	}

	public final Scroller getFlingScroller() {
		return scroller;
	}

	protected boolean canScroll() {
		return true;
	}

	protected boolean isScrollAllowed() {
		// Both the public flag and the subclass hook must allow scrolling; otherwise touch events
		// are neither intercepted nor consumed.
		return scrollEnabled && canScroll();
	}

	public boolean isFlowScroller() {
		return false;
	}

	/** Keeps a position inside a content of the given size, seen through a page of the given size. */
	protected int clampScroll(int pos, int page, int content) {
		// Example with content 1000 and page 400: pos 900 gives 600, pos -50 gives 0, and pos 300
		// stays 300. A page as large as the content always gives 0.
		if (page >= content || pos < 0) {
			return 0;
		}
		if (pos + page > content) {
			return content - page;
		}
		return pos;
	}

	public void fling(int velocityX, int velocityY) {
		if (getChildCount() == 0) {
			return;
		}
		View child = getChildAt(0);
		// This is the visible size inside the padding, and each axis's range is the child size
		// minus it, never below 0. For example, a child 1200 wide in a 400 view can fling over
		// 0..800.
		int width = getWidth() - getPaddingRight() - getPaddingLeft();
		int height = getHeight() - getPaddingBottom() - getPaddingTop();
		scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0,
				Math.max(0, child.getWidth() - width), 0, Math.max(0, child.getHeight() - height));
		// computeScroll reports the finish to the listeners only if this mode is still set when
		// the Scroller stops.
		scrollMode = 2;
		for (int i = 0; i < flingListeners.size(); i++) {
			((FlingListener) flingListeners.get(i)).onFlingStarted();
		}
		invalidate();
	}

	/** The first focusable child that lies in the page ending at the given bottom. */
	protected final View findFocusableViewInMyBounds(boolean topFocus, int top, View preferredFocusable) {
		// The page runs from top to top plus the visible height, and a view counts as inside if
		// its rect overlaps that range at all. For example, page 0..800 accepts a view spanning
		// 780..900.
		int bottom = top + getHeight() - getPaddingBottom() - getPaddingTop();
		// The preferred view wins whenever it overlaps the page; otherwise the focusables are
		// searched in the order the direction gives, skipping this view.
		if (preferredFocusable != null && preferredFocusable != this) {
			Rect rect = new Rect();
			preferredFocusable.getDrawingRect(rect);
			offsetDescendantRectToMyCoords(preferredFocusable, rect);
			if (rect.top < bottom && rect.bottom > top) {
				return preferredFocusable;
			}
		}
		ArrayList<View> focusables = getFocusables(topFocus ? View.FOCUS_DOWN : View.FOCUS_UP);
		for (View view : focusables) {
			if (view == this) {
				continue;
			}
			Rect rect = new Rect();
			view.getDrawingRect(rect);
			offsetDescendantRectToMyCoords(view, rect);
			if (rect.top < bottom && rect.bottom > top) {
				return view;
			}
		}
		return null;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset is true while the animation runs; each frame moves to the new
		// position and asks for another, so the loop ends only when the Scroller is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (scrollMode == 2) {
			for (int i = 0; i < flingListeners.size(); i++) {
				((FlingListener) flingListeners.get(i)).onFlingFinished(getScrollX(), getScrollY());
			}
			scrollMode = 0;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isScrollAllowed()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			// A down during a running fling is taken at once, so the finger stops the fling
			// instead of reaching a child.
			return !scroller.isFinished();
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, since lastX and lastY are not updated here; once
			// either axis passes the slop, the gesture becomes a scroll.
			return Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isScrollAllowed()) {
			return false;
		}
		// The tracker lives from the first event of a gesture until up or cancel recycles it.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is inverted into a scroll offset: moving the finger 30 px left gives
			// dx 30 and scrolls the content 30 px right.
			int dx = (int) (lastX - ev.getX());
			int dy = (int) (lastY - ev.getY());
			// Nothing scrolls until the slop is passed; after that, every move scrolls and resets
			// the reference point, so each step scrolls only the new travel.
			if (scrollMode != 1 && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
				scrollMode = 1;
			}
			if (scrollMode == 1) {
				lastX = ev.getX();
				lastY = ev.getY();
				scrollBy(dx, dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Velocity is in pixels per second, capped at the system maximum, and is negated for
			// fling because the content moves against the finger.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int vx = (int) velocityTracker.getXVelocity();
			int vy = (int) velocityTracker.getYVelocity();
			// A fling follows only a real drag; a tap or a slow release ends at rest with mode 0.
			if (scrollMode == 1 && (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity)) {
				fling(-vx, -vy);
			} else {
				scrollMode = 0;
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollMode = 0;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only the platform behavior runs here; ZoomScrollView is the one that passes changes on
		// to scrollListeners.
		super.onScrollChanged(l, t, oldl, oldt);
	}
}

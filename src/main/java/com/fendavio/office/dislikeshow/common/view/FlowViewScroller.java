/*
 * Scrolls and zooms the flow slide view, treating flowWidth and flowHeight, set through the
 * setters, as the content size instead of the child's size. Positions from scrollTo, flings and
 * computeScroll are clamped into that content unless the active touch handler is in edit mode,
 * where scrollBy and animated steps are ignored. zoomAt fits the view and zoomToScale multiplies
 * the current zoom; both end in applyZoom, which sets the zoom on the FlowSlideView and recomputes
 * the scroll around a focus point. fitMode records whether the last zoom was a fit, and
 * onSizeChanged refits while it is set.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowTouchHandler;
import com.fendavio.office.dislikeshow.ZoomController;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.common.widget.ScrollBarDrawable;
import com.tf.thinkdroid.common.widget.event.ScrollListener;

import java.util.ArrayList;

/**
 * Scroller of the flow slide view.
 * <p>
 * Provides the zooming methods and keeps the scroll position inside the flow content.
 */

public class FlowViewScroller extends DefaultShowScroller {

    public FlowViewScroller(Context context) {
        super(context);
    }

    public FlowViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowViewScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The next computeScroll then finds no offset and reports the fling finished if scrollMode is
     * 2.
     */
    public final void stopFling() {
        scroller.forceFinished(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // fix up the scroll position field.
        super.onScrollChanged(l, t, oldl, oldt);

        for (ScrollListener listener : (ArrayList<ScrollListener>) scrollListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }

        if (scrollBar != null) {
            // The scroll bar measures the view height against flowHeight, not against the child's
            // height.
            scrollBar.updatePosition(getHeight(), flowHeight, l, t);
        }
    }

    @Override
    public final void fling(int velocityx, int velocityy) {

        // The limits are the content size minus the padded view size, e.g. flowHeight 3000 and a
        // padded height of 1000 allow Y from 0 to 2000.
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        int flowWidth = this.flowWidth;
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int flowHeight = this.flowHeight;

        scroller.fling(getScrollX(), getScrollY(), velocityx, velocityy, 0, flowWidth - width, 0, flowHeight - height);

        final boolean movingDown = velocityy > 0;

        // set the focus to next or previous view with depending on the moving
        View newFocused = findFocusableViewInMyBounds(movingDown, scroller.getFinalY(), findFocus());

        if (newFocused == null) {
            newFocused = this;
        }

        if (newFocused != findFocus() && newFocused.requestFocus(movingDown ? View.FOCUS_DOWN : View.FOCUS_UP)) {
            scrollViewMovedFocus = false;
        }

        // set current scroll mode
        scrollMode = 2;

        // tell the listeners that the fling started
        if (flingListeners != null) {
            // scrollMode is now 2; once the scroller stops, computeScroll reports onFlingFinished
            // to the same listeners and resets the mode to 0.
            int state = 0;
            final int size = flingListeners.size();

            for (state = 0; state < size; state++) {
                FlingListener scroll = (FlingListener) flingListeners.get(state);
                scroll.onFlingStarted();
            }
        }

        invalidate();
    }

    @Override
    protected final void init() {

        super.init();
        // Needs a ShowActivity as context; any other context fails here with a ClassCastException.
        activity = (ShowActivity) getContext();
        // Starts in fit mode, so the first size change refits the zoom.
        fitMode = true;
        smoothScrollingEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        ShowTouchHandler touchControl = activity.getScreenCastControl().getActiveHandler();

        // Multi-touch gestures, and touches before the handler's debounce has elapsed, are
        // consumed without scrolling.
        if (ev.getPointerCount() <= 1 && touchControl.isDebounceElapsed()) {
            return super.onTouchEvent(ev);
        }

        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (getChildCount() > 0) {
            // Clamps against flowWidth and flowHeight, not the child's size; the child count only
            // guards the call.
            int clampedX = clampScroll(x, getWidth() - getPaddingRight() - getPaddingLeft(), flowWidth);
            int clampedY = clampScroll(y, getHeight() - getPaddingBottom() - getPaddingTop(), flowHeight);

            if (clampedX != getScrollX() || clampedY != getScrollY()) {
                super.scrollTo(clampedX, clampedY);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        boolean refit = fitMode;

        if (refit) {
            float currentScale = getZoomView().getFitZoom();
            // A fit zoom of -1 or 0 leaves the zoom alone, and returning here also skips the
            // aspect-ratio and scroll-bar steps below.
            if (currentScale == -1.0F || currentScale == 0) {
                return;
            }

            if (currentScale == -1.0F || currentScale == 0) {
                return;
            }

            fitZoom();

            if (oldw != w) {
                // Posted so the positioning runs after this size change, and only when the width
                // changed.
                post(new Runnable() {
                    public final void run() {
                        getZoomView().setPositioning();
                    }
                });
            }

        }

        // check aspect ratio change
        float oldRatioW = (float) w / (float) h;
        // Compares the new and old width-to-height ratios, e.g. 1080x1920 becoming 1920x1080 gives
        // 0.5625 against 1.78 and posts a refresh. On the first size change oldw and oldh are 0,
        // 0f/0f is NaN, and NaN differs from every value, so a refresh is posted then too.
        float oldRatioH = (float) oldw / (float) oldh;
        if (oldRatioW != oldRatioH) {
            activity.postToHandler(new Runnable() {

                public void run() {
                    activity.fullScreener.refresh();

                    activity.getFlowView().requestLayout();
                }
            });
        }

        // This is needed to set the position of the scroll bar.
        FlowViewScroller screen = activity.getFlowScroller();
        // The flow scroller comes from the activity and may be this view; its scroll bar drawable
        // is pinned to the right edge, e.g. w 1080 and a bar width of 12 give left 1068 and right
        // 1080.
        if (screen != null) {
            final int flowWidth = w;
            if (screen.scrollBar != null) {
                ScrollBarDrawable scrollBar = screen.scrollBar;

                // set the left position for the scroll bar
                if (scrollBar.drawable != null) {
                    scrollBar.drawable.setBounds(flowWidth - scrollBar.width, 0, flowWidth, scrollBar.height);
                }
            }
        }
    }

    public final int getMode() {
        return scrollMode;
    }

    public void setCurrentMode(int mode) {
        if (scrollMode != mode) {
            scrollMode = mode;
        }
    }

    @Override
    protected final int clampScroll(int pos, int page, int content) {
        // In edit mode positions pass through unclamped.
        final boolean editMode = ((ShowActivity) getContext()).getScreenCastControl().getActiveHandler().enabled;
        if (!editMode) {
            // keep the visible page inside the content; content smaller than
            // the page is shown from the beginning
            if (pos < 0) {
                pos = 0;
            } else {
                if (content < page) {
                    pos = 0;
                } else {
                    int margin = content - pos;
                    // Example: page 800, content 2000, pos 1500 gives margin 500, so pos becomes
                    // 1200, which is 2000 minus 800; a pos past the content, such as 2500, also
                    // ends at 1200.
                    if (margin < page) {
                        // if scroll to this position, the area visible on
                        // screen will be smaller
                        // than the window. So if above condition matched,
                        // move backward to show whole
                        // window sized picture.
                        pos -= page - margin;
                    }
                }
            }
        }

        return pos;
    }

    @Override
    public void scrollBy(int pIncX, int pIncY) {
        final boolean isEditMode = activity.getScreenCastControl().getActiveHandler().enabled;
        if (isEditMode) {
            return;
        }

        super.scrollBy(pIncX, pIncY);
    }

    @Override
    public void computeScroll() {
        // In edit mode a running fling is neither advanced nor finished, and scrollMode keeps its
        // value until edit mode ends.
        final boolean isEditMode = activity.getScreenCastControl().getActiveHandler().enabled;
        if (isEditMode) {
            return;
        }

        if (scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            // the next step is asked for even where this one left the position as it was
            postInvalidate();
        } else {
            // the fling has finished
            if (scrollMode == 2 && flingListeners != null) {
                final int size = flingListeners.size();
                for (int index = 0; index < size; index++) {
                    FlingListener scrollListener = (FlingListener) flingListeners.get(index);
                    // The finish is reported with -1, -1 rather than a position.
                    scrollListener.onFlingFinished(-1, -1);
                }
            }
            scrollMode = 0;
        }
    }

    public final float fitZoom() {
        final float pointX = getWidth() * .5f;
        final float pointY = getHeight() * .5f;

        return zoomAt(pointX, pointY);
    }

    /**
     * Whatever the point, the target is always the view's fit zoom, and applyZoom runs with isFit
     * true, which resets the horizontal scroll to 0. Returns 1 without zooming when the zoom view
     * can't be found.
     */
    public final float zoomAt(float pointX, float pointY) {

        ZoomableSurfaceView zoomView = getZoomView();
        if (zoomView == null) {
            return 1f;
        }

        // get current zoom value
        float invZoom = zoomView.getZoom();

        float after = zoomView.getFitZoom();

        // scroll handling
        this.lastZoom = invZoom;
        invZoom = applyZoom(zoomView, invZoom, after, pointX, pointY, true);

        // update scrollbar
        zoomView.onScrollChanged(-1, -1, -1, -1);
        // zoom factor update
        zoomView.updateZoomFactor();

        return invZoom;
    }

    /**
     * Multiplies the current zoom by scale. A product outside minZoom..maxZoom is not applied and
     * only the limit is returned, e.g. zoom 2, scale 3 and maxZoom 4 return 4 while the zoom stays
     * 2. Inside the range it zooms around the point with isFit false.
     */
    public final float zoomToScale(float scale, float pointX, float pointY) {
        float after;

        ZoomableSurfaceView zoomView = getZoomView();
        if (zoomView == null) {
            after = 1f;
        } else {
            // get current zoom value
            float before = zoomView.getZoom();

            after = before * scale;

            // limit checking
            final float minZoom = zoomView.minZoom;
            final float maxZoom = zoomView.maxZoom;
            final float limited = Math.max(minZoom, Math.min(after, maxZoom));
            // out of limits: only the limited value is returned
            if (after != limited) {
                return limited;
            }

            lastZoom = before;

            // scroll handling
            return applyZoom(zoomView, before, after, pointX, pointY, false);
        }

        return after;
    }

    /**
     * zoomView must be a FlowSlideView. The view receives clampZoom(after), while the scroll is
     * scaled by after/current and after itself is returned; e.g. current 1 and after 2 give a
     * ratio of 2.
     */
    public final float applyZoom(ZoomableSurfaceView zoomView, float current, float after, float pointX, float pointY, boolean isFit) {

        // get current scroll position
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        // apply zoom level
        FlowSlideView flowView = (FlowSlideView) zoomView;
        final int firstVisiblePage = flowView.firstVisiblePage;
        final int scrollTopOfFirstVisiblePage = flowView.pageStride * firstVisiblePage;

        float limited = flowView.clampZoom(after);

        // the limited zoom is the current one, nothing to scroll
        if (limited == current) {
            return limited;
        }

        // calculate zoom ratio
        float r_last = after / current;

        int afterWidth = 0;
        int afterHeight = 0;

        // When the flow view is shorter than the content height, the offset into the first visible
        // page is recomputed around pointY for the new ratio and added back to that page's top,
        // pageStride times its index; otherwise Y stays.
        if (flowView.measuredHeight < flowHeight) {
            final int relativeScrollY = scrollY - scrollTopOfFirstVisiblePage;
            final int focusPositionY = ZoomController.computeScrollOffset(relativeScrollY, pointY, r_last);
            final int referenceScrollY = firstVisiblePage * flowView.pageStride;

            afterHeight = referenceScrollY + focusPositionY;
        } else {
            afterHeight = scrollY;
        }

        // Horizontal scroll follows pointX only for non-fit zooms on a flow view narrower than the
        // content; a fit zoom always goes back to x 0.
        if (!isFit && flowView.measuredWidth < flowWidth) {
            afterWidth = ZoomController.computeScrollOffset(scrollX, pointX, r_last);
        } else {
            afterWidth = 0;
        }

        flowView.setZoom(limited);
        // move scroller to the position with zoom factor
        scrollTo(afterWidth, afterHeight);

        // mark scaling mode
        fitMode = isFit;

        return after;
    }

    /**
     * -1 until the first zoom; afterwards it holds the zoom from before the latest zoomAt or
     * applied zoomToScale.
     */
    public float lastZoom = -1;

    public boolean fitMode;

    public ShowActivity activity;

    // flow view size
    public int flowWidth = 0;
    /**
     * Content size used for clamping, flings and the scroll bar. It stays 0 until the setters run,
     * and at 0 every clamped position outside edit mode is 0.
     */
    public int flowHeight = 0;

    private ZoomableSurfaceView zoomView = null;

    @Override
    protected final boolean canScroll() {
        // Scrolling is allowed only outside edit mode and after the touch handler's debounce has
        // elapsed.
        ShowTouchHandler touchControl = activity.getScreenCastControl().getActiveHandler();
        // check edit state
        final boolean doubleTapEnabled = !touchControl.enabled && touchControl.isDebounceElapsed();
        return doubleTapEnabled;
    }

    @Override
    public final boolean isFlowScroller() {
        return true;
    }

    public final ZoomableSurfaceView getZoomView() {
        if (zoomView == null) {
            // A failed lookup leaves the field null, so the next call searches again.
            zoomView = (ZoomableSurfaceView) activity.findViewById(R.id.show_ui_flow);
        }
        return zoomView;
    }

    public void setFlowSlideViewWidth(int newW) {
        this.flowWidth = newW;
    }

    public void setFlowSlideViewHeight(int newH) {
        this.flowHeight = newH;
    }

    public void setFitMode(boolean fitMode) {
        this.fitMode = fitMode;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        super.setVerticalScrollBarEnabled(enable);
    }


    /** The flow was fitted to the view once; until then find and zoom fit it first. */
    public boolean ready;

    public final void prepare() {
        fitZoom();
        ready = true;
    }
}

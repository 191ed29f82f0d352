/*
 * Turns keys, mouse wheel, hover and touch gestures into slide navigation, scrolling and zooming
 * on the activity's flow scroller and slide view. Key handling depends on fit mode: in fit mode
 * keys step between slides, otherwise arrow keys scroll by a tenth of the view. Pinch zoom relies
 * on inherited state: onScaleBegin sets enabled and the focus point, which blocks onScroll and
 * onFling until onScaleEnd clears it and records lastEventTime. wasFlinging links onDown to
 * onSingleTapConfirmed, so a tap that merely stops a fling does not toggle full screen.
 */
package com.fendavio.office.dislikeshow;

import android.graphics.Rect;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;
import com.fendavio.office.dislikeshow.common.view.ZoomableSurfaceView;
import com.fendavio.office.dislikeshow.common.view.flow.FlingPhysics;
import com.fendavio.office.dislikeshow.common.view.flow.FlowScrollAdjuster;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.common.app.KeyEventHandler;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

final class ShowGestureHandler extends ShowTouchHandler
{
    /* ===========================================================
     * Member variables & Methods
     * =========================================================== */

    /**
     * used to know if the Scroller was flinging right before a tap was recognized as an appropriate move for SingleTapUp event handling
     */
    private boolean wasFlinging = false;

    /**
     * Created on the first mostly vertical fling and reused after that.
     */
    private FlingPhysics flinger;

    /**
     * Callbacks for the hover-scroll helper: isMoreScroll decides whether scrolling may go on, and
     * onFling turns a hover fling into a scroller fling.
     */
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener = new SamsungUtils.SPenHoverFlingListener()
    {

        @Override
        public final boolean isMoreScroll(float deltaX, float deltaY)
        {
            FlowViewScroller flowScrollView = activity.getFlowScroller();

            // Returns false once moving further would pass an edge, with a 5 px margin. For
            // example, deltaY > 0 with scrollY 3 is stopped, as is deltaY < 0 when scrollY +
            // height exceeds flowHeight - 5. The same checks apply horizontally.
            return !(deltaY > 0 && flowScrollView.getScrollY() < 5) && !(deltaY < 0 && flowScrollView.getScrollY() + flowScrollView.getHeight() > flowScrollView.flowHeight - 5)
                    && !(deltaX > 0 && flowScrollView.getScrollX() < 5) && !(deltaX < 0 && flowScrollView.getScrollX() + flowScrollView.getWidth() > flowScrollView.flowWidth - 5);
        }

        @Override
        public final void onFling(float pxPerSecX, float pxPerSecY)
        {
            SamsungUtils.removeAutoHideFullScreenForHover(activity);

            FlowViewScroller flowScroller = activity.getFlowScroller();
            // Any running fling is stopped first, then a new one starts with both velocities
            // negated and truncated to int.
            flowScroller.stopFling();
            flowScroller.fling((int) -pxPerSecX, (int) -pxPerSecY);
        }
    };

    /**
     * Buffer reused on every hover event for the flow view's visible bounds.
     */
    private Rect visibleBounds = new Rect();

    /* ===========================================================
     * KeyListener interfaces
     * =========================================================== */

    @Override
    public final boolean handleKeyEvent(KeyEvent ke)
    {
        boolean processed = false;
        FlowViewScroller flowScroller = activity.getFlowScroller();
        if (flowScroller != null)
        {
            if (ke.getAction() == KeyEvent.ACTION_DOWN)
            {
                switch (ke.getKeyCode())
                {
                    case KeyEvent.KEYCODE_I:
                    case KeyEvent.KEYCODE_PLUS:
                        flowScroller.zoomToScale(1.2f, (flowScroller.getWidth() * 0.5f), (flowScroller.getHeight() * 0.5f));
                        processed = true;
                        break;
                    case KeyEvent.KEYCODE_O:
                    case KeyEvent.KEYCODE_MINUS:
                        flowScroller.zoomToScale(0.8f, (flowScroller.getWidth() * 0.5f), (flowScroller.getHeight() * 0.5f));
                        processed = true;
                        break;
                }
            }
        }
        return processed;
    }

    @Override
    public final boolean handleKey(int keyCode)
    {
        boolean processed = true;
        FlowViewScroller flowScroller = activity.getFlowScroller();
        // processed starts true and is cleared only for a missing scroller or an unhandled key.
        if (flowScroller == null)
        {
            processed = false;
        }
        else if (flowScroller.fitMode)
        {
            // -1 means no slide change. Pressing up on slide 0 also yields -1, so nothing moves,
            // yet the key still counts as processed.
            int iSlideNum = -1;
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_DPAD_UP:
                    iSlideNum = activity.getFlowView().slideIndex - 1;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    iSlideNum = activity.getFlowView().slideIndex + 1;
                    break;
                case KeyEvent.KEYCODE_MOVE_END:
                {
                    SlideStateManager controller2 = activity.getController();
                    // End jumps to the last slide: with 12 slides, index 11.
                    iSlideNum = controller2.getDocumentHolder().owner.getSlideCount() - 1;
                    break;
                }
                default:
                    processed = false;
                    break;
            }

            if (iSlideNum != -1)
            {
                // Goto slide
                SlideStateManager controller = activity.getController();
                controller.goToSlide(iSlideNum);
                // After the controller changes slide, the flow view repositions itself.
                activity.getFlowView().setPositioning();
            }
        }
        else
        {
            // Outside fit mode only the four arrow keys are handled; any other key leaves
            // processed false.
            boolean scrolled = true;
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    scrolled = true;
                    break;
                default:
                    scrolled = false;
                    break;
            }

            if (scrolled)
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    {
                        int scrollY = 10;
                        int flowViewHeight = flowScroller.getHeight();
                        // The step is a tenth of the visible extent, using integer division: a
                        // 1080 px tall scroller moves 108 px per press.
                        scrollY = flowViewHeight / scrollY;
                        flowScroller.setScrollByKey(true);
                        flowScroller.scrollBy(0, -scrollY);
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    {
                        int scrollY = 10;
                        int flowViewHeight = flowScroller.getHeight();
                        scrollY = flowViewHeight / scrollY;
                        flowScroller.setScrollByKey(true);
                        flowScroller.scrollBy(0, scrollY);
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    {
                        int scrollX = 10;
                        int flowViewWidth = flowScroller.getWidth();
                        scrollX = flowViewWidth / scrollX;
                        flowScroller.setScrollByKey(true);
                        flowScroller.scrollBy(-scrollX, 0);
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    {
                        int scrollX = 10;
                        int flowViewWidth = flowScroller.getWidth();
                        scrollX = flowViewWidth / scrollX;
                        flowScroller.setScrollByKey(true);
                        flowScroller.scrollBy(scrollX, 0);
                        break;
                    }
                }
            }
            else
            {
                processed = false;
            }
        }

        return processed;
    }

    @Override
    public final boolean onGenericMotion(View v, MotionEvent event)
    {
        boolean handled = false;
        FlowViewScroller flowScroller = activity.getFlowScroller();

        // Only events whose source is exactly the mouse take the wheel path; any other source goes
        // to hover handling.
        if (event.getSource() == InputDevice.SOURCE_MOUSE)
        {
            //Mouse scroll
            if (event.getAction() == MotionEvent.ACTION_SCROLL)
            {
                // Ctrl, Alt or Meta with the wheel zooms in 0.1 steps. A negative vertical axis
                // value lowers zoom from 1.0 to 0.9; any other value raises it to 1.1.
                if ((event.getMetaState() & (KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_META_ON)) != 0)
                {
                    double zoom = activity.getZoomController().getZoom();
                    zoom = event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f ? zoom - 0.1 : zoom + 0.1;

                    float fZoom = (float) zoom;
                    activity.getZoomController().setZoom(fZoom);
                }
                else if (flowScroller != null)
                {
                    // Wheel scrolling is ignored while the scroll bar is being dragged.
                    if (flowScroller.scrollBar != null && flowScroller.scrollBar.dragging)
                    {
                        return handled;
                    }

                    // The axis value is truncated to int, so 0.5 moves nothing. Otherwise it is
                    // scaled by 15 px and subtracted: an axis of 1.0 moves scrollY from 300 to
                    // 285.
                    int yOffset = (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    flowScroller.scrollTo(flowScroller.getScrollX(), flowScroller.getScrollY()
                            - yOffset * 15);
                }
                // Any mouse scroll action counts as handled, even if nothing moved.
                handled = true;
            }
        }
        else
        {
            final View flowContainer = activity.findViewById(R.id.show_ui_flow_scroller);

            // Hover input is dropped while the state manager blocks it.
            if (activity.getStateManager().isHoverBlocked())
            {
                return false;
            }

            // hover scroll.
            FlowViewScroller hoverScroller = activity.getFlowScroller();
            // Hover scrolling applies only when the content is wider or taller than the scroller.
            if (hoverScroller != null && !(hoverScroller.getWidth() >= hoverScroller.flowWidth &&
                    hoverScroller.getHeight() >= hoverScroller.flowHeight))
            {
                SamsungUtils.getVisibleBounds(activity.findViewById(R.id.show_ui_flowview), visibleBounds);
                // The bounds are shifted to start at (0,0) so they are relative to the view, then
                // their top is adjusted for the action bar.
                visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);
                ShowUtils.adjustTopForActionBar(activity, visibleBounds);

                SamsungUtils.handleSPenHoverScrollEvent(activity, flowContainer, event,
                        hoverFlingListener, visibleBounds);

                // When hovering exits, full-screen auto-hide is restored and any hover fling is
                // stopped.
                if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
                {
                    SamsungUtils.addAutoHideFullScreenForHover(activity);
                    flowScroller.stopFling();
                }
                handled = true;
            }
        }

        return handled;
    }

    /* ===========================================================
     * Gesture interfaces
     * =========================================================== */

    @Override
    public final boolean onDown(MotionEvent e)
    {
        // reset on a touch down
        wasFlinging = false;

        FlowViewScroller scroller = activity.getFlowScroller();
        if (scroller != null)
        {
            // if a finger is put down on the view, cancel the scrolling only if the user is actually touching the view.
            Scroller flingScroller = scroller.getFlingScroller();
            // A touch during a fling aborts it, clears the slide view's flinging flag and records
            // wasFlinging for onSingleTapConfirmed.
            if (!flingScroller.isFinished())
            {
                flingScroller.abortAnimation();
                FlowSlideView flowView = (FlowSlideView) scroller.getZoomView();
                flowView.flinging = false;
                // indicate that the Scroller was flinging when the tap happened
                wasFlinging = true;

            }
        }
        return false;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        FlowViewScroller flowScroller = activity.getFlowScroller();
        if (flowScroller != null)
        {
            float viewX = e.getX();
            float viewY = e.getY();
            // double tab zooming
            if (flowScroller.fitMode)
            {
                // In fit mode, a double tap zooms from the current scale to lastZoom; it does
                // nothing when lastZoom is -1.
                if (flowScroller.lastZoom != -1)
                {
                    ZoomableSurfaceView zoomView = flowScroller.getZoomView();
                    if (zoomView != null)
                    {
                        float newScale = zoomView.getScale();
                        float desiredScale = flowScroller.lastZoom;
                        flowScroller.applyZoom(zoomView, newScale, desiredScale, viewX, viewY, false);
                    }
                }
            }
            else
            {
                // Outside fit mode, the scroller zooms at the tap point.
                flowScroller.zoomAt(viewX, viewY);
            }
        }

        // The double tap is always reported as consumed, even with no scroller.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e)
    {
        boolean processed = false;

        FlowViewScroller flowScroller = activity.getFlowScroller();
        // Taps are ignored while the scroll bar is dragged; otherwise a tap on a slide view that
        // has a document toggles the selection at the touch point.
        if (flowScroller == null || flowScroller.scrollBar == null || !flowScroller.scrollBar.dragging)
        {
            FlowSlideView flowView = activity.getFlowView();
            if (flowView != null && flowView.hasDocument())
            {
                flowView.toggleSelectionAt(e);
                processed = true;
            }
        }
        return processed;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean isProcess = true;
        // Scrolling is skipped during a pinch (enabled), before the debounce has elapsed, and for
        // two-pointer moves; true is still returned in those cases.
        if (!enabled && isDebounceElapsed() && e2.getPointerCount() != 2)
        {
            FlowViewScroller flowScroller = activity.getFlowScroller();
            if (flowScroller != null)
            {
                if (flowScroller.scrollBar != null && flowScroller.scrollBar.dragging)
                {
                    isProcess = false;
                }
                else
                {
                    // A pending full-screen change begun by this gesture is cancelled before
                    // scrolling.
                    if (activity.fullScreener.isPending(e1))
                    {
                        activity.fullScreener.cancel(true);
                    }
                    // Distances are rounded to whole pixels: 2.6 and -0.4 scroll by 3 and 0.
                    flowScroller.scrollBy(Math.round(distanceX), Math.round(distanceY));
                }
            }

        }
        return isProcess;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean isProcess = true;
        if (e2.getPointerCount() != 2 && !enabled && isDebounceElapsed())
        {
            FlowViewScroller flowScroller = activity.getFlowScroller();
            if (flowScroller != null)
            {
                if (flowScroller.scrollBar != null && flowScroller.scrollBar.dragging)
                {
                    isProcess = false;
                }
                else if (Math.abs(velocityX) < Math.abs(velocityY))
                {
                    // Reached only when the fling is more vertical than horizontal; horizontal
                    // flings still return true without moving anything.
                    if (flinger == null)
                    {
                        flinger = new FlowScrollAdjuster(activity);
                    }
                    velocityX = -Math.round(velocityX);
                    velocityY = -Math.round(velocityY);
                    // The adjuster gets the rounded, negated vertical velocity: 1500.4 becomes
                    // -1500.
                    flinger.adjustScroll(flowScroller, (int) velocityY);
                }
            }
        }
        return isProcess;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        FlowSlideView flowView = activity.getFlowView();

        if (flowView != null)
        {
            flowView.handleLongPress();
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector)
    {
        boolean isProcess = true;
        // With zoom locked, scale events return false and the scroller is left alone.
        if (activity.getStateManager().zoomLocked)
        {
            isProcess = false;
        }
        else
        {
            FlowViewScroller flowScroller = activity.getFlowScroller();
            if (flowScroller != null)
            {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0f)
                {
                    // Each step zooms by the detector's factor since the previous event, around
                    // the focus saved in onScaleBegin; a factor of exactly 1 is skipped.
                    flowScroller.zoomToScale(scaleFactor, lastX, lastY);
                }
            }
        }
        return isProcess;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        if (!wasFlinging)
        {
            // ignore the tap if it was regarded as another act of stopping a fling
            activity.fullScreener.toggle();
        }

        return false;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        boolean isProcess = false;
        // Pinch zoom starts only in tablet mode and when zoom is not locked. enabled then blocks
        // onScroll and onFling until onScaleEnd clears it.
        if (!activity.getStateManager().zoomLocked && tabletMode)
        {
            enabled = true;
            activity.getZoomController().setZooming(true);
            // The starting focus point is kept in lastX and lastY and reused for every later step
            // of the gesture.
            lastX = detector.getFocusX();
            lastY = detector.getFocusY();
            FlowViewScroller flowScroller = activity.getFlowScroller();
            if (flowScroller != null)
            {
                // Mode 4 holds for the pinch and is reset to 0 in onScaleEnd; true is returned
                // only when a scroller exists.
                flowScroller.setCurrentMode(4);
                isProcess = true;
            }
        }
        return isProcess;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector)
    {
        // Ends the pinch unless zoom is locked: clears enabled and zooming, applies the last
        // factor, returns the scroller to mode 0 and stamps lastEventTime.
        if (!activity.getStateManager().zoomLocked)
        {
            enabled = false;
            activity.getZoomController().setZooming(false);
            FlowViewScroller flowScroller = activity.getFlowScroller();
            if (flowScroller != null)
            {
                float scaleFactor = detector.getScaleFactor();
                if (scaleFactor != 1.0f)
                {
                    flowScroller.zoomToScale(scaleFactor, lastX, lastY);
                }
                flowScroller.setCurrentMode(0);
                lastEventTime = System.currentTimeMillis();
                int scrollOffsetX = flowScroller.getScrollX();
                // A negative scroll offset is clamped to 0 on each axis, so scrollX -12 becomes 0;
                // other values are set back unchanged.
                if (scrollOffsetX < 0)
                {
                    flowScroller.setScrollX(0);
                }
                else
                {
                    flowScroller.setScrollX(scrollOffsetX);
                }
                int scrollOffsetY = flowScroller.getScrollY();
                if (scrollOffsetY < 0)
                {
                    flowScroller.setScrollY(0);
                }
                else
                {
                    flowScroller.setScrollY(scrollOffsetY);
                }
            }
            // A render is requested once the pinch ends.
            flowScroller.getZoomView().requestRender();
        }
    }

    /* ===========================================================
     * Constructors
     * =========================================================== */

    ShowGestureHandler(ShowActivity activity, boolean tabletMode)
    {
        // tabletMode goes to the base class and, through the inherited tabletMode field, decides
        // whether onScaleBegin allows pinch zoom.
        super(activity, tabletMode);
    }

}

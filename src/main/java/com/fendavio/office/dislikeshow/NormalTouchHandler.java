/*
 * Turns the gestures and arrow keys of the single slide view into slide moves and zoom. Flings and
 * arrow keys both end in the key navigator's handleKeyCode, so they share one path to the next
 * slide. Pinches go to ZoomController, which is told when a pinch starts and when it ends. The
 * inherited lastEventTime is stamped after a fling and after a pinch, so isDebounceElapsed holds
 * off the next fling until the debounce has passed.
 */
package com.fendavio.office.dislikeshow;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The touch handler of the single slide view (the flow of slides has ShowGestureHandler): a fling
 * across the slide goes to the next or previous slide, along the page-scroll direction, while the
 * slide is not zoomed in; a pinch zooms the slide (ZoomController) between its fitted size and the
 * largest zoom. Codes are the key navigator's: 1 up, 2 down, 3 left, 4 right.
 */
final class NormalTouchHandler extends ShowTouchHandler {

    NormalTouchHandler(ShowActivity activity, boolean tabletMode) {
        super(activity, tabletMode);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings with more than one finger, or too soon after the last fling or pinch, return
        // false, so the event is left unconsumed.
        if (e2.getPointerCount() > 1 || !isDebounceElapsed()) {
            return false;
        }
        lastEventTime = System.currentTimeMillis();
        int code;
        // The larger of the two speeds picks the axis: a fling at (-800, 300) is mostly leftward
        // and gives code 4.
        if (Math.abs(velocityX) >= Math.abs(velocityY)) {
            // the finger going left brings the next slide in from the right
            code = velocityX < 0 ? 4 : 3;
        } else {
            // A fling upward has a negative y speed and gives code 2, the same as the down arrow.
            code = velocityY < 0 ? 2 : 1;
        }
        return activity.getSlideNavigator().handleKeyCode(code);
    }

    /** A tap beside the slide shows the bar again in full screen, or hides it, as in the flow of slides. */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        activity.fullScreener.toggle();
        return true;
    }

    @Override
    public final boolean handleKey(int keyCode) {
        // the arrow keys, in the navigator's codes
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return activity.getSlideNavigator().handleKeyCode(1);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return activity.getSlideNavigator().handleKeyCode(2);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return activity.getSlideNavigator().handleKeyCode(3);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return activity.getSlideNavigator().handleKeyCode(4);
            default:
                return false;
        }
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // While zoom is locked, returning false makes the detector drop this pinch, so onScale and
        // onScaleEnd do not follow for it.
        if (activity.getStateManager().zoomLocked) {
            return false;
        }
        enabled = true;
        activity.getZoomController().setZooming(true);
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        ZoomController zoom = activity.getZoomController();
        // Scale factors multiply: two steps of 1.1 from zoom 1.0 hand ZoomController 1.21.
        zoom.setZoom(zoom.getZoom() * detector.getScaleFactor());
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        enabled = false;
        activity.getZoomController().setZooming(false);
        // no fling to another slide from the fingers left after the pinch
        lastEventTime = System.currentTimeMillis();
    }

    /**
     * Generic motion, such as mouse or trackball events, is never consumed here.
     */
    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        return false;
    }
}

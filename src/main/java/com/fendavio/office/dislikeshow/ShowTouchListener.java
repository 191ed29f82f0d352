/*
 * Receives touch, generic motion, gesture, scale and key events from the slide views and forwards
 * each one to one of two touch handlers. Every callback calls getActiveHandler when the event
 * arrives, so turning the flow controller on or off redirects input without registering the
 * listener again. Raw touches go through the gesture dispatcher, which calls back into the gesture
 * methods here. While flow mode is active, the flow view also receives each raw touch. Keys are
 * forwarded to a handler only outside mode three.
 */
package com.fendavio.office.dislikeshow;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.common.view.GestureDispatcher;
import com.tf.thinkdroid.common.view.GestureListenerAdapter;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;

/**
 * Dispatches touch, gesture and key events to the active touch handler.
 */
public final class ShowTouchListener extends GestureListenerAdapter
        implements View.OnGenericMotionListener, View.OnKeyListener, View.OnTouchListener {

    protected final ShowActivity activity;

    protected final ShowTouchHandler normalHandler;

    protected final ShowTouchHandler zoomHandler;

    protected final OneFingerZoomControls zoomControls;

    protected final GestureDispatcher gestureDetector;

    public ShowTouchListener(ShowActivity activity, boolean enableTFGVR,
            boolean enableNormal, boolean enableZoom) {
        this.activity = activity;
        // The dispatcher gets this listener as its callback, so touches fed to it in onTouch come
        // back through the gesture methods below.
        this.gestureDetector = new GestureDispatcher(activity, this);
        this.normalHandler = new NormalTouchHandler(activity, true);
        // The second handler exists only when the flow controller reports it available; otherwise
        // this field is null.
        this.zoomHandler = (activity.getFlowController().available) ? new ShowGestureHandler(activity, true) : null;
        this.zoomControls = null;
    }

    /**
     * Chosen on every call: the flow handler while the flow controller is active, the normal
     * handler otherwise.
     */
    public final ShowTouchHandler getActiveHandler() {
        return activity.getFlowController().active ? zoomHandler: normalHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean flingUsed = false;
        boolean parentUsed = false;
        if (zoomControls != null) {
            View.OnTouchListener listener = zoomControls.touchListener;
            if (listener != null) {
                listener.onTouch(v, event);
            }
            parentUsed = zoomControls.isShown();
        }
        if (!parentUsed) {
            flingUsed = gestureDetector.onTouchEvent(event);
        } else {
            flingUsed = parentUsed;
        }
        // The flow view gets the event in addition to the gesture dispatcher, not instead of it.
        // Its result is ignored, so the return value reflects only the dispatcher.
        if (activity.flowController.active) {
            FlowSlideView viewFlow = (FlowSlideView)activity.findViewById(R.id.show_ui_flow);
            if (viewFlow != null){
                viewFlow.onTouchEvent(event);
            }
        }
        return flingUsed;
    }

    @Override
    public final boolean onGenericMotion(View v, MotionEvent event) {
        return getActiveHandler().onGenericMotion(v, event);
    }


    // ////////////////////////////////////////////////////////////////////
    // GestureDetector
    // ////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return getActiveHandler().onSingleTapConfirmed(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return getActiveHandler().onDown(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return getActiveHandler().onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return getActiveHandler().onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return getActiveHandler().onDoubleTap(e);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        // Not forwarded: events inside a double tap are left unconsumed, and only the finished
        // double tap reaches the handler through onDoubleTap.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        getActiveHandler().onLongPress(e);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return getActiveHandler().onSingleTapUp(e);
    }

    // ////////////////////////////////////////////////////////////////////
    // ScaleGestureDetector
    // ////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return getActiveHandler().onScale(detector);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return getActiveHandler().onScaleBegin(detector);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        getActiveHandler().onScaleEnd(detector);
    }

    // ////////////////////////////////////////////////////////////////////
    // Key Binding
    // ////////////////////////////////////////////////////////////////////

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // In mode three no key reaches a touch handler, and returning false leaves the key
        // unconsumed.
        if (activity.getStateManager().isModeThree()) {
            return false;
        }

        boolean result = false;
        switch (event.getAction()) {
        // Key-down hands the handler the whole KeyEvent, while key-up passes only the key code.
        // Any other action returns false.
        case KeyEvent.ACTION_DOWN:
            result = getActiveHandler().handleKeyEvent(event);
            break;

        case KeyEvent.ACTION_UP:
            result = getActiveHandler().handleKey(keyCode);
            break;
        }
        return result;
    }
}

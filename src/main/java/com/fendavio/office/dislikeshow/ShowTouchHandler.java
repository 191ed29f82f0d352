package com.fendavio.office.dislikeshow;

import android.view.KeyEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.TouchHandler;

/** The base class for classes that handle various touch events. */
public abstract class ShowTouchHandler extends TouchHandler implements View.OnGenericMotionListener {

    protected final ShowActivity activity;
    public boolean enabled = false;
    protected long lastEventTime;
    /**
     * -1 means no previous pointer position has been recorded yet.
     */
    protected float lastX = -1.0f, lastY = -1.0f;
    protected final boolean tabletMode;

    /**
     * tabletMode is fixed at construction and cannot change for this handler.
     */
    ShowTouchHandler(ShowActivity activity, boolean tabletMode) {
        this.activity = activity;
        this.tabletMode = tabletMode;
    }

    /**
     * @return {@code true} if at least 150 ms have elapsed since the last event time.
     */
    public final boolean isDebounceElapsed() {
        // Uses wall-clock time, so changing the system clock can make this pass early or stay
        // false.
        return (System.currentTimeMillis() - lastEventTime) >= 150L;
    }

    /** Called when a key is pressed.  Returns whether or not this handler consumes the event. */
    public boolean handleKey(int keyCode) { return false; }

    /** Called when a {@link KeyEvent} is generated.  Returns whether or not this handler consumes the event. */
    public boolean handleKeyEvent(KeyEvent ev) { return false; }


}

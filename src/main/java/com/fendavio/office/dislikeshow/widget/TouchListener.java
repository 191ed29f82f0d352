package com.fendavio.office.dislikeshow.widget;

import android.view.MotionEvent;

/**
 * Receives tap down and up events; the return value says whether the event was handled.
 */
public interface TouchListener {

    /**
     * touch down event
     */
    public boolean onTapDown(MotionEvent ev);

    /**
     * touch up event
     */
    public boolean onTapUp(MotionEvent ev);

}

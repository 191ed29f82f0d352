package com.fendavio.office.dislikeshow;

import android.view.MotionEvent;

import com.tf.thinkdroid.common.sensor.RearGestureDetector;

// Fling direction codes: 1 up, 2 down, 3 left, 4 right.
final class ShowAddOnFunctionALCHelper$2
    implements RearGestureDetector.OnFlingListener
{

    final ShowAddOnFunctionALCHelper helper;

    public final boolean onFlingDown(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        // Requires mShowActivity to be non-null, i.e. the helper was built with a ShowActivity.
        return helper.mShowActivity.getSlideNavigator().handleKeyCode(2);
    }

    public final boolean onFlingLeft(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        return helper.mShowActivity.getSlideNavigator().handleKeyCode(3);
    }

    public final boolean onFlingRight(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        return helper.mShowActivity.getSlideNavigator().handleKeyCode(4);
    }

    public final boolean onFlingUp(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        return helper.mShowActivity.getSlideNavigator().handleKeyCode(1);
    }

    /** A fling from right to left on the back of the device goes to the next slide, as a left fling. */
    @Override
    public final void onFlingRightToLeftAtRear()
    {
        onFlingLeft(null, null, 0f);
    }

    ShowAddOnFunctionALCHelper$2(ShowAddOnFunctionALCHelper helper)
    {
        this.helper = helper;
    }
}

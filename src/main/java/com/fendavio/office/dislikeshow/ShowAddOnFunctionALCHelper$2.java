package com.fendavio.office.dislikeshow;

import android.view.MotionEvent;

import com.tf.thinkdroid.common.sensor.RearGestureDetector;

// Fling direction codes: 1 up, 2 down, 3 left, 4 right.
final class ShowAddOnFunctionALCHelper$2
    implements RearGestureDetector.OnFlingListener
{

    final ShowAddOnFunctionALCHelper helper;

    @Override
    public final boolean onFlingDown(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        // Requires mShowActivity to be non-null, i.e. the helper was built with a ShowActivity.
        return helper.mShowActivity.getSlideNavigator().onFling(2);
    }

    @Override
    public final boolean onFlingLeft(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        return helper.mShowActivity.getSlideNavigator().onFling(3);
    }

    @Override
    public final boolean onFlingRight(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        return helper.mShowActivity.getSlideNavigator().onFling(4);
    }

    @Override
    public final boolean onFlingUp(MotionEvent motionevent, MotionEvent motionevent1, float f)
    {
        return helper.mShowActivity.getSlideNavigator().onFling(1);
    }

    ShowAddOnFunctionALCHelper$2(ShowAddOnFunctionALCHelper helper)
    {
        this.helper = helper;
    }
}

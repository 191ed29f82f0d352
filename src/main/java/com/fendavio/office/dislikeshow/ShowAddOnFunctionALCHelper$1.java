/*
 * Motion handler bound to the show helper that ignores every notification, so motion events
 * trigger no slide action.
 */
package com.fendavio.office.dislikeshow;

import com.tf.thinkdroid.common.sensor.MotionHandler;

final class ShowAddOnFunctionALCHelper$1
    extends MotionHandler
{

    final ShowAddOnFunctionALCHelper helper;

    ShowAddOnFunctionALCHelper$1(ShowAddOnFunctionALCHelper helper)
    {
        super(helper);
        this.helper = helper;
    }

    @Override
    public final void handleNotify(int what)
    {
    }
}

/*
 * Service change listener for the show helper that only keeps a reference to it and declares no
 * methods.
 */
package com.fendavio.office.dislikeshow;

import com.tf.thinkdroid.common.sensor.ServiceChangeListener;

final class ShowAddOnFunctionALCHelper$3
    implements ServiceChangeListener
{

    final ShowAddOnFunctionALCHelper helper;

    ShowAddOnFunctionALCHelper$3(ShowAddOnFunctionALCHelper helper)
    {
        this.helper = helper;
    }
}

/*
 * Adds one performance mark per status change on top of the base handler's work, tagged with the
 * activity's class name and the status number.
 */
package com.tf.thinkdroid.common.tester.performance;

import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.common.app.StatusHandler;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The status handler of a debug build: it also marks each step of the document's life in the
 * performance log.
 */
public class PerformanceStatusHandler extends StatusHandler {

    public PerformanceStatusHandler(TFActivity activity) {
        super(activity);
    }

    @Override
    protected void setStatus(int status) {
        // The base handling runs first, so the mark is recorded after the status has taken effect.
        super.setStatus(status);
        PerfMeasure.mark("STATUS", activity.getClass().getName() + " status " + status);
    }
}

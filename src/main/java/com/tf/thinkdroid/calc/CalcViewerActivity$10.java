/*
 * Finishes setting up the first view: it registers the activity's actions once, builds the view
 * container, updates the action bar items, hides both progress indicators, refreshes and
 * invalidates the action bar menu and finally activates the action controller. Each step is
 * bracketed by performance marks that are recorded only when debug is on.
 */
package com.tf.thinkdroid.calc;

import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;

final class CalcViewerActivity$10
implements Runnable {
    final CalcViewerActivity activity;

    @Override
    public final void run() {
        if (DebugFlags.isDebug()) {
            PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler-start");
        }
        // Flag 1 guards registration, so later runs do not register actions again; the share
        // handler checks the same flag before fetching a registered action.
        if (!this.activity.hasFlag(1)) {
            this.activity.registerActions();
            this.activity.setFlag(1);
        }
        if (DebugFlags.isDebug()) {
            PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler.initActionBar-start");
        }
        this.activity.initViewContainer();
        if (DebugFlags.isDebug()) {
            PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler.initWidgets-end, enableActions.start");
        }
        this.activity.updateActionBarItems();
        if (DebugFlags.isDebug()) {
            PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler.enableActions.end");
        }
        this.activity.setProgressBarIndeterminateVisibility(false);
        this.activity.setProgressVisible(false);
        this.activity.getActionbarManager().refresh();
        this.activity.getActionbarManager().invalidateMenu();
        this.activity.actionController.activate();
        if (DebugFlags.isDebug()) {
            PerfMeasure.mark("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler-end");
        }
    }

    CalcViewerActivity$10(CalcViewerActivity calcViewerActivity) {
        this.activity = calcViewerActivity;
    }
}

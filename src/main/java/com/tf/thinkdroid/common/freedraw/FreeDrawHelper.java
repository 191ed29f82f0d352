/*
 * Static helpers that look up the action of the given id and treat it as a
 * FreeDrawActionController, then redraw its tools, restart its action mode or end it. An id with
 * no action is skipped. The id must name a FreeDrawActionController, because the lookup result is
 * cast without a check.
 */
package com.tf.thinkdroid.common.freedraw;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;

/**
 * What the editors do to the free drawing of the action of the given id when their window
 * changes.
 */
public final class FreeDrawHelper {

    private FreeDrawHelper() {
    }

    /** Shows the tools of free drawing again, laid out for the new configuration. */
    public static void show(ActionFrameWorkActivity activity, int actionId) {
        FreeDrawActionController controller = (FreeDrawActionController) activity.getAction(actionId);
        if (controller != null) {
            controller.configurationChangeUI();
        }
    }

    /** Starts the tools of free drawing again when they were closed while drawing went on. */
    public static void restoreFreeDraw(ActionFrameWorkActivity activity, int actionId) {
        FreeDrawActionController controller = (FreeDrawActionController) activity.getAction(actionId);
        // The mode is started only when none exists, so an open mode is not started twice; the
        // tool states are set after the mode has started.
        if (controller != null && !controller.existActionMode()) {
            controller.startActionMode();
            controller.initAcitonModeStatus();
        }
    }

    /** Ends free drawing. */
    public static void stopDrawing(ActionFrameWorkActivity activity, int actionId) {
        FreeDrawActionController controller = (FreeDrawActionController) activity.getAction(actionId);
        if (controller != null) {
            controller.finishActionMode();
        }
    }
}

/*
 * Deferred task that updates a fixed set of actions by id, redraws the action bar, clears the
 * clipboard and reapplies the activity's selected shapes.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$15 implements Runnable {
    public final void run() {
        activity.getActionController().getAction(13).update();
        activity.getActionController().getAction(7).update();
        activity.getActionController().getAction(8).update();
        activity.getActionController().getAction(9).update();
        activity.getActionController().getAction(5).update();
        activity.getActionController().getAction(6).update();
        // The redraw follows all six updates, so the bar shows their new states together.
        activity.getActionbarManager().refresh();
        activity.clearClipboard();
        activity.refreshSelection(activity.selectedShapes);
    }

    CalcEditorActivity$15(CalcEditorActivity calcEditorActivity) {
        activity = calcEditorActivity;
    }

    final CalcEditorActivity activity;
}

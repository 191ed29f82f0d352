/*
 * Deferred task that sets one action id's enabled flag in both the action bar and the editor
 * state.
 */
package com.tf.thinkdroid.calc.edit;

final class CalcEditorActivity$14 implements Runnable {
    public final void run() {
        // The action bar is updated and redrawn only when present, but the editor state always
        // records the flag.
        if (activity.getActionbarManager() != null)   {
            activity.getActionbarManager().setItemEnabled(id, enabled);
            activity.getActionbarManager().refresh();
        }
        activity.getEditorState().setActionEnabled(id, enabled);
    }

    CalcEditorActivity$14(CalcEditorActivity calcEditorActivity, int i, boolean enable) {
        activity = calcEditorActivity;
        id = i;
        enabled = enable;
    }

    final CalcEditorActivity activity;
    final int id;
    final boolean enabled;

}

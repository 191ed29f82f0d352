/*
 * Adds one precheck to the save action: when the state manager reports mode two, the activity's
 * onSlideShowClosed runs first, and the inherited save then runs in every case.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class EditorPrecheckAction extends SaveAction {

    public EditorPrecheckAction(TFActivity activity, int viewId) {
        super(activity, viewId);
    }
    
    @Override
    public final void action(ActionExtras extras) {
        final ShowEditorActivity showActivity = (ShowEditorActivity) getActivity();
        final ShowBaseMode stateManager = showActivity.getStateManager();
        
        if (stateManager.isModeTwo()) {
            showActivity.onSlideShowClosed();
        }
        // Runs after the precheck, so the save sees whatever state onSlideShowClosed left.
        super.action(extras);
    }
}

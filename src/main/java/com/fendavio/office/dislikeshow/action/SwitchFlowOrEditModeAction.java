/*
 * Toggles between the flow view and the edit view, with separate paths for portrait and landscape.
 * In portrait it closes text editing and any mode-two slide show, notifies the presenter according
 * to whether the flow is editable, and toggles flow mode. In landscape it works out whether the
 * slide show should be hidden and exits the slide show. It always returns false, so the inherited
 * fallback is never reached.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.common.view.flow.LaunchState;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Show / Hide switching flow mode
 */
public final class SwitchFlowOrEditModeAction extends ShowAction
{
	public SwitchFlowOrEditModeAction(ShowEditorActivity showActivity, int id)
	{
		super(showActivity, R.id.show_action_switch_flow_or_edit_mode);
	}

	@Override
	protected final boolean runFallback(ActionExtras actExt)
	{
		ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
		showActivity.hideNoteContents();
		// The portrait path needs getStateManager to be a ShowEditorPresenter, because it casts
		// it.
		if (showActivity.isPortrait()) {
            LaunchState flowState = showActivity.getFlowController();
            ShowEditorPresenter flowPresenter = (ShowEditorPresenter) showActivity.getStateManager();
            if (flowPresenter.isEditing())
            {
                flowPresenter.exitTextEditing();
            }
            if (flowPresenter.isModeTwo())
            {
                showActivity.onSlideShowClosed();
            }

            // editable is read before toggleFlowMode. In the non-editable case the keyboard is
            // hidden and onSlideChanged gets true as its first argument.
            if (!flowState.editable)
            {
                View focusView = showActivity.getCurrentFocus();
                if (focusView != null)
                {
                    // hide soft keyboard before closing
                    showActivity.getStateManager().hideKeyboard(focusView);
                }
                flowPresenter.onSlideChanged(true, false);
            }
            else
            {
                flowPresenter.onSlideChanged(false, false);
            }

            showActivity.toggleFlowMode();
            
            // editable is read again after the toggle, so the render request follows the state the
            // toggle left behind.
            if (flowState.editable)
            {
                showActivity.getFlowView().requestRender();
            }
		} else {
			ShowBaseMode baseModeController = showActivity.getStateManager();
			// This parses as (!locked && permission) ? false : !enabled. An unlocked document with
			// drm_edit_permission true (the default when unset) gives false; otherwise the result
			// is true only when the controller is not enabled.
			boolean hiddenSlideShow = !baseModeController.isLocked()
					&& showActivity.getController().getDocument().getBoolean("drm_edit_permission", true) ? false : baseModeController.isEnabled() ? false : true;
            baseModeController.onSlideChanged(hiddenSlideShow, false);
            
            showActivity.onExitSlideShow();
		}
        // Returning false skips super.runFallback, unlike the other slide-show actions.
        return false;
	}
}

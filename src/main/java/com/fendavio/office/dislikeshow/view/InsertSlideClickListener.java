/*
 * Handles a tap on the insert-slide button. It first leaves any passing state: it closes the slide
 * show when the state manager reports mode two, clears focus from the finder view while input is
 * enabled, and hides the comment panel if it is showing. It then passes the same view to the
 * action registered under the insert-slide id.
 */
package com.fendavio.office.dislikeshow.view;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

/**
 * 새로운 슬라이드 생성
 * 
 *
 */
public final class InsertSlideClickListener implements View.OnClickListener {
	
	final ShowEditorActivity activity;
	
	public InsertSlideClickListener(ShowEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ShowBaseMode stateController = activity.getStateManager();
		if (stateController.isModeTwo()) {
			activity.onSlideShowClosed();
		}
		if (stateController.isInputEnabled()) {
			activity.getFinderView().clearFocus();
		}

		if (activity.getCommentController().showing) {
			activity.getCommentController().hide();
		}

		activity.getAction(R.id.show_action_insert_slide).onClick(v);
	}
}

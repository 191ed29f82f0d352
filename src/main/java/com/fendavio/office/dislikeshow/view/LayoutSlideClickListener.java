/*
 * Opens the slide layout chooser: it closes a mode-two slide show, hides the comment panel if
 * shown, then runs the slide layout action with empty extras.
 */
package com.fendavio.office.dislikeshow.view;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.action.SlideLayoutAction;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Slide Layout 관련 메소드가 구현된 Listener
 * 
 *
 */
public final class LayoutSlideClickListener implements View.OnClickListener {
	
	final ShowEditorActivity activity;
	
	public LayoutSlideClickListener(ShowEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.getStateManager().isModeTwo()) {
			activity.onSlideShowClosed();
		}

		if (activity.getCommentController().showing) {
			activity.getCommentController().hide();
		}

		// The action registered under this id must be a SlideLayoutAction, otherwise the cast
		// throws ClassCastException.
		SlideLayoutAction action = (SlideLayoutAction) activity.getAction(R.id.show_action_format_slide_layout);
		action.action(new ActionExtras());
	}
}

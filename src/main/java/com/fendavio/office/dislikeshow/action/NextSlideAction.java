/*
 * Moves the slide show forward one step. It tags the action extras as slide-show navigation and,
 * when the notepad's touch mode is 4, reschedules the auto-hide of the controls.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.animation.AnimationManager;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class NextSlideAction extends ShowAction {
	public NextSlideAction(ShowActivity showActivity, int id) {
		super(showActivity, R.id.show_action_slideshow_next);
	}

	@Override
	protected final boolean runFallback(ActionExtras actExt) {
		setExtraActionType(actExt, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
		ShowActivity m_act = getShowActivity();
		AnimationManager m_AnimationM = m_act.getAnimationController();
		// The animation manager and the notepad are each null-checked, so navigation still happens
		// when either is missing. Only the auto-hide scheduling depends on them.
		if (m_AnimationM != null) {
			NotepadController m_note = m_AnimationM.getNotepad();
			if (m_note != null && m_note.touchHandler.mode == 4) {
				m_act.scheduleAutoHide();
			}
		}
		// The false argument is passed as-is to showNext; what it selects is decided by
		// SlideShowView.
		m_act.getSlideShowView().showNext(false);
		return super.runFallback(actExt);
	}
}

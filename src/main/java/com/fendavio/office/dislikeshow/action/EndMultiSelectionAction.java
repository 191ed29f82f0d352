/*
 * Turns off multi-selection on the current slide view's first tracker and then refreshes the
 * editor popup. Nothing happens when there is no slide view or when tracker 0 is not a
 * ShapeTracker.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

/** 현재 다중 선택한 것을 해제한다.
 * 
 */
public final class EndMultiSelectionAction extends ShowAction {
	public EndMultiSelectionAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_format_end_multi_selection_by_context);
	}

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#runFallback(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean runFallback(ActionExtras extras) {
		// 먼저 다중 선택을 해제한다.
		ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
		// A null slide view is tolerated and simply skips the whole change.
		SlideView slideView = activity.getCurrentSlideView();
		
		if (slideView != null) {
			Tracker theTracker = slideView.getTracker(0);
			if (theTracker instanceof ShapeTracker) {
				((ShapeTracker) theTracker).multiSelection = false;
				EditorSpopup spopup = activity.getSpopupViewManager();
				// The refresh comes after the flag change, so the popup is rebuilt with
				// multi-selection already off.
				spopup.refresh();
			}
		}
		// Returns false whether or not anything changed.
		return false;
	}
}

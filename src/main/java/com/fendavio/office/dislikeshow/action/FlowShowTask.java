/*
 * Posted by FindAction.selectMatch in flow mode. It scrolls the flow view to the match's page and
 * refreshes it, shows the page number when the editor's index differs from the target, and then
 * highlights the match, so the highlight comes after the scroll.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.findreplace.MatchRange;

final class FlowShowTask implements Runnable {

	final FindAction owner;
	final ShowActivity activity;
	final int targetIndex;
	final SlideStateManager editor;
	final MatchRange result;

	FlowShowTask(FindAction findActioni, ShowActivity activity,
			int activateIndex, SlideStateManager controller, MatchRange result)
	{
		owner = findActioni;
		this.activity = activity;
		targetIndex = activateIndex;
		editor = controller;
		this.result = result;
	}

	@Override
	public final void run()
	{
		FlowSlideView flowView = (FlowSlideView)activity.findViewById(R.id.show_ui_flow);
		flowView.scrollToPage(targetIndex);
		flowView.refreshAll();

		// Compared at run time, after any slide change selectMatch has already made.
		if (editor.currentIndex != targetIndex)
		{
			activity.showPageNumber(targetIndex);
		}
		owner.highlightResult(activity, editor, result);
	}
}

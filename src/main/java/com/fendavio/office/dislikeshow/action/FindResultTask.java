package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.findreplace.MatchRange;
import com.tf.thinkdroid.common.widget.FinderView;

/**
 * Marks the finder as having found text, enables replace when that bar is visible, then highlights
 * the match.
 */
final class FindResultTask implements Runnable {

	final FindAction owner;
	final ShowActivity activity;
	final MatchRange result;

	FindResultTask(final FindAction findActioni, final ShowActivity activity,
			MatchRange result)
	{
		owner = findActioni;
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run()
	{
		// Enable the replace button if the number of occurrences
		// found is at least 1.
		FinderView finderView = activity.getFinderView();
		// The finder bar may be gone by the time this runs. The highlight still happens.
		if (finderView != null)
		{
			if (finderView.isReplaceVisible())
			{
				finderView.replaceButton.setEnabled(true);
			}
			finderView.setTextFinded(true);
		}

		// Highlight the occurrence of the search string.
		owner.finder.highlightMatch(activity, result, result.document);
	}

}

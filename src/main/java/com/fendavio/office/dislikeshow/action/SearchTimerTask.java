/*
 * Runs once on the Timer's thread after the search delay. If the searching flag is still false and
 * the activity has no search keyword, it posts a hint toast through the activity's handler.
 */
package com.fendavio.office.dislikeshow.action;

import java.util.TimerTask;

final class SearchTimerTask extends TimerTask {

	final FindAction owner;

	SearchTimerTask(FindAction findActioni)
	{
		owner = findActioni;
	}

	@Override
	public final void run()
	{
		System.out.println(this.owner.getShowActivity().searchKeyword == null);
		System.out.println(!this.owner.searching);
		if (this.owner.getShowActivity().searchKeyword == null && !this.owner.searching)
		{
			this.owner.getShowActivity().postToHandler(new ToastShowTask(this));

		}
	}
}

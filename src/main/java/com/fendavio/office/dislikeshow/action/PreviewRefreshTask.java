package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;

/**
 * Loads any thumbnail not yet loaded in the visible preview range, after the slide change. It does
 * nothing while the preview is hidden.
 */
final class PreviewRefreshTask implements Runnable {

	final FindAction owner;
	final ShowActivity activity;

	PreviewRefreshTask(FindAction findActioni, ShowActivity activity)
	{
		owner = findActioni;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		PreviewSlideView view = activity.getPreviewView();
		if (view.getVisibility() == View.VISIBLE)
		{
			// Both ends of the range are inclusive, and positions are mapped to slide ids
			// through the thumbnail manager.
			for (int i = view.firstVisible; i <= view.lastVisible; i++)
			{
				int index = view.thumbnailManager.getSlideId(i);
				if (!view.thumbnailManager.hasPicture(index))
				{
					view.thumbnailManager.updateSlide(index, false, false);
				}
			}
		}
	}
}

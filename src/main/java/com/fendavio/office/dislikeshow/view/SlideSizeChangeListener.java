package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.widget.RangeChangeListener;

/**
 * This listener handles slide area width changes by posting work to the activity handler.
 */
public final class SlideSizeChangeListener implements RangeChangeListener {

	final ShowEditorActivity activity;
	/** The comment view had its text set once; a zoom going on is cancelled only after that. */
	boolean commentTextSet;

	public SlideSizeChangeListener(ShowEditorActivity a) {
		activity = a;
	}

	@Override
	public final void onRangeChanged(int oldWidth, int newWidth) {
		// The new width is passed first and the old width second. The runnable only uses their
		// absolute difference.
		activity.postToHandler(new SlideSizeChangeRunnable(this, newWidth,
				oldWidth));
	}
	
}

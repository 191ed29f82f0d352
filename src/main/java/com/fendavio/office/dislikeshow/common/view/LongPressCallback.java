/*
 * A Handler callback that turns message 1 into a long click on the preview view. Returning true
 * marks the message handled; any other message returns false, so the Handler's own handling runs.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.os.Handler;
import android.os.Message;

/**
 * The thumbnail list's long-press timer: message 1, sent when a finger went down and not
 * cancelled since, starts the long press (the slide arranging) on the list.
 */
final class LongPressCallback implements Handler.Callback {

	private final PreviewSlideView view;

	LongPressCallback(PreviewSlideView view, byte unused) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			view.performLongClick();
			return true;
		}
		return false;
	}
}

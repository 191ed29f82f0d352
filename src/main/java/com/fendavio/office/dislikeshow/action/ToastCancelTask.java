/*
 * Cancels the search hint toast when the handler runs this task, after ToastShowTask has shown it.
 */
package com.fendavio.office.dislikeshow.action;

import android.widget.Toast;

final class ToastCancelTask implements Runnable {

	final FindAction owner;
	final Toast toast;

	ToastCancelTask(FindAction findActioni, Toast toast)
	{
		owner = findActioni;
		this.toast = toast;
	}

	@Override
	public final void run()
	{
		toast.cancel();
	}
}

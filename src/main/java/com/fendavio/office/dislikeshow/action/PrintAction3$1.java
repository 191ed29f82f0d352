/*
 * Runnable holding a print action and an activity; when run, it starts the activity's resultIntent
 * for a result with request code 7369332 through IntentHelper.
 */
package com.fendavio.office.dislikeshow.action;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.thinkdroid.common.util.IntentHelper;

public final class PrintAction3$1 implements Runnable {
	final PrintAction3 printAction;
	
	final ShowActivity activity;

	public PrintAction3$1(PrintAction3 action3, ShowActivity activity2) {
		this.printAction = action3;
		this.activity = activity2;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		IntentHelper.startActivityForResultSafely(activity, activity.resultIntent, 7369332);
	}
}

/*
 * Runnable that logs a debug message with a new Throwable, so the log includes the current stack
 * trace, and then ends the process with exit status 0.
 */
package com.tf.thinkdroid.common.app;

import android.util.Log;

final class TFActivity$18 implements Runnable {
	final TFActivity activity;

	TFActivity$18(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String tag = "Thinkdroid";
		String message = "requestRelaunch. system.exit";
		Throwable trace = new Throwable();
		Log.d(tag, message, trace);
		System.exit(0);
	}
}

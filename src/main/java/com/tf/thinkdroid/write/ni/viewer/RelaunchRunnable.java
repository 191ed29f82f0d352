/*
 * Logs a debug message with a new Throwable so the call stack is recorded, then ends the whole
 * process with System.exit(0).
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.util.Log;

class RelaunchRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	RelaunchRunnable(AbstractWriteActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Log.d("AbstractWriteActivity", "requestRelaunch. system.exit", new Throwable());
		System.exit(0);
	}
}

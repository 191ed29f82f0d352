/*
 * Builds an error intent from the stored title and message and starts it for a result with request
 * code 4097, so the reply comes back to the activity under that code.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentHelper;

class ErrorDialogRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	final String title;
	final String msg;
	
	ErrorDialogRunnable(AbstractWriteActivity owner, String title, String msg) {
		super();
		this.owner = owner;
		this.title = title;
		this.msg = msg;
	}

	@Override
	public void run()
	{
		Intent intent = IntentHelper.createErrorIntent(title, msg, null, owner);
		IntentHelper.startActivityForResultSafely(owner, intent, 4097);
		
	}
}

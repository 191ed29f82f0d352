/*
 * Requests the soft keyboard for the given view through SoftInputUtils, passing a result receiver
 * bound to the activity's handler. The reply goes to KeyboardResultJob, which restarts input or
 * waits for scrolling; then ScrollAndMoveRunnable moves the cursor and runs postJob.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity.SoftKeyboardResultReceiver.PostJob;

class ShowKeyboardRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	final WriteView view;
	final Runnable postJob;
	final InputMethodManager imm;
	
	ShowKeyboardRunnable(AbstractWriteActivity owner,
			WriteView view, Runnable postJob, InputMethodManager imm) {
		super();
		this.owner = owner;
		this.view = view;
		this.postJob = postJob;
		this.imm = imm;
	}

	@Override
	public void run()
	{
		
		final PostJob keyboardJob = new KeyboardResultJob(this);
		SoftInputUtils.showSoftInput(imm, view, 0,
		            new AbstractWriteActivity.SoftKeyboardResultReceiver(owner.getHandler(), keyboardJob));
	}

}

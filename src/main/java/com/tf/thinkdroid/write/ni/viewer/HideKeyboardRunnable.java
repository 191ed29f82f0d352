/*
 * Hides the soft keyboard for writeView and marks the activity as not showing it. A follow-up job
 * normally reaches postScroll through HideKeyboardResultJob, invoked by the result receiver; with
 * writeView null nothing happens.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity.SoftKeyboardResultReceiver.PostJob;

class HideKeyboardRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	final Runnable postJob;
	
	HideKeyboardRunnable(AbstractWriteActivity owner, Runnable postJob) {
		super();
		this.owner = owner;
		this.postJob = postJob;
	}

	@Override
	public void run()
	{
		final PostJob hideKeyboardJob = new HideKeyboardResultJob(this);
		if (owner.writeView != null) {
            
            // Just in case that hideSoftInputFromWindow() has no effect
            // when the keyboard is already hidden, we have the following code.
			InputMethodManager imm = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean shown = imm.hideSoftInputFromWindow(owner.writeView.getWindowToken(),
					0,
					new AbstractWriteActivity.SoftKeyboardResultReceiver(owner.writeView.getHandler(), hideKeyboardJob));

			owner.setShowingKeyboard(false);
			// If the hide call returns false, the receiver's job cannot be relied on. So any
			// pending scroll job is cleared with postScroll(null), and postJob runs here at once.
			if (!shown && postJob != null) {
				owner.writeView.postScroll(null);
				postJob.run();
			}
		}
	}
	
}

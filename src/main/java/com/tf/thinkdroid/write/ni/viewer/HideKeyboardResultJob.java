/*
 * Runs when the hide-keyboard request reports back. If the originating runnable carries a
 * follow-up job and writeView still exists, that job is handed to writeView.postScroll.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Bundle;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity.SoftKeyboardResultReceiver.PostJob;

class HideKeyboardResultJob implements PostJob {
	final HideKeyboardRunnable hideKeyboard;
	
	HideKeyboardResultJob(HideKeyboardRunnable hideKeyboard) {
		super();
		this.hideKeyboard = hideKeyboard;
	}

	@Override
	public void run(int resultCode, Bundle data)
	{
		if (hideKeyboard.postJob != null) {
			if (hideKeyboard.owner.writeView != null) {
				hideKeyboard.owner.writeView.postScroll(hideKeyboard.postJob);
			}
		}
	}
}

/*
 * Reacts to the result code of a show-keyboard request by running ScrollAndMoveRunnable either now
 * or later. Codes other than 0 and 2 do nothing.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Bundle;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity.SoftKeyboardResultReceiver.PostJob;

class KeyboardResultJob implements PostJob {
	final ShowKeyboardRunnable showKeyboard;
	
	KeyboardResultJob(ShowKeyboardRunnable showKeyboard) {
		super();
		this.showKeyboard = showKeyboard;
	}

	@Override
	public void run(final int resultCode, final Bundle data)
	{
		final Runnable run = new ScrollAndMoveRunnable(this);
		switch (resultCode) {
		case 0:
			showKeyboard.imm.restartInput(showKeyboard.view);
			// Continue to move the cursor and scroll.
			run.run();
			break;

		// Code 2 defers the cursor move and scroll until postScroll runs them.
		case 2:
			showKeyboard.view.postScroll(run);
			break;
		}
	}
}

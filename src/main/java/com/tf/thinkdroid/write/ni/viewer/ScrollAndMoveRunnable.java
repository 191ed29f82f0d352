/*
 * Stops any scroll on the keyboard's view, moves to the dot or mark in the current document,
 * requests a redraw, then runs the follow-up job if given.
 */
package com.tf.thinkdroid.write.ni.viewer;

class ScrollAndMoveRunnable implements Runnable
{
	final KeyboardResultJob keyboardJob;
	
	ScrollAndMoveRunnable(KeyboardResultJob keyboardJob) {
		super();
		this.keyboardJob = keyboardJob;
	}

	@Override
	public void run()
	{
		keyboardJob.showKeyboard.view.stopScroll();
		keyboardJob.showKeyboard.owner.writeInterface.moveToDotOrMark(keyboardJob.showKeyboard.owner.getDocId(), true);
		keyboardJob.showKeyboard.view.postInvalidate();
		if (keyboardJob.showKeyboard.postJob != null) {
			keyboardJob.showKeyboard.postJob.run();
		}
	}
	
}

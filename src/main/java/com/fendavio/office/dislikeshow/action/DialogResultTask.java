/*
 * Posted by applyResult; when run, it calls the owner's action with the extras collected in
 * resultData.
 */
package com.fendavio.office.dislikeshow.action;

final class DialogResultTask implements Runnable {

	final DialogAction owner;

	DialogResultTask(DialogAction dialogActioni)
	{
		owner = dialogActioni;
	}

	@Override
	public final void run()
	{
		owner.action(owner.resultData);
	}
}

/*
 * Moves the caret to the dot or mark of the current document, dismisses any open context menu,
 * then restarts the caret, unless the activity is missing, finishing or destroyed.
 */
package com.tf.thinkdroid.write.ni.edit;

class MoveCaretTask implements Runnable {

	final WriteEditEventHandler owner;

	MoveCaretTask(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		owner.writeInterface.moveToDotOrMark(owner.context.getDocId(), true);
		owner.mContextMenuHandler.dismissContextMenu();
		owner.view.getCaret().start();
	}

}

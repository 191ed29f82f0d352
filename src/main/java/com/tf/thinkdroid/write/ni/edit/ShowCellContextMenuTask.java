/*
 * Picks the table or the cell context menu from the document's current selection type and shows it
 * for the touch event. Hyperlink items are excluded before either menu is shown, and nothing runs
 * once the activity is closing.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.view.MotionEvent;

class ShowCellContextMenuTask implements Runnable {

	final WriteEditEventHandler owner;
	final MotionEvent event;
	final int tableHandlerType;

	ShowCellContextMenuTask(WriteEditEventHandler theOwner, MotionEvent theEvent, int theTableHandlerType) {
		owner = theOwner;
		event = theEvent;
		tableHandlerType = theTableHandlerType;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		int docId = owner.context.getDocId();
		
		// Set before the branch, so both menu variants leave out the hyperlink items.
		owner.mContextMenuHandler.setExceptHyperlinkMenuItem(true);
		
		// Selection type 2 is a whole table; otherwise show the cell menu, with handler type 0 mapped to 13
		if (2 == owner.writeInterface.getSelectionType(docId)) {
			owner.mContextMenuHandler.showContextMenuOnTable(event);
		} else {
			owner.mContextMenuHandler.showContextMenuOnCell(event, 
					(tableHandlerType == 0 ? 13 : tableHandlerType));
		}
	}

}

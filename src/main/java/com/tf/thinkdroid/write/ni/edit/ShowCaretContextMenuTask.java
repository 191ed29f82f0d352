/*
 * Shows the caret context menu for the given touch event. When long-press hyperlinks are enabled
 * and the caret sits on a hyperlink, it also shows a toast message. Nothing runs once the activity
 * is missing, finishing or destroyed.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.content.res.Resources;
import android.view.MotionEvent;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.WriteEventHandler;

class ShowCaretContextMenuTask implements Runnable {

	final WriteEditEventHandler owner;
	final MotionEvent event;

	ShowCaretContextMenuTask(WriteEditEventHandler theOwner, MotionEvent theEvent) {
		owner = theOwner;
		event = theEvent;
	}



	@Override
	public void run() {
		if (owner.context == null || owner.context.isFinishing() || owner.context.isDestroyed()) return;
		
		owner.showContextMenu(event, WriteEventHandler.SelectionState.ON_CARET);
		// The hyperlink check uses the activity's doc type and id as read at run time.
		if (owner.isLongPressHyperlinkEnabled()) {

			// Tell the user how to follow the hyperlink under the caret
			if (owner.writeInterface.isHyperlink(owner.context.getDocType(), owner.context.getDocId())) {
				Resources resources = owner.context.getResources();
				
				owner.mWriteUIManager.showToastMessage(resources.getString(R.string.write_hyperlink_go_message));

			}

		}
	}

}

/*
 * Handler callback that maps message codes to owner actions: 0 starts a drag, 1 restarts the caret
 * and 2 updates the shape tracker, while other codes do nothing.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback {

	final WriteEditEventHandler owner;

	MessageHandlerCallback(WriteEditEventHandler theOwner) {
		owner = theOwner;
	}



	@Override
	public boolean handleMessage(Message message) {
		if (owner.context.isFinishing() || owner.context.isDestroyed()) return false;
		
		switch (message.what) {
		case 0:
			owner.startDrag();
			break;
		
		case 1:
			owner.view.getCaret().start();
			break;
		
		case 2:
			owner.updateShapeTracker();
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

}

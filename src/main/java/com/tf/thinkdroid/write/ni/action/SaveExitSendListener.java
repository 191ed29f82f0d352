/*
 * Dialog button handler that writes two flags to the app-wide context, setting save-then-exit to
 * false and save-then-send to true. It then performs manager action 9999015 with a null argument.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;

class SaveExitSendListener implements DialogInterface.OnClickListener {

	final WriteViewerActionManager manager;

	SaveExitSendListener(WriteViewerActionManager manager) {
		this.manager = manager;
	}

	public void onClick(DialogInterface dialog, int which) {
		ContextManager appcontext = ContextManager.getInstance(manager.mWriteActivity);
		appcontext.put("action.save.exit",
				new ContextValue(false));
		appcontext.put("action.save.send", new ContextValue(true));
		manager.performAction(9999015, null);
	}
}

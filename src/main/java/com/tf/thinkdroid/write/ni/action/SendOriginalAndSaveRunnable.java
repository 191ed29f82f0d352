/*
 * Sends the original document through the action manager and then clears the save-then-send flag
 * in the given context, so the flag is reset only after the send call returns.
 */
package com.tf.thinkdroid.write.ni.action;

import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;

class SendOriginalAndSaveRunnable implements Runnable {
	final WriteViewerActionManager manager;
	final ContextManager appContext;

	SendOriginalAndSaveRunnable(WriteViewerActionManager manager, ContextManager appContext_) {
		this.manager = manager;
		this.appContext = appContext_;
	}

	public void run() {
		manager.sendOriginalDocument();
		appContext.put("action.save.send", new ContextValue(false));
	}
}

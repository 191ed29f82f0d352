/*
 * Sends the original document through the activity's action manager when one exists. It then
 * stores false under action.save.send, so a later save completion sends nothing unless the flag is
 * set again.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.ContextValue;

class SendOriginalRunnable implements Runnable
{
	final SaveCompleteRunnable saveRunnable;
	final ContextManager contextManager;
	
	SendOriginalRunnable(SaveCompleteRunnable saveRunnable, ContextManager contextManager) {
		super();
		this.saveRunnable = saveRunnable;
		this.contextManager = contextManager;
	}

	@Override
	public void run() {
		if (saveRunnable.owner.mWriteActionManager != null) {
			saveRunnable.owner.mWriteActionManager.sendOriginalDocument();
		}
		contextManager.setValue("action.save.send", new ContextValue(false));
	}
	
}

/*
 * Runs after a save: stores a thumbnail and, for saves that are not online, reports the saved
 * location, retitles the action bar and may schedule sending the original. If finishing was set,
 * as the save-and-exit handlers do, it then finishes the activity.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.ContextManager;

class SaveCompleteRunnable implements Runnable
{
	
	final AbstractWriteActivity owner;
	final AbstractWriteActivity activity;
	
	final boolean isBoardFile2;
	final String fileName2;
	final String targetPath;
	
	SaveCompleteRunnable(AbstractWriteActivity owner, AbstractWriteActivity activity,
			boolean isBoardFile2, String fileName2, String targetPath) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.isBoardFile2 = isBoardFile2;
		this.fileName2 = fileName2;
		this.targetPath = targetPath;
	}

	@Override
	public void run()
	{
		owner.saveThumbnail();
		if (owner.documentSessionManager != null) {
			if (!owner.documentSessionManager.isSaveOnline()) {
				// A board file is reported by fileName2, any other file by targetPath.
				activity.getWriteUIManager().showToastMessage(String.format(activity.getString(R.string.msg_saved_to),
						isBoardFile2 ? fileName2 : targetPath));
				owner.getActionbarManager().setTitle(owner.getDocumentSessionManager().getFilename());

				ContextManager manager = ContextManager.getInstance(activity);
				// The send runs one second later, and SendOriginalRunnable resets this flag
				// afterwards.
				if (manager.getBoolean("action.save.send")) {
					activity.getHandler().postDelayed(new SendOriginalRunnable(this, manager), 1000);
				}
			}
		}

		if (owner.finishing) {
			owner.finishImpl();
		}
	}
	
}

/*
 * Shows the saved-to toast and asks the media scanner to index the saved file. The toast reads
 * owner.mTargetPath when run, while the scan uses the targetPath captured at construction.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.MediaScanner;

class ShowSavedToastRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	final AbstractWriteActivity activity;
	final String targetPath;
	
	ShowSavedToastRunnable(AbstractWriteActivity owner, AbstractWriteActivity activity,
			String targetPath) {
		super();
		this.owner = owner;
		this.activity = activity;
		this.targetPath = targetPath;
	}

	@Override
	public void run() {
    	owner.getWriteUIManager().showToastMessage(String.format(owner.getString(R.string.msg_saved_to), owner.mTargetPath));
    	
		// Media scanner
		MediaScanner.scanFile(activity, targetPath);
	}
}

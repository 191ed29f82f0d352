/*
 * Completes a print request after a save made for printing. A result of 10 opens a print intent
 * for the target path, and any other result shows a short failure toast.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;

class PrintRunnable implements Runnable
{
	final AbstractWriteActivity owner;
	
	final int result;
	final DocumentSessionManager sessionManager;
	final AbstractWriteActivity activity;
	
	PrintRunnable(AbstractWriteActivity owner, int result,
			DocumentSessionManager sessionManager, AbstractWriteActivity activity) {
		super();
		this.owner = owner;
		this.result = result;
		this.sessionManager = sessionManager;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (result == 10){
			// Only the file-name part of the session's path is passed, together with the
			// activity's full target path.
			String filePath = FileUtils.getFileName(sessionManager.getFilePath());
			Intent intent = IntentHelper.createPrintIntent(owner.getTargetPath(), filePath);
			IntentHelper.startActivityChecked(activity, intent);
		}
		else{
			Resources resource = owner.getResources();
			String toastMessage = resource.getString(R.string.msg_print_fail);
			Toast toast = Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
		// Both print-save flags are cleared whether printing started or failed.
		owner.saveForPrint = false;
		owner.mSavePdfForPrint = false;
	}

}

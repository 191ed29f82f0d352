/*
 * Dialog click listener that calls superFinish and then reads action.save.file_creation from the
 * activity context. For any value other than -1, it builds a new-file intent for that module type
 * and its default extension, and resolves the intent's file name from the context.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.tf.common.framework.context.ContextManager;
import com.tf.thinkdroid.common.action.NewDocumentAction;
import com.tf.thinkdroid.common.util.IntentHelper;

final class TFActivity$5 implements DialogInterface.OnClickListener {
	final TFActivity activity;

	TFActivity$5(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.activity.superFinish();
		int moduleType = ContextManager.getActivityContext(this.activity).getInt("action.save.file_creation");
		if (moduleType != -1) {
			Intent intent = IntentHelper.createNewFileIntent(this.activity, moduleType, NewDocumentAction.getModuleDefaultExtension(moduleType));
			IntentHelper.resolveFileNameFromContext(this.activity, intent);
		}

	}
}

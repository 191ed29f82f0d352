/*
 * Dialog click listener that removes the action.save.file_creation entry from the activity's
 * context, which is the same key TFActivity$5 reads as a module type.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

import com.tf.common.framework.context.ContextManager;
import com.tf.common.framework.context.DocumentContext;

final class TFActivity$6 implements DialogInterface.OnClickListener {
	final TFActivity activity;

	TFActivity$6(final TFActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		DocumentContext documentContext = (DocumentContext) ContextManager.getActivityContext(this.activity);
		documentContext.remove((Object) "action.save.file_creation");
	}
}

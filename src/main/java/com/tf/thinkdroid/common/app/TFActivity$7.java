/*
 * Cancel listener for a dialog: cancelling dispatches the file-creation save action string through
 * the activity's dispatcher, obtained from ContextManager.
 */
package com.tf.thinkdroid.common.app;

import android.content.DialogInterface;

import com.tf.common.framework.context.ActionDispatcher;
import com.tf.common.framework.context.ContextManager;

final class TFActivity$7 implements DialogInterface.OnCancelListener {
   final TFActivity activity;

   TFActivity$7(TFActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      ContextManager.getDispatcher(this.activity).dispatch((Object)"action.save.file_creation");
   }
}

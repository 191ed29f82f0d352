/*
 * Runnable posted on export failure. It dismisses and clears any showing save progress dialog,
 * then shows the failed-to-save message, casting the listener's context to the activity.
 */
package com.tf.thinkdroid.common.app;

import com.estrong.office.document.editor.global.R;

final class DocumentOpenListener$5 implements Runnable {
   final DocumentOpenListener owner;

   DocumentOpenListener$5(DocumentOpenListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if(this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
         this.owner.progressDialog.dismiss();
         this.owner.progressDialog = null;
      }

      ((TFActivity)this.owner.context).showMessage(this.owner.context.getString(R.string.msg_failed_to_save), false);
   }
}

/*
 * Runnable posted after an export finishes. It dismisses and drops the save progress dialog shared
 * through the owning listener, then shows a saved-to message unless the save ran in the
 * background.
 */
package com.tf.thinkdroid.common.app;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;

final class DocumentOpenListener$1 implements Runnable {
   final TFActivity activity;
   final DocumentContext documentContext;
   final String displayName;
   final boolean keepOpen;
   final DocumentOpenListener owner;
   final String savedPath;

   DocumentOpenListener$1(DocumentOpenListener owner, DocumentContext documentContext, String savedPath, String displayName, TFActivity activity, boolean keepOpen) {
      this.owner = owner;
      this.documentContext = documentContext;
      this.savedPath = savedPath;
      this.displayName = displayName;
      this.activity = activity;
      this.keepOpen = keepOpen;
   }

   @Override
   public final void run() {
      if(this.owner.progressDialog != null && this.owner.progressDialog.isShowing()) {
         this.owner.progressDialog.dismiss();
         this.owner.progressDialog = null;
      }

      if(!this.documentContext.isBackgroundSave()) {
         String name = this.savedPath;
         // The display name replaces the saved path in the message only when the document context
         // reports having one. keepOpen is passed through to showMessage unchanged.
         if(this.documentContext.hasDisplayName()) {
            name = this.displayName;
         }

         this.activity.showMessage(String.format(this.activity.getString(R.string.msg_saved_to), new Object[]{name}), this.keepOpen);
      }

   }
}

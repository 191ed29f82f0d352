/*
 * Save progress dialog that does not close on the Back key; pressing Back shows a message that the
 * save cannot be cancelled instead.
 */
package com.tf.thinkdroid.common.app;

import android.app.ProgressDialog;
import android.content.Context;

import com.estrong.office.document.editor.global.R;

final class DocumentOpenListener$4$1 extends ProgressDialog {
   final DocumentOpenListener$4 owner;

   DocumentOpenListener$4$1(DocumentOpenListener$4 owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public final void onBackPressed() {
      this.owner.activity.showMessage(this.owner.activity.getString(R.string.msg_cannot_cancel_save), false);
   }
}

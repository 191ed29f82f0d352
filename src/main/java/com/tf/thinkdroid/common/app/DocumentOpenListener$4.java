/*
 * Runnable posted before an export. It builds and shows the save progress dialog and stores it in
 * the owning listener so later runnables can dismiss it. Background saves show a generic saving
 * text; other saves name what is being saved. The dialog title follows the activity's type code.
 */
package com.tf.thinkdroid.common.app;

import com.estrong.office.document.editor.global.R;
import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;

import java.io.File;

final class DocumentOpenListener$4 implements Runnable {
   final TFActivity activity;
   final Document document;
   final String displayName;
   final String path;
   final boolean saveAs;
   final DocumentOpenListener owner;

   DocumentOpenListener$4(DocumentOpenListener owner, Document document, TFActivity activity, String path, boolean saveAs, String displayName) {
      this.owner = owner;
      this.document = document;
      this.activity = activity;
      this.path = path;
      this.saveAs = saveAs;
      this.displayName = displayName;
   }

   @Override
   public final void run() {
      String message;
      if(DocumentContext.forDocument(this.document).isBackgroundSave()) {
         message = this.activity.getString(R.string.msg_saving_general);
      } else {
         String filePath = this.path;
         boolean isSaveAs = this.saveAs;
         message = this.displayName;
         String name;
         // For save-as, the display name is used if given, else the file name part of the path, so
         // /sdcard/a/report.docx gives report.docx. A plain save shows the full path.
         if(isSaveAs) {
            if(message == null) {
               name = (new File(filePath)).getName();
            } else {
               name = message;
            }

            message = String.format(this.activity.getString(R.string.msg_saving), new Object[]{name});
         } else {
            message = String.format(this.activity.getString(R.string.msg_saving), new Object[]{filePath});
         }
      }

      this.owner.progressDialog = new DocumentOpenListener$4$1(this, this.activity);
      this.owner.progressDialog.setCanceledOnTouchOutside(false);
      this.owner.progressDialog.setIndeterminate(true);
      this.owner.progressDialog.setProgressStyle(0);
      // The dialog is cancelable, but outside touches are ignored and the dialog subclass
      // intercepts Back.
      this.owner.progressDialog.setCancelable(true);
      this.owner.progressDialog.setMessage(message);
      // Type codes other than 1, 2 and 3 leave the dialog without a title.
      if(this.activity.getType() == 2) {
         this.owner.progressDialog.setTitle(R.string.tfwrite);
      } else if(this.activity.getType() == 1) {
         this.owner.progressDialog.setTitle(R.string.tfcalc);
      } else if(this.activity.getType() == 3) {
         this.owner.progressDialog.setTitle(R.string.tfshow);
      }

      this.owner.progressDialog.show();
   }
}

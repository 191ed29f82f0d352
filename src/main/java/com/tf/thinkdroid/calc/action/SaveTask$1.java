/*
 * Sets up and shows the shared progress dialog before an export starts. With outputFormat 0 the
 * dialog is determinate and shows the general saving message. Any other format makes it
 * indeterminate and fills the one-argument saving message with the task's file name. Both branches
 * use style 0 and keep touches outside the dialog from closing it.
 */
package com.tf.thinkdroid.calc.action;

import com.estrong.office.document.editor.global.R;

final class SaveTask$1
  implements Runnable
{
  final SaveTask task;

  public final void run()
  {
    String message;
    if (this.task.controller.saveTask.outputFormat == 0)
    {
      this.task.controller.progressDialog.setIndeterminate(false);
      this.task.controller.progressDialog.setCanceledOnTouchOutside(false);
      this.task.controller.progressDialog.setProgressStyle(0);
      message = this.task.controller.activity.getString(R.string.msg_saving_general);
      this.task.controller.progressDialog.setMessage(message);
      this.task.controller.progressDialog.show();
    }
    else
    {
      this.task.controller.progressDialog.setIndeterminate(true);
      this.task.controller.progressDialog.setCanceledOnTouchOutside(false);
      this.task.controller.progressDialog.setProgressStyle(0);
      String format = this.task.controller.activity.getString(R.string.msg_saving);
      Object[] args = new Object[1];
      String name = this.task.fileName;
      args[0] = name;
      String formatted = String.format(format, args);
      this.task.controller.progressDialog.setMessage(formatted);
      this.task.controller.progressDialog.show();
    }
  }

  SaveTask$1(SaveTask task)
  {
    this.task = task;
  }
}

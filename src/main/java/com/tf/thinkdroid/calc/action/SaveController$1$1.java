/*
 * Cancels the controller's current export task, marks it cancelled and then dismisses the shared
 * progress dialog.
 */
package com.tf.thinkdroid.calc.action;

final class SaveController$1$1
  implements Runnable
{
  final SaveController$1 dialog;

  public final void run()
  {
    this.dialog.controller.saveTask.cancel(true);
    this.dialog.controller.saveTask.cancelled = true;
    this.dialog.controller.progressDialog.dismiss();
  }

  SaveController$1$1(SaveController$1 dialog)
  {
    this.dialog = dialog;
  }
}

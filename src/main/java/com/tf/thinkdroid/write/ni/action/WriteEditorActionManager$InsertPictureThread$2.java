/*
 * Run after the insert finishes: dismisses the manager's progress dialog if it is still on screen,
 * then asks the manager to update status 8888213.
 */
package com.tf.thinkdroid.write.ni.action;

/**
 * Ends the insert's progress on the UI thread.
 */
class WriteEditorActionManager$InsertPictureThread$2
  implements Runnable
{
  final WriteEditorActionManager$InsertPictureThread this$1;

  WriteEditorActionManager$InsertPictureThread$2(WriteEditorActionManager$InsertPictureThread thread)
  {
    this.this$1 = thread;
  }

  @Override
  public void run()
  {
    WriteEditorActionManager manager = this.this$1.this$0;
    // The null and isShowing checks let this run when no dialog was shown or it is already gone;
    // the status update happens either way.
    if ((manager.mProgressDialog != null) && (manager.mProgressDialog.isShowing())) {
      manager.mProgressDialog.dismiss();
    }
    manager.updateStatus(8888213);
  }
}

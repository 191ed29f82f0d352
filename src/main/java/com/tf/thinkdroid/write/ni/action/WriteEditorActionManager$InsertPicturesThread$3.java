/*
 * Run after all the pictures are in: dismisses the manager's progress dialog if it is showing,
 * then updates status 8888213.
 */
package com.tf.thinkdroid.write.ni.action;

/**
 * Ends the inserts' progress on the UI thread.
 */
class WriteEditorActionManager$InsertPicturesThread$3
  implements Runnable
{
  final WriteEditorActionManager$InsertPicturesThread this$1;

  WriteEditorActionManager$InsertPicturesThread$3(WriteEditorActionManager$InsertPicturesThread thread)
  {
    this.this$1 = thread;
  }

  @Override
  public void run()
  {
    WriteEditorActionManager manager = this.this$1.this$0;
    // The null and isShowing checks cover a missing or closed dialog; the status update happens
    // either way.
    if ((manager.mProgressDialog != null) && (manager.mProgressDialog.isShowing())) {
      manager.mProgressDialog.dismiss();
    }
    manager.updateStatus(8888213);
  }
}

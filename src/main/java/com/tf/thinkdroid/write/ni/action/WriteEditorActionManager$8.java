/*
 * When a dialog is dismissed, this requests a redraw of the write view through postInvalidate,
 * which may be called from any thread and redraws on the UI thread.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteEditorActionManager$8
  implements DialogInterface.OnDismissListener
{
  final WriteEditorActionManager this$0;
  
  WriteEditorActionManager$8(WriteEditorActionManager writeEditorActionManager)
  {
    this.this$0 = writeEditorActionManager;
  }
  
  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    this.this$0.mWriteActivity.getWriteView().postInvalidate();
  }
}

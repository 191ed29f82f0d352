/*
 * When a dialog is cancelled, this requests a redraw of the write view through postInvalidate, the
 * same way the dismiss listener does.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteEditorActionManager$9
  implements DialogInterface.OnCancelListener
{
  final WriteEditorActionManager this$0;
  
  WriteEditorActionManager$9(WriteEditorActionManager writeEditorActionManager)
  {
    this.this$0 = writeEditorActionManager;
  }
  
  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    this.this$0.mWriteActivity.getWriteView().postInvalidate();
  }
}

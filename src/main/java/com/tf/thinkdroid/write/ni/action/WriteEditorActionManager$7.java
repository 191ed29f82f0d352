/*
 * When the memo dialog is shown, this puts a click listener on its positive button that clears the
 * input instead of running the dialog's default handling.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

class WriteEditorActionManager$7
  implements DialogInterface.OnShowListener
{
  final WriteEditorActionManager this$0;
  
  WriteEditorActionManager$7(WriteEditorActionManager writeEditorActionManager)
  {
    this.this$0 = writeEditorActionManager;
  }
  
  @Override
  public void onShow(DialogInterface dialogInterface)
  {
    // -1 is DialogInterface.BUTTON_POSITIVE. A listener set directly on the button replaces the
    // dialog's own click handling, so clicking it does not dismiss the dialog.
    this.this$0.mMemoDialog.getButton(-1).setOnClickListener(new WriteEditorActionManager$7$1(this));
  }
}

/*
 * Clears the memo dialog's input when its positive button is clicked, reaching mMemoDialog through
 * the enclosing listener's manager.
 */
package com.tf.thinkdroid.write.ni.action;

import android.view.View;

class WriteEditorActionManager$7$1
  implements View.OnClickListener
{
  final WriteEditorActionManager$7 this$1;
  
  WriteEditorActionManager$7$1(WriteEditorActionManager$7 param7)
  {
    this.this$1 = param7;
  }
  
  @Override
  public void onClick(View view)
  {
    this.this$1.this$0.mMemoDialog.clearInput();
  }
}

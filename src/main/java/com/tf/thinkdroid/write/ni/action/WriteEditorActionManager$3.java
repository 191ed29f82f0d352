/*
 * Saves the document when a dialog button is clicked. It refreshes author info, then calls the
 * native save with the activity's doc type, doc id, temp save path and the captured filter type.
 * It then drops the "local_contenturi_realpath" intent extra. For a plain save, as opposed to
 * save-as, it re-initialises encoding data when the document's encoding is not UTF-8.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;

class WriteEditorActionManager$3
  implements DialogInterface.OnClickListener
{
  final WriteEditorActionManager this$0;
  final int val$filterType;
  final boolean val$isSaveAs;
  
  WriteEditorActionManager$3(WriteEditorActionManager writeEditorActionManager, int paramInt, boolean paramBoolean)
  {
    this.this$0 = writeEditorActionManager;
    this.val$filterType = paramInt;
    this.val$isSaveAs = paramBoolean;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int paramInt)
  {
    // Author info is updated before the native save call runs.
    this.this$0.updateAuthorInfo();
    this.this$0.mNativeInterface.save(this.this$0.mWriteActivity.getDocType(), this.this$0.mWriteActivity.getDocId(), this.this$0.mWriteActivity.getTempSaveFilePath(), this.val$filterType);
    if (this.this$0.mWriteActivity.getIntent().getStringExtra("local_contenturi_realpath") != null) {
      this.this$0.mWriteActivity.getIntent().removeExtra("local_contenturi_realpath");
    }
    if (!this.val$isSaveAs)
    {
      String str = this.this$0.mWriteActivity.getEncoding();
      // A null encoding and exactly "UTF-8" both skip the init. String.equals is case-sensitive,
      // so "utf-8" would still trigger it.
      if ((str != null) && (!str.equals("UTF-8"))) {
        WriteMaintainEncodingUtils.initEncodingFile(this.this$0.mWriteActivity.getDocumentSessionManager().getDocumentSession());
      }
    }
  }
}

/*
 * Runs the same native save as the dialog handler, but in doInBackground on an AsyncTask worker
 * thread. Afterwards it removes the "local_contenturi_realpath" extra on the main thread. Unlike
 * the dialog handler, it does not refresh author info or touch encoding data.
 */
package com.tf.thinkdroid.write.ni.action;

import android.os.AsyncTask;

class WriteEditorActionManager$4
  extends AsyncTask<Void, Void, Void>
{
  final WriteEditorActionManager this$0;
  final int val$filterType;
  
  WriteEditorActionManager$4(WriteEditorActionManager writeEditorActionManager, int paramInt)
  {
    this.this$0 = writeEditorActionManager;
    this.val$filterType = paramInt;
  }
  
  @Override
  protected Void doInBackground(Void... paramVarArgs)
  {
    this.this$0.mNativeInterface.save(this.this$0.mWriteActivity.getDocType(), this.this$0.mWriteActivity.getDocId(), this.this$0.mWriteActivity.getTempSaveFilePath(), this.val$filterType);
    return null;
  }
  
  @Override
  protected void onPostExecute(Void paramVoid)
  {
    // onPostExecute runs only after doInBackground returns, so the extra is removed once the save
    // call has finished.
    if (this.this$0.mWriteActivity.getIntent().getStringExtra("local_contenturi_realpath") != null) {
      this.this$0.mWriteActivity.getIntent().removeExtra("local_contenturi_realpath");
    }
  }
  
  @Override
  protected void onPreExecute() {}
}

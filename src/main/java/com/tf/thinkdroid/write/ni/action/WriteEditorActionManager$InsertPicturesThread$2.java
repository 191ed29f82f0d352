/*
 * Carries the path and size of one picture from the multi-picture insert thread. run inserts that
 * picture into the activity's current document through the manager's native interface, passing the
 * document type and id.
 */
package com.tf.thinkdroid.write.ni.action;

import com.tf.common.util.UnitConverter;

/**
 * Inserts one of the prepared pictures, by its file and size, on the UI thread.
 */
class WriteEditorActionManager$InsertPicturesThread$2
  implements Runnable
{
  final WriteEditorActionManager$InsertPicturesThread this$1;
  final String path;
  final int[] size;

  WriteEditorActionManager$InsertPicturesThread$2(WriteEditorActionManager$InsertPicturesThread thread, String paramString, int[] paramArrayOfInt)
  {
    this.this$1 = thread;
    this.path = paramString;
    // size must hold at least two entries, since run converts the first and the second.
    this.size = paramArrayOfInt;
  }

  @Override
  public void run()
  {
    // the sizes are the picture's pixels, which the engine takes in the shape unit
    WriteEditorActionManager manager = this.this$1.this$0;
    // Each converted size is cast to int, which drops any fraction.
    manager.mNativeInterface.insertPicture(manager.mWriteActivity.getDocType(), manager.mWriteActivity.getDocId(), this.path,
        (int)UnitConverter.convertPixelSize(this.size[0]), (int)UnitConverter.convertPixelSize(this.size[1]));
  }
}

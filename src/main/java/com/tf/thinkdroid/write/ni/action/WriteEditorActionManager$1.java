/*
 * Runs when the picture size dialog is confirmed, and inserts the captured picture into the native
 * document by file path. A file-backed binary is used where it lies. Any other binary is first
 * copied into a temp file from WriteUtils.createTempFile. The chosen width and height go through
 * UnitConverter.convertPixelSize before insertPicture, and a status update follows.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.DialogInterface;

import com.tf.common.util.UnitConverter;
import com.tf.thinkdroid.common.widget.SizeDialogListener;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class WriteEditorActionManager$1
  implements SizeDialogListener
{
  final WriteEditorActionManager this$0;
  final RoBinary binary;
  
  WriteEditorActionManager$1(WriteEditorActionManager writeEditorActionManager, RoBinary roBinary)
  {
    this.this$0 = writeEditorActionManager;
    this.binary = roBinary;
  }
  
  @Override
  public void onPositive(DialogInterface dialog, int width, int height)
  {
    String str;
    // A FileRoBinary already has a source file on disk, so its absolute path is passed straight on
    // and no copy is made.
    if ((this.binary instanceof FileRoBinary))
    {
      str = ((FileRoBinary)this.binary).srcFile.getAbsolutePath();
    }
    else
    {
      // copy the picture data into a temporary file so that the native side can read it by path
      File file = WriteUtils.createTempFile(this.this$0.mWriteActivity);
      str = file.getAbsolutePath();
      OutputStream outputStream = null;
      BufferedInputStream bufferedInputStream = null;
      try
      {
        outputStream = new BufferedOutputStream(new FileOutputStream(file));
        bufferedInputStream = new BufferedInputStream(this.binary.createInputStream());
        IoUtils.copy(bufferedInputStream, outputStream);
      }
      catch (Throwable throwable)
      {
        // A failed copy is only printed. str already holds the temp path, so insertPicture is
        // still called with whatever bytes reached the file.
        throwable.printStackTrace();
      }
      finally
      {
        // Both streams are closed in finally, whether or not the copy succeeded. Closing the
        // buffered output stream flushes its bytes to the temp file before the native side reads
        // it.
        IoUtils.closeQuietly(outputStream);
        IoUtils.closeQuietly((Closeable)bufferedInputStream);
      }
    }
    if (str != null) {
      this.this$0.mNativeInterface.insertPicture(this.this$0.mWriteActivity.getDocType(), this.this$0.mWriteActivity.getDocId(), str, (int)UnitConverter.convertPixelSize(width), (int)UnitConverter.convertPixelSize(height));
    }
    // The status update runs after the insert call, in both branches.
    this.this$0.updateStatus(8888213);
  }
}

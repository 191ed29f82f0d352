/*
 * Background thread that inserts one picture. It resamples the binary with convertSamplingBimap,
 * reads its size, and passes the result to scale. It then obtains a file path, copying to a temp
 * file when the binary is not file-backed, and swaps width and height for EXIF orientations 6 and
 * 8. Finally it posts an insert runnable with the path and size, then a closing runnable, to the
 * activity's handler. If the activity is finishing or destroyed, it posts nothing.
 */
package com.tf.thinkdroid.write.ni.action;

import android.media.ExifInterface;
import android.util.Log;

import com.tf.thinkdroid.common.util.ImageSizeReader;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class WriteEditorActionManager$InsertPictureThread
  extends Thread
{
  final WriteEditorActionManager this$0;
  AbstractWriteActivity mWriteActivity;
  private RoBinary mBinary;
  
  WriteEditorActionManager$InsertPictureThread(WriteEditorActionManager writeEditorActionManager, AbstractWriteActivity abstractWriteActivity, RoBinary roBinary)
  {
    this.this$0 = writeEditorActionManager;
    this.mWriteActivity = abstractWriteActivity;
    this.mBinary = roBinary;
  }
  
  @Override
  public void run()
  {
    // Returning here posts neither runnable, so no insert and no closing step run.
    if ((this.mWriteActivity.isFinishing()) || (this.mWriteActivity.isDestroyed())) {
      return;
    }
    // The resampled binary replaces mBinary, so the size read, the copy and the EXIF read all use
    // the resampled data.
    this.mBinary = WriteEditorActionManager.convertSamplingBimap(this.mWriteActivity, this.mBinary);
    int[] arrayOfInt = new int[2];
    // arrayOfInt is handed to readSize and the value readSize returns goes to scale. That same
    // array is what the EXIF step may swap and what the insert runnable receives.
    WriteEditorActionManager.scale(this.mWriteActivity, ImageSizeReader.readSize(this.mBinary, arrayOfInt));
    String str;
    if (!(this.mBinary instanceof FileRoBinary))
    {
      File file = WriteUtils.createTempFile(this.mWriteActivity);
      str = file.getAbsolutePath();
      BufferedOutputStream bufferedOutputStream = null;
      BufferedInputStream bufferedInputStream = null;
      try
      {
        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
        bufferedInputStream = new BufferedInputStream(this.mBinary.createInputStream());
        IoUtils.copy(bufferedInputStream, bufferedOutputStream);
      }
      catch (Throwable throwable)
      {
        throwable.printStackTrace();
      }
      finally
      {
        IoUtils.closeQuietly(bufferedOutputStream);
        IoUtils.closeQuietly((Closeable)bufferedInputStream);
      }
    }
    else
    {
      str = ((FileRoBinary)this.mBinary).srcFile.getAbsolutePath();
    }
    if (str != null)
    {
      ExifInterface exifInterface = null;
      try
      {
        // ExifInterface reads the file at str. An IOException is logged and leaves exifInterface
        // null, which skips the orientation step.
        exifInterface = new ExifInterface(str);
      }
      catch (IOException ioException)
      {
        Log.e("WriteEditorActionManager", "cannot read exif", ioException);
      }
      if (exifInterface != null)
      {
        // -1 is the default when the tag is missing. Under the EXIF standard, 6 and 8 are the 90
        // and 270 degree rotations; for example, a stored 4000x3000 image with orientation 6
        // leaves the array as [3000, 4000].
        int i = exifInterface.getAttributeInt("Orientation", -1);
        if (i != -1) {
          switch (i)
          {
          case 6:
          case 8:
            // rotated by 90 degrees: swap width and height
            int k = arrayOfInt[0];
            arrayOfInt[0] = arrayOfInt[1];
            arrayOfInt[1] = k;
            break;
          default:
            break;
          }
        }
      }
      // Posting moves the insertion onto the handler's thread, carrying the final path and the
      // possibly swapped size.
      this.mWriteActivity.getHandler().post(new WriteEditorActionManager$InsertPictureThread$1(this, str, arrayOfInt));
    }
    // Posted after the insert runnable, so the handler runs it after the insertion.
    this.mWriteActivity.getHandler().post(new WriteEditorActionManager$InsertPictureThread$2(this));
  }
}

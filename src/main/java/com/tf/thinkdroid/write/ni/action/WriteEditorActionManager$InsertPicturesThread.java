/*
 * Background thread that inserts several pictures. It turns each URI in the list into a RoBinary
 * through the content resolver and RoBinary.createFromStream with the document session. For each
 * binary it then resamples, reads the size, obtains a file path and applies the EXIF swap as the
 * single-picture thread does, posting one insert runnable per picture in list order. A final
 * runnable is posted only when the loop completes. Every early exit instead posts the
 * stop-progress runnable through stopProgress: finishing or destroyed activity, nothing to insert,
 * low memory, or a null binary.
 */
package com.tf.thinkdroid.write.ni.action;

import android.media.ExifInterface;
import android.net.Uri;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class WriteEditorActionManager$InsertPicturesThread
  extends Thread
{
  /**
   * The constructor never assigns mBinary, so it is null until run fills it from the URI list.
   */
  private RoBinary[] mBinary;
  final WriteEditorActionManager this$0;
  AbstractWriteActivity mWriteActivity;
  private ArrayList mUriList;
  
  WriteEditorActionManager$InsertPicturesThread(WriteEditorActionManager paramWriteEditorActionManager, AbstractWriteActivity paramAbstractWriteActivity, ArrayList paramArrayList)
  {
    this.this$0 = paramWriteEditorActionManager;
    this.mWriteActivity = paramAbstractWriteActivity;
    this.mUriList = paramArrayList;
  }
  
  /**
   * Posts to the activity's handler, so this background thread can end the progress on the
   * handler's thread.
   */
  private void stopProgress()
  {
    this.mWriteActivity.getHandler().post(new WriteEditorActionManager$InsertPicturesThread$1(this));
  }
  
  @Override
  public void run()
  {
    if ((this.mWriteActivity.isFinishing()) || (this.mWriteActivity.isDestroyed()))
    {
      stopProgress();
      return;
    }
    // Nothing to insert: no URIs and no binaries.
    if (((this.mUriList == null) || (this.mUriList.isEmpty())) && (this.mBinary == null))
    {
      stopProgress();
      return;
    }
    // An empty URI list is skipped, so mBinary stays as it was.
    if ((this.mUriList != null) && (!this.mUriList.isEmpty()))
    {
      // The array is sized to the list. If an IOException stops the loop early, the remaining
      // slots stay null: for 3 URIs where the second fails to open, the array is [b0, null, null].
      RoBinary[] arrayOfRoBinary = new RoBinary[this.mUriList.size()];
      InputStream localInputStream = null;
      try
      {
        for (int i = 0; i < this.mUriList.size(); i++)
        {
          // Low memory is checked before each URI is opened. Returning here discards the binaries
          // read so far.
          if (this.mWriteActivity.isLowMemory())
          {
            Log.d("WriteEditorActionManager", "stop insert picture because low memory");
            stopProgress();
            return;
          }
          Uri localUri = (Uri)this.mUriList.get(i);
          localInputStream = this.mWriteActivity.getContentResolver().openInputStream(localUri);
          arrayOfRoBinary[i] = RoBinary.createFromStream(localInputStream, this.mWriteActivity.getDocumentSessionManager().getDocumentSession(), null);
        }
      }
      catch (IOException localFileNotFoundException)
      {
        localFileNotFoundException.printStackTrace();
      }
      finally
      {
        if (localInputStream != null) {
          try
          {
            localInputStream.close();
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
          }
        }
      }
      // The array is assigned even after a failure, with any unread slots left null.
      this.mBinary = arrayOfRoBinary;
    }
    for (int i = 0; i < this.mBinary.length; i++)
    {
      // On low memory mid-way, pictures already posted stay queued for insertion, the rest are
      // skipped, and the final runnable is not posted.
      if (this.mWriteActivity.isLowMemory())
      {
        Log.d("WriteEditorActionManager", "stop insert picture because low memory");
        stopProgress();
        return;
      }
      // A null slot from a failed read ends the whole run at that point. With [b0, null, null], b0
      // is posted, then stopProgress runs instead of the final runnable.
      if (this.mBinary[i] == null)
      {
        stopProgress();
        return;
      }
      this.mBinary[i] = WriteEditorActionManager.convertSamplingBimap(this.mWriteActivity, this.mBinary[i]);
      int[] arrayOfInt = new int[2];
      // A new array per picture matters because each posted runnable keeps its own array. A shared
      // one would be overwritten before the handler runs earlier inserts.
      WriteEditorActionManager.scale(this.mWriteActivity, ImageSizeReader.readSize(this.mBinary[i], arrayOfInt));
      String str;
      if (!(this.mBinary[i] instanceof FileRoBinary))
      {
        File localFile = WriteUtils.createTempFile(this.mWriteActivity);
        str = localFile.getAbsolutePath();
        BufferedInputStream localBufferedInputStream = null;
        BufferedOutputStream localBufferedOutputStream = null;
        try
        {
          localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
          localBufferedInputStream = new BufferedInputStream(this.mBinary[i].createInputStream());
          IoUtils.copy(localBufferedInputStream, localBufferedOutputStream);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        finally
        {
          IoUtils.closeQuietly(localBufferedOutputStream);
          IoUtils.closeQuietly((Closeable)localBufferedInputStream);
        }
      }
      else
      {
        str = ((FileRoBinary)this.mBinary[i]).srcFile.getAbsolutePath();
      }
      if (str != null)
      {
        ExifInterface localExifInterface;
        try
        {
          // A failed EXIF read is logged and leaves the size unswapped.
          localExifInterface = new ExifInterface(str);
        }
        catch (IOException localIOException)
        {
          Log.e("WriteEditorActionManager", "cannot read exif", localIOException);
          localExifInterface = null;
        }
        if (localExifInterface != null)
        {
          int j = localExifInterface.getAttributeInt("Orientation", -1);
          if (j != -1) {
            switch (j)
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
        // One insert runnable is posted per picture, in list order.
        this.mWriteActivity.getHandler().post(new WriteEditorActionManager$InsertPicturesThread$2(this, str, arrayOfInt));
      }
    }
    // Reached only when every binary was processed without an early return.
    this.mWriteActivity.getHandler().post(new WriteEditorActionManager$InsertPicturesThread$3(this));
  }
}

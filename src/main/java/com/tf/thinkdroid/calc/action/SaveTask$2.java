/*
 * Runs on the activity's handler after an export finishes and dismisses the progress dialog first.
 * A Throwable result shows the failure message. On success, the saved-to message appears only when
 * print ranges were produced. Then, if openAfterSave is set, the file is added to recents and
 * media-scanned; otherwise a sendMail task whose output format is not 2 shares the file through a
 * FileProvider URI and a send intent.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.util.ErrorLog;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MediaScanner;

import java.io.File;

import androidx.core.content.FileProvider;

final class SaveTask$2
  implements Runnable
{
  final SaveTask task;
  final Object result;

  public final void run()
  {
    this.task.controller.progressDialog.dismiss();
    if ((this.result instanceof Throwable))
    {
      String str = this.task.controller.activity.getString(R.string.msg_failed_to_save);
      this.task.controller.activity.showMessage(str, false);
    }
    else
    {
      // With zero print ranges no message is shown, and the send path below also returns early.
      int rangeCount = this.task.controller.saveTask.printRanges.size();
      if (rangeCount != 0)
      {
        String str = this.task.controller.activity.getString(R.string.msg_saved_to);
        Object[] args = new Object[1];
        Object message = this.task.fileName;
        args[0] = message;
        message = String.format(str, args);
        this.task.controller.activity.showMessage((String)message, false);
      }
      if (this.task.controller.openAfterSave)
      {
        ActionUtils.addToRecent(this.task.controller.activity, this.task.filePath);
        MediaScanner.scanFile(this.task.controller.activity, this.task.filePath);
      }
      else if ((this.task.sendMail) && (this.task.controller.saveTask.outputFormat != 2))
      {
        SaveController controller = this.task.controller;
        String fileName = this.task.fileName;
        String filePath = this.task.filePath;
        File file = new File(filePath);
        // getUriForFile needs this authority, the package name plus ".fileprovider", to match a
        // FileProvider the app declares; otherwise it throws outside the try block.
        Uri uri = FileProvider.getUriForFile(controller.activity, controller.activity.getPackageName() + ".fileprovider", file);
        Intent intent;
        try
        {
          // openAfterSave is already false on this branch, so only an empty print-range list stops
          // the send here.
          if (controller.saveTask.printRanges.size() <= 0 || controller.openAfterSave)
          {
            return;
          }
          intent = IntentHelper.createSendIntent(controller.activity, uri, fileName);
          // The read grant lets the receiving app open the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        catch (Exception e)
        {
          // A failure while building the intent is logged and the send is dropped; the saved file
          // stays in place.
          e.printStackTrace();
          ErrorLog.error("failed to send mail", e);
          return;
        }
        IntentHelper.startActivitySafely(controller.activity, intent, true);
      }
    }
  }

  SaveTask$2(SaveTask task, Object result)
  {
    this.task = task;
    this.result = result;
  }
}

/*
 * Starts sheet exports in the background with one shared progress dialog. saveFile and exportFile
 * each reset the active sheet's view properties, build a new SheetExportTask, attach a SaveTask
 * listener that reports the outcome, and execute the task with the activity, target path and
 * progress dialog. The saveTask field is replaced on each call, so SaveTask, SaveTask$1,
 * SaveTask$2 and SaveController$1$1 act on the most recent task.
 */
package com.tf.thinkdroid.calc.action;

import android.app.ProgressDialog;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.util.FileUtils;

public final class SaveController
{
  CalcViewerActivity activity;
  SheetExportTask saveTask;
  ProgressDialog progressDialog;
  public boolean openAfterSave;

  public final void saveFile(String path, String fileName)
  {
    // If either argument is null, both are replaced: the document name's extension becomes .pdf,
    // e.g. Book1.xlsx gives Book1.pdf, placed in the send temp directory; the name is expected to
    // contain a dot.
    if ((fileName == null) || (path == null))
    {
      String docName = getDocumentName();
      String baseName = docName.substring(0, docName.lastIndexOf("."));
      fileName = baseName + ".pdf";
      path = FileUtils.prepareSendTempDir(this.activity) + fileName;
    }
    CVBook book = this.activity.getBook();
    book.getActiveSheet().viewProperty.reset();
    this.saveTask = new SheetExportTask(book);
    SaveTask task = new SaveTask(this, fileName, path, true);
    // outputFormat 1 makes SaveTask$1 show an indeterminate dialog naming the file, and the
    // SaveTask is built with sendMail true.
    this.saveTask.outputFormat = 1;
    this.saveTask.addListener(task);
    int i = 0;
    int j = 0;
    this.saveTask.execute(this.activity, path, Boolean.valueOf(true), Integer.valueOf(i), Integer.valueOf(j), this.progressDialog);
  }

  public final void exportFile(int exportMode, int exportOption)
  {
    String fileName = getDocumentName();
    // Mode 1 swaps the extension for .zip, e.g. Book1.xlsx gives Book1.zip, and also sets
    // SaveTask's sendMail flag; other modes keep the document name and do not send.
    if (exportMode == 1)
    {
      String baseName = fileName.substring(0, fileName.lastIndexOf("."));
      fileName = baseName + ".zip";
    }
    String path = FileUtils.prepareSendTempDir(this.activity) + fileName;
    CVBook book = this.activity.getBook();
    book.getActiveSheet().viewProperty.reset();
    this.saveTask = new SheetExportTask(book);
    SaveTask task = new SaveTask(this, fileName, path, exportMode == 1);
    // outputFormat 0 selects the determinate progress dialog in SaveTask$1; shareMode and dpi pass
    // the mode and option on to the task.
    this.saveTask.outputFormat = 0;
    SheetExportTask modeTarget = this.saveTask;
    int mode = exportMode;
    modeTarget.shareMode = mode;
    SheetExportTask optionTarget = this.saveTask;
    int option = exportOption;
    optionTarget.dpi = option;
    this.saveTask.addListener(task);
    int i = 0;
    int j = 0;
    this.saveTask.execute(this.activity, path, Boolean.valueOf(true), Integer.valueOf(i), Integer.valueOf(j), this.progressDialog);
  }

  public SaveController(CalcViewerActivity activity)
  {
    this.activity = activity;
    // The controller creates one progress dialog and reuses it for every export;
    // setCancelable(false) stops the back key from dismissing it.
    this.progressDialog = new SaveController$1(this, activity, activity);
    this.progressDialog.setCancelable(false);
  }

  /**
   * The name comes from the DocumentContext tied to the activity's current book.
   */
  private String getDocumentName()
  {
    DocumentContext docContext = DocumentContext.getInstance(this.activity.getBook());
    return docContext.getDocumentName();
  }
}

/*
 * Starts the share exports of the open document: each page as a separate image, all pages in one
 * zip, or one PDF, each written into the send temp directory by a background task. Every task gets
 * a Handler listener that shows the shared progress dialog when the task starts and dismisses it
 * when the task ends or is cancelled. PdfExporter calls sendResultFile to pass the finished file
 * on to SendFileTask.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.concurrent.BackgroundTask;
import com.tf.thinkdroid.common.concurrent.TFAsyncTask;
import com.tf.thinkdroid.common.util.SendFileTask;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;

public class WriteViewerShareHandler {
    AbstractWriteActivity activity;
    /**
     * These hold the most recently started image task and PDF task; each new export replaces the
     * reference.
     */
    TFAsyncTask imageExporter;
    PdfExporter pdfExporter;
    ProgressDialog mProgressDialog;

    public WriteViewerShareHandler(AbstractWriteActivity activity) {
        this.activity = activity;
        // One dialog is built per handler and reused by every export; the back key can cancel it,
        // but the export methods turn off cancelling by a touch outside it.
        mProgressDialog = new ShareProgressDialog(this, activity, activity);
        mProgressDialog.setCancelable(true);
    }

    // page: share every page as its own image, otherwise share all pages packed in one zip file
    public void exportImage(boolean page, boolean force) {
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        String msg = activity.getString(R.string.msg_saving_general);
        mProgressDialog.setMessage(msg);

        String path = FileUtils.prepareSendTempDir(activity);
        String fileName = activity.getFileName();
        if (page) {
            imageExporter = new IndividualImageExporter(this);
            imageExporter.addListener(new Handler(this, false));
            // The argument order must match IndividualImageExporter: activity, force flag, temp
            // directory.
            imageExporter.execute(activity, force, path);
        } else {
            // 마지막 dot 을 기준으로 그 이전에 까지만 영역으로 하여 "~.docx" 에서 "~" 만 가져와서 zip 확장자를 붙여
            // 파일의 이름으로 사용한다.
            int lastDotIdx = fileName.lastIndexOf(".");
            // Without a dot the whole name is kept, so "notes" becomes "notes.zip".
            if (lastDotIdx < 0) lastDotIdx = fileName.length();
            String zipNm = fileName.substring(0, lastDotIdx) + ".zip";
            zipNm = path + zipNm;
            imageExporter = new ImagesZipExporter(this);
            imageExporter.addListener(new Handler(this, false));
            // The zip path goes as a fourth argument, because ImagesZipExporter acts only on
            // exactly four.
            imageExporter.execute(activity, force, path, zipNm);
        }
    }

    public void exportPDF() {
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        String fileName = activity.getFileName();
        String msg = activity.getString(R.string.msg_saving_general);
        // Same rule as for the zip: only the part before the last dot is kept, and a name without
        // a dot is kept whole.
        int lastDotIdx = fileName.lastIndexOf(".");
        if (lastDotIdx < 0) lastDotIdx = fileName.length();
        String name = fileName.substring(0, lastDotIdx) + ".pdf";
        // For "report.docx" the last dot is at index 6, giving "report.pdf" and a message that
        // begins with 'report.pdf' in quotes.
        name = "'" + name + "' " + msg;
        mProgressDialog.setMessage(name);

        String dir = FileUtils.prepareSendTempDir(activity);
        String outPath = dir + File.separator + fileName.substring(0, lastDotIdx) + ".pdf";

        pdfExporter = new PdfExporter(this, activity);
        pdfExporter.addListener(new Handler(this, false));
        pdfExporter.execute(activity, outPath);
    }

    protected void sendResultFile(String filename, String path) {
        File file = new File(path);
        Uri fileUri = Uri.fromFile(file);

        SendFileTask task = new SendFileTask(activity, 2, filename);
        // Runs on the thread pool executor rather than AsyncTask's default serial executor, so the
        // send task is not queued behind other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{fileUri});
    }

    /** Shows the progress dialog while an export runs and closes it after. */
    static class Handler extends BackgroundTask {
        private final WriteViewerShareHandler shareHandler;
        private final boolean indeterminate;

        Handler(WriteViewerShareHandler shareHandler, boolean indeterminate) {
            this.shareHandler = shareHandler;
            this.indeterminate = indeterminate;
        }

        @Override
        protected void onPreExecute() {
            // Both export methods pass false here, so the dialog is shown as determinate.
            shareHandler.mProgressDialog.setIndeterminate(indeterminate);
            shareHandler.mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            shareHandler.mProgressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            shareHandler.mProgressDialog.dismiss();
        }
    }
}

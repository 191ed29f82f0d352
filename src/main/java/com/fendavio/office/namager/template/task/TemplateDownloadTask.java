/*
 * Downloads remote templates and their thumbnails one after another under a cancellable progress
 * dialog. downloadAll fetches each template's file into sourcePath and its thumbnail into
 * localPath. Each finished template is published so the listener's onItemDownloaded runs on the
 * main thread, and the first error stops the loop. pendingFile tracks the file being written, so
 * onPostExecute or onCancelled can delete a partial download, and both then call
 * onDownloadsChanged.
 */
package com.fendavio.office.namager.template.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ManagerUtils;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public final class TemplateDownloadTask extends AsyncTask {
    public DownloadListener callback;
    private Activity activity;
    /**
     * Zero means no error; the first failure sets a string resource that onPostExecute shows as a
     * toast.
     */
    private int errorMessageId;
    /**
     * Cleared only after both files of a template finish, so it is non-null only when a download
     * stopped partway.
     */
    private String pendingFile;

    public TemplateDownloadTask(Activity activity) {
        this.activity = activity;
    }

    private Void downloadAll(RemoteTemplate... templateArr) {
        for (RemoteTemplate template : templateArr) {
            // A cancelled task stops before starting the next template.
            if (isCancelled()) {
                break;
            }
            String pdfURL = template.serverPath + template.remoteFile;
            String thumbURL = template.serverPath + template.thumbName;
            String pdfPath = template.sourcePath;
            String thumbPath = template.localPath;
            try {
                // remember the file being written so an interrupted download can be removed
                this.pendingFile = pdfPath;
                downloadFile(pdfURL, pdfPath);
                this.pendingFile = thumbPath;
                downloadFile(thumbURL, thumbPath);
                this.pendingFile = null;
                // Only templates whose file and thumbnail both finished are published.
                publishProgress(new RemoteTemplate[]{template});
            } catch (SocketException e) {
                this.errorMessageId = R.string.template_network_download_err_msg;
                e.printStackTrace();
            } catch (SocketTimeoutException e2) {
                this.errorMessageId = R.string.template_network_download_err_msg;
                e2.printStackTrace();
            } catch (Exception e3) {
                this.errorMessageId = R.string.template_network_download_err_msg;
                e3.printStackTrace();
            }
            // Any error skips the remaining templates and leaves pendingFile naming the file that
            // failed, which is removed later if it exists.
            if (this.errorMessageId != 0) {
                break;
            }
        }
        return null;
    }

    private void copyStream(InputStream ins, OutputStream os) throws IOException {
        byte[] buff = new byte[4096];
        // Cancelling ends the copy early with an exception, so the partial file stays pending.
        while (!isCancelled()) {
            // read returns -1 at end of stream, and a result of 0 also ends the copy.
            int len = ins.read(buff);
            if (len > 0) {
                os.write(buff, 0, len);
                System.currentTimeMillis();
            } else {
                return;
            }
        }
        throw new IOException("Download cancelled");
    }

    /**
     * Connect times out after 15 seconds and each read after 30; a timeout surfaces as an error in
     * downloadAll.
     */
    private void downloadFile(String urlStringArg, String filePath) throws IOException {
        InputStream is = null;
        URLConnection connection = new URL(urlStringArg).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        is = connection.getInputStream();
        File file = new File(filePath);
        // An existing file at filePath is kept and nothing is copied into it.
        if (!file.exists()) {
            FileUtils.ensureDirectory(file.getParent());
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                copyStream(is, fos);
            } finally {
                // Both streams are closed even when copyStream throws, including on cancellation.
                fos.flush();
                fos.close();
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        ManagerUtils.showProgressDialogWithMessage(this.activity.getFragmentManager(), new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                // cancel(true) also interrupts the worker, and onCancelled then runs instead of
                // onPostExecute.
                TemplateDownloadTask.this.cancel(true);
            }
        }, this.activity.getString(R.string.msg_downloading));
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return downloadAll((RemoteTemplate[]) objArr);
    }

    @Override
    protected final void onProgressUpdate(Object[] objArr) {
        RemoteTemplate[] infos = (RemoteTemplate[]) objArr;
        if (this.callback != null) {
            // Only the first element is read because downloadAll publishes one template at a time.
            RemoteTemplate info = infos[0];
            this.callback.onItemDownloaded(info);
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ManagerUtils.dismissProgressDialog(this.activity.getFragmentManager());
        if (this.errorMessageId != 0) {
            Toast.makeText(this.activity, this.errorMessageId, 0).show();
        }
        if (this.pendingFile != null) {
            File pending = new File(this.pendingFile);
            if (pending.exists()) {
                pending.delete();
            }
        }
        if (this.callback != null) {
            this.callback.onDownloadsChanged();
        }
    }

    @Override
    protected final void onCancelled() {
        // Runs instead of onPostExecute after cancellation, so it repeats the partial-file cleanup
        // and the listener refresh.
        if (this.pendingFile != null) {
            File pending = new File(this.pendingFile);
            if (pending.exists()) {
                pending.delete();
            }
        }
        if (this.callback != null) {
            this.callback.onDownloadsChanged();
        }
    }
}

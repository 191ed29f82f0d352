/*
 * Deletes the files of template items on a background thread while a progress dialog is shown. For
 * each item it removes the source file, then the local file, then the local file's parent
 * directory. It then passes the same items to the optional callback and dismisses the dialog.
 */
package com.fendavio.office.namager.template.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ManagerUtils;

import java.io.File;

public final class DeleteTemplateTask extends AsyncTask {
    public DeleteCallback callback;
    private Activity activity;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // The items are the execute varargs, and delete results are ignored, so every item is
        // reported even if a file survived.
        TemplateItem[] infos = (TemplateItem[]) objArr;
        for (TemplateItem info : infos) {
            File file = new File(info.sourcePath);
            if (file.exists()) {
                file.delete();
            }
            File file2 = new File(info.localPath);
            if (file2.exists()) {
                file2.delete();
            }
            // File.delete only removes a directory that is already empty, so a folder with other
            // files is left in place.
            File last = file2.getParentFile();
            if (last.exists()) {
                last.delete();
            }
        }
        return infos;
    }

    public DeleteTemplateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        ManagerUtils.showProgressDialogWithMessage(this.activity.getFragmentManager(), null, this.activity.getString(R.string.msg_delete_processing));
    }

    @Override
    protected final void onPostExecute(Object result) {
        TemplateItem[] infos = (TemplateItem[]) result;
        if (this.callback != null) {
            this.callback.onDeleted(infos);
        }
        ManagerUtils.dismissProgressDialog(this.activity.getFragmentManager());
    }
}

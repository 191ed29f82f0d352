/*
 * Background job behind the template reset preference. onPreExecute shows a non-cancelable
 * progress dialog on the owner's fragment manager. doInBackground then deletes the calc and show
 * template directories and the version file, and onPostExecute dismisses the dialog and updates
 * the preference.
 */
package com.fendavio.office.namager.activity;

import android.os.AsyncTask;

import com.fendavio.office.namager.dialog.ProgressDialogFragment;
import com.fendavio.office.namager.local.LocalFileOperator;

final class ManagerPreferenceActivity$1$1 extends AsyncTask {
    ProgressDialogFragment progressDialog;
    final ManagerPreferenceActivity$1 clickListener;

    @Override
    protected final void onPostExecute(Object paramVoid) {
        super.onPostExecute((Void) paramVoid);
        this.progressDialog.dismiss();
        // Only the calc directory and the version file are checked. When both are gone the reset
        // entry is disabled and resetDownloadTemplate is set for the owner's result intent;
        // otherwise the entry stays enabled.
        if ((!clickListener.calcTemplateDir.exists()) && (!clickListener.versionFile.exists())) {
            clickListener.owner.resetTemplatePref.setEnabled(false);
            clickListener.owner.resetDownloadTemplate = true;
        } else {
            clickListener.owner.resetTemplatePref.setEnabled(true);
        }
    }

    ManagerPreferenceActivity$1$1(ManagerPreferenceActivity$1 clickListener) {
        this.clickListener = clickListener;
    }

    private Void clearCachesInBackground() {
        try {
            LocalFileOperator.deleteRecursively(clickListener.calcTemplateDir, clickListener.owner);
            LocalFileOperator.deleteRecursively(clickListener.showTemplateDir, clickListener.owner);
            LocalFileOperator.deleteRecursively(clickListener.versionFile, clickListener.owner);
        } catch (Exception e) {
            // A failure on any delete skips the remaining ones and clears the flag.
            clickListener.owner.resetDownloadTemplate = false;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return clearCachesInBackground();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialogFragment();
        this.progressDialog.setCancelable(false);
        this.progressDialog.show(clickListener.owner.getFragmentManager(), "ProgressDialogFragment");
    }
}

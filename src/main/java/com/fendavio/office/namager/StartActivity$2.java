/*
 * Shows a non-cancellable please-wait spinner, then onPostExecute starts HomeActivity and finishes
 * StartActivity through startActivityAndFinish. onPreExecute builds the dialog from
 * activity.activityRef, so that field must be set before execute, as onCreateBeWraped does.
 */
package com.fendavio.office.namager;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class StartActivity$2 extends AsyncTask
{

    ProgressDialog progressDialog;
    final StartActivity activity;

    @Override
    protected final void onPreExecute()
    {
    	StartActivity activityRef = activity.activityRef;
		progressDialog = new ProgressDialog(activityRef);
    	progressDialog.setProgressStyle(0);
    	progressDialog.setMessage(activityRef.getResources()
    			.getString(com.estrong.office.document.editor.global.R.string.msg_please_wait));
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.setCancelable(false);
    	progressDialog.show();
    }
    
    StartActivity$2(StartActivity activity)
    {
    	super();
    	this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        progressDialog.dismiss();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
		activity.startActivityAndFinish(HomeActivity.class);
    }
}

/*
 * Runs a job while drawing in the write view is blocked and a spinner dialog may appear. Both
 * helpers block drawing, then post the dialog's show to the activity's handler 200 ms later, so a
 * job that ends sooner never shows it; mIsEnabledProgress is cleared when the job ends so that a
 * show still queued does nothing. doAsyncTaskJob posts the job itself to the handler after 1 s and
 * unblocks drawing when the task completes. doAsyncTaskJobWithBackgroundThread runs the job on the
 * task's worker thread, then dismisses the dialog, runs afterJob and unblocks drawing.
 */
package com.tf.thinkdroid.write.ni.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class WriteAsyncTaskUtils {
    private static final String TAG = "WriteAsyncTaskUtils";
    public static void doAsyncTaskJob(final AbstractWriteActivity activity, final String progressMsg, final Runnable backgroundJob, final Runnable afterJob) {
        new AsyncTask<Void, Void, Void>() {
            // Each call creates a new task, so the dialog and flag belong to that one run.
            ProgressDialog mProgressDialog;
            boolean mIsEnabledProgress;

            @Override
            protected final void onPreExecute() {
                // A finishing or destroyed activity skips all setup, so no dialog is created and
                // drawing is not blocked.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                
                activity.getWriteInterface().setBlockDraw(true);
                // Set before the delayed show is posted; finishing the job clears it.
                mIsEnabledProgress = true;
                
                String msg;
                // A null progressMsg falls back to the generic please-wait message.
                if (progressMsg != null) {
                    msg = progressMsg;
                } else {
                    msg = activity.getString(R.string.msg_please_wait);
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be cancelled by touch or back, so only the job's
                    // completion dismisses it.
                    mProgressDialog.setCancelable(false);
                }

                // The 200 ms delay keeps the spinner from flashing for short jobs.
                activity.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsEnabledProgress) {
                            mProgressDialog.show();
                        }
                    }
                }, 200);
            }

            @Override
            protected final Void doInBackground(Void... params) {
                // The job itself runs later on the handler's thread
                activity.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (backgroundJob != null) {
                            backgroundJob.run();
                        }
                        // The flag is cleared before dismissal, and afterJob runs only once the
                        // dialog is gone.
                        mIsEnabledProgress = false;
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        if (afterJob != null) {
                            afterJob.run();
                        }
                    }
                }, 1000);
                // Returns as soon as the job is posted, so onPostExecute runs before the 1 s delay
                // has passed.
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                // Runs on the UI thread without waiting for the posted job.
                activity.getWriteInterface().setBlockDraw(false);
            }
        }.execute();
    }
    
    /**
     * Same as the five-argument form with the progress dialog enabled.
     */
    public static void doAsyncTaskJobWithBackgroundThread(AbstractWriteActivity activity, String progressMsg, Runnable backgroundJob, Runnable afterJob) {
    	doAsyncTaskJobWithBackgroundThread(activity, progressMsg, backgroundJob, afterJob, true);
    }
    
    /**
     * With isShowProgress false the dialog is built but never shown or dismissed, while drawing is
     * still blocked for the job's length.
     */
    public static void doAsyncTaskJobWithBackgroundThread(final AbstractWriteActivity activity, final String progressMsg, final Runnable backgroundJob, final Runnable afterJob, final boolean isShowProgress) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog mProgressDialog;
            boolean mIsEnabledProgress;

            @Override
            protected final void onPreExecute() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                
                activity.getWriteInterface().setBlockDraw(true);
                mIsEnabledProgress = true;
                
                String msg;
                if (progressMsg != null) {
                    msg = progressMsg;
                } else {
                    msg = activity.getString(R.string.msg_please_wait);
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                }

                activity.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsEnabledProgress && isShowProgress) {
                            mProgressDialog.show();
                        }
                    }
                }, 200);
            }

            @Override
            protected final Void doInBackground(Void... params) {
                Log.d(TAG, "doInBackground start");
                // Runs on the AsyncTask worker thread; backgroundJob is called without a null
                // check, unlike afterJob.
                backgroundJob.run();
                Log.d(TAG, "doInBackground End");
                
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                // When the activity has gone, dismissal, afterJob and unblocking are all skipped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                
                // Cleared first so that a 200 ms show still waiting on the handler does nothing.
                mIsEnabledProgress = false;
                if (isShowProgress) {
                    mProgressDialog.dismiss();
                }
                if (afterJob != null) {
                    afterJob.run();
                }
                // Drawing is unblocked last, after afterJob has run.
                activity.getWriteInterface().setBlockDraw(false);
                
            }
        }.execute();
    }
}

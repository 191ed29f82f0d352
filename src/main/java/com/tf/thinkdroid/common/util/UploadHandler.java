/*
 * Turns upload events, keyed by Message.what, into requests on a MessageHandler for the same
 * activity. Event 1 asks for a non-cancelable dialog showing the file name, 2 and 3 drive a
 * secondary progress bar, and 4 to 6 send what 7 with a result toast. One DualProgressParams is
 * kept across messages, so 2 must arrive before 3 to set its maximum and flags.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.estrong.office.document.editor.global.R;

import java.text.NumberFormat;

final class UploadHandler extends Handler {
    
    /**
     * Private, so only code inside this class can create it.
     */
    private UploadHandler(Activity activity) {
        this.activity = activity;
        uploader = new MessageHandler(activity);
    }
    
    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            String sheetName = message.getData().getString("filename");
            String title = activity.getString(R.string.msg_uploader_title);
            String caption = activity.getString(R.string.msg_uploader_prepared);
            DialogParams dialogParams = new DialogParams();
            dialogParams.title = title;
            dialogParams.message = sheetName;
            dialogParams.cancelListener = null;
            dialogParams.caption = caption;
            dialogParams.cancelable = false;
            Message prepareDlg = new Message();
            // show progress dialog
            prepareDlg.what = 5;
            prepareDlg.obj = dialogParams;
            uploader.sendMessage(prepareDlg);
        } else if (message.what == 2) {
            state.hasProgress = false;
            state.hasSecondary = true;
            state.secondaryProgress = 0;
            state.secondaryMax = 100;
            state.secondaryText = activity.getString(R.string.msg_uploader_uploading);
            uploader.sendProgress(state);
        } else if (message.what == 3) {
            // arg1 is a percent out of the maximum of 100 set by message 2; 42 becomes 0.42 and is
            // shown through the locale percent format, such as 42%.
            int percent = message.arg1;
            float ratio = percent / 100f;
            state.secondaryProgress = percent;
            state.secondaryText = activity.getString(R.string.msg_uploader_uploading) + 
                    NumberFormat.getPercentInstance().format(ratio);
            uploader.sendProgress(state);
        } else if (message.what == 4) {
            // The toast text comes from the string resource id in arg2 and is sent whether or not
            // arg1 is 1; only what 7 depends on arg1.
            boolean isValid = (message.arg1 == 1);
            if (isValid) 
                uploader.sendEmptyMessage(7);
            int mid = message.arg2;
            uploader.sendToast(activity.getString(mid));
        } else if (message.what == 5) {
            boolean isValid = (message.arg1 == 1);
            // A failed result sends nothing at all.
            if (isValid) {
                uploader.sendEmptyMessage(7);
                uploader.sendToast(activity.getString(R.string.msg_uploader_finish));
            }
        } else if (message.what == 6) {
            uploader.sendEmptyMessage(7);
            uploader.sendToast(activity.getString(R.string.msg_uploader_cancelled));
        }
    }
    
    private Activity activity;
    private MessageHandler uploader;
    
    private DualProgressParams state = new DualProgressParams();
}

/*
 * Runs UI feedback for one activity on the handler's thread, chosen by message.what: a toast (1
 * shows, 2 hides), a spinner progress dialog (3, 4), a message or wait dialog (5 shows, 7 hides, 6
 * updates) and a wait dialog alone (8 shows, 9 updates, 10 hides). The toast and each dialog are
 * built on first show and then reused, and the update cases use the dialogs without creating them,
 * so a show message must come before its update. sendProgress and sendToast build messages for
 * cases 6 and 1.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tf.thinkdroid.common.dialog.DualProgressDialog;
import com.tf.thinkdroid.common.dialog.ProgressDialog2;
import com.tf.thinkdroid.common.widget.ProgressSpinnerDialog;

public final class MessageHandler extends Handler {
    /**
     * owner activity.
     */
    protected Activity activity;

    /**
     * toast
     */
    protected Toast toast;

    /**
     * progress dialog for wait dialog.
     */
    protected ProgressDialog progressDialog;
    
    /**
     * 대기중 화면
     */
    protected ProgressDialog2 waitDialog;
    
    /**
     * progress dialog for message dialog.
     */
    protected DualProgressDialog messageDialog;

    /**
     * Constructor
     * 
     * @param a
     *            : activity.
     */
    public MessageHandler(Activity a) {
        // The activity is used for every string lookup, dialog construction and liveness check, so
        // it must not be null.
        activity = a;
    }

    /**
     * check activity is alive or not.
     * 
     * @return activity is finishing --> return false else return true
     */
    private boolean isActivityAlive() {
        // The show and update cases return early when this is false, so nothing is shown on an
        // activity that is finishing.
        return !activity.isFinishing();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message message) {
        // arg1 == 11 selects the wait dialog instead of the message dialog
        switch (message.what) {
//----------------------------------
//	Toast
//----------------------------------
        case 1: // Show Toast
        	Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + message.what + " (" +activity.getLocalClassName()+")");
            if (!isActivityAlive()) {
                return;
            }
            Window window = activity.getWindow();
            // Toasts also need the activity's window to exist and be active; otherwise the message
            // is dropped.
            if  ( !( window != null && window.isActive() ) ) {
                return;
            }
            
            // The text comes from the string resource id in arg1 when it is positive, and a
            // non-null obj string then overrides it. For example, sendToast leaves arg1 at 0 and
            // sets obj, so the text is that string.
            String text = "";
            if (message.arg1 > 0) {
                text = activity.getString(message.arg1);
            }
            if (message.obj != null) {
                text = (String) message.obj;
            }
            // The single toast is reused, so a new toast replaces the text of the one already
            // showing.
            if (toast == null) {
                toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
            break;
            
        case 2: //hide toast
            if (toast != null) {
                toast.cancel();
            }
            break;

            
//----------------------------------
//	Progress
//----------------------------------
        case 3: // show progress
        	Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + message.what + " (" + activity.getLocalClassName()+")");
            if (!isActivityAlive()) {
                return;
            }
            text = "";
            // Here only arg1 gives the text, and obj carries the cancel listener, so obj must be
            // an OnCancelListener or null.
            if (message.arg1 > 0) {
                text = activity.getString(message.arg1);
            }
            if (progressDialog == null) {
                // ProgressSpinnerDialog is stored in the ProgressDialog field, so every later call
                // goes through the ProgressDialog API.
                progressDialog = new ProgressSpinnerDialog(activity);
            }

            progressDialog.setOnCancelListener((DialogInterface.OnCancelListener) message.obj);
            progressDialog.setMessage(text);
            progressDialog.show();
            
            break;
        case 4: // hide progress.
        	Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + message.what + " (" + activity.getLocalClassName()+")");
            if (progressDialog != null && progressDialog.isShowing()) {
                // Any exception from dismiss is logged at info level and not passed on.
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    Log.i("PROGRESS", ex.getMessage(), ex);
                }
            }
            break;
            
//----------------------------------
//	Dialog
//----------------------------------
        case 5: //show dialog
            if (!isActivityAlive()) {
                return;
            }
            
            // obj must be a DialogParams. When arg1 is 11, the wait dialog shows an indeterminate
            // bar with the caption. Otherwise the dual dialog hides its first bar and shows the
            // second as indeterminate, with the caption as its text.
            DialogParams p = (DialogParams) message.obj;
            if (message.arg1 == 11) {
	            if (waitDialog == null) {
	            	waitDialog = new ProgressDialog2(activity);
	            }

	            waitDialog.setTitle(p.title);
	            waitDialog.setIcon(p.icon);
	            waitDialog.setName(p.message);
	            waitDialog.setOnCancelListener(p.cancelListener);
	            waitDialog.setProgressVisible(true);
	            waitDialog.progressBar.setIndeterminate(true);
	            waitDialog.setProgressText(p.caption);
	            waitDialog.setCancellable(p.cancelable);
	            waitDialog.show();
            } else {
	            if (messageDialog == null) {
	            	messageDialog = new DualProgressDialog(activity);
	            }
	            messageDialog.setMessage(p.message);
	            messageDialog.setOnCancelListener(p.cancelListener);
	            messageDialog.setFirstProgressVisible(false);
	            messageDialog.setSecondProgressVisible(true);
	            messageDialog.progressBar2.setIndeterminate(true);
	            messageDialog.setSecondaryText(p.caption);
	            messageDialog.setCancelable(p.cancelable);

	            messageDialog.show();
            }

            break;
        
        case 7: //hide dialog
            // arg1 must match the value used when showing, or the other dialog is targeted and
            // nothing is dismissed.
            if (message.arg1 == 11) {
                if (waitDialog != null && waitDialog.isShowing()) {
                	waitDialog.dismiss();
                }
            } else {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
            }
            break;
        case 6: //modify progress
            if (!isActivityAlive()) {
                return;
            }
            // A null obj is ignored, so an update without parameters leaves the dialog unchanged.
            if (message.obj == null) {
                return;
            }
            
            // With arg1 11, obj must be a ProgressParams; otherwise it must be a
            // DualProgressParams, or the cast throws a ClassCastException.
            if (message.arg1 == 11) {
            	ProgressParams progressParams = (ProgressParams) message.obj;

            	// waitDialog is not checked for null, so a show message with arg1 11 (case 5) or a
            	// case 8 message must have been handled first.
            	waitDialog.setProgressVisible(true);
            	waitDialog.setName(progressParams.message2);
            	waitDialog.setProgress(progressParams.progress, progressParams.max);
            	waitDialog.setProgressText(progressParams.text);
            } else {
            	DualProgressParams dialogParams = (DualProgressParams) message.obj;
            
	            // The flags decide each bar's visibility on every update. For example, hasProgress
	            // false with hasSecondary true shows only the second bar.
	            if (dialogParams.hasProgress) {
	                //and then... first progress bar.
	                messageDialog.setFirstProgressVisible(true);
	                messageDialog.setFirstProgress(dialogParams.progress, dialogParams.max);
	                messageDialog.setFirstProgressText(dialogParams.progressText);
	            } else {
	                messageDialog.setFirstProgressVisible(false);
	            }
	            
	            if (dialogParams.hasSecondary) {
	                //second progress bar
	                messageDialog.setSecondProgressVisible(true);
	                messageDialog.setSecondProgress(dialogParams.secondaryProgress, dialogParams.secondaryMax);
	                messageDialog.setSecondaryText(dialogParams.secondaryText);
	            } else {
	                messageDialog.setSecondProgressVisible(false);
	            }
            }
            break;
            
//----------------------------------
//	Wait dialog
//----------------------------------
        case 8: //show dialog
            if (!isActivityAlive()) {
                return;
            }
            
            // The same wait dialog object is shared with case 5 when arg1 is 11, so either path
            // can show it and cases 7, 9 and 10 can update or hide it.
            if (waitDialog == null) {
            	waitDialog = new ProgressDialog2(activity);
            }
            
            p = (DialogParams) message.obj;

            // Unlike case 5, this path leaves the bar's indeterminate state and progress text
            // unchanged.
            waitDialog.setTitle(p.title);
            waitDialog.setIcon(p.icon);
            waitDialog.setName(p.message);
            waitDialog.setOnCancelListener(p.cancelListener);
            waitDialog.setProgressVisible(false);
            waitDialog.setProgressVisible(true);
            waitDialog.setCancellable(p.cancelable);
            waitDialog.show();    
            
            break;
        case 9: //modify progress
            if (!isActivityAlive()) {
                return;
            }
            if (message.obj == null) {
                return;
            }
            
        	ProgressParams progressParams = (ProgressParams) message.obj;

        	// Same update as case 6 with arg1 11; waitDialog must already exist.
        	waitDialog.setProgressVisible(true);
        	waitDialog.setName(progressParams.message2);
        	waitDialog.setProgress(progressParams.progress, progressParams.max);
        	waitDialog.setProgressText(progressParams.text);
            break;
            
        case 10: //hide dialog
            // Hides only the wait dialog, whichever show case created it.
            if (waitDialog != null && waitDialog.isShowing()) {
            	waitDialog.dismiss();
            }
            break;
        }
    }
    
    /**
     * send Progress
     * @param dialogParams DualProgressDialog parameters
     */
    public final void sendProgress(DualProgressParams dialogParams) {
        // arg1 is left at 0, so case 6 takes the DualProgressParams branch and updates
        // messageDialog.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = dialogParams;
        
        sendMessage(msg);
    }
    
    /**
     * send Toast.
     * @param str > message string
     */
    public final void sendToast(String str) {
        // arg1 stays 0, so the toast text comes only from str.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = str;
        
        sendMessage(msg);
    }
    
}

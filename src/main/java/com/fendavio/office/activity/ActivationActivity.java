/*
 * Asks the user to activate a license now or later. "Activate now" starts an ActivationTask
 * thread, and results come back through showDialogDelayed. That method dismisses the progress
 * dialog on the UI handler and, 500 ms later, shows one of the result dialogs built in
 * onCreateDialog. "Activate later" and the back key both return RESULT_OK with the activate_later
 * extra set to true. hasLicense reports whether a "license" file exists in the app's private files
 * directory.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.widget.ProgressSpinnerDialog;

public class ActivationActivity extends Activity implements View.OnClickListener
{
	/**
	 * Dialog ids passed to showDialog; onCreateDialog returns null for any other id.
	 */
	private static final int DIALOG_ID_PROGRESS_BAR = 4;
	private static final int DIALOG_ID_LICENSE_INIT_SUCCESS = 0;
	private static final int DIALOG_ID_LICENSE_INIT_FAILED = 1;
	private static final int DIALOG_ID_LICENSE_KEY_ERROR = 2;
	private static final int DIALOG_ID_INTERNET_ERROR = 3;
	private static final int DIALOG_ID_UNKNOWN_ERROR = 11;
	
	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	Handler uiHandler = new Handler();
	ActivationTask activationTask;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);
		
		((TextView) findViewById(R.id.activate_desc)).setText(String.format(getString(R.string.activate_desc), getString(R.string.license_server), getTitle()));
		((Button) findViewById(R.id.activate_now)).setOnClickListener(this);
		((Button) findViewById(R.id.activate_later)).setOnClickListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
		case DIALOG_ID_PROGRESS_BAR:
			ProgressSpinnerDialog progress = new ProgressSpinnerDialog(this);
			// Cancelling the progress dialog interrupts the running task through
			// ActivationActivity$4.
			progress.setOnCancelListener(new ActivationActivity$4(this));
			progress.setMessage(getText(R.string.msg_please_wait));
			dialog = progress;
			break;
		case DIALOG_ID_LICENSE_INIT_SUCCESS:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getTitle())
			.setMessage(R.string.msg_activation_succeeded)
			.setPositiveButton(R.string.close, new ActivationActivity$5(this))
			.create();
			break;
		case DIALOG_ID_LICENSE_INIT_FAILED:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getTitle())
			.setMessage(R.string.msg_activation_failed)
			.setPositiveButton(R.string.close, null)
			.create();
			break;
		case DIALOG_ID_LICENSE_KEY_ERROR:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getTitle())
			.setMessage(String.format(getString(R.string.msg_license_key_error), getString(R.string.app_name)))
			.setPositiveButton(R.string.close, null)
			.create();
			break;
		case DIALOG_ID_INTERNET_ERROR:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getTitle())
			.setMessage(R.string.msg_network_error)
			.setPositiveButton(R.string.close, null)
			.create();
			break;
		case DIALOG_ID_UNKNOWN_ERROR:
			dialog = new AlertDialog.Builder(this)
			.setTitle(getTitle())
			.setMessage(R.string.msg_failed)
			.setPositiveButton(R.string.close, null)
			.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.activate_now) {
			// Each tap creates and starts a new thread; the field keeps only the latest one for
			// cancellation.
			activationTask = new ActivationTask(this); 
			activationTask.start();
		} else if(id == R.id.activate_later) {
			// The launching intent is reused as the result, with activate_later added.
			setResult(RESULT_OK, getIntent().putExtra("activate_later", true));
			finish();
		}
	}
	
	public static boolean hasLicense(Context context) {
		// getFileStreamPath resolves the name inside the directory used by openFileOutput; only
		// the file's existence is checked, not its content.
		return context.getFileStreamPath("license").exists();
	}
	
	/**
	 * Both steps are posted to uiHandler, so the dialog calls run on the UI thread whichever
	 * thread calls this. Nothing is posted once the activity is finishing.
	 */
	final void showDialogDelayed(int id) {
		if(!isFinishing()) {
			// dismiss the progress dialog, then show the result dialog shortly after
			uiHandler.post(new ActivationActivity$2(this));
			uiHandler.postDelayed(new ActivationActivity$3(this, id), 500);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The extra is set before super handles the key, so a back press that closes the
			// activity gives the same result as "Activate later".
			setResult(RESULT_OK, getIntent().putExtra("activate_later", true));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}

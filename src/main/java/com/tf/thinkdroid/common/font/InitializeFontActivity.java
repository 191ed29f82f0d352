/*
 * Checks that the document environment is ready and then either reports the result or hands off to
 * the caller's next screen. onCreate reads the launch extras and runs
 * EnvironmentInitializer.ensureInit directly on the UI thread. It then branches on
 * isFastOleAvailable. On success it either broadcasts true (install-only mode) or, after 100 ms,
 * starts the caller's class with the caller's file. On failure it shows a dialog. The
 * onInitialized and onInitFailed callbacks repeat these two paths so that InitializeFontTask can
 * drive them too, and they read the fields set from the extras in onCreate.
 */
package com.tf.thinkdroid.common.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.util.EnvironmentInitializer;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.io.File;

public class InitializeFontActivity extends Activity implements InitializeFontCallback {
	public InitializeFontActivity() {
		super();
	}
	private static final String LOGTAG = "InitialzeFontActivity";

	private String storagePath;
	/**
	 * Read from the "callback_filePath" extra; when non-null it becomes the data URI of the
	 * follow-up intent.
	 */
	String filePath;
	@SuppressWarnings("rawtypes")
	Class callbackClass;
	private boolean shouldRetry = true;
	/**
	 * Set only when the "mode" extra equals "install_only" ignoring case, so "INSTALL_ONLY" also
	 * matches; any other or missing mode launches the follow-up screen.
	 */
	boolean installOnly = false;

	/**
	 * Install-only mode reports through a broadcast carrying the boolean extra "action_result"
	 * instead of setResult, then closes this activity.
	 */
	final void finishWithResult(boolean result) {
		Intent intent = new Intent("com.lordedor.office.b2b.service.font.initialized");
		intent.putExtra("action_result", result);
		sendBroadcast(intent);
		finish();
	}
	
	@Override
	public final void onInitialized() {
		if (installOnly) {
			finishWithResult(true);
		} else {
			if (shouldRetry) {
				// The handler is created on the calling thread's looper, so the launch runs on
				// that thread 100 ms later rather than immediately inside the callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						try {
							TFLauncherActivity.isEnabled();					
		
							if(DebugFlags.isDebugEnabled()){
								Log.d(LOGTAG, "startModule before launch intent");
							}
							Intent intent = new Intent();
							
							// With no class the intent has no explicit component and can only
							// resolve through its data and type; any failure from startActivity
							// falls into the catch below.
							if(callbackClass!=null){
								intent.setClass(InitializeFontActivity.this, callbackClass);
							}
							
							if(filePath!=null){
								// Uri.fromFile yields a file URI, and its string form is what
								// MimeTypes uses to look up the type, so the type follows the
								// file's extension.
								Uri uri = Uri.fromFile(new File(filePath));
								String type = MimeTypes.getMimeType(uri.toString());							
								intent.setDataAndType(uri, type);
							}		
							if(DebugFlags.isDebugEnabled()){
								Log.d(LOGTAG, "Intent = "+intent.toString());
							}						
							// The result is set before finish so that a caller that started this
							// activity for a result receives the same intent that is being
							// launched.
							setResult(Activity.RESULT_OK, intent);
							startActivity(intent);
							finish();
						} catch (Throwable e) {
							if(DebugFlags.isDebugEnabled()){
								Log.e(LOGTAG, "startModule exception. " + e.getMessage(), e);
							}
							new Handler().postDelayed(new Runnable() {
								@Override
								public final void run() {
									finish();
								}
							}, 100);
						}
					}
				}, 100);
			}
		}
	}
	
	@Override
	public final void onInitFailed() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		final Activity internalActivity = this;
		if (internalActivity != null && !isFinishing()) {
			// The dialog is not cancelable, so the close button is the only way out, and it takes
			// the failure path: broadcast false in install-only mode, otherwise RESULT_CANCELED.
			new AlertDialog.Builder(internalActivity).setTitle(getString(R.string.msg_failed_to_initialize)).setCancelable(false).setPositiveButton(getString(R.string.close),
			                                                                                                                                      new DialogInterface.OnClickListener() {
				                                                                                                                                      public final void onClick(
						                                                                                                                                      DialogInterface dialog, int whichButton) {
					                                                                                                                                      if (installOnly) {
						                                                                                                                                      finishWithResult(false);
					                                                                                                                                      } else {
						                                                                                                                                      setResult(Activity.RESULT_CANCELED);
						                                                                                                                                      finish();
					                                                                                                                                      }
				                                                                                                                                      }
			                                                                                                                                      }).show();
		}
	}
	
	private InitializeFontProgressDialog progressDialog;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Uses the same initialize_font layout that the progress dialog inflates.
		setContentView(R.layout.initialize_font);

		// 호출한 액티비티 전달 받은 Intent를 가지고 온다.
		Intent intent = getIntent();

		callbackClass = (Class) intent.getSerializableExtra("callback_package_name");
		filePath = intent.getStringExtra("callback_filePath");

		storagePath = intent.getStringExtra("storage_path");
		String modeSpecified = intent.getStringExtra("mode");
		// For example, mode "Install_Only" sets installOnly; a null mode skips the comparison.
		if (modeSpecified != null && modeSpecified.equalsIgnoreCase("install_only")) {
			installOnly = true;
		}
		Bundle bundle = new Bundle();
		int requestCode = this.getIntent().getIntExtra("requestcode", 0); // 요청ID
		TFLauncherActivity.isEnabled();		

		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground");
		
		Log.d("InitializeFontProgressDialog","start AvailableExternalMemorySize : "+TFLauncherActivity.getExternalAvailableBytes());
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground : ART Runtime");
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground : This function for ART runtime, It's a beta.");					
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit start");
		// This runs synchronously on the UI thread, so onCreate does not return until
		// initialization finishes; InitializeFontTask runs the same call in the background.
		EnvironmentInitializer.ensureInit(this);						
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.ensureInit end");

		// Only this flag decides the branch; ensureInit's own outcome is not checked here.
		boolean result = EnvironmentInitializer.isFastOleAvailable();	
		// Same success path as onInitialized.
		if (result) {
			if (installOnly) {
				finishWithResult(true);
			} else {
				if (shouldRetry) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public final void run() {
							try {
								TFLauncherActivity.isEnabled();					
			
								if(DebugFlags.isDebugEnabled()){
									Log.d(LOGTAG, "startModule before launch intent");
								}
								Intent intent = new Intent();
								
								if(callbackClass!=null){
									intent.setClass(InitializeFontActivity.this, callbackClass);
								}
								
								if(filePath!=null){
									Uri uri = Uri.fromFile(new File(filePath));
									String type = MimeTypes.getMimeType(uri.toString());							
									intent.setDataAndType(uri, type);
								}		
								if(DebugFlags.isDebugEnabled()){
									Log.d(LOGTAG, "Intent = "+intent.toString());
								}						
								setResult(Activity.RESULT_OK, intent);
								startActivity(intent);
								finish();
							} catch (Throwable e) {
								if(DebugFlags.isDebugEnabled()){
									Log.e(LOGTAG, "startModule exception. " + e.getMessage(), e);
								}
								new Handler().postDelayed(new Runnable() {
									@Override
									public final void run() {
										finish();
									}
								}, 100);
							}
						}
					}, 100);
				}
			}
			
		} else {
			// Same failure dialog as onInitFailed, without dismissing a progress dialog first.
			final Activity internalActivity = this;
			if (internalActivity != null && !isFinishing()) {
				new AlertDialog.Builder(internalActivity).setTitle(getString(R.string.msg_failed_to_initialize)).setCancelable(false).setPositiveButton(getString(R.string.close),
				                                                                                                                                          new DialogInterface.OnClickListener() {
					                                                                                                                                          public final void onClick(
							                                                                                                                                          DialogInterface dialog, int whichButton) {
						                                                                                                                                          if (installOnly) {
							                                                                                                                                          finishWithResult(false);
						                                                                                                                                          } else {
							                                                                                                                                          setResult(Activity.RESULT_CANCELED);
							                                                                                                                                          finish();
						                                                                                                                                          }
					                                                                                                                                          }
				                                                                                                                                          }).show();
			}
		}
	}
}

/*
 * Runs EnvironmentInitializer.ensureInit on a background thread for an
 * InitializeFontProgressDialog. It passes the isFastOleAvailable outcome to the dialog's callback
 * as onInitialized or onInitFailed, then dismisses the dialog 200 ms later on the thread that ran
 * onPostExecute.
 */
package com.tf.thinkdroid.common.font;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.util.EnvironmentInitializer;

final class InitializeFontTask extends AsyncTask<Object, Object, Object> {
	final InitializeFontProgressDialog dialog;
	
	@Override
	protected final void onPostExecute(Object result) {
		// doInBackground only ever returns Boolean.TRUE or Boolean.FALSE, so the unboxing below
		// never sees null.
		final Boolean success = (Boolean) result;
		if (success) {
			if (dialog.callback != null) {
				dialog.callback.onInitialized();
			}
		} else {
			if (dialog.callback != null) {
				dialog.callback.onInitFailed();
			}
		}

		// Dismissal is deferred 200 ms and skipped when the host activity is absent or finishing;
		// dismissAllowingStateLoss avoids the exception a plain dismiss throws after the state has
		// been saved.
		new Handler().postDelayed(new Runnable() {
			@Override
			public final void run() {
				try {
					if (dialog.hostActivity != null && !dialog.hostActivity.isFinishing()) {
						dialog.dismissAllowingStateLoss();
					}
				} catch (Throwable e) {
					// If dismissing fails, the host activity is finished so that the screen does
					// not stay behind a broken dialog.
					Log.e("InitializeFontTask", "dismiss exception. " + e.getMessage(), e);
					dialog.hostActivity.finish();
				}
			}
		}, 200);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground");

		Log.d("InitializeFontProgressDialog","doInBackground start AvailableExternalMemorySize : "+TFLauncherActivity.getExternalAvailableBytes());

		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground : ART Runtime");
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground : This function for ART runtime, It's a beta.");					
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit start");
	    
		// getActivity is called from the worker thread, so the fragment must still be attached
		// while this runs.
		EnvironmentInitializer.ensureInit(dialog.getActivity());
		
		PerfMeasure.record("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit end");
		
		boolean result = EnvironmentInitializer.isFastOleAvailable();
		
		return result ? Boolean.TRUE : Boolean.FALSE;
	}

	InitializeFontTask(InitializeFontProgressDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
}

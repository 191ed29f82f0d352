/*
 * Adds diagnostic logging to ESViewApplication startup, but only when DebugFlags reports debugging
 * enabled. A new default uncaught-exception handler logs each crash message and then hands the
 * crash to the previously installed handler. On newer API levels, each activity lifecycle
 * transition is also logged under the TFPerformanceTest tag.
 */
package com.tf.thinkdroid.common.tester.performance;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.ESViewApplication;

public class TFPerformanceTestApplication extends ESViewApplication {
	private Thread.UncaughtExceptionHandler exceptionHandler = null;
	Thread.UncaughtExceptionHandler previousExceptionHandler = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// With debugging disabled, no hooks are installed and startup matches the base
		// application.
		if (DebugFlags.isEnabled()) {
			// This must be read before setDefaultUncaughtExceptionHandler below, or the handler
			// would forward to itself.
			previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			exceptionHandler = new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					Log.e("TFPerformanceTest", "[ENTER] exception thrown! " + ex.getMessage());
					// This is null when no earlier default existed; the exception is then only
					// logged.
					if (previousExceptionHandler != null) {
						previousExceptionHandler.uncaughtException(thread, ex);
					}
				}
			};
			Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

			// registerActivityLifecycleCallbacks needs API 14, the first level above
			// HONEYCOMB_MR2, so older devices skip activity logging.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

					@Override
					public void onActivityStopped(Activity activity) {
						Log.d("TFPerformanceTest", "[ENTER] activity is stopped! " + activity);
					}

					@Override
					public void onActivityStarted(Activity activity) {
						Log.d("TFPerformanceTest", "[ENTER] activity is started! " + activity);
					}

					// Saving instance state is the only callback that logs nothing.
					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle saved) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
						Log.d("TFPerformanceTest", "[ENTER] activity is resumed! " + activity);
					}

					@Override
					public void onActivityPaused(Activity activity) {
						Log.d("TFPerformanceTest", "[ENTER] activity is paused! " + activity);
					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						Log.d("TFPerformanceTest", "[ENTER] activity is destroyed! " + activity);
					}

					@Override
					public void onActivityCreated(Activity activity, Bundle saved) {
						Log.d("TFPerformanceTest", "[ENTER] activity is created! " + activity);
					}
				});
			}

			Log.d("TFPerformanceTest", "[ENTER] application is initialized.");
		}
	}
}

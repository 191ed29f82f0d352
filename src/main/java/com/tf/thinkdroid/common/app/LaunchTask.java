/*
 * Installs the secondary dex on a background thread. Back on the UI thread, it either goes on to
 * handle the activity's launching intent or shows a failure toast and finishes the activity.
 */
package com.tf.thinkdroid.common.app;

import android.os.AsyncTask;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;

final class LaunchTask extends AsyncTask {
  
  final TFLauncherActivity activity;

  @Override
  protected final Object doInBackground(final Object[] params) {
    // execute must be given at least one Boolean, which is passed straight to installSecondaryDex.
    Boolean[] arg = (Boolean[])params;
    boolean res = activity.installSecondaryDex(arg[0]);
    return res ? Boolean.TRUE : Boolean.FALSE;
  }

  @Override
  protected final void onPostExecute(final Object result) {
    Boolean isSuccess = (Boolean)result;
    if (isSuccess) {
      activity.handleIntent(activity.getIntent());
    } else {
      String msg = activity.getString(R.string.msg_failed_to_open);
      Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
      activity.finish();
    }
  }

  @Override
  protected final void onPreExecute() {
  }

  /**
   * constructor
   */
  LaunchTask(final TFLauncherActivity activity) {
    super();
    this.activity = activity;
  }
}

/*
 * Shows an update prompt from an almost invisible activity. onCreate makes the window transparent,
 * undimmed and 10 by 10 pixels so that only the dialog is seen. It then clears update_check_flag
 * and hands the dialog builder to NetworkDialogHelper.showNetworkDialog as a Runnable. OK calls
 * SamsungUtils.launchSamsungApps for this package and finishes with RESULT_CANCELED. Later, the
 * dialog back key and the activity back key all finish with RESULT_OK, so the caller can tell an
 * accepted update from a dismissed one.
 */
package com.tf.thinkdroid.common.util.samsung;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tf.thinkdroid.common.util.NetworkDialogHelper;

/**
 * <code>SamsungAppsUpdateActivity</code> class may be used to check for update in SamsungGalaxyApps
 * 
 */
public class SamsungAppsUpdateActivity extends Activity
{

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setLayout(10, 10);
		
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is cleared before any dialog is built, so it is false whichever button is
		// pressed, or if none is. commit writes it synchronously.
		preference.edit().putBoolean("update_check_flag", false).commit();		
		
		NetworkDialogHelper.showNetworkDialog(SamsungAppsUpdateActivity.this, new Runnable()
		{
			@Override
			public void run()
			{
				new AlertDialog.Builder(SamsungAppsUpdateActivity.this)
				.setTitle(getString(com.estrong.office.document.editor.global.R.string.app_name))
				.setCancelable(false)
				.setMessage(getString(com.estrong.office.document.editor.global.R.string.galaxy_apps_version_update))
				.setPositiveButton(getString(com.estrong.office.document.editor.global.R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						SamsungUtils.launchSamsungApps(SamsungAppsUpdateActivity.this, getPackageName());
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				})
				.setNegativeButton(getString(com.estrong.office.document.editor.global.R.string.later), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						setResult(Activity.RESULT_OK);
						finish();
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						// setCancelable(false) stops back from simply cancelling the dialog, so
						// this listener is what lets back end the activity with the same RESULT_OK
						// as Later.
						if(keyCode == KeyEvent.KEYCODE_BACK) {
							setResult(Activity.RESULT_OK);
							finish();
						}
						return false;
					}
				})
				.show();
			}
		}, true);
	}

}

/*
 * Launch activity that gates entry to the app. The user must first accept the EULA (request 109),
 * then hold a licence from ActivationActivity (110), then pass optional font initialization (120).
 * After that, HomeActivity opens through StartActivity$2. Each gate is started with
 * startActivityForResult, and onActivityResult resumes the chain at the next gate. Acceptance is
 * stored in AppPreferences under accepted_eula, and the static launching flag is shared with
 * StartActivity$1.
 */
package com.fendavio.office.namager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fendavio.office.activity.ActivationActivity;
import com.fendavio.office.activity.EULAActivity;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.font.InitializeFontActivity;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;

public class StartActivity extends LordedorActivity
{	
    private boolean eulaRequested;
    
    private boolean activationRequested;
    
    private boolean finishRequested;
    
    private String storagePath;
    
    /**
     * Set to this in onCreateBeWraped; StartActivity$2 reads it to build its dialog.
     */
    StartActivity activityRef;
    
    boolean initFontRequested;
    
	/**
	 * Static, so it outlives a single activity instance; StartActivity$1 sets it, and request 3000
	 * results clear it.
	 */
	static boolean launching = false;
	
    public StartActivity()
    {
    	// Path handed to InitializeFontActivity as storage_path, with a trailing slash added.
    	storagePath = FileUtils.getCacheBaseDir() + "/";
    }

    @Override
    protected void onCreateBeWraped(Bundle savedInstanceState)
    {
    	// Installs a fresh ActivityHelper first, because ModuleLauncher reaches it through
    	// ActivityHelper.get().
    	ActivityHelper.setHelper(new ActivityHelper());
    	activityRef = this;

        // Each early return leaves the chain waiting for onActivityResult. When
        // IntentHelper.canCheckForUpdate is false, this method starts nothing beyond the gates.
        if (!AppPreferences.getInstance(this).preferences.getBoolean("accepted_eula", false)) {
            eulaRequested = true;
            startActivityForResult(new Intent(this, EULAActivity.class), 109);
            return;
        }
        if (requestActivation()) {
            return;
        }
        
		if (IntentHelper.canCheckForUpdate(this)) {
			NetworkDialogHelper.showNetworkDialog(this, new StartActivity$1(this, savedInstanceState), true);
		}
    }
    
    @Override protected void onActivityResult(final int reqCode, final int resultCode, final Intent data)
    {
    	if (DebugFlags.isDebug()) {
			Log.d("StartActivity", ".onActivityResult requestCode = " + reqCode
					+ ", resultCode = " + resultCode);
			if (data != null) {
				Log.d("StartActivity", ".onActivityResult data = "
						+ data.toString());
			}
		}


		super.onActivityResult(reqCode, resultCode, data);

		if (finishRequested) {
			finish();
			return;
		}

        if (resultCode == RESULT_OK)
		{
            if (reqCode == 109)
            {
            	// Only a true eula_accepted extra stores acceptance. Otherwise control falls
            	// through to the checks below, where request 109 finishes the activity.
            	if (data.getBooleanExtra("eula_accepted", false)) {
                    AppPreferences.getInstance(this).preferences.edit()
                    .putBoolean("accepted_eula", true)
                    .commit();
                    if (requestActivation()) {
                        return;
                    }

                    TFLauncherActivity.isEnabled();
                    if (DexSupport.isNotInstalled()) {
						startFontInit();
						return;
					}
					openHome();
                    return;
            	}
            }
			else if (reqCode == 110) // after ActivationActivity
			{
				TFLauncherActivity.isEnabled();
				if (DexSupport.isNotInstalled()) {
					startFontInit();
					return;
				}
				openHome();
				return;
			}
        }
        
        // Any non-zero font result opens home; RESULT_CANCELED, which is 0, leaves the activity as
        // it is.
        if (reqCode == 120 && resultCode != 0)
		{
			openHome();
        }
        else if (reqCode == 3000 && resultCode == RESULT_OK) {
        	  launching = false;
        	    Log.d("StartActivity", "onActivityResult reqCode = "+reqCode + ", resultCode = "+ resultCode);
        	    // Re-runs the whole startup check with no saved state.
        	    onCreateBeWraped(null);
        	  }
        	  else if (reqCode == 3000 && resultCode == RESULT_CANCELED) {
        	    launching = false;
        	    Log.d("StartActivity", "onActivityResult reqCode = "+reqCode + ", resultCode = "+ resultCode);
        	    finish();
        	  }
        	  else if (reqCode == 109) {
        	    // the EULA was declined
        	    finish();
        	  }
    }

    /**
     * Starts activation (request 110) while there is no licence; returns whether it did.
     */
    final boolean requestActivation()
    {
        // Also records the outcome for onSaveInstanceState.
        activationRequested = !ActivationActivity.hasLicense(this);
        if (activationRequested) {
            startActivityForResult(new Intent(this, ActivationActivity.class), 110);
        }
        return activationRequested;
    }
    
    final void startFontInit()
	{
    	Intent intent = new Intent(this, InitializeFontActivity.class);
        intent.putExtra("storage_path", storagePath);
        intent.putExtra("requestcode", 120);
        startActivityForResult(intent, 120);
	}

	protected void openHome()
    {
    	new StartActivity$2(this).execute();
    }
    
    /**
     * Used by StartActivity$2 to move to HomeActivity; finishing drops this activity from the back
     * stack.
     */
    protected final void startActivityAndFinish(Class activityClass)
    {
    	Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        finish();
    }
    
	@Override public void finish()
	{
		if (DebugFlags.isDebug()) {
			Log.d("StartActivity", ".finish() - call");
			Thread.dumpStack();
		}

		super.finish();
	}

    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
    
	@Override
	protected void onDestroy()
	{
		if (DebugFlags.isDebug()) {
			Log.d("StartActivity", ".onDestory() - call");
		}

		super.onDestroy();
	}
    
    @Override
    protected void onSaveInstanceState(Bundle b)
    {
    	super.onSaveInstanceState(b);
        // StartActivity$1 reads isInitFontRequested back so a restored activity does not ask for
        // font setup twice.
        b.putBoolean("isEulaRequested", eulaRequested);
        b.putBoolean("isActivationRequested", activationRequested);
        b.putBoolean("isInitFontRequested", initFontRequested);
    }
}

/*
 * Startup step run from the network dialog: it may show the update notification, then either
 * starts font initialization or opens home. Font init runs when DexSupport.isNotInstalled() is
 * true and the saved state does not already hold isInitFontRequested. This way a restored activity
 * that already asked does not ask again.
 */
package com.fendavio.office.namager;

import android.os.Bundle;

import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.util.IntentHelper;

final class StartActivity$1
    implements Runnable
{

    final StartActivity activity;
    final Bundle savedState;

    StartActivity$1(StartActivity activity, Bundle savedInstanceState)
    {
        this.activity = activity;
        this.savedState = savedInstanceState;
    }

   @Override
   public final void run() {
        // While launching is false, the notification shows only when checkForUpdate agrees; once
        // launching is true, it shows without that check.
        if(!StartActivity.launching)
        {
            activity.getIntent();
            if(IntentHelper.checkForUpdate(activity))
            {
                // show the notification only once
                StartActivity.launching = true;
                IntentHelper.showSamsungAppsUpdateNotification(activity);
            }
        } 
		else
		{
            StartActivity.launching = true;
            IntentHelper.showSamsungAppsUpdateNotification(activity);
        }
        TFLauncherActivity.isEnabled();
        if(DexSupport.isNotInstalled() && (savedState != null ? !savedState.getBoolean("isInitFontRequested") : true))
        {
            activity.initFontRequested=true;
            activity.startFontInit();
        } 
		else
		{
            activity.openHome();
        }
    }
}

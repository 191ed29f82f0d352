/*
 * Runs the store update check against an AppStoreStandIn whose address goes in through
 * "tf.store.url". The direct check must return result code 1 and the app's package id when
 * download is true, and 0 when it is false. Running the check thread writes "update_check_time" to
 * the default preferences and leaves "update_check_flag" false, even when the phone-state
 * permission is denied.
 */
package com.tf.thinkdroid.common.util.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tf.thinkdroid.common.stub.AppStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private AppStoreStandIn store;

    @Before
    public void start() throws Exception {
        store = new AppStoreStandIn();
        // The property is cleared in stop so later tests do not reach a server that is no longer
        // running.
        System.setProperty("tf.store.url", store.getUrl());
    }

    @After
    public void stop() {
        System.clearProperty("tf.store.url");
        store.stop();
    }

    @Test
    public void theStoreAnswersNoUpdateAndNoUpdateIsFlagged() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResponseAppsInfo info = SamsungUtils.checkUpdate(context, context.getPackageName(), true);
        assertEquals(1, info.getResultCode());
        assertEquals(context.getPackageName(), info.getAppId());

        // run() is called directly, so the check happens on the test thread and has finished
        // before the preferences are read.
        new SamsungAppsUpdateCheckThread(context).run();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default of -1 makes any positive value proof that the thread recorded when it
        // checked.
        assertTrue(prefs.getLong("update_check_time", -1) > 0);
        assertFalse(prefs.getBoolean("update_check_flag", false));
    }

    @Test
    public void theUpgradeCheckRunsWithoutThePhoneStatePermission() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With the phone-state permission denied, the check must still complete and record its
        // time.
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        new SamsungAppsUpdateCheckThread(context).run();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("update_check_time", -1) > 0);
    }

    @Test
    public void aDownloadIsNotAvailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, SamsungUtils.checkUpdate(context, context.getPackageName(), false).getResultCode());
    }
}

/*
 * Decides whether a network job runs at once or only after a connection dialog. The connectivity
 * check runs only when SamsungUtils.isChinaTargetDevice() is true. Then the saved
 * do_not_show_again_connect_WLAN flag posts the job straight away, and otherwise a title and
 * message chosen by Wi-Fi state and DeviceUtils.isNetworkUnsupported go to NetworkConnectionDialog
 * with the job. On all other devices the job is posted directly. Posting to the decor view runs
 * the job later on the UI thread, not inside this call. If the connectivity service is not
 * available, neither the dialog nor the job runs.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.tf.thinkdroid.common.dialog.NetworkConnectionDialog;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

public final class NetworkDialogHelper {
    
    public static void showNetworkDialog(Activity activity, Runnable job, boolean showMessageOnMobileNetwork) {
        if (SamsungUtils.isChinaTargetDevice()){
        	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        	prefs.edit();
        	
        	ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        	final Resources res = activity.getResources();
        	
            if (manager != null) {
                NetworkInfo wifiInfo = null;
                try {
                    // Exceptions here are printed and wifiInfo stays null, which is treated the
                    // same as not being on Wi-Fi.
                    wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (final Exception ignore) {
                	ignore.printStackTrace();
                }
                final boolean isLTEEnabled = DeviceUtils.isNetworkUnsupported(activity);
                
                String title = null;
                String msg = null;
                
                // Connected Wi-Fi picks the texts for using WLAN. Any other state picks the texts
                // in the else branch.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                	// 1) 현재 Wifi Network를 사용하고 있을 경우 
                	if (prefs.getBoolean("do_not_show_again_connect_WLAN", false)) {
                        //저장된 설정값이 항상 보이지 않기 이면
                        activity.getWindow().getDecorView().post(job); 
                        return;
                    }
                	title = res.getString(
                			com.estrong.office.document.editor.global.R.string.network_connect_WLAN);
                	msg = res.getString(
                			com.estrong.office.document.editor.global.R.string.network_connect_use_WLAN);
                } else {
                	//2) WiFi를 사용하지 않는 경우
                	if (prefs.getBoolean("do_not_show_again_connect_WLAN", false)) {
                        //저장된 설정값이 항상 보이지 않기 이면
                        activity.getWindow().getDecorView().post(job); 
                        return;
                    }
                	// When isNetworkUnsupported is true the texts say WLAN is not on; otherwise
                	// they describe using the mobile network.
                	if (isLTEEnabled){
                		title = res.getString(
                				com.estrong.office.document.editor.global.R.string.network_connect_not_use_WLAN);
                		msg = res.getString(
                				com.estrong.office.document.editor.global.R.string.network_connect_not_turned_on_WLAN);
            		} else {
                		title = res.getString(
                				com.estrong.office.document.editor.global.R.string.network_connect_mobile_network);
                		msg = res.getString(
                				com.estrong.office.document.editor.global.R.string.network_connect_not_WLAN_use_mobile_network);
                	}
                }
                
                // The job and showMessageOnMobileNetwork are passed to the dialog, which decides
                // when or whether the job runs.
                NetworkConnectionDialog.show(activity, title, msg, job, showMessageOnMobileNetwork);
            }
            
        } else {
            activity.getWindow().getDecorView().post(job);
        }
    }
}

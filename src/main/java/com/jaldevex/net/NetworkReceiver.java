/*
 * Turns Wi-Fi broadcasts into NetworkMonitor.onConnectionChanged calls. Network-state broadcasts
 * report only a connect, and Wi-Fi connectivity broadcasts report only a disconnect. The shared
 * lastState drops repeats, so each change is passed on once.
 */
package com.jaldevex.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Shared by all instances and null at first, so the first CONNECTED or DISCONNECTED seen is
     * always passed on.
     */
    static NetworkInfo.State lastState;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            NetworkInfo.State s = networkInfo.getState();

            // Other states, such as CONNECTING, are ignored and leave lastState as it was.
            if (s != lastState && s == NetworkInfo.State.CONNECTED) {
                lastState = s;
                Log.d("WiseNet", "Wifi is connected: " + networkInfo);
                NetworkMonitor.onConnectionChanged(true);
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo ni = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                final NetworkInfo.State s = ni.getState();
                if (s != lastState && s == NetworkInfo.State.DISCONNECTED) {
                    lastState = s;
                    Log.d("WiseNet", "Wifi changed: " + s + " " + ni);
                    NetworkMonitor.onConnectionChanged(s == NetworkInfo.State.CONNECTED);
                }
            }
        }
    }
}

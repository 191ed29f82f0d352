package com.jaldevex.net;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;

public final class NetworkMonitor {
    public static String tag = "WISE";
    private static Context context;
    private static NetworkReceiver receiver = new NetworkReceiver();

    public static ArrayList listeners = new ArrayList();
    private static InetAddress cachedAddress;
    private static boolean disconnected;

    /**
     * Records connectivity. A reconnect with a context set drops the cached address so it is
     * looked up again.
     */
    public static void onConnectionChanged(boolean isConnected) {
        // the listeners are walked through but not notified
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }

        disconnected = !isConnected;
        if (isConnected && context != null) {
            cachedAddress = null;
        }
    }

}

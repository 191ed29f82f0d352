/*
 * Relays Wi-Fi connection changes to registered Listener objects. NetworkReceiver calls
 * onConnectionChanged, which notifies listeners in list order and only then updates the
 * disconnected flag and, on a connect, may clear the cached address.
 */
package com.jaldevex.net;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;

public final class NetworkMonitor {
    public static String tag = "WISE";
    private static Context context;
    private static NetworkReceiver receiver = new NetworkReceiver();

    /** Hears each change of the Wi-Fi connection. */
    public interface Listener {
        void onConnectionChanged(boolean isConnected);
    }

    public static ArrayList listeners = new ArrayList();
    private static InetAddress cachedAddress;
    private static boolean disconnected;

    public static void onConnectionChanged(boolean isConnected) {
        // Listeners must not add or remove themselves inside the callback, or the ArrayList
        // iterator throws.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((Listener) iterator.next()).onConnectionChanged(isConnected);
        }

        disconnected = !isConnected;
        if (isConnected && context != null) {
            cachedAddress = null;
        }
    }

}

/*
 * Checks that NetworkReceiver forwards Wi-Fi connectivity broadcasts to the listeners registered
 * in NetworkMonitor. Each change of state is reported once, and a repeat of the same state is
 * dropped. Both the listener list and the receiver's last seen state are static, so tearDown
 * resets them; otherwise one test's listener or remembered state would leak into the next.
 */
package com.jaldevex.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
	private final List<Boolean> heard = new ArrayList<Boolean>();
	private final NetworkMonitor.Listener listener = new NetworkMonitor.Listener() {
		@Override
		public void onConnectionChanged(boolean isConnected) {
			heard.add(isConnected);
		}
	};

	@After
	public void tearDown() {
		NetworkMonitor.listeners.remove(listener);
		NetworkReceiver.lastState = null;
	}

	/**
	 * Builds a Wi-Fi NetworkInfo whose detailed state matches the coarse one: CONNECTED maps to
	 * CONNECTED and anything else to DISCONNECTED. The network is marked available.
	 */
	private static NetworkInfo wifi(NetworkInfo.State state) {
		return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state);
	}

	private static void broadcast(Intent intent) {
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so it must be idled before the next step or
		// the receiver would not have run yet.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiChangesReachTheListenersOnceEach() {
		NetworkMonitor.listeners.add(listener);

		Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi(NetworkInfo.State.CONNECTED));
		broadcast(connected);
		// The same connected state is sent a second time. The expected list size of 2 shows that
		// the receiver drops it by comparing with lastState.
		broadcast(connected);
		// A different action carries the disconnected Wi-Fi info, and it is expected to reach the
		// same receiver and produce the second report.
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(NetworkInfo.State.DISCONNECTED)));

		assertEquals(2, heard.size());
		assertEquals(Boolean.TRUE, heard.get(0));
		assertEquals(Boolean.FALSE, heard.get(1));
	}
}

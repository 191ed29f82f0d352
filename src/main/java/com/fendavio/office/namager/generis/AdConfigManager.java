/*
 * Checks for a live connection before ads are requested, and builds banners from the shared
 * placement id.
 */
package com.fendavio.office.namager.generis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Whether ads can be fetched, and the banner set-up.
 */
public final class AdConfigManager {
    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Puts a banner into the frame and loads it. */
    public static void setupBannerAd(Activity activity, FrameLayout frame) {
        // Reads AdIds.bannerID at each call, so a changed id only affects banners built after the
        // change.
        AdView adView = new AdView(activity, AdIds.bannerID, AdSize.BANNER_HEIGHT_50);
        frame.addView(adView);
        adView.loadAd();
    }
}

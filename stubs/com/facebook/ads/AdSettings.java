/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it loads no
 * ad, so the callers' error path runs.
 */
package com.facebook.ads;

/** Settings of the ad service. */
public final class AdSettings {
    /**
     * Does nothing here, while the SDK marks the hashed device to receive test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}

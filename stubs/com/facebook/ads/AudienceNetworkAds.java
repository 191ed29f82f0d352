/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it loads no
 * ad, so the callers' error path runs.
 */
package com.facebook.ads;

import android.content.Context;

/** The ad service itself. */
public final class AudienceNetworkAds {
    /**
     * Empty here, while the SDK starts its own initialization with this call.
     */
    public static void initialize(Context context) {
    }
}

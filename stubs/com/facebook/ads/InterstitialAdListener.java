/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it loads no
 * ad, so the callers' error path runs.
 */
package com.facebook.ads;

/** Told what becomes of a full-screen ad. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

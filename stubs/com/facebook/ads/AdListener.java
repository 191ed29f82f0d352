/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it loads no
 * ad, so the callers' error path runs.
 */
package com.facebook.ads;

/** Told what becomes of an ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

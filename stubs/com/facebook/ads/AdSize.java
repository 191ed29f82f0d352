/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it loads no
 * ad, so the callers' error path runs.
 */
package com.facebook.ads;

/** The size of a banner. */
public enum AdSize {
    /**
     * Only this size exists here, while the SDK also offers taller ones such as BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50
}

/*
 * Holds the banner placement id; the field is public and non-final, so it can be changed at run
 * time.
 */
package com.fendavio.office.namager.generis;

/**
 * Placement ids of the ads.
 */
public final class AdIds {
    public static String bannerID = "YOUR_BANNER_PLACEMENT_ID";
}

/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it loads no
 * ad, so the callers' error path runs.
 */
package com.facebook.ads;

/** Why no ad came. */
public class AdError {
    /** The only answer of this stand-in: there is no ad. */
    public static final AdError NO_FILL = new AdError("No fill");

    /**
     * Here an error carries only a message, while the SDK's AdError also has a numeric code from
     * getErrorCode.
     */
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

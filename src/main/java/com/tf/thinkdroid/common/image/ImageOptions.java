/*
 * Two process-wide switches, both on by default, that the setters change; the fields are
 * package-visible so code in this package can read them directly.
 */
package com.tf.thinkdroid.common.image;

/** How pictures are decoded while a document is drawn: through the image cache, scaled down. */
public final class ImageOptions {

    static boolean cacheEnabled = true;

    static boolean scaleEnabled = true;

    private ImageOptions() {
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }
}

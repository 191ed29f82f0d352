/*
 * Keeps the single font metrics helper; a later setFontInfoUtils replaces the earlier one.
 */
package com.tf.common.font;

/** The platform's font metrics helper, installed once at start. */
public abstract class FontInfoUtils {

    private static FontInfoUtils instance;

    public static void setFontInfoUtils(FontInfoUtils utils) {
        instance = utils;
    }
}

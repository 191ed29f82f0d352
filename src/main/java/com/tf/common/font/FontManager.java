/*
 * Static front for the one IFontManager of the process; every call fails until setFontManager has
 * installed one.
 */
package com.tf.common.font;

/** The font manager of the process, installed once at start; the static calls go to it. */
public final class FontManager {

    private static IFontManager fontManager;

    private FontManager() {
    }

    public static void setFontManager(IFontManager manager) {
        fontManager = manager;
    }

    /**
     * Calls before setFontManager throw IllegalStateException instead of a NullPointerException
     * from further in.
     */
    private static IFontManager get() {
        if (fontManager == null) {
            throw new IllegalStateException("no font manager installed");
        }
        return fontManager;
    }

    public static String[] getAvailableFontFamilyNames() {
        return get().getAvailableFontFamilyNames();
    }

    /**
     * Forwards to the overload without a locale, which leaves the choice of locale to the manager.
     */
    public static String getDefaultFontNameForCalc() {
        return get().getDefaultFontNameForCalc();
    }

    public static String getDefaultFontNameForShow() {
        return get().getDefaultFontNameForShow();
    }

    public static FontInfo getFontInfo(String familyName) {
        return get().getFontInfo(familyName);
    }

    public static boolean isSystemFont(String familyName) {
        return get().isSystemFont(familyName);
    }
}

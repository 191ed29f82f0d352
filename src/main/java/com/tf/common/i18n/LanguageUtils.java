/*
 * Reads the JVM default locale on every call and caches nothing, so a change of Locale.getDefault
 * takes effect at once; several getters are plain aliases of the same value.
 */
package com.tf.common.i18n;

import java.util.Locale;

/** The user's locale and how locales compare for picking fonts and layout direction. */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    /** The language code of the user's locale: "en", "ko", "ar" ... */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The user's language with no country. */
    public static Locale getDefaultLanguage() {
        // Drops country and variant: for en_US this is the locale en.
        return new Locale(Locale.getDefault().getLanguage());
    }

    /** The locales that text falls back on, in order: the user's, its language, English. */
    public static Locale getPrimaryLocale() {
        return Locale.getDefault();
    }

    public static Locale getSecondaryLocale() {
        return getDefaultLanguage();
    }

    public static Locale getTertiaryLocale() {
        return Locale.ENGLISH;
    }

    /**
     * Same language; for Chinese the country must match too, since simplified (CN) and
     * traditional (TW) use different fonts.
     */
    public static boolean isSameLanguage(Locale a, Locale b) {
        if (a == null || b == null || !a.getLanguage().equals(b.getLanguage())) {
            return false;
        }
        // Worked cases: en_US and en_GB match; zh_CN and zh_TW do not; zh_CN and zh_CN do; a null
        // on either side never matches.
        return !"zh".equals(a.getLanguage()) || a.getCountry().equals(b.getCountry());
    }

    public static boolean matchesLocale(Locale a, Locale b) {
        // An alias of isSameLanguage, so it keeps the same Chinese country rule.
        return isSameLanguage(a, b);
    }
}

/*
 * Maps an LCID through Apache POI's LocaleID table to its BCP 47 tag and builds the Java locale
 * from that tag; ids missing from the table give null.
 */
package com.tf.common.i18n;

import org.apache.poi.util.LocaleID;

import java.util.Locale;

/** Locales of the Windows language ids (LCID) that Office files name: 1033 is en-US. */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** The locale of the id, or null for an unknown one. */
    public static Locale getLocale(int lcid) {
        LocaleID id = LocaleID.lookupByLcid(lcid);
        return id == null ? null : Locale.forLanguageTag(id.getLanguageTag());
    }
}

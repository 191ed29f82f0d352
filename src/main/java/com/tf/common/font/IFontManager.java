/*
 * The font lists and defaults that the editors ask for. Family names come in several sets
 * (available, usable, user, Asian, sorted user), and the default font of each editor can be asked
 * for with or without a locale. FontManager forwards its static calls to the one implementation
 * that is installed. addFontInfo adds a family with its charset and pitch, and getFontInfo and
 * isSystemFont answer per family name.
 */
package com.tf.common.font;

import java.util.Locale;

/** The fonts that documents may use and the default font of each editor. */
public interface IFontManager {

    void addFontInfo(String familyName, int charset, int pitch);

    String[] getAvailableFontFamilyNames();

    String getDefaultFontNameForCalc(Locale locale);

    String getDefaultFontNameForCalc();

    String getDefaultFontNameForShow();

    String getDefaultFontNameForShow(Locale locale);

    String getDefaultFontNameForWrite();

    FontInfo getFontInfo(String familyName);

    String[] getFontFamilyNamesImmediately(Locale locale);

    String[] getSortedAvailableUserFontFamilyNames();

    String[] getUsableFontFamilyNames();

    boolean isSystemFont(String familyName);

    boolean isUserFont(String familyName);

    String getDefaultFontNameForWrite(Locale locale);

    String getFamilyName(Locale selectedLocale, String fontName);

    String[] getUsableFontFamilyNames(Locale locale);

    String[] getAvailableAsianFontFamilyNames();

    String[] getAvailableFontFamilyNames(Locale locale);

    String[] getAvailableUserFontFamilyNames();
}

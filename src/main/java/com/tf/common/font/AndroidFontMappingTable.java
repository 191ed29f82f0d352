/*
 * Keeps a process-wide list of maps from language ID to FontName and uses them to turn a font
 * family name into the name that font gives for the current locale's language. getLanguageID maps
 * the default Locale's language to a Windows language ID and caches the result per Locale object.
 * getFontName finds a map whose family matches case-insensitively in any language, then returns
 * that font's name for the current language, falling back to English. getFallbackfontChecker
 * reports whether no loaded font has the name.
 */
package com.tf.common.font;

import com.tf.common.font.AndroidFontAnalyzer.FontName;
import com.tf.common.util.algo.SparseArray;

import java.util.ArrayList;
import java.util.Locale;

public class AndroidFontMappingTable {
	public static final int ENGLISH_LANGUAGE_ID = 0x0409;// 1033 : English
	public static final int FONT_EXIST_CHECK = -1;

	/**
	 * Static and unsynchronized; maps are only appended, never removed, and a null map is ignored.
	 */
	private static ArrayList fontNameList = new ArrayList();
	private static int lastLangID;
	private static Locale lastLocale;

	public static void setFontNameMap(SparseArray fontMap) {
		if (fontMap != null) {
			fontNameList.add(fontMap);
		}
	}

	public static int getLanguageID() {
		// Compared by reference, so a new but equal Locale only recomputes the same ID.
		if (Locale.getDefault() != lastLocale) {
			lastLocale = Locale.getDefault();
			String curLang = lastLocale.getLanguage();

			// Any language other than ko, zh or ja gets 1033.
			lastLangID = 1033;// english
			if (curLang.equals("ko")) { // korean
				lastLangID = 1042;
			} else if (curLang.equals("zh")) { // chinese
				lastLangID = 2052;
			} else if (curLang.equals("ja")) { // japanese
				lastLangID = 1041;
			}
		}
		return lastLangID;
	}

	public static String getFontName(String fontFamily) {
		int langID = getLanguageID();

		int matchIndex = FONT_EXIST_CHECK;
		// The scan does not stop at the first hit, since break leaves only the inner loop, so when
		// several fonts share a family name the last one wins.
		for (int i = 0, size = fontNameList.size(); i < size; i++) {
			SparseArray fontMap = (SparseArray) fontNameList.get(i);
			int count = fontMap.size();
			for (int j = 0; j < count; j++) {
				int key = fontMap.keyAt(j);
				FontName fontName = (FontName) fontMap.get(key);
				// An entry with only a subfamily has a null family, which never matches.
				if (fontFamily.equalsIgnoreCase(fontName.family)) {
					matchIndex = i;
					break;
				}
			}
		}

		if (matchIndex != FONT_EXIST_CHECK) {
			SparseArray fontMap = (SparseArray) fontNameList.get(matchIndex);

			// E.g. with a Korean locale (1042), a 1042 entry replaces the caller's name with its
			// family; without a 1042 entry the caller's name is returned as given.
			FontName fontName = (FontName) fontMap.get(langID);
			if (fontName != null) {
				fontFamily = fontName.family;// system font name
			}

			// Reached only when the language entry exists but has no family; the English entry's
			// family is then used.
			if (fontFamily == null) { // use english font name
				fontName = (FontName) fontMap.get(ENGLISH_LANGUAGE_ID);
				fontFamily = fontName.family;
			}
		}

		return fontFamily;
	}

	/**
	 * Returns false on the first map that holds the name as a family in any language, true when
	 * none does.
	 */
	public static boolean getFallbackfontChecker(String name) {
		for (int i = 0, size = fontNameList.size(); i < size; i++) {
			SparseArray fontMap = (SparseArray) fontNameList.get(i);

			int count = fontMap.size();
			for (int j = 0; j < count; j++) {
				int key = fontMap.keyAt(j);
				FontName fontName = (FontName) fontMap.get(key);
				if (name.equalsIgnoreCase(fontName.family)) {
					return false;
				}
			}
		}

		return true;
	}
}

/*
 * Decides whether a font name belongs to East Asian or complex-script text, by a case-insensitive
 * substring match against fixed name fragments. An East Asian name also counts when any of its
 * characters is Han, Hangul, Hiragana or Katakana. A null name matches nothing.
 */
package com.tf.show.doc.text;

import java.util.Locale;

/**
 * Which script a font is for, by its name: text in East Asian or complex (right-to-left, Thai,
 * Indic) scripts takes its font from its own attribute.
 */
public final class FontTypeUtil {

	private static final String[] EAST_ASIAN = {"gothic", "mincho", "meiryo", "simsun", "simhei", "yahei",
		"jhenghei", "mingliu", "batang", "gulim", "dotum", "gungsuh", "malgun", "kaiti", "fangsong", "cjk"};
	private static final String[] COMPLEX_SCRIPT = {"arabic", "hebrew", "thai", "devanagari", "david", "miriam",
		"angsana", "cordia", "browallia", "mangal", "latha", "gautami", "tunga", "raavi", "shruti", "vrinda"};

	private FontTypeUtil() {
	}

	private static boolean matches(String name, String[] parts) {
		// Lowercasing in the root locale gives the same result under any default locale: "MS
		// Gothic" becomes "ms gothic" and matches "gothic".
		String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
		for (String p : parts) {
			if (n.contains(p)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEastAsianFont(String name) {
		if (name != null) {
			for (int i = 0; i < name.length(); i++) {
				Character.UnicodeScript s = Character.UnicodeScript.of(name.charAt(i));
				if (s == Character.UnicodeScript.HAN || s == Character.UnicodeScript.HANGUL
					|| s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA) {
					return true;
				}
			}
		}
		return matches(name, EAST_ASIAN);
	}

	public static boolean isComplexScriptFont(String name) {
		return matches(name, COMPLEX_SCRIPT);
	}
}

/*
 * Sorts characters for word finding: '.' or '$' is special, while 'a', '7' and a space are not.
 */
package com.tf.show.doc.text;

/**
 * Character classes for finding words: a special character (punctuation, a symbol) ends a word
 * and makes one of its own.
 */
public final class CharacterUtils {

	private CharacterUtils() {
	}

	public static boolean isSpecialChar(char c) {
		return !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
	}
}

/*
 * Holds a slide's id and its text, and tests the text for a literal search string, optionally
 * ignoring case or requiring whole words.
 */
package com.tf.show.extra.simple;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of one slide (its shapes' texts one after another), kept for searching.
 */
public class SlideText {

	public final int slideId;
	public StringBuffer text = new StringBuffer();

	public SlideText(int slideId) {
		this.slideId = slideId;
	}

	/** Whether the text holds the word or phrase, in its case or any, as a whole word or a part. */
	public boolean matches(String search, boolean matchCase, boolean wholeWord) {
		// Quoting makes regex characters in the search, such as '.' or '(', match literally.
		String regex = Pattern.quote(search);
		if (wholeWord) {
			// A whole word has no letter, digit or underscore right before or after it, so "cat"
			// is found in "a cat." but not in "cats".
			regex = "(?<![\\p{L}\\p{N}_])" + regex + "(?![\\p{L}\\p{N}_])";
		}
		Matcher matcher = Pattern.compile(regex, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
		return matcher.find();
	}
}

/*
 * Read-only index of font names, which callers walk from zero to getFontCount minus one.
 */
package com.tf.show.doc.binaryrecord;

/**
 * The fonts a presentation's text names, by the index its font attributes keep (ShowDoc's list).
 */
public interface FontCollection {

	int getFontCount();

	String getFontName(int index);
}

/*
 * Pairs a theme style index, as its attribute text, with a colour that is set later.
 */
package com.tf.drawing;

/** A reference of a shape's style: the theme's style by its index (a font's: major or minor) in the colour given. */
public class StyleRef {

	public final String idx;
	public MSOColor color;

	public StyleRef(String idx) {
		this.idx = idx;
	}
}

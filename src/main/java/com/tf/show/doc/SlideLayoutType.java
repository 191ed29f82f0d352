/*
 * Maps each slide layout kind to the token OOXML writes for it, and back again by a linear search
 * over the constants.
 */
package com.tf.show.doc;

/**
 * The kinds of slide layouts, as OOXML names them (ST_SlideLayoutType).
 */
public enum SlideLayoutType {
	TITLE("title"), TITLE_AND_OBJECT("obj"), SECTION_HEADER("secHead"), TWO_OBJECTS("twoObj"),
	TWO_TEXT_AND_TWO_OBJECTS("twoTxTwoObj"), TITLE_ONLY("titleOnly"), BLANK("blank"),
	TITLE_OBJECT_AND_CAPTION("objTx"), PICTURE_AND_CAPTION("picTx"), VERTICAL_TEXT("vertTx"),
	VERTICAL_TITLE_AND_TEXT("vertTitleAndTx");

	public final String ooxmlName;

	SlideLayoutType(String ooxmlName) {
		this.ooxmlName = ooxmlName;
	}

	/**
	 * The layout type of the OOXML name, or null for a name of no type here.
	 */
	public static SlideLayoutType fromOoxmlName(String name) {
		// Scans the constants in declaration order. A null or unknown name matches none, because
		// equals with a null argument is false, so the method returns null instead of throwing.
		for (SlideLayoutType t : values()) {
			if (t.ooxmlName.equals(name)) {
				return t;
			}
		}
		return null;
	}
}

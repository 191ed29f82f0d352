/*
 * Lists the emphasis effects with the preset ids the file stores for them, numbered 1 to 9 in
 * declaration order.
 */
package com.tf.show.editor.filter.slidetiming.type;

/**
 * The emphasis effects, with the preset ids of the file.
 */
public enum Emphasis {
	Change_Fill_Color(1), Change_Font(2), Change_Font_Color(3), Change_Font_Size(4), Change_Font_Style(5),
	Grow_Shrink(6), Change_Line_Color(7), Spin(8), Transparency(9);

	public final int presetID;

	Emphasis(int presetID) {
		this.presetID = presetID;
	}
}

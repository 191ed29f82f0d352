/*
 * Decides whether a paragraph counts as automatic text, which holds only for auto-numbered
 * paragraphs of an autoshape. It resolves that text's colour by handing the paragraph and its
 * shape to TextColorUtils.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextParagraph;

import java.awt.Color;

/**
 * The colour of an autoshape's automatic text: auto-numbered text, whose number takes the text's colour.
 */
public final class ShapeColorUtils {

	private ShapeColorUtils() {
	}

	/**
	 * Other shape kinds never count, even when the paragraph itself is auto-numbered.
	 */
	public static boolean isAutoText(IShape shape, TextParagraph p) {
		return shape instanceof ShowAutoShape && ParagraphAttributes.isAutoNumbered(p);
	}

	public static Color getAutoTextColor(IShape shape, TextParagraph p) {
		return TextColorUtils.getTextColor(p, shape);
	}
}

/*
 * Static helpers that find the text document behind a shape and read from it or restyle it.
 * getDocument is the gate: every shape method goes through it, and it does nothing or returns null
 * when the shape has no client text box. getText clamps any requested range to the document before
 * reading, so callers may pass offsets past either end.
 */
package com.tf.show.doc.text;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;

import java.awt.Color;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;

/**
 * The text of shapes and of parts of documents.
 */
public final class TextColorUtils {

	private TextColorUtils() {
	}

	/** The text of the shape, or null for a shape without one. */
	public static DefaultStyledDocument getDocument(IShape shape) {
		// Only a ShowAutoShape whose client textbox is a ShowClientTextbox yields a document; any
		// other shape, or null, gives null.
		return shape instanceof ShowAutoShape && ((ShowAutoShape) shape).getClientTextbox() instanceof ShowClientTextbox
			? ((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc : null;
	}

	/** The colour of text with the attributes: their colour, else black. */
	public static Color getColor(TextParagraph p, IShape shape) {
		Object v = p == null ? null : p.getAttribute(ParagraphAttributes.COLOR);
		// The value is read as ARGB with its alpha kept, so 0xFFFF0000 is opaque red while
		// 0x00FF0000 is fully transparent. A value that is not a Number gives opaque black.
		return new Color(v instanceof Number ? ((Number) v).intValue() : 0xff000000, true);
	}

	public static Color getTextColor(TextParagraph p, IShape shape) {
		return getColor(p, shape);
	}

	/** The characters of the range without their attributes. */
	public static String getPlainText(DefaultStyledDocument doc, int offset, int length) {
		return getText(doc, offset, length);
	}

	/** The look of the shape's text: the attributes of its first paragraph and run; null without text. */
	public static TextStyle getTextStyle(IShape shape) {
		DefaultStyledDocument doc = getDocument(shape);
		if (doc == null) {
			return null;
		}
		TextStyle style = new TextStyle();
		style.addAttributes(doc.getParagraphElement(0).getAttributes());
		// The run's attributes are added second, so where both sets define a key the first run's
		// value is the one kept.
		style.addAttributes(doc.getCharacterElement(0).getAttributes());
		return style;
	}

	/** Gives the shape's whole text the style (a layout placeholder's); all replaces its own attributes. */
	public static void applyStyle(IShape shape, TextStyle style, TextStyle override, boolean all) {
		DefaultStyledDocument doc = getDocument(shape);
		if (doc != null && style != null) {
			doc.applyAttributes(0, doc.getLength() + 1, style, all);
			if (override != null) {
				doc.applyAttributes(0, doc.getLength() + 1, override, false);
			}
		}
	}

	/** Takes the shape's text back to the presentation's default look (no placeholder to follow). */
	public static void applyDefaultStyle(IShape shape, ShowDoc presentation, TextStyle override, boolean all) {
		applyStyle(shape, new TextStyle(), override, all);
	}

	/** The text of the range, cut to the document's; "" for a range outside it. */
	public static String getText(StyledDocument doc, int offset, int length) {
		// With a document of length 10: offset 8 and length 5 give [8, 10); offset -3 and length 2
		// give start 0, end 0 and ""; an offset + length that overflows to a negative sum also
		// gives an empty range.
		int start = Math.max(0, Math.min(offset, doc.getLength()));
		int end = Math.max(start, Math.min(offset + length, doc.getLength()));
		try {
			return doc.getText(start, end - start);
		} catch (BadLocationException e) {
			// After clamping, the range lies within the document, so a BadLocationException here
			// is passed on as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}

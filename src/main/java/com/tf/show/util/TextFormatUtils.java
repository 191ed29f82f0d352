/*
 * Text helpers for shape text documents. It looks up a master paragraph style, picks a font name
 * from attributes or a font collection, and finds word bounds by scanning letters and digits
 * around an offset. It also copies runs from one text into another with their attributes and joins
 * several texts with paragraph breaks. BadLocationException from the text model is rethrown as
 * IllegalStateException.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.ParagraphStyle;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;

/**
 * Words and whole texts of shapes: the word around an offset, pasting one text into another,
 * merging the texts of cells.
 */
public final class TextFormatUtils {

	private TextFormatUtils() {
	}

	/**
	 * The paragraph style that the master of the shape's slide gives the text of the sprite's
	 * placeholder type at the level; null for a shape on no slide.
	 */
	public static ParagraphStyle computeFormat(IShape shape, IShape sprite, DefaultStyledDocument doc, int offset, int level) {
		// Only a shape placed directly on a slide qualifies; a shape inside a group gives null.
		if (!(shape.getContainer() instanceof Slide)) {
			return null;
		}
		Slide slide = (Slide) shape.getContainer();
		Master master = MasterUtils.getMaster((ShowDoc) slide.getDocument(), slide);
		// The sprite supplies the placeholder type (0 when it is none), and the master's style for
		// that type and level is wrapped in a new ParagraphStyle.
		return master == null ? null : new ParagraphStyle(master.getStyle(ShapeFinder.getPlaceholderType(sprite), level));
	}

	/** The font of the text: its family, else the font its index names in the collection, else null. */
	public static String getFontName(TextParagraph p, FontCollection fonts, ShowAutoShape shape) {
		int index = ParagraphAttributes.getFontIndex(p);
		String family = ParagraphAttributes.getFontFamily(p);
		// An explicit family always wins. The index is looked up only when there is no family, a
		// collection is present and 0 <= index < getFontCount(); otherwise the null family is
		// returned.
		return family != null || fonts == null || index < 0 || index >= fonts.getFontCount() ? family : fonts.getFontName(index);
	}

	/** The font of the run (getFontName), read in the presentation that holds its owner, the shape or table the text belongs to. */
	public static String getText(TextParagraph p, IShape owner, ShowAutoShape shape) {
		// The collection is taken from the owner's container document only when that object is
		// itself a FontCollection; otherwise the lookup runs with no collection.
		Object fonts = owner == null || owner.getContainer() == null ? null : owner.getContainer().getDocument();
		return getFontName(p, fonts instanceof FontCollection ? (FontCollection) fonts : null, shape);
	}

	private static String text(DefaultStyledDocument doc) {
		try {
			return doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The start of the word the offset is in or after; the offset where none is. */
	public static int getWordStart(DefaultStyledDocument doc, int offset) {
		String t = text(doc);
		// Example: in "hello world", offset 8 walks back to 6, the start of "world"; an offset
		// past the end is clamped to the length.
		int i = Math.min(offset, t.length());
		while (i > 0 && Character.isLetterOrDigit(t.charAt(i - 1))) {
			i--;
		}
		return i;
	}

	/** The end of the word the offset is in or before; the offset where none is. */
	public static int getWordEnd(DefaultStyledDocument doc, int offset) {
		String t = text(doc);
		// Example: in "hello world", offset 8 walks forward to 11; a space at the offset stops the
		// scan at once.
		int i = Math.max(0, Math.min(offset, t.length()));
		while (i < t.length() && Character.isLetterOrDigit(t.charAt(i))) {
			i++;
		}
		return i;
	}

	/** Inserts the source's text, with its attributes, into the destination at the offset. */
	public static void insertDocument(DefaultStyledDocument dst, DefaultStyledDocument src, int offset) {
		try {
			TextElement root = src.getRootElement();
			int at = offset;
			for (int i = 0; i < root.getElementCount(); i++) {
				TextElement p = root.getElement(i);
				for (int j = 0; j < p.getElementCount(); j++) {
					TextElement run = p.getElement(j);
					// A run can extend one past getLength(). The clamp keeps the break that closes
					// each inner paragraph but cuts anything past the text's end in the last
					// paragraph, so nothing past the source text is requested.
					int end = Math.min(run.getEndOffset(), src.getLength() + (i + 1 < root.getElementCount() ? 1 : 0));
					if (end > run.getStartOffset()) {
						String t = src.getText(run.getStartOffset(), end - run.getStartOffset());
						dst.insertString(at, t, run.getAttributes());
						// Advances by the inserted length so the next run lands right after this
						// one and the source order is kept.
						at += t.length();
					}
				}
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One text of the texts, a paragraph break between each two that hold text. */
	public static DefaultStyledDocument mergeDocuments(DefaultStyledDocument[] docs) {
		DefaultStyledDocument merged = null;
		for (DefaultStyledDocument d : docs) {
			if (d == null) {
				continue;
			}
			if (merged == null) {
				// The first non-null text is copied even when it is empty, so the inputs are never
				// changed.
				merged = d.copy();
			} else if (d.getLength() > 0) {
				try {
					// The break is skipped while the merged text is still empty: [null, "", "a",
					// "b"] gives "a\nb".
					if (merged.getLength() > 0) {
						merged.insertString(merged.getLength(), "\n", null);
					}
				} catch (BadLocationException e) {
					throw new IllegalStateException(e);
				}
				insertDocument(merged, d, merged.getLength());
			}
		}
		// An array with no non-null text gives a new empty document, never null.
		return merged == null ? new DefaultStyledDocument() : merged;
	}
}

/*
 * Drives the styled text model through inserts, removals and restyling, and checks its paragraph
 * and character elements, listener events and range copies. It then checks the helpers that
 * classify font names by script and characters as special. Each test builds its own document, so
 * no state carries from one test to the next.
 */
package com.tf.show.doc.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentEventListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DefaultStyledDocumentTest {

	/**
	 * Follows one document through an insert, a paragraph split, a restyle and a removal. Every
	 * listener callback is recorded as a short string, so the final list pins both the order and
	 * the content of the events.
	 */
	@Test
	public void typingSplitsParagraphsAndKeepsAttributes() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		List<String> events = new ArrayList<String>();
		doc.addListener(new DocumentEventListener() {
			public void onInsertUpdate(DocumentEvent e) {
				events.add("+" + e.offset + ":" + e.text);
			}

			public void onRemoveUpdate(DocumentEvent e) {
				events.add("-" + e.offset + ":" + e.text);
			}

			public void onChangeUpdate(DocumentEvent e) {
				events.add("*" + e.offset);
			}
		});
		SimpleAttributeSet bold = new SimpleAttributeSet();
		ParagraphAttributes.setBold(bold, Boolean.TRUE);
		ParagraphAttributes.setAlignment(bold, 1);
		doc.insertString(0, "Hello world", bold);
		// Inserting at 5 splits "Hello world" after "Hello". The newline opens a second paragraph,
		// and "new" joins the front of " world".
		doc.insertString(5, "\nnew", null);

		assertEquals("Hello\nnew world", doc.getText(0, doc.getLength()));
		assertEquals(2, doc.getRootElement().getElementCount());
		// Offset 7 falls inside "new", so this is the second paragraph.
		TextElement second = doc.getParagraphElement(7);
		assertEquals(6, second.getStartOffset());
		// It ends at 16, one past the 15 characters of text, so the last paragraph reaches beyond
		// the text length.
		assertEquals(16, second.getEndOffset());
		// typed text takes the attributes before it; paragraph keys don't go to characters
		assertTrue(ParagraphAttributes.isBold(doc.getCharacterElement(7).getAttributes()));
		assertEquals(0, ParagraphAttributes.getAlignment(doc.getCharacterElement(7).getAttributes()));

		// The set is applied over the first two characters without replacing what is there. Its
		// alignment of 1 lands on those characters, while the second paragraph keeps alignment 0.
		doc.applyAttributes(0, 2, bold, false);
		assertEquals(1, ParagraphAttributes.getAlignment(doc.getCharacterElement(1).getAttributes()));
		assertEquals(0, ParagraphAttributes.getAlignment(second.getAttributes()));

		// Removing 3 characters at offset 4 deletes "o\nn", which joins the two paragraphs into
		// one.
		doc.remove(4, 3);
		assertEquals("Hellew world", doc.getText(0, doc.getLength()));
		assertEquals(1, doc.getRootElement().getElementCount());
		// Two change events, both at offset 0, come between the insertions and the removal. The
		// removal event carries the text it took out.
		assertEquals(List.of("+0:Hello world", "+5:\nnew", "*0", "*0", "-4:o\nn"), events);
	}

	/**
	 * Styling the middle of a single run splits it into three. A range copy keeps the styles but
	 * does not stay tied to its source.
	 */
	@Test
	public void characterAttributesSplitRunsAndCopiesStayApart() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "abcdef", null);
		SimpleAttributeSet italic = new SimpleAttributeSet();
		ParagraphAttributes.setItalic(italic, Boolean.TRUE);
		doc.setCharacterAttributes(2, 2, italic, false);

		TextElement p = doc.getParagraphElement(0);
		// Italic over [2,4) cuts "abcdef" into the runs [0,2), [2,4) and [4,...), and only the
		// middle run is italic.
		assertEquals(3, p.getElementCount());
		assertEquals(2, p.getElement(1).getStartOffset());
		assertEquals(4, p.getElement(1).getEndOffset());
		assertTrue(ParagraphAttributes.isItalic(p.getElement(1).getAttributes()));
		assertFalse(ParagraphAttributes.isItalic(p.getElement(2).getAttributes()));

		// The copy of [1,4) holds "bcd". Its offset 2 is "d", which is offset 3 of the source, so
		// it keeps the italic.
		DefaultStyledDocument part = doc.getRangeDocument(1, 4);
		assertEquals("bcd", part.getText(0, part.getLength()));
		assertTrue(ParagraphAttributes.isItalic(part.getCharacterElement(2).getAttributes()));
		// All of the copy's attributes are replaced with an empty set, yet offset 3 of the source
		// stays italic, so the copy does not share runs with the source.
		part.setCharacterAttributes(0, 3, new SimpleAttributeSet(), true);
		assertTrue(ParagraphAttributes.isItalic(doc.getCharacterElement(3).getAttributes()));

		try {
			// Asking for 10 characters from offset 4 of a 6-character text fails, and the
			// exception reports the requested start.
			doc.getText(4, 10);
			fail();
		} catch (BadLocationException expected) {
			assertEquals(4, expected.offset);
		}
	}

	/**
	 * Font names are classified as East Asian or complex-script, using both Latin and CJK names. A
	 * comma counts as a special character, while a letter and a space do not.
	 */
	@Test
	public void fontScriptsAndSpecialCharacters() {
		assertTrue(FontTypeUtil.isEastAsianFont("MS Gothic"));
		assertTrue(FontTypeUtil.isEastAsianFont("\u5b8b\u4f53"));
		assertFalse(FontTypeUtil.isEastAsianFont("Arial"));
		assertTrue(FontTypeUtil.isComplexScriptFont("Traditional Arabic"));
		assertFalse(FontTypeUtil.isComplexScriptFont("Calibri"));
		assertTrue(CharacterUtils.isSpecialChar(','));
		assertFalse(CharacterUtils.isSpecialChar('a'));
		assertFalse(CharacterUtils.isSpecialChar(' '));
	}
}

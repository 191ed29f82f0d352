/*
 * Checks the geometry, lookup and text helpers of the util package: shape bounds inside groups,
 * finding a shape's slide and id, placeholder lookup and indent rules, word boundaries and
 * document merging, and unit conversion.
 */
package com.tf.show.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.GroupShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.junit.Test;

import java.awt.Rectangle;

public class ShowUtilTest {

	/**
	 * A child's bounds are set and read in slide coordinates but stored relative to its group, so
	 * they follow when the group is resized.
	 */
	@Test
	public void shapeInAGroupMovesRelativeToItAndKnowsItsSlide() {
		ShowDoc doc = new ShowDoc();
		Slide slide = new Slide(doc);
		doc.add(slide);
		GroupShape group = new GroupShape();
		group.setBounds(new RectangularBounds(1000, 1000, 2000, 1000));
		slide.getShapeList().add(group);
		ShowAutoShape child = new ShowAutoShape(1);
		group.addChild(child);

		// Placed at (1500, 1200), which is offset (500, 200) inside the group's (1000, 1000, 2000,
		// 1000).
		ShapeBoundsUtil.setBounds(child, new Rectangle(1500, 1200, 1000, 500));
		assertEquals(new Rectangle(1500, 1200, 1000, 500), ShapeBoundsUtil.getBounds(child));
		group.setBounds(new RectangularBounds(0, 0, 4000, 2000));
		// The group doubles in both directions, from 2000 by 1000 to 4000 by 2000 at the origin,
		// so the offset becomes (1000, 400) and the size becomes (2000, 1000).
		assertEquals(new Rectangle(1000, 400, 2000, 1000), ShapeBoundsUtil.getBounds(child));
		// The slide is found from a child that sits inside a group, not directly in the slide's
		// shape list.
		assertSame(slide, ShapeBoundsUtil.getSlide(child));
		child.setShapeID(slide.nextShapeId());
		assertSame(child, slide.getShape(child.getShapeID()));
		// An id one past the assigned one matches no shape and gives null.
		assertEquals(null, slide.getShape(child.getShapeID() + 1));
		assertEquals(0, ShapeBoundsUtil.getSlideIndex(doc, slide.slideId));
	}

	@Test
	public void titlePlaceholderIsFoundAndKeepsOneLevel() {
		ShowDoc doc = new ShowDoc();
		Master master = new Master(doc);
		doc.add(master);
		Layout layout = new Layout(doc, SlideLayoutType.TITLE_AND_OBJECT, master);
		doc.add(layout);
		// initDefault fills the layout with its placeholders, and createSlide builds the slide
		// from them.
		layout.initDefault();
		Slide slide = SlideUtils.createSlide(doc, layout);

		// The title placeholder has its indent disabled, while the object placeholder does not.
		assertTrue(ShapeFinder.isIndentDisabled(ShapeFinder.findShape(slide, ShowClientData.TITLE)));
		assertFalse(ShapeFinder.isIndentDisabled(ShapeFinder.findShape(slide, ShowClientData.OBJECT)));
		// The slide reaches the master through its layout.
		assertSame(master, MasterUtils.getMaster(doc, slide));
	}

	@Test
	public void wordsAndMergedTexts() throws Exception {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.insertString(0, "one two, three", null);
		// Offset 6 lies in "two" at [4,7), so the word starts at 4 and ends at 7, just before the
		// comma.
		assertEquals(4, TextFormatUtils.getWordStart(doc, 6));
		assertEquals(7, TextFormatUtils.getWordEnd(doc, 6));
		// Starting on the comma at 7 leaves the end at 7.
		assertEquals(7, TextFormatUtils.getWordEnd(doc, 7));

		DefaultStyledDocument bold = new DefaultStyledDocument();
		SimpleAttributeSet b = new SimpleAttributeSet();
		ParagraphAttributes.setBold(b, Boolean.TRUE);
		bold.insertString(0, "B", b);
		DefaultStyledDocument merged = TextFormatUtils.mergeDocuments(new DefaultStyledDocument[] {doc, new DefaultStyledDocument(), bold});
		// The empty document adds no paragraph, so only one newline joins the two texts.
		assertEquals("one two, three\nB", merged.getText(0, merged.getLength()));
		// Offset 15 is the "B" after the 14 characters and the newline, and it keeps its bold
		// style.
		assertTrue(ParagraphAttributes.isBold(merged.getCharacterElement(15).getAttributes()));
		assertFalse(ParagraphAttributes.isBold(merged.getCharacterElement(3).getAttributes()));
		// Merging builds a new document and leaves the source text unchanged.
		assertEquals("one two, three", doc.getText(0, doc.getLength()));
	}

	@Test
	public void lengthsBetweenUnits() {
		// 8.268 inches times 1440 gives 11905.92, which rounds to 11906.
		assertEquals(Integer.valueOf(11906), SizeUtil.inchesToUnits(8.268f));
		assertEquals(8.268, SizeUtil.convert(11906, SizeUtil.UNIT, SizeUtil.INCH), 0.001);
		// 74.99 points times 20 gives 1499.8, which rounds to 1500.
		assertEquals(1500.0, SizeUtil.round(74.99, SizeUtil.POINT, SizeUtil.UNIT), 0);
		try {
			// An unsupported unit code throws IllegalArgumentException instead of returning a
			// value.
			SizeUtil.convert(1, 9, SizeUtil.UNIT);
			org.junit.Assert.fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}

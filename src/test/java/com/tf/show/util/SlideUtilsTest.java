/*
 * Checks that a slide made from the master's default layout takes that layout's placeholders as
 * empty shapes that inherit from it, and that copying such a slide gives separate shapes. The
 * document must be built in this order before the slide is created: prepared, a master added, then
 * a TITLE layout on that master.
 */
package com.tf.show.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.filter.LayoutFactory;

import org.junit.Test;

public class SlideUtilsTest {

	/**
	 * Reaches a shape's text document through two casts, so it throws ClassCastException unless
	 * the shape is a ShowAutoShape whose client textbox is a ShowClientTextbox.
	 */
	private static DefaultStyledDocument text(IShape shape) {
		return ((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc;
	}

	@Test
	public void newSlideTakesEmptyPlaceholdersOfItsLayout() throws Exception {
		ShowDoc doc = new ShowDoc();
		LayoutFactory.prepare(doc);
		Master master = LayoutFactory.createMaster(doc);
		master.initDefault();
		doc.add(master);
		Layout title = LayoutFactory.createLayout(SlideLayoutType.TITLE, master);
		title.initDefault();
		doc.add(title);

		Slide slide = SlideUtils.createSlide(doc, doc.getDefaultLayout(doc.getMaster()));
		doc.add(slide);

		assertSame(title, doc.getLayoutOf(slide));
		assertSame(master, doc.getMasterOf(slide));
		assertEquals(2, slide.getShapeList().size());
		IShape centerTitle = slide.getShapeList().get(0);
		assertEquals(ShowClientData.CENTER_TITLE, ((ShowClientData) ((ShowAutoShape) centerTitle).getClientData()).placeholderType);
		// The slide's placeholder keeps the layout's first shape as its resolve parent rather than
		// standing alone. Its text is still empty, yet it reports 44-point size and alignment 1.
		assertSame(title.getShapeList().get(0), ((ShowAutoShape) centerTitle).getResolveParent());
		assertEquals(0, text(centerTitle).getLength());
		assertEquals(44f, ParagraphAttributes.getFontSize(text(centerTitle).getCharacterElement(0).getAttributes()), 0);
		assertEquals(1, ParagraphAttributes.getAlignment(text(centerTitle).getCharacterElement(0).getAttributes()));

		text(centerTitle).insertString(0, "Hello", null);
		// Text goes in before the copy so the copy starts as "Hello". Appending " again" at offset
		// 5 of the copy while the original still reads "Hello" shows the two shapes hold separate
		// text documents.
		Slide copy = SlideUtils.copySlide(doc, slide);
		text(copy.getShapeList().get(0)).insertString(5, " again", null);
		assertEquals("Hello", text(centerTitle).getText(0, text(centerTitle).getLength()));
		assertNotSame(slide.getShapeList().get(0), copy.getShapeList().get(0));
		assertEquals(0, copy.sourceIndex);
	}
}

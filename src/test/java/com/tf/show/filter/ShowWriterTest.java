/*
 * Saves a ShowDoc through ShowWriterFactory and reopens it through ShowFilterFactory to check that
 * content survives each format. saveAndReopen picks the writer from the path's type and copies the
 * reader's document info onto the reopened doc, because reading leaves that info on the reader.
 * The second test checks only the content type that a template extension puts into the package.
 */
package com.tf.show.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.RoBinary;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ShowWriterTest {

	/**
	 * The same type code serves both to choose the writer and as the format argument of write.
	 */
	private static ShowDoc saveAndReopen(ShowDoc doc, String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ShowWriterFactory.createWriter(doc, null, ShowFileType.getType(path)).write(out, path, ShowFileType.getType(path));
		ShowDoc reopened = new ShowDoc();
		ShowReader reader = ShowFilterFactory.createReader(null, null);
		reader.read(RoBinary.fromBytes(out.toByteArray()), reopened);
		// Without this copy, checks on first-slide numbers would see the new doc's own info rather
		// than the file's.
		reopened.info = reader.getDocumentInfo();
		return reopened;
	}

	private static DefaultStyledDocument text(Slide slide, int shape) {
		IShape s = slide.getShapeList().get(shape);
		return ((ShowClientTextbox) ((ShowAutoShape) s).getClientTextbox()).textDoc;
	}

	/**
	 * Reads makePptx, saves the result as both .pptx and .ppt, and expects the same slides, text,
	 * styles, bounds, visibility, picture, link, formats, transition and background back each
	 * time.
	 */
	@Test
	public void savedPresentationReopensWithItsContent() throws Exception {
		ShowDoc doc = new ShowDoc();
		ShowReader reader = new ShowReader();
		reader.read(RoBinary.fromBytes(ShowReaderTest.makePptx()), doc);
		assertEquals(1, reader.getDocumentInfo()._nFirstSlideNumber);
		doc.info = reader.getDocumentInfo();
		// This changes the first slide number from the 1 just read to 5, but it is only checked
		// after the final .pptx save.
		doc.info._nFirstSlideNumber = 5;
		for (String path : new String[] {"a.pptx", "a.ppt"}) {
			ShowDoc again = saveAndReopen(doc, path);

			assertEquals(path, 3, again.getSlideCount());
			// Reads exactly the 11 characters of "Title slide" from the first shape.
			assertEquals("Title slide", text(again.getSlide(0), 0).getText(0, 11));
			DefaultStyledDocument box = text(again.getSlide(2), 0);
			String boxText = box.getText(0, box.getLength());
			// POI's binary writer drops the box's empty first paragraph
			assertTrue(path, boxText.endsWith("Red bold"));
			// Because the text may differ at its start between formats, the styled run is located
			// by searching rather than by a fixed offset.
			int at = boxText.indexOf("Red");
			assertTrue(ParagraphAttributes.isBold(box.getCharacterElement(at).getAttributes()));
			assertEquals(0xFFFF0000, ParagraphAttributes.getColor(box.getCharacterElement(at).getAttributes()));
			IShape shape = again.getSlide(2).getShapeList().get(0);
			assertEquals(new java.awt.Rectangle(200, 400, 6000, 1000), shape.getBounds().getRectangle(shape));
			assertFalse(again.getSlide(2).isVisible());
			IShape picture = again.getSlide(2).getShapeList().get(1);
			assertTrue(path, again.getPictureRegistry().getPicture(picture.getBlipFormat().getBlipIndex()) != null);
			ShowReaderTest.assertLink(again, box);
			ShowReaderTest.assertFormats(shape);
			assertEquals(3, again.getSlide(1).getTransition().type);
			assertEquals(3000, again.getSlide(1).getTransition().delay);
			// Resolved with a null shape, since the background color is compared on its own.
			assertEquals(path, java.awt.Color.GREEN, again.getSlide(1).getBackground().getFillFormat().getColor().resolve(null));
		}
		// The author name contains angle brackets and the comment contains an ampersand, so both
		// must survive as text in the saved XML.
		doc.addAuthor(0, new com.tf.show.doc.CommentAuthor("Ann <Lee>", "AL", 0, 0));
		com.tf.show.doc.ShowComment comment = new com.tf.show.doc.ShowComment(doc.getSlide(0), 0, 0);
		comment.setText("Check & see");
		comment.anchor = new java.awt.Point(1000, 2000);
		doc.getSlide(0).addComment(comment);
		ShowDoc pptx = saveAndReopen(doc, "a.pptx");
		com.tf.show.doc.ShowComment read = pptx.getSlide(0).commentList.get(0);
		assertEquals("Check & see", read.comment);
		assertEquals("Ann <Lee>", pptx.getAuthor(read.authorId).name);
		// The label joins the author's initials "AL" with a number, giving "AL1".
		assertEquals("AL1", read.getLabel());
		assertEquals(new java.awt.Point(1000, 2000), read.anchor);
		assertEquals(5, pptx.info._nFirstSlideNumber);
		assertEquals("Say hello", pptx.getSlide(1).getNoteText());
		ShowReaderTest.assertTable(pptx.getSlide(1));
	}

	/**
	 * Writing to a .potx path must give the presentation part the template content type instead of
	 * the ordinary presentation type.
	 */
	@Test
	public void templateAndShowExtensionsGetTheirContentTypes() throws Exception {
		ShowDoc doc = new ShowDoc();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ShowWriter(doc).write(out, "t.potx", ShowFileType.getType("t.potx"));
		try (OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(out.toByteArray()))) {
			assertEquals("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml",
				pkg.getPartsByName(java.util.regex.Pattern.compile("/ppt/presentation.xml")).get(0).getContentType());
		}
	}
}

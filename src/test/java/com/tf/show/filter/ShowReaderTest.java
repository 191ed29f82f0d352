/*
 * Builds small .pptx and .ppt files in memory with Apache POI and reads them through ShowReader
 * into a ShowDoc. The checks cover slides, layouts, masters, notes, tables, backgrounds,
 * transitions, text styles, hyperlinks, shape formats and pictures. makePptx and the assert
 * helpers are package-visible because the writer, encryption and text-filter tests reuse them on
 * their own round trips. read records every filter event type and fails unless the read result is
 * 0. The class runs under Robolectric.
 */
package com.tf.show.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatec.io.RoBinary;
import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterEventListener;

import org.apache.poi.hslf.record.SSSlideInfoAtom;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFNotes;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowReaderTest {

	/** A .pptx of three slides: title, content (with notes and a push transition) and hidden. */
	static byte[] makePptx() throws Exception {
		// Each slide is built to exercise one area of the reader: title placeholders; a table, a
		// background, notes and a transition; and a hidden slide with styled text, formats and a
		// picture.
		try (XMLSlideShow show = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE))
				.getPlaceholder(0).setText("Title slide");
			XSLFSlide content = show.createSlide(show.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT));
			content.getPlaceholder(0).setText("Second");
			// The table is 2 rows by 3 columns, with each column 100 points wide, so a width of
			// 2000 is expected after reading.
			XSLFTable table = content.createTable(2, 3);
			table.setAnchor(new java.awt.Rectangle(50, 300, 300, 60));
			for (int c = 0; c < 3; c++) {
				table.setColumnWidth(c, 100);
			}
			table.getCell(1, 2).setText("cell");
			// Merges the first two cells of row 0, giving the origin cell a span of 2 and leaving
			// the second cell covered.
			table.mergeCells(0, 0, 0, 1);
			// The slide has no background element of its own, so one is added before a fill color
			// can be set on it.
			content.getXmlObject().getCSld().addNewBg();
			content.getBackground().setFillColor(java.awt.Color.GREEN);
			XSLFNotes notes = show.getNotesSlide(content);
			for (XSLFTextShape s : notes.getPlaceholders()) {
				if (s.getTextType() == Placeholder.BODY) {
					s.setText("Say hello");
				}
			}
			// POI has no API for this transition, so a raw p:transition element with a push child
			// is appended to the slide's XML.
			org.w3c.dom.Node slideEl = content.getXmlObject().getDomNode();
			String p = "http://schemas.openxmlformats.org/presentationml/2006/main";
			Element transition = slideEl.getOwnerDocument().createElementNS(p, "p:transition");
			transition.setAttribute("spd", "med");
			transition.setAttribute("advTm", "3000");
			Element push = slideEl.getOwnerDocument().createElementNS(p, "p:push");
			push.setAttribute("dir", "u");
			transition.appendChild(push);
			slideEl.appendChild(transition);
			// A new text box already holds an empty paragraph. The added one is paragraph 1, which
			// is why the text reads back as "\nRed bold" and why the centering targets index 1.
			XSLFTextBox box = show.createSlide().createTextBox();
			// In points. Scaled by 20, (10, 20, 300, 50) becomes (200, 400, 6000, 1000) in the
			// model.
			box.setAnchor(new java.awt.Rectangle(10, 20, 300, 50));
			XSLFTextRun run = box.addNewTextParagraph().addNewTextRun();
			run.setText("Red bold");
			run.setBold(true);
			run.setFontColor(java.awt.Color.RED);
			// The run gets a hyperlink, which assertLink later resolves through the document's
			// external objects.
			run.createHyperlink().setAddress("https://example.org/");
			box.setFillColor(java.awt.Color.YELLOW);
			box.setLineColor(java.awt.Color.BLUE);
			box.setLineWidth(2.5);
			box.getTextParagraphs().get(1).setTextAlign(org.apache.poi.sl.usermodel.TextParagraph.TextAlign.CENTER);
			((XSLFSlide) box.getSheet()).setHidden(true);
			ByteArrayOutputStream pngOut = new ByteArrayOutputStream();
			// A 2 by 1 pixel PNG, so the registered picture must report a width of 2.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 1, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pngOut);
			byte[] png = pngOut.toByteArray();
			((XSLFSlide) box.getSheet()).createPicture(show.addPicture(png, org.apache.poi.sl.usermodel.PictureData.PictureType.PNG));
			show.write(out);
			return out.toByteArray();
		}
	}

	/** A .ppt of two slides, the second with a fade transition. */
	static byte[] makePpt() throws Exception {
		try (HSLFSlideShow show = new HSLFSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			show.createSlide();
			HSLFSlide second = show.createSlide();
			// The second slide's transition exists only as this atom appended to its record, with
			// effect type 6 and speed 0.
			SSSlideInfoAtom info = new SSSlideInfoAtom();
			info.setEffectType((short) 6);
			info.setSpeed((short) 0);
			second.getSlideRecord().appendChildRecord(info);
			show.write(out);
			return out.toByteArray();
		}
	}

	/**
	 * Listener events are collected as their type numbers so a caller can compare the exact
	 * sequence.
	 */
	private static ShowDoc read(byte[] file, List<Integer> events) throws ShowFilterException {
		ShowReader reader = new ShowReader();
		reader.addListener(new FilterEventListener() {
			public void onProgress(FilterEvent event) {
				events.add(event.type);
			}

			public void onStatus(FilterEvent event) {
				events.add(event.type);
			}
		});
		ShowDoc doc = new ShowDoc();
		reader.read(RoBinary.fromBytes(file), doc);
		assertEquals(0, reader.getReadResult());
		return doc;
	}

	/**
	 * Reads the three-slide .pptx and checks the model piece by piece against what makePptx put
	 * in.
	 */
	@Test
	public void readsPptxIntoTheModel() throws Exception {
		List<Integer> events = new ArrayList<Integer>();
		ShowDoc doc = read(makePptx(), events);

		// The event sequence is pinned exactly, including the repeated 5.
		assertEquals(List.of(1, 2, 3, 5, 5, 5, 6), events);
		assertEquals(3, doc.getSlideCount());
		assertEquals(1, doc.getMasters().size());
		Slide title = doc.getSlide(0);
		Layout titleLayout = doc.getLayoutOf(title);
		assertEquals(SlideLayoutType.TITLE, titleLayout.layoutType);
		assertSame(doc.getMaster(), doc.getMasterOf(titleLayout));
		// The title layout is also the master's default layout.
		assertSame(titleLayout, doc.getDefaultLayout(doc.getMaster()));
		assertEquals(SlideLayoutType.TITLE_AND_OBJECT, doc.getLayoutOf(doc.getSlide(1)).layoutType);

		Slide second = doc.getSlide(1);
		assertEquals("Say hello", second.getNoteText());
		assertTable(second);
		// The background color is resolved against the slide's own background, and the title slide
		// has no background of its own.
		assertEquals(java.awt.Color.GREEN, second.getBackground().getFillFormat().getColor().resolve(second.getBackground()));
		assertFalse(title.hasBackground());
		assertEquals(3, second.getTransition().type);
		assertEquals(2, second.getTransition().direction);
		// The transition's type, direction, speed and 3000 ms delay are compared as the reader's
		// numbers for the push element's attributes.
		assertEquals(1, second.getTransition().speed, 0);
		assertEquals(3000, second.getTransition().delay);
		assertNull(title.getTransition());
		assertNull(title.getNoteText());
		assertFalse(doc.getSlide(2).isVisible());
		// The default slide width of 720 points times 20 gives 14400.
		assertEquals(14400, doc.getPageSetup()._paperSize.width);

		IShape titleShape = title.getShapeList().get(0);
		// A placeholder type of at least 0 marks the shape as taken from the layout's title
		// placeholder.
		assertTrue(((ShowClientData) ((ShowAutoShape) titleShape).getClientData()).placeholderType >= 0);
		assertEquals("Title slide", text(titleShape));
		assertFalse(doc.getMaster().getShapeList().isEmpty());

		IShape box = doc.getSlide(2).getShapeList().get(0);
		assertEquals(new java.awt.Rectangle(200, 400, 6000, 1000), box.getBounds().getRectangle(box));
		DefaultStyledDocument boxText = ((ShowClientTextbox) ((ShowAutoShape) box).getClientTextbox()).textDoc;
		assertEquals("\nRed bold", boxText.getText(0, boxText.getLength()));
		// Offset 2 falls on the "e" of "Red", inside the styled run of the second paragraph.
		assertTrue(ParagraphAttributes.isBold(boxText.getCharacterElement(2).getAttributes()));
		// The value is opaque red as ARGB, with alpha 0xFF.
		assertEquals(0xFFFF0000, ParagraphAttributes.getColor(boxText.getCharacterElement(2).getAttributes()));
		// The centering set on the paragraph shows up in its characters' attributes as alignment
		// 1.
		assertEquals(1, ParagraphAttributes.getAlignment(boxText.getCharacterElement(2).getAttributes()));
		assertLink(doc, boxText);
		assertFormats(box);
		IShape picture = doc.getSlide(2).getShapeList().get(1);
		// The second shape on the hidden slide is the picture, and its blip index finds the
		// 2-pixel-wide image in the registry.
		assertEquals(75, picture.getShapeType());
		com.tf.common.imageutil.TFPicture image = doc.getPictureRegistry().getPicture(((ShowAutoShape) picture).getBlipFormat().getBlipIndex());
		assertEquals(2, image.getWidth());
	}

	/**
	 * The .ppt has no layouts of its own, so its slide is expected to link straight to the single
	 * master.
	 */
	@Test
	public void readsPptWithTransitions() throws Exception {
		ShowDoc doc = read(makePpt(), new ArrayList<Integer>());

		assertEquals(2, doc.getSlideCount());
		Slide second = doc.getSlide(1);
		// The appended atom is read into transition type 2 with speed 0.
		assertEquals(2, second.getTransition().type);
		assertEquals(0, second.getTransition().speed, 0);
		assertTrue(second.isLinkedToMaster());
		assertSame(doc.getMaster(), doc.getMasterOf(second));
	}

	@Test
	public void fileTypeByExtensionOrContent() throws Exception {
		// The extension is matched regardless of case, since an uppercase .PPS is still detected.
		assertEquals(303, ShowFileType.detect("/sdcard/Talk.PPS", null, null));
		assertEquals(305, ShowFileType.getType("plan.potx"));
		// A path without an extension falls back to the file's content, telling a .pptx (304) from
		// a .ppt (301).
		assertEquals(304, ShowFileType.detect("/cache/1234", null, RoBinary.fromBytes(makePptx())));
		assertEquals(301, ShowFileType.detect("/cache/1234", null, RoBinary.fromBytes(makePpt())));
		assertEquals(ShowFileType.BINARY, ShowFileExtension.fromPath("a.pot").format);
	}

	@Test
	public void damagedFileFailsWithItsCode() throws Exception {
		// Plain text bytes are not a presentation in either format, so the read fails with 1001.
		assertFailsWith(1001, "no presentation".getBytes("UTF-8"));
	}

	/** The table of the second slide: 2 x 3, its first two cells of row 0 merged, "cell" at 1,2. */
	static void assertTable(Slide slide) throws Exception {
		// Keeps the last table found. If there is none, table stays null and the next line throws.
		ShowTableShape table = null;
		for (IShape s : slide.getShapeList()) {
			if (s instanceof ShowTableShape) {
				table = (ShowTableShape) s;
			}
		}
		assertEquals(2, table.getRowSize());
		assertEquals(3, table.getColumnSize());
		// 100 points times 20 gives the 2000 stored for the first grid column.
		assertEquals(2000L, table.tableGrid.getGridColumnList().get(0).getWidth().getValue().longValue());
		TableCell origin = (TableCell) ((TableRow) table.getTableRowList().get(0)).getTableCellList().get(0);
		TableCell covered = (TableCell) ((TableRow) table.getTableRowList().get(0)).getTableCellList().get(1);
		// The origin cell spans 2 columns, and the cell it covers is marked as horizontally
		// merged.
		assertEquals(2, origin.getGridSpan().intValue());
		assertTrue(covered.isHorizontalMerge());
		DefaultStyledDocument cell = ((TableCell) ((TableRow) table.getTableRowList().get(1)).getTableCellList().get(2)).getTextBody().doc;
		assertEquals("cell", cell.getText(0, cell.getLength()));
	}

	/** The box's yellow fill and blue outline of 2.5 points. */
	static void assertFormats(IShape box) {
		ShowAutoShape shape = (ShowAutoShape) box;
		assertEquals(java.awt.Color.YELLOW, shape.getFillFormat().getColor().resolve(box));
		assertEquals(java.awt.Color.BLUE, shape.getLineFormat().getColor().resolve(box));
		assertEquals(2.5, shape.getLineFormat().getWidth(), 0.01);
	}

	/** The text's hyperlink, kept as the document's external object. */
	static void assertLink(ShowDoc doc, DefaultStyledDocument text) {
		// The last character belongs to the linked run, and its hyperlink id selects the external
		// object that holds the address.
		int id = ParagraphAttributes.getHyperlinkId(text.getCharacterElement(text.getLength() - 1).getAttributes());
		assertEquals("https://example.org/",
			((com.tf.show.doc.external.ExternalHyperlinkObject) doc.getExternalObject(id)).getUri().toString());
	}

	private static String text(IShape shape) throws Exception {
		DefaultStyledDocument d = ((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc;
		return d.getText(0, d.getLength());
	}

	private static void assertFailsWith(int code, byte[] file) {
		try {
			// Uses the InputStream overload of read, unlike the other reads here.
			new ShowReader().read(new ByteArrayInputStream(file), new ShowDoc());
			fail();
		} catch (ShowFilterException e) {
			assertEquals(code, e.errorCode);
		}
	}
}

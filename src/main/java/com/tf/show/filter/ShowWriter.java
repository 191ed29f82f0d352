/*
 * Turns the in-memory show document into a POI presentation and streams it out. write picks
 * HSLFSlideShow or XMLSlideShow from the type code, then for each slide creates the POI slide,
 * sets visibility and background, hands the shapes to writeShapes, and adds notes, transitions and
 * timing. writeShapes recurses through groups and passes tables and text on to writeTable,
 * writeText, writeParagraph and writeRun. For OOXML only, comment parts are added last through
 * addPart. The show field holds the presentation only while write runs, and writeShapes reads it
 * to add pictures and charts, so it must be called from within write.
 */
package com.tf.show.filter;

import com.tf.calcchart.dex.ChartFilterFactory;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.DocumentInfo;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.anim.DocTextNode;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.common.imageutil.util.ImageUtil;
import com.seltatec.io.RoBinary;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;

import org.apache.poi.hslf.record.SSSlideInfoAtom;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.sl.usermodel.AutoShape;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.ShapeContainer;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.TableShape;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.sl.usermodel.AutoNumberingScheme;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTable;
import com.tf.show.doc.Layout;
import com.tf.show.doc.drawingmodel.ShowClientData;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFNotes;
import org.apache.poi.xslf.usermodel.XSLFRelation;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a ShowDoc as .ppt/.pot/.pps or .pptx/.potx/.ppsx: the slides with their shapes, text,
 * notes, visibility and transitions go into a presentation that Apache POI writes.
 */
public class ShowWriter {

	/**
	 * The PresentationML namespace, used for every element built by hand: transitions, timing
	 * nodes and the comment parts.
	 */
	private static final String PML = "http://schemas.openxmlformats.org/presentationml/2006/main";
	/**
	 * OOXML dir values indexed by SlideTransition.direction; an index outside 0..3 writes no dir.
	 */
	private static final String[] DIRECTIONS = {"l", "r", "u", "d"};

	private final ShowDoc document;
	/** The presentation being written, which keeps the pictures' bytes. */
	private SlideShow<?, ?> show;

	public ShowWriter(ShowDoc document) {
		this.document = document;
	}

	/** Whether the document must be read again after it was written: never, the model stays as it is. */
	public boolean isReloadNeeded() {
		return false;
	}

	/**
	 * Writes the document to the stream in the format of the type code (301-306).
	 */
	public void write(OutputStream os, String path, int type) throws IOException {
		// Codes 301 to 303 give a binary HSLF show and all others an XMLSlideShow; the try closes
		// the show once it is written.
		boolean binary = type >= 301 && type <= 303;
		try (SlideShow<?, ?> show = binary ? new HSLFSlideShow() : new XMLSlideShow()) {
			// Set for writeShapes, which adds pictures and charts to this show.
			this.show = show;
			Dimension size = document.getPageSetup()._paperSize;
			// Document sizes are twenty times the points POI takes, the same scale as the shape
			// anchors: 14400 by 10800 becomes 720 by 540.
			show.setPageSize(new Dimension(size.width / 20, size.height / 20));
			for (Slide slide : document.getSlides()) {
				// Binary shows never look for a layout; an OOXML slide whose layout type the first
				// master lacks gets POI's plain new slide.
				XSLFSlideLayout layout = binary ? null : layoutOf((XMLSlideShow) show, document.getLayoutOf(slide));
				org.apache.poi.sl.usermodel.Slide<?, ?> s = layout == null ? show.createSlide() : ((XMLSlideShow) show).createSlide(layout);
				if (layout != null) {
					// the layout's placeholders come with the slide: its own shapes, placeholders among them, stand in their place
					((XSLFSlide) s).clear();
				}
				s.setHidden(!slide.isVisible());
				// A slide that follows the master's background writes none of its own, so it keeps
				// the master's look.
				if (slide.hasBackground() && !slide.isFollowMasterBackground()) {
					// The fill color is resolved against the background shape it belongs to.
					Color color = slide.getBackground().getFillFormat().getColor().resolve(slide.getBackground());
					if (s instanceof XSLFSlide) {
						((XSLFSlide) s).getXmlObject().getCSld().addNewBg();
						((XSLFSlide) s).getBackground().setFillColor(color);
					} else {
						// The HSLF slide is taken off the master's background before its own fill
						// is set.
						s.setFollowMasterBackground(false);
						((HSLFSlide) s).getBackground().getFill().setForegroundColor(color);
					}
				}
				writeShapes(slide, s);
				if (s instanceof XSLFSlide) {
					// Notes, OOXML transitions and timing are written only for XSLF slides. The
					// transition is written before the timing tree because both are appended to
					// the end of the slide element, and the slide schema puts p:transition ahead
					// of p:timing.
					writeNotes((XMLSlideShow) show, (XSLFSlide) s, slide.getNoteText());
					writeTransition((XSLFSlide) s, slide.getTransition());
					// Only a slide with a timing tree gets one; the tree is built as DOM nodes
					// under the slide's own p:sld node.
					if (slide.timing != null && slide.timing.element != null) {
						Node sld = ((XSLFSlide) s).getXmlObject().getDomNode();
						writeDoc(slide.timing.element, sld, sld.getOwnerDocument());
					}
				} else {
					writeTransition((HSLFSlide) s, slide.getTransition());
				}
			}
			DocumentInfo info = document.getDocumentInfo();
			// The attribute stands for 1 when it is absent, so it is written only for other
			// numbers.
			if (show instanceof XMLSlideShow && info != null && info._nFirstSlideNumber != 1) {
				((XMLSlideShow) show).getCTPresentation().setFirstSlideNum(info._nFirstSlideNumber);
			}
			if (show instanceof XMLSlideShow) {
				// Runs after all slides exist, since each slide's comments go to the POI slide of
				// the same index.
				writeComments((XMLSlideShow) show);
			}
			// 305 gives the main part the template content type and 306 the plain presentation
			// one; other XML codes keep what XMLSlideShow made.
			if (type == 305 || type == 306) {
				((XMLSlideShow) show).getPackage().replaceContentType(XSLFRelation.MAIN.getContentType(),
					(type == 305 ? XSLFRelation.PRESENTATIONML_TEMPLATE : XSLFRelation.PRESENTATIONML).getContentType());
			}
			show.write(os);
		}
	}

	/** The layout of the new presentation's master that is of the layout's type, if it has one. */
	private static XSLFSlideLayout layoutOf(XMLSlideShow show, Layout layout) {
		// Only the first master is searched, and the first of its layouts whose type, as
		// ShowReader reads it, equals the slide's is taken; a null layout or layout type always
		// gives null.
		for (XSLFSlideLayout l : show.getSlideMasters().get(0).getSlideLayouts()) {
			if (layout != null && layout.layoutType != null && ShowReader.layoutType(l) == layout.layoutType) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Copies the container's shapes in order into the POI container; a group recurses with a new
	 * POI group of its own, so nesting is kept.
	 */
	private void writeShapes(DrawingDocument source, ShapeContainer<?, ?> target) throws IOException {
		for (IShape shape : source.getShapeList()) {
			// Bounds may be absent; such a shape keeps the anchor POI gives it.
			Rectangle r = shape.getBounds() == null ? null : shape.getBounds().getRectangle(shape);
			org.apache.poi.sl.usermodel.PlaceableShape<?, ?> placed;
			if (shape instanceof GroupShape) {
				org.apache.poi.sl.usermodel.GroupShape<?, ?> group = target.createGroup();
				writeShapes((GroupShape) shape, group);
				placed = group;
			} else if (shape instanceof ShowTableShape) {
				placed = writeTable((ShowTableShape) shape, target);
			} else if (shape.getShapeType() == 75 && !(shape instanceof ShowMediaShape)
					&& document.getPictureRegistry().getPicture(shape.getBlipFormat().getBlipIndex()) != null) {
				// Reached only when the picture registry holds the shape's blip. A type 75 shape
				// without one falls through and, if it is a ShowAutoShape, is drawn as a
				// rectangle.
				RoBinary bytes = document.getPictureRegistry().getPicture(shape.getBlipFormat().getBlipIndex()).getBinary();
				// The image type that ImageUtil detects from the bytes is mapped to POI's picture
				// type by native id; an unknown type is added as PNG.
				PictureData.PictureType kind = PictureData.PictureType.forNativeID(ImageUtil.getImageType(bytes));
				placed = target.createPicture(show.addPicture(bytes.getBytes(0, bytes.getSize()), kind == null ? PictureData.PictureType.PNG : kind));
			} else if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).getChartDoc() instanceof ChartElement
					&& target instanceof XSLFSlide && r != null) {
				// a chart and its data in a chart part of its own, placed in EMU (635 a unit); a .ppt keeps none
				org.apache.poi.xslf.usermodel.XSLFChart chart = ((XMLSlideShow) show).createChart();
				((XSLFSlide) target).addChart(chart, new Rectangle(r.x * 635, r.y * 635, r.width * 635, r.height * 635));
				// addChart places the chart in EMU: an r of 100,200,1000,500 becomes
				// 63500,127000,635000,317500. The continue skips the anchor, rotation and flips
				// below, which use the other scale.
				ChartFilterFactory.plot(chart, (ChartElement) ((CVHostControlShape) shape).getChartDoc());
				continue;
			} else if (shape instanceof ShowAutoShape) {
				AutoShape<?, ?> auto = target.createAutoShape();
				ShapeType type = ShapeType.forId(shape.getShapeType(), false);
				// Types POI can't map, types with no OOXML id, and type 75 all fall back to a
				// rectangle.
				auto.setShapeType(type == null || type.ooxmlId <= 0 || shape.getShapeType() == 75 ? ShapeType.RECT : type);
				// The value is -1 when the client data isn't ShowClientData. Only positive types
				// mark a placeholder, and only OOXML shapes get one.
				int placeholder = shape.getClientData() instanceof ShowClientData ? ((ShowClientData) shape.getClientData()).placeholderType : -1;
				if (placeholder > 0 && show instanceof XMLSlideShow) {
					auto.setPlaceholder(Placeholder.lookupOoxml(placeholder));
				}
				if (((ShowAutoShape) shape).getClientTextbox() instanceof ShowClientTextbox) {
					writeText(((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc, auto);
				}
				FillFormat fill = ((ShowAutoShape) shape).getFillFormat();
				// An unfilled shape gets a null fill color, so no fill is written.
				auto.setFillColor(fill.isFilled() ? fill.getColor().resolve(shape) : null);
				LineFormat line = ((ShowAutoShape) shape).getLineFormat();
				// no line takes HSLF's default black one off
				auto.setStrokeStyle(line.isEnabled() ? new Object[] {line.getColor().resolve(shape), Double.valueOf(line.getWidth())} : new Object[0]);
				placed = auto;
			} else {
				// Shapes of any other kind are left out.
				continue;
			}
			if (r != null) {
				// Anchors are divided by 20 like the page size: an x of 2000 gives 100.
				placed.setAnchor(new Rectangle(r.x / 20, r.y / 20, r.width / 20, r.height / 20));
			}
			// Tables take no rotation or flips.
			if (!(placed instanceof TableShape)) {
				placed.setRotation(shape.getRotation());
				// HSLF's setters set the flag whatever they are given
				if (shape.isFlipH()) {
					placed.setFlipHorizontal(true);
				}
				if (shape.isFlipV()) {
					placed.setFlipVertical(true);
				}
			}
		}
	}

	private TableShape<?, ?> writeTable(ShowTableShape table, ShapeContainer<?, ?> target) {
		// POI builds the grid with all rows and columns at once; widths, heights, text and merges
		// are filled in afterwards.
		TableShape<?, ?> t = target.createTable(table.getRowSize(), table.getColumnSize());
		// a table that names no style keeps none (getTableStyleId answers Medium 9 for it)
		String style = table.getTableProperties().getAttribute("tableStyleId") == null ? null
				: ShowReader.TABLE_STYLES[table.getTableProperties().getTableStyleId().ordinal()];
		if (t instanceof XSLFTable) {
			CTTable ct = ((XSLFTable) t).getCTTable();
			// Reuses the table properties POI made, or adds them if there are none.
			org.openxmlformats.schemas.drawingml.x2006.main.CTTableProperties pr = ct.isSetTblPr() ? ct.getTblPr() : ct.addNewTblPr();
			if (style != null) {
				pr.setTableStyleId(style);
			}
			// the parts that take the style's looks
			pr.setFirstRow(table.getTableProperties().isFirstRow());
			pr.setLastRow(table.getTableProperties().isLastRow());
			pr.setFirstCol(table.getTableProperties().isFirstColumn());
			pr.setLastCol(table.getTableProperties().isLastColumn());
			pr.setBandRow(table.getTableProperties().isBandedRows());
			pr.setBandCol(table.getTableProperties().isBandedColumns());
		}
		for (int c = 0; c < table.getColumnSize(); c++) {
			// Widths and heights use the same division by 20 as anchors, done in doubles so
			// nothing is rounded: 1234 gives 61.7.
			t.setColumnWidth(c, table.tableGrid.getGridColumnList().get(c).getWidth().getValue().longValue() / 20.0);
		}
		for (int r = 0; r < table.getRowSize(); r++) {
			TableRow row = table.getTableRowList().get(r);
			t.setRowHeight(r, row.getRowHeight().getValue().longValue() / 20.0);
			// Cells past the column count get no text, and an empty text body leaves POI's cell as
			// it is.
			for (int c = 0; c < row.getTableCellList().size() && c < table.getColumnSize(); c++) {
				TableCell cell = row.getTableCellList().get(c);
				if (cell.getTextBody() != null && cell.getTextBody().doc != null && cell.getTextBody().doc.getLength() > 0) {
					writeText(cell.getTextBody().doc, t.getCell(r, c));
				}
			}
		}
		// Merging runs in its own pass, once every cell holds its text. A cell at (1,0) spanning 2
		// rows and 3 columns merges rows 1-2 and columns 0-2.
		for (int r = 0; r < table.getRowSize(); r++) {
			TableRow row = table.getTableRowList().get(r);
			for (int c = 0; c < row.getTableCellList().size(); c++) {
				TableCell cell = row.getTableCellList().get(c);
				int rows = cell.getRowSpan().intValue();
				int cols = cell.getGridSpan().intValue();
				// POI's binary tables can't merge cells: a .ppt keeps them apart
				if ((rows > 1 || cols > 1) && t instanceof XSLFTable) {
					((XSLFTable) t).mergeCells(r, r + rows - 1, c, c + cols - 1);
				}
			}
		}
		return t;
	}

	/**
	 * Each paragraph element's run elements become POI runs. The first run replaces the shape's
	 * text and the rest are appended, and a new paragraph starts at the first written run of each
	 * paragraph element.
	 */
	private void writeText(DefaultStyledDocument text, org.apache.poi.sl.usermodel.TextShape<?, ?> shape) {
		if (text == null) {
			return;
		}
		TextElement root = text.getRootElement();
		java.util.List<XSLFTextRun> marks = new java.util.ArrayList<XSLFTextRun>();
		for (int i = 0; i < root.getElementCount(); i++) {
			TextElement p = root.getElement(i);
			boolean newParagraph = true;
			for (int j = 0; j < p.getElementCount(); j++) {
				TextElement e = p.getElement(j);
				// Offsets are clipped to the text length, so an element running past the end reads
				// no further. Newlines are dropped because POI's paragraphs stand in for them.
				int end = Math.min(e.getEndOffset(), text.getLength());
				String t;
				try {
					t = end > e.getStartOffset() ? text.getText(e.getStartOffset(), end - e.getStartOffset()).replace("\n", "") : "";
				} catch (com.tf.show.doc.text.BadLocationException ex) {
					// A failure to read the text is turned into an unchecked exception, so
					// writeText declares none.
					throw new IllegalStateException(ex);
				}
				// an element holding only its paragraph's mark is no run, unless the paragraph holds nothing else
				if (t.isEmpty() && !(newParagraph && j == p.getElementCount() - 1)) {
					continue;
				}
				if (t.isEmpty() && shape instanceof org.apache.poi.hslf.usermodel.HSLFTextShape) {
					// HSLF keeps no size for empty text, and fills an empty last paragraph with the next: the line keeps its break
					t = "\n";
				}
				// Only the run at i 0, j 0 uses setText, which replaces any text the new shape
				// held.
				TextRun run = i == 0 && j == 0 ? shape.setText(t) : shape.appendText(t, newParagraph);
				if (newParagraph) {
					// Paragraph attributes are written once, from the paragraph's first written
					// run.
					writeParagraph(p.getAttributes(), run.getParagraph());
				}
				newParagraph = false;
				writeRun(e.getAttributes(), run);
				if (run instanceof XSLFTextRun) {
					// a paragraph's mark takes its text's look, its last run's (POI's new shape gives its first mark 11 pt), set below
					marks.add((XSLFTextRun) run);
				}
				// The run's hyperlink id picks an external object; only hyperlink objects with a
				// URI become links.
				ExternalObject link = document.getExternalObject(ParagraphAttributes.getHyperlinkId(e.getAttributes()));
				if (link instanceof ExternalHyperlinkObject && ((ExternalHyperlinkObject) link).getUri() != null) {
					run.createHyperlink().setAddress(((ExternalHyperlinkObject) link).getUri().toString());
				}
			}
		}
		// once all are written: POI's appendText drops the mark of the paragraph before the one it adds
		for (XSLFTextRun mark : marks) {
			// marks holds every XSLF run in order, so a paragraph with several runs has its end
			// mark set several times and the last run's properties win; getRPr(true) creates
			// properties for a run that has none.
			mark.getParagraph().getXmlObject().setEndParaRPr(mark.getRPr(true));
		}
	}

	private static void writeParagraph(TextParagraph a, org.apache.poi.sl.usermodel.TextParagraph<?, ?, ?> p) {
		// Alignment codes 1, 2 and 3 give center, right and justify; any other value gives left.
		int align = ParagraphAttributes.getAlignment(a);
		p.setTextAlign(align == 1 ? org.apache.poi.sl.usermodel.TextParagraph.TextAlign.CENTER
			: align == 2 ? org.apache.poi.sl.usermodel.TextParagraph.TextAlign.RIGHT
			: align == 3 ? org.apache.poi.sl.usermodel.TextParagraph.TextAlign.JUSTIFY
			: org.apache.poi.sl.usermodel.TextParagraph.TextAlign.LEFT);
		p.setIndentLevel(ParagraphAttributes.getIndentLevel(a));
		int scheme = ParagraphAttributes.getNumberingScheme(a);
		// The scheme holds the native numbering id in its high 16 bits and the start number in its
		// low 16 bits. For example, 0x00030002 looks up id 3 and starts at 2, and a start of 0 is
		// raised to 1. A negative scheme means no numbering.
		AutoNumberingScheme numbers = scheme < 0 ? null : AutoNumberingScheme.forNativeID(scheme >> 16);
		if (!ParagraphAttributes.isBulletOn(a)) {
			// With bullets off, the empty bullet style clears them.
			p.setBulletStyle();
		} else if (numbers != null && p instanceof XSLFTextParagraph) {
			((XSLFTextParagraph) p).setBulletAutoNumber(numbers, Math.max(1, scheme & 0xffff));
		} else {
			// Binary paragraphs, and paragraphs without a known numbering scheme, get the bullet
			// character.
			p.setBulletStyle(Character.valueOf((char) ParagraphAttributes.getBulletChar(a)));
		}
	}

	private static void writeRun(TextParagraph a, TextRun run) {
		run.setBold(ParagraphAttributes.isBold(a));
		run.setItalic(ParagraphAttributes.isItalic(a));
		run.setUnderlined(ParagraphAttributes.isUnderline(a));
		run.setStrikethrough(ParagraphAttributes.isStrikethrough(a));
		run.setFontSize(Double.valueOf(ParagraphAttributes.getFontSize(a)));
		// The color int is read with its top byte as alpha.
		run.setFontColor(new Color(ParagraphAttributes.getColor(a), true));
		int baseline = ParagraphAttributes.getBaseline(a);
		// OOXML runs take the baseline as an offset and HSLF runs as their superscript value;
		// other run types get none.
		if (run instanceof XSLFTextRun) {
			((XSLFTextRun) run).setBaselineOffset(baseline);
		} else if (run instanceof HSLFTextRun) {
			((HSLFTextRun) run).setSuperscript(baseline);
		}
	}

	private static String xml(String text) {
		// & is replaced first so the entities added after it aren't escaped again: a<b&c becomes
		// a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The comments of the slides and their authors, as the comment parts of the package (POI makes
	 * none of its own); anchors go from document units to EMU (635 a unit).
	 */
	private void writeComments(XMLSlideShow show) throws IOException {
		// The authors part is written only if some slide had comments.
		boolean any = false;
		// Times are written with no zone, in the JVM's default zone; a comment with no date gets
		// the current time.
		java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", java.util.Locale.ROOT);
		try {
			for (int i = 0; i < document.getSlideCount(); i++) {
				Slide slide = document.getSlide(i);
				if (slide.commentList.isEmpty()) {
					continue;
				}
				any = true;
				StringBuilder x = new StringBuilder("<p:cmLst xmlns:p=\"" + PML + "\">");
				for (ShowComment c : slide.commentList) {
					// Anchors are multiplied as longs: an x of 4,000,000 gives 2,540,000,000,
					// which is past int's range.
					x.append("<p:cm authorId=\"").append(c.authorId).append("\" dt=\"")
						.append(iso.format(c.date == null ? new java.util.Date() : c.date)).append("\" idx=\"").append(c.index)
						.append("\"><p:pos x=\"").append(c.anchor == null ? 0 : c.anchor.x * 635L).append("\" y=\"")
						.append(c.anchor == null ? 0 : c.anchor.y * 635L).append("\"/><p:text>").append(xml(c.comment)).append("</p:text></p:cm>");
				}
				x.append("</p:cmLst>");
				// Slide i's comments go to comment(i+1).xml, related from the POI slide of the
				// same index, so the POI slides must be in document order, as write creates them.
				addPart(show, show.getSlides().get(i).getPackagePart(), "/ppt/comments/comment" + (i + 1) + ".xml",
					XSLFRelation.COMMENTS, x.toString());
			}
			if (any) {
				StringBuilder x = new StringBuilder("<p:cmAuthorLst xmlns:p=\"" + PML + "\">");
				// Authors are listed in the document's authorIds order; null names and initials
				// become empty attributes.
				for (Integer id : document.authorIds) {
					CommentAuthor a = document.getAuthor(id.intValue());
					x.append("<p:cmAuthor id=\"").append(id).append("\" name=\"").append(xml(a.name == null ? "" : a.name))
						.append("\" initials=\"").append(xml(a.initials == null ? "" : a.initials)).append("\" lastIdx=\"")
						.append(a.lastIndex).append("\" clrIdx=\"").append(a.colorIndex).append("\"/>");
				}
				x.append("</p:cmAuthorLst>");
				addPart(show, show.getPackagePart(), "/ppt/commentAuthors.xml", XSLFRelation.COMMENT_AUTHORS, x.toString());
			}
		} catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
			// Package errors are passed on as IOException, the only checked exception that write
			// declares.
			throw new IOException(e);
		}
	}

	private static void addPart(XMLSlideShow show, org.apache.poi.openxml4j.opc.PackagePart owner, String name,
			XSLFRelation relation, String content) throws IOException, org.apache.poi.openxml4j.exceptions.InvalidFormatException {
		// Creates the part, writes the XML into it as UTF-8, then relates it from the owner as an
		// internal target.
		org.apache.poi.openxml4j.opc.PackagePartName partName = org.apache.poi.openxml4j.opc.PackagingURIHelper.createPartName(name);
		org.apache.poi.openxml4j.opc.PackagePart part = show.getPackage().createPart(partName, relation.getContentType());
		try (OutputStream out = part.getOutputStream()) {
			out.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		owner.addRelationship(partName, org.apache.poi.openxml4j.opc.TargetMode.INTERNAL, relation.getRelation());
	}

	private static void writeNotes(XMLSlideShow show, XSLFSlide slide, String notes) {
		if (notes == null || notes.isEmpty()) {
			return;
		}
		// getNotesSlide creates a notes page if the slide has none, so empty notes return early
		// and create none.
		XSLFNotes page = show.getNotesSlide(slide);
		for (XSLFTextShape s : page.getPlaceholders()) {
			// Only body placeholders take the notes text.
			if (s.getTextType() == org.apache.poi.sl.usermodel.Placeholder.BODY) {
				s.setText(notes);
			}
		}
	}

	private static void writeTransition(XSLFSlide slide, SlideTransition t) {
		// Types of 0 or below, and types past the end of ShowReader.TRANSITIONS, write no
		// transition.
		if (t == null || t.type <= 0 || t.type >= ShowReader.TRANSITIONS.length) {
			return;
		}
		Node sld = slide.getXmlObject().getDomNode();
		Element transition = sld.getOwnerDocument().createElementNS(PML, "p:transition");
		// Speed 0 is slow, 1 is medium, and any other value is fast.
		transition.setAttribute("spd", t.speed == 0 ? "slow" : t.speed == 1 ? "med" : "fast");
		// A negative delay writes no advance time.
		if (t.delay >= 0) {
			transition.setAttribute("advTm", Integer.toString(t.delay));
		}
		Element effect = sld.getOwnerDocument().createElementNS(PML, "p:" + ShowReader.TRANSITIONS[t.type]);
		if (t.direction >= 0 && t.direction < DIRECTIONS.length) {
			effect.setAttribute("dir", DIRECTIONS[t.direction]);
		}
		transition.appendChild(effect);
		sld.appendChild(transition);
	}

	/** Writes a node of a timing tree as PresentationML under the parent. */
	private static void writeDoc(DocNode node, Node parent, org.w3c.dom.Document owner) {
		// Text nodes become DOM text; every other node is taken to be a DocElement.
		if (node instanceof DocTextNode) {
			parent.appendChild(owner.createTextNode(((DocTextNode) node).getValue()));
			return;
		}
		DocElement e = (DocElement) node;
		Element el = owner.createElementNS(PML, "p:" + e.getName());
		for (DocAttribute a : e.getAttributes()) {
			Object v = a.getValue();
			// Booleans become 1 or 0, and other values their toString.
			el.setAttribute(a.getName(), v instanceof Boolean ? (((Boolean) v).booleanValue() ? "1" : "0") : v.toString());
		}
		for (int i = 0; i < e.getChildCount(); i++) {
			writeDoc(e.getChildNode(i), el, owner);
		}
		// The element is attached once its whole subtree is built.
		parent.appendChild(el);
	}

	private static void writeTransition(HSLFSlide slide, SlideTransition t) {
		if (t == null || t.type <= 0) {
			return;
		}
		SSSlideInfoAtom info = null;
		// If the slide record has several info atoms, the last one is used.
		for (org.apache.poi.hslf.record.Record r : slide.getSlideRecord().getChildRecords()) {
			if (r instanceof SSSlideInfoAtom) {
				info = (SSSlideInfoAtom) r;
			}
		}
		if (info == null) {
			info = new SSSlideInfoAtom();
			slide.getSlideRecord().appendChildRecord(info);
		}
		// The effect type goes through ShowReader's binary mapping, and a negative direction
		// becomes 0.
		info.setEffectType((short) ShowReader.binaryEffectOf(t.type));
		info.setEffectDirection((short) Math.max(0, t.direction));
		info.setSpeed((short) t.speed);
		if (t.delay >= 0) {
			// A delay turns on automatic advance and sets the slide time.
			info.setEffectTransitionFlagByBit(SSSlideInfoAtom.AUTO_ADVANCE_BIT, true);
			info.setSlideTime(t.delay);
		}
	}
}

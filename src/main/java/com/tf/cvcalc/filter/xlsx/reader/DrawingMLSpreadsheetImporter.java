/*
 * Parses a sheet's drawing part with SAX and adds one shape to the sheet for each xdr:sp or
 * xdr:pic. The element's start creates the shape and resets the per-shape state (text, runs,
 * alignment, style references, default font). The elements inside set its geometry, fill, line,
 * anchor and text, and the element's end applies the cell-anchored bounds and the picture or text
 * box, adds the shape and clears it. Outside a shape everything is ignored except graphicFrame,
 * whose position among the sheet's shapes goes into frames.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.text.TextRun;
import com.seltatec.io.RoBinary;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.util.Units;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the shapes of a sheet's drawing part (xdr:sp in cell anchors) onto the sheet: each in its
 * cells, with its geometry, fill, line and text, the text in its runs' fonts (those that its style,
 * xdr:style through TagStyleAction, gives where a run says nothing) and its alignment; and the
 * pictures (xdr:pic), their pictures taken from the part's relations. DrawingML (a:) elements of
 * the style go to the handler kept for their namespace.
 */
public class DrawingMLSpreadsheetImporter extends DefaultHandler {

	/**
	 * Tells a: elements apart from xdr ones with the same local name (sp, p, r); a: elements never
	 * start a shape or reach a registered action.
	 */
	private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	/**
	 * Namespace of the blip's embed attribute.
	 */
	private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	/** The workbook's theme, which gives the scheme colours (CVXlsLoader reads it), and the number of shapes read before each chart's frame. */
	public DrawingTheme theme = new DrawingTheme();
	/**
	 * Each entry is the sheet's shape count when a graphicFrame starts, so with two shapes already
	 * added it records 2.
	 */
	public final List<Integer> frames = new ArrayList<Integer>();

	/** The handlers of other namespaces' elements, by namespace. */
	final Map<String, Object> customHandlers = new HashMap<String, Object>();
	/** The references of the style of the shape being read. */
	final Map<StyleType, Object> styleMap = new HashMap<StyleType, Object>();
	/** The font of the shape's text: the book's default one, as the style changes it. */
	FontFormat defaultFont;
	final CVSheet sheet;
	private final Map<String, TagAction> actions = new HashMap<String, TagAction>();
	private final List<String> trace = new ArrayList<String>();
	/** The anchor's first and last row and column. */
	private final int[] anchor = new int[4];
	/** The offsets into the anchor's first and last row and column, in EMUs. */
	private final long[] offsets = new long[4];
	/**
	 * Null outside a shape; start and end then do almost nothing.
	 */
	private IShape shape;
	/**
	 * Paragraphs are joined with newlines.
	 */
	private StringBuilder text;
	/** The runs of the shape's text, the font of the run being read, and the picture's relation. */
	private final List<TextRun> runs = new ArrayList<TextRun>();
	private FontFormat runFont;
	/**
	 * The r:embed of the last blip read; it is not reset between shapes.
	 */
	private String embed;
	/** The alignment of the shape's text (CellFormat's codes). */
	private int horizontalAlignment, verticalAlignment;
	/** The drawing part, whose relations name the pictures. */
	private final PackagePart part;

	public DrawingMLSpreadsheetImporter(CVSheet sheet, PackagePart part) {
		this.sheet = sheet;
		this.part = part;
		// The a: handler writes into styleMap, which is cleared at each shape start.
		customHandlers.put(A, new DrawingMLImportHandler(styleMap));
		actions.put("style", new TagStyleAction(this));
	}

	public void doImport(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(in, this);
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes attributes) {
		trace.add(name);
		if ((name.equals("sp") || name.equals("pic")) && !A.equals(uri)) {
			shape = sheet.getDrawingHost().createShape(name.equals("pic") ? 75 : 1, true, name.equals("sp"));
			if (name.equals("pic")) {
				// A picture gets no fill and a hidden line.
				shape.setFillFormat(new FillFormat(false));
				shape.setLineFormat(new LineFormat());
				shape.getLineFormat().setVisible(false);
			}
			text = new StringBuilder();
			runs.clear();
			horizontalAlignment = verticalAlignment = 0;
			styleMap.clear();
			// Each shape starts from the book's format 0 font; per the field's comment, its style
			// may then change it.
			defaultFont = sheet.getBook().getFormat(0).font;
		}
		if (name.equals("graphicFrame"))
			frames.add(sheet.getShapes().size());
		// Elements outside a shape stop here.
		if (shape == null)
			return;
		// Registered actions apply only to non-a: elements, while a: elements inside a style go to
		// the namespace handler instead.
		TagAction action = A.equals(uri) ? null : actions.get(name);
		String parent = trace.size() < 2 ? "" : trace.get(trace.size() - 2);
		if (action != null)
			action.start(name, attributes);
		else if (A.equals(uri) && trace.contains("style"))
			((DrawingMLImportHandler) customHandlers.get(uri)).start(uri, name, attributes);
		else if (name.equals("prstGeom") && !trace.contains("pic") && shape.getShapeType() != 202) {
			// the preset as POI's shape types map it; one that has no shape type here stays a rectangle
			for (ShapeType type : ShapeType.values())
				if (type.nativeId > 0 && type.ooxmlId > 0 && type.getOoxmlName().equals(attributes.getValue("prst"))) {
					((com.tf.drawing.DefaultShape) shape).setShapeType(type.nativeId);
					// The first POI type whose OOXML name matches prst wins. The branch is skipped
					// in pictures and in text boxes (type 202), so a text box keeps its type.
					break;
				}
		} else if (name.equals("cNvSpPr") && isOn(attributes.getValue("txBox")))
			((com.tf.drawing.DefaultShape) shape).setShapeType(202);
		else if (name.equals("xfrm") && parent.equals("spPr")) {
			// rot is in 60000ths of a degree, so 5400000 gives 90.0.
			shape.setRotation(attributes.getValue("rot") == null ? 0 : Integer.parseInt(attributes.getValue("rot")) / 60000.0);
			shape.setFlipH(isOn(attributes.getValue("flipH")));
			shape.setFlipV(isOn(attributes.getValue("flipV")));
		} else if (name.equals("blip"))
			embed = attributes.getValue(R, "embed");
		else if (name.equals("noFill") && parent.equals("spPr"))
			shape.getFillFormat().setFilled(false);
		else if (name.equals("noFill") && parent.equals("ln"))
			shape.getLineFormat().setVisible(false);
		else if (name.equals("ln") && attributes.getValue("w") != null)
			shape.getLineFormat().setWidth(Integer.parseInt(attributes.getValue("w")) / 12700.0);
		else if (name.equals("srgbClr") && parent.equals("solidFill"))
			color(trace.get(trace.size() - 3), new java.awt.Color(Integer.parseInt(attributes.getValue("val"), 16)));
		else if (name.equals("schemeClr") && parent.equals("solidFill") && !"phClr".equals(attributes.getValue("val")))
			// the background and text colours are the theme's light and dark ones
			color(trace.get(trace.size() - 3), theme.getColorScheme().getColor(ColorSchemeKey.valueOf(attributes.getValue("val").replace("bg", "lt").replace("tx", "dk"))));
		else if (name.equals("bodyPr") && attributes.getValue("anchor") != null)
			verticalAlignment = "ctr".equals(attributes.getValue("anchor")) ? CellFormat.VALIGN_CENTER
					: "b".equals(attributes.getValue("anchor")) ? CellFormat.VALIGN_BOTTOM : CellFormat.VALIGN_TOP;
		else if (name.equals("p") && A.equals(uri) && text.length() > 0)
			text.append('\n');
		else if (name.equals("pPr") && attributes.getValue("algn") != null)
			horizontalAlignment = "ctr".equals(attributes.getValue("algn")) ? CellFormat.ALIGN_CENTER
					: "r".equals(attributes.getValue("algn")) ? CellFormat.ALIGN_RIGHT : CellFormat.ALIGN_LEFT;
		else if (name.equals("r") && A.equals(uri)) {
			// A run starts at the current text length; its font index 0 is replaced by the real
			// one when the run ends.
			runs.add(new TextRun(text.length(), 0));
			// A copy, so that run properties never change defaultFont.
			runFont = defaultFont.copy();
		} else if (name.equals("rPr"))
			runFont(attributes);
		else if (name.equals("latin") && parent.equals("rPr"))
			runFont.name = attributes.getValue("typeface");
	}

	/** An xsd:boolean attribute's value: true for "1" or "true". */
	private static boolean isOn(String value) {
		return "1".equals(value) || "true".equals(value);
	}

	/** A colour of the shape's fill, its line or the run's font, by the element that holds it. */
	private void color(String holder, java.awt.Color color) {
		// holder is the colour's grandparent (the one holding solidFill); any holder other than
		// spPr, ln or rPr leaves the colour unused.
		if (holder.equals("spPr"))
			shape.getFillFormat().setColor(new MSOColor(color));
		else if (holder.equals("ln"))
			shape.getLineFormat().setColor(new MSOColor(color));
		else if (holder.equals("rPr"))
			runFont.color = color.getRGB();
	}

	/** The run's font as its properties change the shape's: bold, italic, size, underline, strikeout, super- and subscript. */
	private void runFont(Attributes attributes) {
		if (attributes.getValue("b") != null)
			runFont.bold = attributes.getValue("b").equals("1") || attributes.getValue("b").equals("true");
		if (attributes.getValue("i") != null)
			runFont.italic = attributes.getValue("i").equals("1") || attributes.getValue("i").equals("true");
		if (attributes.getValue("sz") != null)
			runFont.size = Integer.parseInt(attributes.getValue("sz")) / 100f;
		if (attributes.getValue("u") != null)
			runFont.underline = attributes.getValue("u").equals("none") ? FontFormat.UNDERLINE_NONE : FontFormat.UNDERLINE_SINGLE;
		if (attributes.getValue("strike") != null)
			runFont.strikeout = !attributes.getValue("strike").equals("noStrike");
		if (attributes.getValue("baseline") != null)
			runFont.script = (byte) (Integer.parseInt(attributes.getValue("baseline")) > 0 ? 1 : Integer.parseInt(attributes.getValue("baseline")) < 0 ? 2 : 0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String name = trace.get(trace.size() - 1);
		String parent = trace.size() < 2 ? "" : trace.get(trace.size() - 2);
		boolean to = parent.equals("to");
		// Slots: from/row 0, from/col 1, to/row 2, to/col 3; for example to/colOff goes to
		// offsets[3].
		if ((parent.equals("from") || to) && (name.equals("row") || name.equals("col")))
			anchor[(to ? 2 : 0) + (name.equals("col") ? 1 : 0)] = Integer.parseInt(new String(ch, start, length).trim());
		else if ((parent.equals("from") || to) && (name.equals("rowOff") || name.equals("colOff")))
			offsets[(to ? 2 : 0) + (name.equals("colOff") ? 1 : 0)] = Long.parseLong(new String(ch, start, length).trim());
		else if (name.equals("t") && text != null)
			text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		// Popped first, so the checks below see only ancestors; an a: element under xdr:style
		// still finds "style" on the trace.
		trace.remove(trace.size() - 1);
		if (shape == null)
			return;
		TagAction action = A.equals(uri) ? null : actions.get(name);
		if (action != null)
			action.end(name);
		else if (A.equals(uri) && trace.contains("style"))
			((DrawingMLImportHandler) customHandlers.get(uri)).end(uri, name);
		else if (name.equals("r") && A.equals(uri))
			runs.set(runs.size() - 1, new TextRun(runs.get(runs.size() - 1).start, sheet.getBook().fontTable.getFontIndex(runFont)));
		else if (name.equals("sp") || name.equals("pic")) {
			// the offsets in 1/1024 of the columns' widths and 1/256 of the rows' heights
			shape.setBounds(new CellAnchoredBounds(sheet, new CellAnchor(anchor[0], offset(offsets[0], sheet.getRowHeight(anchor[0]), 256), anchor[1],
					offset(offsets[1], sheet.getColumns().getWidth(anchor[1]), 1024), anchor[2], offset(offsets[2], sheet.getRowHeight(anchor[2]), 256),
					anchor[3], offset(offsets[3], sheet.getColumns().getWidth(anchor[3]), 1024))));
			if (name.equals("pic")) {
				// The stream is closed by try-with-resources; the picture is added to the drawing
				// group's blip store, and the shape keeps the index it returns.
				try (InputStream in = part.getRelatedPart(part.getRelationship(embed)).getInputStream()) {
					RoBinary picture = RoBinary.fromBytes(in.readAllBytes());
					shape.setBlipFormat(new BlipFormat());
					shape.getBlipFormat().setBlipIndex(sheet.getDrawingHost().getDrawingGroup().getBlipStore().addPicture(
							new TFPicture(picture, ImageUtil.getImageType(picture))));
				} catch (java.io.IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
					// a picture that the part does not hold leaves its frame empty
				}
			} else {
				ClientTextbox read = new ClientTextbox(text.toString());
				// Text with no runs gets one run from position 0 in the shape's default font.
				read.runs = runs.isEmpty() ? new TextRun[] { new TextRun(0, sheet.getBook().fontTable.getFontIndex(defaultFont)) }
						: runs.toArray(new TextRun[runs.size()]);
				read.horizontalAlignment = horizontalAlignment;
				read.verticalAlignment = verticalAlignment;
				shape.setClientTextbox(read);
			}
			// The shape is added only once its bounds and content are set; after that shape is
			// nulled, so elements up to the next shape are ignored.
			sheet.getShapes().add(shape);
			shape = null;
			// Offsets are zeroed for the next shape, while row and column come from each shape's
			// own anchor.
			java.util.Arrays.fill(offsets, 0);
		}
	}

	/** The offset in EMUs into a row or column of the size in pixels, in parts of the size. */
	public static int offset(long emus, int size, int parts) {
		// Example: 95250 EMUs is 10 pixels, which in a 64-pixel column at 1024 parts gives 160.
		// The result is capped at parts, and size is at least 1 so it never divides by zero.
		return (int) Math.min(parts, Math.round(emus * (double) parts / (Math.max(1, size) * Units.EMU_PER_PIXEL)));
	}
}

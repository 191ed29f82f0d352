package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.text.TextRun;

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
 * cells, with its geometry and text, the text in the font that its style (xdr:style, through
 * TagStyleAction) gives. DrawingML (a:) elements go to the handler kept for their namespace.
 */
public class DrawingMLSpreadsheetImporter extends DefaultHandler {

	private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	private static final String[] GEOMETRIES = { "rect", "roundRect", "ellipse", "triangle" };
	private static final int[] SHAPE_TYPES = { 1, 2, 3, 5 };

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
	private IShape shape;
	private StringBuilder text;

	public DrawingMLSpreadsheetImporter(CVSheet sheet) {
		this.sheet = sheet;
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
		if (name.equals("sp") && !A.equals(uri)) {
			shape = sheet.getDrawingHost().createShape(1, true, true);
			text = new StringBuilder();
			styleMap.clear();
			defaultFont = sheet.getBook().getFormat(0).font;
		}
		if (shape == null)
			return;
		TagAction action = A.equals(uri) ? null : actions.get(name);
		if (action != null)
			action.start(name, attributes);
		else if (A.equals(uri) && trace.contains("style"))
			((DrawingMLImportHandler) customHandlers.get(uri)).start(uri, name, attributes);
		else if (name.equals("prstGeom"))
			for (int i = 0; i < GEOMETRIES.length; i++)
				if (GEOMETRIES[i].equals(attributes.getValue("prst")))
					((com.tf.drawing.DefaultShape) shape).setShapeType(SHAPE_TYPES[i]);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String name = trace.get(trace.size() - 1);
		String parent = trace.size() < 2 ? "" : trace.get(trace.size() - 2);
		boolean to = parent.equals("to");
		if ((parent.equals("from") || to) && (name.equals("row") || name.equals("col")))
			anchor[(to ? 2 : 0) + (name.equals("col") ? 1 : 0)] = Integer.parseInt(new String(ch, start, length).trim());
		else if (name.equals("t") && text != null)
			text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		trace.remove(trace.size() - 1);
		if (shape == null)
			return;
		TagAction action = A.equals(uri) ? null : actions.get(name);
		if (action != null)
			action.end(name);
		else if (A.equals(uri) && trace.contains("style"))
			((DrawingMLImportHandler) customHandlers.get(uri)).end(uri, name);
		else if (name.equals("sp")) {
			shape.setBounds(new CellAnchoredBounds(sheet, new CellAnchor(anchor[0], 0, anchor[1], 0, anchor[2], 0, anchor[3], 0)));
			ClientTextbox box = new ClientTextbox(text.toString());
			box.runs = new TextRun[] { new TextRun(0, sheet.getBook().fontTable.getFontIndex(defaultFont)) };
			shape.setClientTextbox(box);
			sheet.getShapes().add(shape);
			shape = null;
		}
	}
}

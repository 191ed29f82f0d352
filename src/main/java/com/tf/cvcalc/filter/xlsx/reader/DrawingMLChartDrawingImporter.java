/*
 * Parses a chart drawing part with SAX and adds each shape to the chart model. Element local names
 * are kept on a stack, so each callback can check its parent and ancestors. The from/to x and y
 * fractions are read into a shared anchor before a shape starts, and are copied into the shape
 * when it starts. For an sp element, this handler reads the id, geometry, fill and text runs, then
 * places the shape when the element ends. A cxnSp element is handed to the connector action
 * instead. Each finished sp records its id in idMap, so later connectors can resolve the shapes
 * they join.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingTheme;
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
 * Reads a chart's drawing part (c:userShapes, cdr: shapes anchored by fractions of the chart) onto
 * the chart: each shape, text box and connector in its place, with its geometry, fill and text; a
 * connector's ends (the shapes it joins) become a rule of the sheet's solver. A connector goes
 * through its tag action (TagChartDrawingCxnSpAction).
 */
class DrawingMLChartDrawingImporter extends DefaultHandler {

	/** What is read of the shape being read: its id in the part, a connector's rule, anchor, fill and text. */
	static class ShapeProperty {
		int id;
		ConnectorRule rule;
		final double[] anchor = new double[4];
		Integer fill;
		final StringBuilder text = new StringBuilder();
		/** The text's runs, each in its a:rPr's font (the sheet's default one with its size and bold). */
		final List<TextRun> runs = new ArrayList<TextRun>();
	}

	/**
	 * Parallel to SHAPE_TYPES: a prst found at GEOMETRIES[i] sets type SHAPE_TYPES[i], so
	 * "ellipse" at index 2 gives 3.
	 */
	private static final String[] GEOMETRIES = { "rect", "roundRect", "ellipse", "triangle", "line", "straightConnector1" };
	private static final int[] SHAPE_TYPES = { 1, 2, 3, 5, 20, 32 };

	/** The shape ids given to the part's shape ids. */
	final Map<Integer, Long> idMap = new HashMap<Integer, Long>();
	/**
	 * Null between shapes; while it is null, startElement ignores every element except sp and
	 * cxnSp.
	 */
	ShapeProperty property;
	IShape shape;
	final CVSheet sheet;
	DrawingTheme theme;
	private final InputStream in;
	private ChartModel chartDoc;
	private DrawingDocument drawingContainer;
	private int chartWidth;
	private int chartHeight;
	/**
	 * Local names of the open elements, innermost last; pushed in startElement and popped in
	 * endElement.
	 */
	private final List<String> trace = new ArrayList<String>();
	/**
	 * Holds fromX, fromY, toX, toY in that order, filled by characters from the anchor's from/to
	 * elements.
	 */
	private final double[] anchor = new double[4];
	private final TagAction connectorAction = new TagChartDrawingCxnSpAction(this);

	DrawingMLChartDrawingImporter(InputStream in, CVSheet sheet) {
		this.in = in;
		this.sheet = sheet;
	}

	void setChartDoc(ChartModel chartDoc) {
		this.chartDoc = chartDoc;
	}

	void setDrawingContainer(DrawingDocument drawingContainer) {
		this.drawingContainer = drawingContainer;
	}

	void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}

	void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}

	void doImport() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			// The parse drives the callbacks below; the stream is closed even when parsing throws.
			factory.newSAXParser().parse(in, this);
		} finally {
			in.close();
		}
	}

	/**
	 * Starts a shape of the kind: 0 a connector (with its rule), 1 a shape or text box. Its id is
	 * the drawing container's (the sheet's drawing, whose rules name shapes by id), else the chart's.
	 */
	void initShape(int kind) {
		// Kind 0 creates shape type 32 and any other kind creates type 1.
		shape = chartDoc.createShape(kind == 0 ? 32 : 1, drawingContainer == null, true);
		if (drawingContainer != null)
			shape.setShapeID(drawingContainer.reserveShapeId());
		property = new ShapeProperty();
		// The shape gets a copy, so anchors read for later shapes do not move this one.
		System.arraycopy(anchor, 0, property.anchor, 0, 4);
		if (kind == 0)
			property.rule = new ConnectorRule();
	}

	/** Puts the shape read on the chart: in its place by fractions of the chart, with its fill and text. */
	void applyContextsToShape() {
		shape.setBounds(new ChildBounds(new RatioBounds(property.anchor[0], property.anchor[1], property.anchor[2], property.anchor[3])));
		if (property.fill != null)
			shape.getFillFormat().setColor(new MSOColor(new java.awt.Color(property.fill)));
		if (property.text.length() > 0) {
			ClientTextbox text = new ClientTextbox(property.text.toString());
			// A text with no runs gets null instead of an empty array.
			text.runs = property.runs.isEmpty() ? null : property.runs.toArray(new TextRun[0]);
			shape.setClientTextbox(text);
		}
		chartDoc.getShapes().add(shape);
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes attributes) {
		// The parent is read before this element is pushed, so it names the enclosing element.
		String parent = trace.isEmpty() ? "" : trace.get(trace.size() - 1);
		trace.add(name);
		// cxnSp and sp are tested before the null check, because they are what start a shape.
		if (name.equals("cxnSp"))
			connectorAction.start(name, attributes);
		else if (name.equals("sp"))
			initShape(1);
		else if (property == null)
			return;
		else if (name.equals("cNvPr"))
			property.id = Integer.parseInt(attributes.getValue("id"));
		else if (name.equals("prstGeom")) {
			for (int i = 0; i < GEOMETRIES.length; i++)
				if (GEOMETRIES[i].equals(attributes.getValue("prst")))
					((DefaultShape) shape).setShapeType(SHAPE_TYPES[i]);
		} else if (name.equals("srgbClr") && parent.equals("solidFill") && trace.contains("spPr") && !trace.contains("ln"))
			property.fill = Integer.parseInt(attributes.getValue("val"), 16);
		else if (name.equals("r") && parent.equals("p"))
			property.runs.add(new TextRun(property.text.length(), 0));
		else if (name.equals("rPr") && parent.equals("r")) {
			FontFormat font = sheet.getBook().getFormat(0).font.copy();
			if (attributes.getValue("sz") != null)
				font.size = Integer.parseInt(attributes.getValue("sz")) / 100f;
			if (attributes.getValue("b") != null)
				font.bold = "1".equals(attributes.getValue("b")) || "true".equals(attributes.getValue("b"));
			// The last run is replaced with one that keeps its start offset and takes the font
			// table's index for this font.
			property.runs.set(property.runs.size() - 1, new TextRun(property.runs.get(property.runs.size() - 1).start, sheet.getBook().fontTable.getFontIndex(font)));
		} else if ((name.equals("stCxn") || name.equals("endCxn")) && property.rule != null) {
			// idMap holds only sp shapes that have already ended, so a connector naming a later or
			// unknown shape gets -1.
			Long joined = idMap.get(Integer.valueOf(attributes.getValue("id")));
			int site = Integer.parseInt(attributes.getValue("idx"));
			if (name.equals("stCxn")) {
				property.rule.shapeA = joined == null ? -1 : joined;
				property.rule.siteA = site;
			} else {
				property.rule.shapeB = joined == null ? -1 : joined;
				property.rule.siteB = site;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String name = trace.get(trace.size() - 1);
		String parent = trace.size() < 2 ? "" : trace.get(trace.size() - 2);
		if ((name.equals("x") || name.equals("y")) && (parent.equals("from") || parent.equals("to"))) {
			double value = Double.parseDouble(new String(ch, start, length).trim());
			// The index is 0 for from and 2 for to, plus 1 for y; for example, to/y stores into
			// anchor[3].
			anchor[(parent.equals("to") ? 2 : 0) + (name.equals("y") ? 1 : 0)] = value;
		} else if (name.equals("t") && property != null)
			property.text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		// The stack is popped first, so it matches the enclosing elements again.
		trace.remove(trace.size() - 1);
		if (name.equals("cxnSp")) {
			connectorAction.end(name);
			// The connector's state is cleared only after its action has finished with it.
			property = null;
		} else if (name.equals("sp")) {
			// The id is stored before the shape is placed; an sp without cNvPr maps id 0.
			idMap.put(property.id, shape.getShapeID());
			applyContextsToShape();
			shape = null;
			property = null;
		}
	}
}

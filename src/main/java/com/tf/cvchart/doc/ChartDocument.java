/*
 * Collects a chart substream while it is read. appendBytes joins the drawing bytes, in arrival
 * order, into one stream; putPicture and setContainerLength key pictures and lengths as they come;
 * nextTextboxId scans the bytes joined so far. A text box must therefore be resolved after the
 * drawing holding its shape is appended and before later drawing bytes arrive.
 */
package com.tf.cvchart.doc;

import com.tf.drawing.DrawingDocument;
import com.tf.spreadsheet.doc.ChartPictureData;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A chart's BIFF substream as it is read: the drawing records of the shapes placed on the chart
 * (MSODRAWING and its CONTINUEs, one Escher stream), their text boxes and the pictures that its
 * OBJ records give, for the sheet that holds the chart.
 */
public class ChartDocument {

	private final Object sheetContext;
	private final EditorPopupHost chartData = new EditorPopupHost();
	private final ByteArrayOutputStream drawing = new ByteArrayOutputStream();
	private final Map<Integer, ChartPictureData> pictures = new HashMap<Integer, ChartPictureData>();
	private final Map<DrawingDocument, Integer> containerLengths = new HashMap<DrawingDocument, Integer>();

	public ChartDocument(Object sheetContext) {
		this.sheetContext = sheetContext;
	}

	public Object getSheetContext() {
		return sheetContext;
	}

	public EditorPopupHost getChartData() {
		return chartData;
	}

	public void setContainerLength(DrawingDocument container, int length) {
		containerLengths.put(container, length);
	}

	public void appendBytes(byte[] bytes, int offset, int length) {
		drawing.write(bytes, offset, length);
	}

	public byte[] getDrawingData() {
		return drawing.toByteArray();
	}

	public void putPicture(int id, ChartPictureData picture) {
		pictures.put(id, picture);
	}

	/** The id of the text box whose TXO comes now: the shape (FSP, 0xF00A) last given in the drawing. */
	public int nextTextboxId() {
		// Walks the records from the start, reading 8-byte little-endian headers
		// (version/instance, type, length); the last FSP found wins, and -1 means none was found.
		byte[] data = drawing.toByteArray();
		int id = -1;
		for (int at = 0; at + 8 <= data.length;) {
			int verInst = (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
			int type = (data[at + 2] & 0xff) | (data[at + 3] & 0xff) << 8;
			int length = (data[at + 4] & 0xff) | (data[at + 5] & 0xff) << 8 | (data[at + 6] & 0xff) << 16 | (data[at + 7] & 0xff) << 24;
			// An FSP body starts with its 4-byte shape id, and a truncated one is skipped. A
			// header whose low nibble is 0xF steps 8 into its children; an atom of length 8 steps
			// 16, past its body.
			if (type == 0xF00A && at + 12 <= data.length)
				id = (data[at + 8] & 0xff) | (data[at + 9] & 0xff) << 8 | (data[at + 10] & 0xff) << 16 | (data[at + 11] & 0xff) << 24;
			// a container's children follow its header
			at += (verInst & 0x0F) == 0x0F ? 8 : 8 + length;
		}
		return id;
	}
}

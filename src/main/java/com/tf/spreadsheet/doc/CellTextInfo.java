package com.tf.spreadsheet.doc;

import com.tf.drawing.TextInfo;
import com.tf.spreadsheet.doc.text.TextRun;

/** The text of a shape on a sheet or chart, laid out as a cell's: its runs of fonts and its alignment (CellFormat's codes). */
public class CellTextInfo implements TextInfo {

	public String text;
	/** The runs of fonts, or null when the whole text is in the sheet's default font. */
	public TextRun[] textRuns;
	public int horizontalAlignment;
	public int verticalAlignment;

	public CellTextInfo(String text) {
		this.text = text;
	}
}
